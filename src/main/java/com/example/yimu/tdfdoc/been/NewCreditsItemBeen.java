/*
 * Holds one record's type, amount, creation time and remark as text, the same shape as Logs
 * without availableAmount.
 */
package com.example.yimu.tdfdoc.been;

import java.io.Serializable;

/**
 * One income or expense record (支出和收入记录).
 */
public class NewCreditsItemBeen implements Serializable {

    /**
     * Compared as text, so the exact string, not a numeric value, decides which kind a record is.
     */
    private String changeType;
    /**
     * Parse before any arithmetic; null or non-numeric text makes parsing throw.
     */
    private String changeAmount;
    private String createTime;
    private String remark;

    public NewCreditsItemBeen() {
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
