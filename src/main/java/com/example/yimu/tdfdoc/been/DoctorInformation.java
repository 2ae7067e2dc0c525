/*
 * Serializable holder for one doctor's profile: several strings, a nested TextInformation and a
 * list of Image records. Every field is reached only through a plain getter and setter pair, with
 * no validation and no defaults, so every field is null until a setter stores a value. Callers
 * fill an instance field by field and read it back the same way.
 */
package com.example.yimu.tdfdoc.been;

import java.io.Serializable;
import java.util.List;

public class DoctorInformation implements Serializable {
private String name;
private String zhicheng;
private String del;
private String hos;
private String head;
private String delId;
private String hosId;
private String time;
private TextInformation textInformation;
/**
 * The list is kept by reference: setImages stores the caller's list and getImages returns that
 * same object, so additions through either side are seen by both.
 */
private List<Image> images;

public String getHead() {
    return head;
}

public void setHead(String head) {
    this.head = head;
}

public TextInformation getTextInformation() {
    return textInformation;
}

public void setTextInformation(TextInformation textInformation) {
    this.textInformation = textInformation;
}

public List<Image> getImages() {
    return images;
}

public void setImages(List<Image> images) {
    this.images = images;
}

public String getHosId() {
    return hosId;
}

public void setHosId(String hosId) {
    this.hosId = hosId;
}

public String getDelId() {
    return delId;
}

public void setDelId(String delId) {
    this.delId = delId;
}

public String getHos() {

    return hos;
}

public void setHos(String hos) {
    this.hos = hos;
}

public String getDel() {
    return del;
}

public void setDel(String del) {
    this.del = del;
}

public String getZhicheng() {
    return zhicheng;
}

public void setZhicheng(String zhicheng) {
    this.zhicheng = zhicheng;
}

public String getTime() {
    return time;
}

public void setTime(String time) {
    this.time = time;
}

public String getName() {
    return name;
}

public void setName(String name) {
    this.name = name;
}
}
