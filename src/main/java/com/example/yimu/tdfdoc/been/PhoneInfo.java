/*
 * Holds one contact as six strings with plain getters and setters, all null until set. Alongside
 * name and phone it keeps a header text and the two sort keys, which nothing here computes from
 * name.
 */
package com.example.yimu.tdfdoc.been;

import java.io.Serializable;

/**
 * A phone contact. status "1" marks one already added.
 */
public class PhoneInfo implements Serializable {

    private String name;
    private String phone;
    private String header;
    /**
     * status is text, so compare it as "1".equals(status); that form returns false instead of
     * throwing when status is null.
     */
    private String status;
    private String pinYin;
    private String firstPinYin;

    public PhoneInfo() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPinYin() {
        return pinYin;
    }

    public void setPinYin(String pinYin) {
        this.pinYin = pinYin;
    }

    public String getFirstPinYin() {
        return firstPinYin;
    }

    public void setFirstPinYin(String firstPinYin) {
        this.firstPinYin = firstPinYin;
    }
}
