/*
 * Holds one account's profile as plain strings: identity, hospital and department, job data,
 * certificate image fields and on/off flags, each with a getter and setter and no checks. Every
 * value is a String, including ids and the 0/1 flags, so callers compare text such as
 * "1".equals(getIstrue()) rather than numbers. An unset field reads as null. The class is
 * Serializable, so a whole instance can go through Java serialization, and toString renders most
 * of the fields for logging.
 */
package com.example.yimu.tdfdoc.been;

import java.io.Serializable;

public class LoginReInfoBeen implements Serializable {
    private String renzhengimg;
    private String jobCard;
    private String money;
    private String remark;
    private String degree;
    private String header;
    /**
     * Held as a String, so compare ids with equals; == on two Strings compares references, not
     * text.
     */
    private String id; //账号ID
    private String name;//医生姓名：
    private String office;//科室名称
    private String phone;//登录电话
    private String techTitle;//职位名称
    private String photo;
    private String hospitalname;//医院名称
    private String diseaseName;//疾病名称
    private String status;//状态
    /**
     * Being a String, a null here is a fourth case, distinct from every listed code, and callers
     * must handle it on its own.
     */
    private String istrue;//审核状态0未审核 1已审核 2未通过
    /**
     * Here 0 means login is allowed, while in the isOpen flags further down 1 means on, so the
     * same digit has opposite senses across these fields.
     */
    private String enableOpenTime;//是否可以登录 0未被禁止 1已被禁止
    private String enableAutoSyncTime;// 0不自动同步日程
    private String enableAutoSubscribeModel;//0不自动接单
    /**
     * These five fields and diseaseId are left out of toString, so they never show in its output
     * even when set.
     */
    private String fourcard;
    private String certimg;
    private String certreverseimg;
    private String titleimg;
    private String doctorlicensedimg;
    private String diseaseId;
    private String depId;
    private String hosId;
    private String jobTime;

    private String isOpenPhoneTime;//是否开启每周上次时间： 0没开启 1已开启
    private String isOpenVisitTime;//是否开启每月出诊时间： 0没开启 1已开启
    private String workingTimeOfYear;


    /**
     * Builds the text by plain concatenation, so a null field prints as name='null' rather than
     * throwing. Quotes inside values are not escaped, so the result is meant for reading, not for
     * parsing back.
     */
    @Override
    public String toString() {
        return "LoginReInfoBeen{" +
                "renzhengimg='" + renzhengimg + '\'' +
                ", jobCard='" + jobCard + '\'' +
                ", money='" + money + '\'' +
                ", remark='" + remark + '\'' +
                ", degree='" + degree + '\'' +
                ", header='" + header + '\'' +
                ", id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", office='" + office + '\'' +
                ", phone='" + phone + '\'' +
                ", techTitle='" + techTitle + '\'' +
                ", photo='" + photo + '\'' +
                ", hospitalname='" + hospitalname + '\'' +
                ", diseaseName='" + diseaseName + '\'' +
                ", status='" + status + '\'' +
                ", istrue='" + istrue + '\'' +
                ", enableOpenTime='" + enableOpenTime + '\'' +
                ", enableAutoSyncTime='" + enableAutoSyncTime + '\'' +
                ", enableAutoSubscribeModel='" + enableAutoSubscribeModel + '\'' +
                ", depId='" + depId + '\'' +
                ", hosId='" + hosId + '\'' +
                ", jobTime='" + jobTime + '\'' +
                ", isOpenPhoneTime='" + isOpenPhoneTime + '\'' +
                ", isOpenVisitTime='" + isOpenVisitTime + '\'' +
                ", workingTimeOfYear='" + workingTimeOfYear + '\'' +
                '}';
    }

    public String getFourcard() {
        return fourcard;
    }

    public void setFourcard(String fourcard) {
        this.fourcard = fourcard;
    }

    public String getCertimg() {
        return certimg;
    }

    public void setCertimg(String certimg) {
        this.certimg = certimg;
    }

    public String getCertreverseimg() {
        return certreverseimg;
    }

    public void setCertreverseimg(String certreverseimg) {
        this.certreverseimg = certreverseimg;
    }

    public String getTitleimg() {
        return titleimg;
    }

    public void setTitleimg(String titleimg) {
        this.titleimg = titleimg;
    }

    public String getDoctorlicensedimg() {
        return doctorlicensedimg;
    }

