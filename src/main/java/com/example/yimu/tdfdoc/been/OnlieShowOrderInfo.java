/*
 * Holds fifteen string values for one order: the patient's personal details, the disease name and
 * description, the doctor's message, the order status and three parent-customer fields. Every
 * value is a String with a plain getter and setter, and there is no validation or conversion.
 */
package com.example.yimu.tdfdoc.been;

/**
 * No constructor is declared, so Java supplies the no-argument one and every field starts null;
 * callers fill it field by field through the setters. Unlike several sibling classes here, it does
 * not implement Serializable, so Java serialization of an instance throws
 * NotSerializableException.
 */
public class OnlieShowOrderInfo {
    private String customerAddress;//就诊人居住地址
    private String diseaseName;//疾病名称
    /**
     * Age is text, so comparing ages needs parsing. As strings, "12" sorts before "3" because
     * characters are compared one by one.
     */
    private String customerAge;//就诊人年龄
    private String customerNation;//就诊人民族
    private String customerMarryStatus;//就诊人婚姻状况
    /**
     * Stored as given, with no format check.
     */
    private String customerPhone;//就诊人电话
    private String customerId;//就诊人id
    private String customerSex;//就诊人性别
    private String description;//病情描述
    private String doctorBBS;//医生给患者留言
    private String customerName;//就诊人名字
    /**
     * Status is a free string; the class holds no set of allowed values, so the meaning of a given
     * status comes from whoever sets it.
     */
    private String orderStatus;// 患者订单状态
    /**
     * The three parent-customer fields have no constructor path and are filled only through their
     * setters; they print last in toString.
     */
    private String parentCustomerName;
    private String parentCustomerPhone;
    private String parentCustomerId;


    public String getCustomerAddress() {
        return customerAddress;
    }

    public void setCustomerAddress(String customerAddress) {
        this.customerAddress = customerAddress;
    }

    public String getDiseaseName() {
        return diseaseName;
    }

    public void setDiseaseName(String diseaseName) {
        this.diseaseName = diseaseName;
    }

    public String getCustomerAge() {
        return customerAge;
    }

    public void setCustomerAge(String customerAge) {
        this.customerAge = customerAge;
    }

    public String getCustomerNation() {
        return customerNation;
    }

    public void setCustomerNation(String customerNation) {
        this.customerNation = customerNation;
    }

    public String getCustomerMarryStatus() {
        return customerMarryStatus;
    }

    public void setCustomerMarryStatus(String customerMarryStatus) {
        this.customerMarryStatus = customerMarryStatus;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public void setCustomerPhone(String customerPhone) {
        this.customerPhone = customerPhone;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getCustomerSex() {
        return customerSex;
    }

    public void setCustomerSex(String customerSex) {
        this.customerSex = customerSex;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDoctorBBS() {
        return doctorBBS;
    }

    public void setDoctorBBS(String doctorBBS) {
        this.doctorBBS = doctorBBS;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getParentCustomerName() {
        return parentCustomerName;
    }

    public void setParentCustomerName(String parentCustomerName) {
        this.parentCustomerName = parentCustomerName;
    }

    public String getParentCustomerPhone() {
        return parentCustomerPhone;
    }

    public void setParentCustomerPhone(String parentCustomerPhone) {
        this.parentCustomerPhone = parentCustomerPhone;
    }

    public String getParentCustomerId() {
        return parentCustomerId;
    }

    public void setParentCustomerId(String parentCustomerId) {
        this.parentCustomerId = parentCustomerId;
    }

    @Override
    public String toString() {
        // Prints all fifteen fields, each quoted, in declaration order; a field never set shows
        // as, for example, customerAge='null'.
        return "OnlieShowOrderInfo{" +
                "customerAddress='" + customerAddress + '\'' +
                ", diseaseName='" + diseaseName + '\'' +
                ", customerAge='" + customerAge + '\'' +
                ", customerNation='" + customerNation + '\'' +
                ", customerMarryStatus='" + customerMarryStatus + '\'' +
                ", customerPhone='" + customerPhone + '\'' +
                ", customerId='" + customerId + '\'' +
                ", customerSex='" + customerSex + '\'' +
                ", description='" + description + '\'' +
                ", doctorBBS='" + doctorBBS + '\'' +
                ", customerName='" + customerName + '\'' +
                ", orderStatus='" + orderStatus + '\'' +
                ", parentCustomerName='" + parentCustomerName + '\'' +
                ", parentCustomerPhone='" + parentCustomerPhone + '\'' +
                ", parentCustomerId='" + parentCustomerId + '\'' +
                '}';
    }
}
