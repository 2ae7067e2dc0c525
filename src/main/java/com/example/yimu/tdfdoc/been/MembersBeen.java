/*
 * Holds one family member's customer id, name, sex, birthday and header image, each as text that
 * starts null.
 */
package com.example.yimu.tdfdoc.been;

import java.io.Serializable;

/**
 * A family member of a patient.
 */
public class MembersBeen implements Serializable {

    private String customerId;
    private String name;
    /**
     * sex is an unparsed string; any gender logic must interpret it and handle null.
     */
    private String sex;
    /**
     * Deriving an age from birthday needs a parse with a known format, and an empty or null value
     * must be handled first.
     */
    private String birthday;
    private String headerImage;

    public MembersBeen() {
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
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

    public String getHeaderImage() {
        return headerImage;
    }

    public void setHeaderImage(String headerImage) {
        this.headerImage = headerImage;
    }
}
