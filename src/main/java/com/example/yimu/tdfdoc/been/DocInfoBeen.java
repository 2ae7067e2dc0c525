/*
 * Holds twenty string fields of one record, among them location, hospital, department, money and
 * status values, as a Serializable value. It is filled through the twenty-argument constructor or
 * through setters and read back through getters. No field is parsed, converted or checked, so
 * numeric-looking values such as moneys or yushe_price stay text. toString prints every field in
 * declaration order.
 */
package com.example.yimu.tdfdoc.been;

import java.io.Serializable;

/**
 * Implements Serializable with no declared serialVersionUID. The id Java computes changes whenever
 * fields are added or removed, and copies serialized before such a change fail to deserialize.
 */
public class DocInfoBeen implements Serializable {
    private String province;
    private String city;
    private String hospital_id;
    private String hospital_name;
    /**
     * department and department_id are separate fields; setting one does not update the other, so
     * callers must keep them consistent themselves.
     */
    private String department;
    private String department_id;
    /**
     * These three enable values are strings, so any test on them is a string comparison.
     */
    private String enableAutoSubscribeModel;
    private String enableAutoSyncTime;
    private String enableOpenTime;
    /**
     * header is a plain String like the rest; this class does not load or check what it refers to.
     */
    private String header;
    private String id;
    private String life;
    /**
     * moneys and yushe_price are kept as text. Arithmetic on them needs parsing by the caller,
     * which fails on null or non-numeric values.
     */
    private String moneys;
    private String name;
    private String phone;
    private String renzhengImg;
    private String istrue;
    private String status;
    private String yushe_price;
    private String auditing;

    /**
     * Starts with all twenty fields null.
     */
    public DocInfoBeen() {
    }

    /**
     * Takes twenty positional String parameters in field-declaration order. A swapped pair such as
     * hospital_id and hospital_name compiles silently, so the no-argument constructor plus named
     * setters is the less error-prone way to fill one.
     */
    public DocInfoBeen(String province, String city, String hospital_id, String hospital_name, String department, String department_id, String enableAutoSubscribeModel, String enableAutoSyncTime, String enableOpenTime, String header, String id, String life, String moneys, String name, String phone, String renzhengImg, String istrue, String status, String yushe_price, String auditing) {
        this.province = province;
        this.city = city;
        this.hospital_id = hospital_id;
        this.hospital_name = hospital_name;
        this.department = department;
        this.department_id = department_id;
        this.enableAutoSubscribeModel = enableAutoSubscribeModel;
        this.enableAutoSyncTime = enableAutoSyncTime;
        this.enableOpenTime = enableOpenTime;
        this.header = header;
        this.id = id;
        this.life = life;
        this.moneys = moneys;
        this.name = name;
        this.phone = phone;
        this.renzhengImg = renzhengImg;
        this.istrue = istrue;
        this.status = status;
        this.yushe_price = yushe_price;
        this.auditing = auditing;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getHospital_id() {
        return hospital_id;
    }

    public void setHospital_id(String hospital_id) {
        this.hospital_id = hospital_id;
    }

    public String getHospital_name() {
        return hospital_name;
    }

    public void setHospital_name(String hospital_name) {
        this.hospital_name = hospital_name;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getDepartment_id() {
        return department_id;
    }

    public void setDepartment_id(String department_id) {
        this.department_id = department_id;
    }

    public String getEnableAutoSubscribeModel() {
        return enableAutoSubscribeModel;
    }

    public void setEnableAutoSubscribeModel(String enableAutoSubscribeModel) {
        this.enableAutoSubscribeModel = enableAutoSubscribeModel;
    }

    public String getEnableAutoSyncTime() {
        return enableAutoSyncTime;
    }

    public void setEnableAutoSyncTime(String enableAutoSyncTime) {
        this.enableAutoSyncTime = enableAutoSyncTime;
    }

    public String getEnableOpenTime() {
        return enableOpenTime;
    }

    public void setEnableOpenTime(String enableOpenTime) {
        this.enableOpenTime = enableOpenTime;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    /**
     * Getters return the stored reference as is, so an unset field comes back as null rather than
     * empty text.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLife() {
        return life;
    }

    public void setLife(String life) {
        this.life = life;
    }

    public String getMoneys() {
        return moneys;
    }

    public void setMoneys(String moneys) {
        this.moneys = moneys;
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

    public String getRenzhengImg() {
        return renzhengImg;
    }

    public void setRenzhengImg(String renzhengImg) {
        this.renzhengImg = renzhengImg;
    }

    /**
     * istrue, status and auditing are three distinct strings. Nothing here relates them, so each
     * is read and written on its own.
     */
    public String getIstrue() {
        return istrue;
    }

    public void setIstrue(String istrue) {
        this.istrue = istrue;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getYushe_price() {
        return yushe_price;
    }

    public void setYushe_price(String yushe_price) {
        this.yushe_price = yushe_price;
    }

    public String getAuditing() {
        return auditing;
    }

    public void setAuditing(String auditing) {
        this.auditing = auditing;
    }

    @Override
    public String toString() {
        // The output includes every field, phone and renzhengImg among them, with values in single
        // quotes and null shown as 'null'.
        return "DocInfoBeen{" +
                "province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", hospital_id='" + hospital_id + '\'' +
                ", hospital_name='" + hospital_name + '\'' +
                ", department='" + department + '\'' +
                ", department_id='" + department_id + '\'' +
                ", enableAutoSubscribeModel='" + enableAutoSubscribeModel + '\'' +
                ", enableAutoSyncTime='" + enableAutoSyncTime + '\'' +
                ", enableOpenTime='" + enableOpenTime + '\'' +
                ", header='" + header + '\'' +
                ", id='" + id + '\'' +
                ", life='" + life + '\'' +
                ", moneys='" + moneys + '\'' +
                ", name='" + name + '\'' +
                ", phone='" + phone + '\'' +
                ", renzhengImg='" + renzhengImg + '\'' +
                ", istrue='" + istrue + '\'' +
                ", status='" + status + '\'' +
                ", yushe_price='" + yushe_price + '\'' +
                ", auditing='" + auditing + '\'' +
                '}';
    }
}
