/*
 * Carries one order's ten string fields with a getter and setter each and no logic. It is the type
 * OnLIneHospitalBeen holds as receiveOrder, set by that class's five- and seven-argument
 * constructors. Its fields match OnlineHosPhoneCenterBeen one for one, but it does not implement
 * Serializable, so Java serialization of an instance throws NotSerializableException.
 */
package com.example.yimu.tdfdoc.been;

public class OnlineHospitalReceiveOrder {

    private String createTime;
    private String serverType;
    private String disDescription;
    /**
     * Price and createTime are text, so ordering by time or summing prices needs the caller to
     * parse them, and any field may be null.
     */
    private String serverPrice;
    private String doctorId;
    private String doctorHeaderImage;
    private String doctorName;
    private String orderId;
    private String status;
    /**
     * Not taken by the nine-argument constructor, so it stays null until setGroupId is called.
     */
    private String groupId;

    public OnlineHospitalReceiveOrder() {
    }

    /**
     * Parameter order follows field declaration order up to status. All are Strings, so the
     * compiler cannot catch two swapped arguments.
     */
    public OnlineHospitalReceiveOrder(String createTime, String serverType, String disDescription, String serverPrice, String doctorId, String doctorHeaderImage, String doctorName, String orderId, String status) {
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
        // groupId comes first in the output although it is declared last. The other nine follow
        // declaration order, each quoted, so unset values print as 'null'.
        return "OnlineHospitalReceiveOrder{" +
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
