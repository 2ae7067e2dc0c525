/*
 * Holds one patient's name, sex, birthday, two phone fields, city and header image, all as text
 * set by plain setters.
 */
package com.example.yimu.tdfdoc.been;

import java.io.Serializable;

/**
 * A patient to refer.
 */
public class NewPatientBeen implements Serializable {

    private String name;
    private String sex;
    /**
     * birthday is unparsed text, so any age needs a parse step that handles null.
     */
    private String birthday;
    /**
     * phone and mobilephone are separate fields that are never reconciled here, so a caller that
     * wants one contact number must choose between them and handle either being null.
     */
    private String phone;
    private String mobilephone;
    private String city;
    private String headerImage;

    public NewPatientBeen() {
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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getMobilephone() {
        return mobilephone;
    }

    public void setMobilephone(String mobilephone) {
        this.mobilephone = mobilephone;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getHeaderImage() {
        return headerImage;
    }

    public void setHeaderImage(String headerImage) {
        this.headerImage = headerImage;
    }
}
