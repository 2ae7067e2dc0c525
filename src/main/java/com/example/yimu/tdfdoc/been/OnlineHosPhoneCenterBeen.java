/*
 * Carries one order's ten string fields with a getter and setter each and no logic. The field set
 * matches OnlineHospitalReceiveOrder name for name, but this class implements Serializable, so an
 * instance can go through Java serialization. Since every field is a String, nothing more is
 * needed for that.
 */
package com.example.yimu.tdfdoc.been;

import java.io.Serializable;

public class OnlineHosPhoneCenterBeen implements Serializable{

    private String createTime;
    private String serverType;
    private String disDescription;
    /**
     * Price is held as text, so any sum or comparison needs parsing by the caller.
     */
    private String serverPrice;
    private String doctorId;
    private String doctorHeaderImage;
    private String doctorName;
    private String orderId;
    private String status;
    /**
     * groupId is the one field the nine-argument constructor does not take, so it stays null
     * unless setGroupId is called.
     */
    private String groupId;

    public OnlineHosPhoneCenterBeen() {
    }

    /**
     * Arguments follow field declaration order up to status. All nine are Strings, so a swapped
     * pair compiles without complaint.
     */
    public OnlineHosPhoneCenterBeen(String createTime, String serverType, String disDescription, String serverPrice, String doctorId, String doctorHeaderImage, String doctorName, String orderId, String status) {
        this.createTime = createTime;
        this.serverType = serverType;
        this.disDescription = disDescription;
        this.serverPrice = serverPrice;
        this.doctorId = doctorId;
        this.doctorHeaderImage = doctorHeaderImage;
        this.doctorName = doctorName;
        this.orderId = orderId;
        this.status = status;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getServerType() {
        return serverType;
    }

    public void setServerType(String serverType) {
        this.serverType = serverType;
    }

    public String getDisDescription() {
        return disDescription;
    }

    public void setDisDescription(String disDescription) {
        this.disDescription = disDescription;
    }

    public String getServerPrice() {
        return serverPrice;
    }

    public void setServerPrice(String serverPrice) {
        this.serverPrice = serverPrice;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getDoctorHeaderImage() {
        return doctorHeaderImage;
    }

    public void setDoctorHeaderImage(String doctorHeaderImage) {
        this.doctorHeaderImage = doctorHeaderImage;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    @Override
    public String toString() {
        // Prints groupId first, ahead of its declared place, then the other nine fields in
        // declaration order; an unset groupId appears as groupId='null'.
        return "OnlineHosPhoneCenterBeen{" +
                "groupId='" + groupId + '\'' +
                ", createTime='" + createTime + '\'' +
                ", serverType='" + serverType + '\'' +
                ", disDescription='" + disDescription + '\'' +
                ", serverPrice='" + serverPrice + '\'' +
                ", doctorId='" + doctorId + '\'' +
                ", doctorHeaderImage='" + doctorHeaderImage + '\'' +
                ", doctorName='" + doctorName + '\'' +
                ", orderId='" + orderId + '\'' +
                ", status='" + status + '\'' +
                '}';
    }
}
