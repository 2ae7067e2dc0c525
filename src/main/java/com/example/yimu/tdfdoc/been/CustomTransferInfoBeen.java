/*
 * Carries nine text values about a customer and a parent customer, filled either through the
 * nine-argument constructor or through the no-argument constructor followed by setters, and read
 * back through the getters. Nothing is checked or converted on the way in. toString prints every
 * field for logging.
 */
package com.example.yimu.tdfdoc.been;

/**
 * Every field is a plain mutable String with no validation. Values such as customerAge or
 * customerPhone come back exactly as the caller supplied them, including null or empty text.
 */
public class CustomTransferInfoBeen {
    private String parentCustomerName;
    private String customerAge;
    private String parentCustomerId;
    private String customerPhone;
    private String customerId;
    private String customerSex;
    private String customerHomeAddress;
    private String parentCustomerPhone;
    private String customerName;

    /**
     * Leaves all nine fields null until the setters fill them.
     */
    public CustomTransferInfoBeen() {
    }

    /**
     * Arguments are positional and all of type String, so swapping two of them still compiles.
     * Callers must follow this exact order, which mixes parent and customer fields instead of
     * grouping them.
     */
    public CustomTransferInfoBeen(String parentCustomerName, String customerAge, String parentCustomerId, String customerPhone, String customerId, String customerSex, String customerHomeAddress, String parentCustomerPhone, String customerName) {
        this.parentCustomerName = parentCustomerName;
        this.customerAge = customerAge;
        this.parentCustomerId = parentCustomerId;
        this.customerPhone = customerPhone;
        this.customerId = customerId;
        this.customerSex = customerSex;
        this.customerHomeAddress = customerHomeAddress;
        this.parentCustomerPhone = parentCustomerPhone;
        this.customerName = customerName;
    }

    public String getParentCustomerName() {
        return parentCustomerName;
    }

    public void setParentCustomerName(String parentCustomerName) {
        this.parentCustomerName = parentCustomerName;
    }

    public String getCustomerAge() {
        return customerAge;
    }

    public void setCustomerAge(String customerAge) {
        this.customerAge = customerAge;
    }

    public String getParentCustomerId() {
        return parentCustomerId;
    }

    public void setParentCustomerId(String parentCustomerId) {
        this.parentCustomerId = parentCustomerId;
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

    public String getCustomerHomeAddress() {
        return customerHomeAddress;
    }

    public void setCustomerHomeAddress(String customerHomeAddress) {
        this.customerHomeAddress = customerHomeAddress;
    }

    public String getParentCustomerPhone() {
        return parentCustomerPhone;
    }

    public void setParentCustomerPhone(String parentCustomerPhone) {
        this.parentCustomerPhone = parentCustomerPhone;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    @Override
    public String toString() {
        // Wraps each value in single quotes, in declaration order. A null field shows as 'null',
        // and a customerName of X shows as customerName='X'.
        return "CustomTransferInfoBeen{" +
                "parentCustomerName='" + parentCustomerName + '\'' +
                ", customerAge='" + customerAge + '\'' +
                ", parentCustomerId='" + parentCustomerId + '\'' +
                ", customerPhone='" + customerPhone + '\'' +
                ", customerId='" + customerId + '\'' +
                ", customerSex='" + customerSex + '\'' +
                ", customerHomeAddress='" + customerHomeAddress + '\'' +
                ", parentCustomerPhone='" + parentCustomerPhone + '\'' +
                ", customerName='" + customerName + '\'' +
                '}';
    }
}
