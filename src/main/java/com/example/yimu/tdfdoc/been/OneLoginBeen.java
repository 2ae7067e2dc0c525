/*
 * Carries eleven string values with a getter and setter for each and no checks. The full
 * constructor and toString both cover every field. Because all fields are Strings, Java
 * serialization of an instance needs nothing beyond the Serializable marker.
 */
package com.example.yimu.tdfdoc.been;

import java.io.Serializable;

public class OneLoginBeen implements Serializable{

    private String uid;
    private String truename;

    private String did;

    private String hid;

    /**
     * price is held as text, so any numeric use needs parsing by the caller, and it is null after
     * the no-argument constructor.
     */
    private String price;
    private String city;

    private String localtion;
    private String years;
    private String hosName;
    private String province;
    private String renzhengImg;


    /**
     * Leaves every field null until its setter runs.
     */
    public OneLoginBeen() {
    }

    /**
     * Parameter order differs from field order: renzhengImg comes second, right after uid, though
     * it is declared last. A positional caller that follows the field list would put values into
     * the wrong fields with no compile error, since every parameter is a String.
     */
    public OneLoginBeen(String uid, String renzhengImg, String truename, String did, String hid, String price, String city, String localtion, String years, String hosName, String province) {
        this.uid = uid;
        this.renzhengImg = renzhengImg;
        this.truename = truename;
        this.did = did;
        this.hid = hid;
        this.price = price;
        this.city = city;
        this.localtion = localtion;
        this.years = years;
        this.hosName = hosName;
        this.province = province;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTruename() {
        return truename;
    }

    public void setTruename(String truename) {
        this.truename = truename;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getHid() {
        return hid;
    }

    public void setHid(String hid) {
        this.hid = hid;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getLocaltion() {
        return localtion;
    }

    public void setLocaltion(String localtion) {
        this.localtion = localtion;
    }

    public String getYears() {
        return years;
    }

    public void setYears(String years) {
        this.years = years;
    }

    public String getHosName() {
        return hosName;
    }

    public void setHosName(String hosName) {
        this.hosName = hosName;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getRenzhengImg() {
        return renzhengImg;
    }

    public void setRenzhengImg(String renzhengImg) {
        this.renzhengImg = renzhengImg;
    }

    @Override
    public String toString() {
        // Output follows field declaration order, with renzhengImg last rather than in the
        // constructor's second place.
        return "OneLoginBeen{" +
                "uid='" + uid + '\'' +
                ", truename='" + truename + '\'' +
                ", did='" + did + '\'' +
                ", hid='" + hid + '\'' +
                ", price='" + price + '\'' +
                ", city='" + city + '\'' +
                ", localtion='" + localtion + '\'' +
                ", years='" + years + '\'' +
                ", hosName='" + hosName + '\'' +
                ", province='" + province + '\'' +
                ", renzhengImg='" + renzhengImg + '\'' +
                '}';
    }
}
