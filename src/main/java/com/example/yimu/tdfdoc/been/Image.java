/*
 * Serializable image record: id, path, flag and father_id strings, a long file size, and three
 * Android view references. All are stored through plain getters and setters with no checks.
 */
package com.example.yimu.tdfdoc.been;

import android.widget.ImageView;
import android.widget.TextView;

import java.io.Serializable;

public class Image implements Serializable {
private String id;
    private String path;
    /**
     * Primitive long, so it reads 0 until set rather than null.
     */
    private long fileSize;
private  String flag;
/**
 * The three view fields, typed ImageView, TextView and ImageView, hold live view objects by
 * reference. imageView is declared further down, below its accessors, which Java allows for
 * fields.
 */
private ImageView im;
private TextView tx;
public long getFileSize() {
	return fileSize;
}
public void setFileSize(long fileSize) {
	this.fileSize = fileSize;
}
private String father_id;
public String getFather_id() {
	return father_id;
}
public void setFather_id(String father_id) {
	this.father_id = father_id;
}
public String getFlag() {
	return flag;
}
public void setFlag(String flag) {
	this.flag = flag;
}
public ImageView getIm() {
	return im;
}
public void setIm(ImageView im) {
	this.im = im;
}
public TextView getTx() {
	return tx;
}
public void setTx(TextView tx) {
	this.tx = tx;
}
public ImageView getImageView() {
	return imageView;
}
public void setImageView(ImageView imageView) {
	this.imageView = imageView;
}
private ImageView imageView;
public String getId() {
    return id;
}

public void setId(String id) {
    this.id = id;
}



public String getPath() {
    return path;
}

public void setPath(String path) {
    this.path = path;
}
}