    public void setDoctorlicensedimg(String doctorlicensedimg) {
        this.doctorlicensedimg = doctorlicensedimg;
    }

    public String getDiseaseId() {
        return diseaseId;
    }

    public void setDiseaseId(String diseaseId) {
        this.diseaseId = diseaseId;
    }

    public String getJobTime() {
        return jobTime;
    }

    public void setJobTime(String jobTime) {
        this.jobTime = jobTime;
    }

    public String getRenzhengimg() {
        return renzhengimg;
    }

    public void setRenzhengimg(String renzhengimg) {
        this.renzhengimg = renzhengimg;
    }

    public String getJobCard() {
        return jobCard;
    }

    public void setJobCard(String jobCard) {
        this.jobCard = jobCard;
    }

    /**
     * Returns the stored text with no numeric conversion, and null stays null, unlike the
     * null-to-empty getters in LoginReInfoBeenAll.ObjectBean.
     */
    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getDepId() {
        return depId;
    }

    public void setDepId(String depId) {
        this.depId = depId;
    }

    public String getHosId() {
        return hosId;
    }

    public void setHosId(String hosId) {
        this.hosId = hosId;
    }

    public String getWorkingTimeOfYear() {
        return workingTimeOfYear;
    }

    public void setWorkingTimeOfYear(String workingTimeOfYear) {
        this.workingTimeOfYear = workingTimeOfYear;
    }

    /**
     * Leaves every field null; fill them through the setters afterwards.
     */
    public LoginReInfoBeen() {

    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getHospitalname() {
        return hospitalname;
    }

    public void setHospitalname(String hospitalname) {
        this.hospitalname = hospitalname;
    }

    public String getDiseaseName() {
        return diseaseName;
    }

    public void setDiseaseName(String diseaseName) {
        this.diseaseName = diseaseName;
    }

    /**
     * Sets only the twelve listed fields, and the rest, such as photo, hospitalname, depId,
     * jobTime and the image fields, stay null. All twelve parameters are Strings, so swapping two
     * arguments, say office and phone, still compiles and silently stores each value in the
     * other's field.
     */
    public LoginReInfoBeen(String degree, String header, String id, String name, String office, String phone, String techTitle, String status, String istrue, String enableOpenTime, String enableAutoSyncTime, String enableAutoSubscribeModel) {
        this.degree = degree;
        this.header = header;
        this.id = id;
        this.name = name;
        this.office = office;
        this.phone = phone;
        this.techTitle = techTitle;
        this.status = status;
        this.istrue = istrue;
        this.enableOpenTime = enableOpenTime;
        this.enableAutoSyncTime = enableAutoSyncTime;
        this.enableAutoSubscribeModel = enableAutoSubscribeModel;
    }

    public String getDegree() {
        return degree;
    }

    public void setDegree(String degree) {
        this.degree = degree;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOffice() {
        return office;
    }

    public void setOffice(String office) {
        this.office = office;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getTechTitle() {
        return techTitle;
    }

    public void setTechTitle(String techTitle) {
        this.techTitle = techTitle;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIstrue() {
        return istrue;
    }

    public void setIstrue(String istrue) {
        this.istrue = istrue;
    }

    public String getEnableOpenTime() {
        return enableOpenTime;
    }

    public void setEnableOpenTime(String enableOpenTime) {
        this.enableOpenTime = enableOpenTime;
    }

    public String getEnableAutoSyncTime() {
        return enableAutoSyncTime;
    }

    public void setEnableAutoSyncTime(String enableAutoSyncTime) {
        this.enableAutoSyncTime = enableAutoSyncTime;
    }

    public String getEnableAutoSubscribeModel() {
        return enableAutoSubscribeModel;
    }

    public void setEnableAutoSubscribeModel(String enableAutoSubscribeModel) {
        this.enableAutoSubscribeModel = enableAutoSubscribeModel;
    }

    public String getIsOpenPhoneTime() {
        return isOpenPhoneTime;
    }

    public void setIsOpenPhoneTime(String isOpenPhoneTime) {
        this.isOpenPhoneTime = isOpenPhoneTime;
    }

    public String getIsOpenVisitTime() {
        return isOpenVisitTime;
    }

    public void setIsOpenVisitTime(String isOpenVisitTime) {
        this.isOpenVisitTime = isOpenVisitTime;
    }
}
