/*
 * Holds one record tying a doctor id, kept as an int, to a customer, disease, order and service
 * type, together with a name, phone, header image and two time values kept as text. Fields are
 * filled through either the full constructor or the setters, read back through the getters, and
 * toString prints all ten. Unlike the login classes it does not implement Serializable.
 */
package com.example.yimu.tdfdoc.been;

public class MessageBeen {
    /**
     * The only numeric field, so unset it reads 0, while every other field reads null.
     */
    private int doctorId;
    private String customerId;
    private String diseaseId;
    private String askSchedule;
    private String name;
    /**
     * Kept as text with no parsing, so sorting by it uses string order unless the caller parses it
     * first.
     */
    private String addTime;
    private String mobilephone;
    private String headerImage;
    private String serviceType;
    private String orderId;

    public MessageBeen() {
    }

    /**
     * Arguments are positional and nine of the ten are Strings, so their order must match this
     * list exactly. Swapping mobilephone and headerImage, for example, compiles but stores each
     * value in the wrong field.
     */
    public MessageBeen(int doctorId, String customerId, String diseaseId, String askSchedule, String name, String addTime, String mobilephone, String headerImage, String serviceType, String orderId) {
        this.doctorId = doctorId;
        this.customerId = customerId;
        this.diseaseId = diseaseId;
        this.askSchedule = askSchedule;
        this.name = name;
        this.addTime = addTime;
        this.mobilephone = mobilephone;
        this.headerImage = headerImage;
        this.serviceType = serviceType;
        this.orderId = orderId;
    }

    public int getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(int doctorId) {
        this.doctorId = doctorId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getDiseaseId() {
        return diseaseId;
    }

    public void setDiseaseId(String diseaseId) {
        this.diseaseId = diseaseId;
    }

    public String getAskSchedule() {
        return askSchedule;
    }

    public void setAskSchedule(String askSchedule) {
        this.askSchedule = askSchedule;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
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

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * Prints doctorId without quotes and the other fields quoted, with null fields shown as
     * 'null'.
     */
    @Override
    public String toString() {
        return "MessageBeen{" +
                "doctorId=" + doctorId +
                ", customerId='" + customerId + '\'' +
                ", diseaseId='" + diseaseId + '\'' +
                ", askSchedule='" + askSchedule + '\'' +
                ", name='" + name + '\'' +
                ", addTime='" + addTime + '\'' +
                ", mobilephone='" + mobilephone + '\'' +
                ", headerImage='" + headerImage + '\'' +
                ", serviceType='" + serviceType + '\'' +
                ", orderId='" + orderId + '\'' +
                '}';
    }
}
