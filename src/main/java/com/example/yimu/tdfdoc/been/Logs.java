/*
 * Records one wallet change with its type, two amounts, a time and a remark, all kept as text.
 */
package com.example.yimu.tdfdoc.been;

import java.io.Serializable;

/**
 * A wallet transaction. changeType "1" is income, "2" expense.
 */
public class Logs implements Serializable {

    /**
     * Compared as text, so a value such as "01" or " 1" matches neither documented code.
     */
    private String changeType;
    /**
     * Amounts are strings, so summing needs parsing: new BigDecimal("12.50").add(new
     * BigDecimal("3.5")) gives 16.00, while a null or non-numeric value throws.
     */
    private String changeAmount;
    private String availableAmount;
    private String createTime;
    private String remark;

    public Logs() {
    }

    public String getChangeType() {
        return changeType;
    }

    public void setChangeType(String changeType) {
        this.changeType = changeType;
    }

    public String getChangeAmount() {
        return changeAmount;
    }

    public void setChangeAmount(String changeAmount) {
        this.changeAmount = changeAmount;
    }

    public String getAvailableAmount() {
        return availableAmount;
    }

    public void setAvailableAmount(String availableAmount) {
        this.availableAmount = availableAmount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
