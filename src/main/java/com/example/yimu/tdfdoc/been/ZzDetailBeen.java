/*
 * Holds one detail record of twenty-two fields: twenty-one Strings plus a list of IamgeFilesZz
 * entries. An instance is built either empty, where files starts as an empty ArrayList and the
 * Strings start null, or through the all-field constructor, which stores each argument as given,
 * the list reference included. Getters and setters read and write single fields without checks,
 * and toString prints every field. Because it implements Serializable, serializing an instance
 * also serializes the files list and its elements, so it succeeds only when those elements are
 * serializable too.
 */
package com.example.yimu.tdfdoc.been;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ZzDetailBeen  implements Serializable {

    private String advice;
    private String age;
    private String city;
    private String createDoctorId;
    private String createDoctorName;
    private String createTime;
    private String diseaseDescription;
    private String diseaseId;

    /**
     * Initialised to an empty ArrayList so a default-constructed instance can be iterated or
     * appended to without a null check. The all-field constructor and setFiles replace it, and
     * passing null there makes files null again.
     */
    private List<IamgeFilesZz> files= new ArrayList<>();
    private String diseaseName;
    private String orderId;
    private String orderNumber;
    private String patientId;
    private String patientName;
    private String phone;
    private String recordId;
    /**
     * Stored as text like createTime, with no format parsed or checked, so comparing two of these
     * values compares strings rather than times.
     */
    private String responseTime;
    private String sex;
    private String transferDiseaseStatus;
    private String treatWish;
    private String wishDoctorId;
    private String wishDoctorName;


    /**
     * Keeps the field initialisers, so files is an empty list and every String is null.
     */
    public ZzDetailBeen() {
    }

    /**
     * Arguments follow the field declaration order, with files sitting between diseaseId and
     * diseaseName. Every other argument is a String, so passing two of them in the wrong order
     * compiles and silently stores each in the other's field.
     */
    public ZzDetailBeen(String advice, String age, String city, String createDoctorId, String createDoctorName, String createTime, String diseaseDescription, String diseaseId, List<IamgeFilesZz> files, String diseaseName, String orderId, String orderNumber, String patientId, String patientName, String phone, String recordId, String responseTime, String sex, String transferDiseaseStatus, String treatWish, String wishDoctorId, String wishDoctorName) {
        this.advice = advice;
        this.age = age;
        this.city = city;
        this.createDoctorId = createDoctorId;
        this.createDoctorName = createDoctorName;
        this.createTime = createTime;
        this.diseaseDescription = diseaseDescription;
        this.diseaseId = diseaseId;
        // Stores the caller's list itself, not a copy, so later changes to that list show through
        // getFiles and toString.
        this.files = files;
        this.diseaseName = diseaseName;
        this.orderId = orderId;
        this.orderNumber = orderNumber;
        this.patientId = patientId;
        this.patientName = patientName;
        this.phone = phone;
        this.recordId = recordId;
        this.responseTime = responseTime;
        this.sex = sex;
        this.transferDiseaseStatus = transferDiseaseStatus;
        this.treatWish = treatWish;
        this.wishDoctorId = wishDoctorId;
        this.wishDoctorName = wishDoctorName;
    }

    public String getAdvice() {
        return advice;
    }

    public void setAdvice(String advice) {
        this.advice = advice;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCreateDoctorId() {
        return createDoctorId;
    }

    public void setCreateDoctorId(String createDoctorId) {
        this.createDoctorId = createDoctorId;
    }

    public String getCreateDoctorName() {
        return createDoctorName;
    }

    public void setCreateDoctorName(String createDoctorName) {
        this.createDoctorName = createDoctorName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getDiseaseDescription() {
        return diseaseDescription;
    }

    public void setDiseaseDescription(String diseaseDescription) {
        this.diseaseDescription = diseaseDescription;
    }

    public String getDiseaseId() {
        return diseaseId;
    }

    public void setDiseaseId(String diseaseId) {
        this.diseaseId = diseaseId;
    }

    /**
     * Returns the internal list, so adding to or clearing the result changes this object. After
     * setFiles(null) it returns null.
     */
    public List<IamgeFilesZz> getFiles() {
        return files;
    }

    /**
     * Replaces the list reference without copying, and null is accepted and overrides the empty
     * default.
     */
    public void setFiles(List<IamgeFilesZz> files) {
        this.files = files;
    }

    public String getDiseaseName() {
        return diseaseName;
    }

    public void setDiseaseName(String diseaseName) {
        this.diseaseName = diseaseName;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getResponseTime() {
        return responseTime;
    }

    public void setResponseTime(String responseTime) {
        this.responseTime = responseTime;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getTransferDiseaseStatus() {
        return transferDiseaseStatus;
    }

    /**
     * Accepts any text, since no set of allowed status values is enforced here.
     */
    public void setTransferDiseaseStatus(String transferDiseaseStatus) {
        this.transferDiseaseStatus = transferDiseaseStatus;
    }

    public String getTreatWish() {
        return treatWish;
    }

    public void setTreatWish(String treatWish) {
        this.treatWish = treatWish;
    }

    public String getWishDoctorId() {
        return wishDoctorId;
    }

    public void setWishDoctorId(String wishDoctorId) {
        this.wishDoctorId = wishDoctorId;
    }

    public String getWishDoctorName() {
        return wishDoctorName;
    }

    public void setWishDoctorName(String wishDoctorName) {
        this.wishDoctorName = wishDoctorName;
    }

    @Override
    public String toString() {
        // Quotes each String value but prints files through the list's own toString, so an empty
        // list shows as [] and each element appears however its class renders itself. patientName
        // and phone are included in the output.
        return "ZzDetailBeen{" +
                "advice='" + advice + '\'' +
                ", age='" + age + '\'' +
                ", city='" + city + '\'' +
                ", createDoctorId='" + createDoctorId + '\'' +
                ", createDoctorName='" + createDoctorName + '\'' +
                ", createTime='" + createTime + '\'' +
                ", diseaseDescription='" + diseaseDescription + '\'' +
                ", diseaseId='" + diseaseId + '\'' +
                ", files=" + files +
                ", diseaseName='" + diseaseName + '\'' +
                ", orderId='" + orderId + '\'' +
                ", orderNumber='" + orderNumber + '\'' +
                ", patientId='" + patientId + '\'' +
                ", patientName='" + patientName + '\'' +
                ", phone='" + phone + '\'' +
                ", recordId='" + recordId + '\'' +
                ", responseTime='" + responseTime + '\'' +
                ", sex='" + sex + '\'' +
                ", transferDiseaseStatus='" + transferDiseaseStatus + '\'' +
                ", treatWish='" + treatWish + '\'' +
                ", wishDoctorId='" + wishDoctorId + '\'' +
                ", wishDoctorName='" + wishDoctorName + '\'' +
                '}';
    }
}
