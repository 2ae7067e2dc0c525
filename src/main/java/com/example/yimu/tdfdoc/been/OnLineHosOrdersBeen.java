/*
 * Carries one order row: identifiers, doctor and customer display data, a description, two time
 * fields, two service-type codes and a status. Every field is a String that starts null and is
 * stored by its setter without checks, so any interpretation of codes, ages or times happens
 * outside this class.
 */
package com.example.yimu.tdfdoc.been;

import java.io.Serializable;

/**
 * An online-clinic order row.
 */
public class OnLineHosOrdersBeen implements Serializable {

    private String orderId;
    /**
     * doctorId and doctorName sit side by side with no link enforced, so changing one does not
     * update the other.
     */
    private String doctorId;
    private String doctorName;
    private String heardimage;
    private String customerName;
    /**
     * customerAge is text, not a number; comparisons need parsing, which throws on null or
     * non-digits.
     */
    private String customerAge;
    private String customerSex;
    private String description;
    /**
     * createTime and visitTime are separate strings in no stated format, so ordering by them as
     * text only works if both share one fixed-width layout.
     */
    private String createTime;
    private String visitTime;
    private String serverType;
    /**
     * Two service-type fields coexist, and reading one tells nothing about the other, so a caller
     * must know which one to check.
     */
    private String serverTypeForFamily;//042001, 042002 or 042003
    private String status;

    public OnLineHosOrdersBeen() {
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getHeardimage() {
        return heardimage;
    }

    public void setHeardimage(String heardimage) {
        this.heardimage = heardimage;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerAge() {
        return customerAge;
    }

    public void setCustomerAge(String customerAge) {
        this.customerAge = customerAge;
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

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getVisitTime() {
        return visitTime;
    }

    public void setVisitTime(String visitTime) {
        this.visitTime = visitTime;
    }

    public String getServerType() {
        return serverType;
    }

    public void setServerType(String serverType) {
        this.serverType = serverType;
    }

    public String getServerTypeForFamily() {
        return serverTypeForFamily;
    }

    public void setServerTypeForFamily(String serverTypeForFamily) {
        this.serverTypeForFamily = serverTypeForFamily;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
