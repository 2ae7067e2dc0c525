/*
 * Describes one person with seven text fields, each with a plain getter and setter that store and
 * return the reference unchanged. Every field is null until set, so callers that read it must
 * handle null.
 */
package com.example.yimu.tdfdoc.been;

import java.io.Serializable;

/**
 * The patient of an order.
 */
public class OrderCustomerInfo implements Serializable {

    private String name;
    /**
     * Compare this code with equals, not ==, since two equal strings need not be the same object;
     * a null here never matches the male code.
     */
    private String sex;//001001 male, otherwise female
    private String birthday;
    /**
     * height and weight are text, not numbers, so arithmetic needs parsing, which fails on null,
     * empty or non-numeric input.
     */
    private String height;
    private String weight;
    private String mobilephone;
    private String headerImage;

    public OrderCustomerInfo() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getMobilephone() {
        return mobilephone;
    }

    public void setMobilephone(String mobilephone) {
        this.mobilephone = mobilephone;
    }

    public String getHeaderImage() {
        return headerImage;
    }

    public void setHeaderImage(String headerImage) {
        this.headerImage = headerImage;
    }
}
