/*
 * Holds one order as five text fields, each with a plain getter and setter that store and return
 * the value unchanged, with no checks. A new instance has every field null until something sets
 * it.
 */
package com.example.yimu.tdfdoc.been;

import java.io.Serializable;

/**
 * The latest order shown on the home page.
 */
public class OnlineHospitalMyOrder implements Serializable {

    private String orderId;
    private String customerName;
    private String serverType;
    /**
     * createTime and visitTime are plain text, so nothing here parses, checks or orders them, and
     * any date format comes from whoever sets them.
     */
    private String createTime;
    private String visitTime;

    public OnlineHospitalMyOrder() {
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getServerType() {
        return serverType;
    }

    public void setServerType(String serverType) {
        this.serverType = serverType;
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
}
