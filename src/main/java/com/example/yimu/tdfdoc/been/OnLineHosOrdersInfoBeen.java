/*
 * Holds the full details of one order: its id, service type, status and price, the customer's
 * name, age, sex, phone and address, a parent id and name, a description and a creation time. All
 * are strings stored unchanged, so formatting, parsing and any checks on them are left to callers.
 */
package com.example.yimu.tdfdoc.been;

import java.io.Serializable;

/**
 * An online-clinic order's details.
 */
public class OnLineHosOrdersInfoBeen implements Serializable {

    private String orderId;
    private String serverType;
    /**
     * status is text; matching against it must use the exact string the data holds, and null means
     * not set.
     */
    private String status;
    /**
     * price is text; for totals parse it with BigDecimal, so "30.00" plus "5.5" gives 35.50, and a
     * null value makes the BigDecimal constructor throw.
     */
    private String price;
    private String customerName;
    /**
     * customerAge needs parsing before any numeric use.
     */
    private String customerAge;
    private String customerSex;
    private String customerPhone;
    private String customerAddress;
    /**
     * parentId and parentName are independent; setting one leaves the other unchanged, so update
     * them together.
     */
    private String parentId;
    private String parentName;
    private String description;
    private String createTime;

    public OnLineHosOrdersInfoBeen() {
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getServerType() {
        return serverType;
    }

    public void setServerType(String serverType) {
        this.serverType = serverType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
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

    public String getCustomerPhone() {
        return customerPhone;
    }

    public void setCustomerPhone(String customerPhone) {
        this.customerPhone = customerPhone;
    }

    public String getCustomerAddress() {
        return customerAddress;
    }

    public void setCustomerAddress(String customerAddress) {
        this.customerAddress = customerAddress;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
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
}
