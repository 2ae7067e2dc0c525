/*
 * Groups five wallet values with getters and setters, with no validation and no declared
 * constructor, so all five start null. Only availableAmount is numeric and the rest are text.
 */
package com.example.yimu.tdfdoc.been;

public class Wallet {

    /**
     * A boxed Double, so it can be null, and unboxing an unset value to a double throws
     * NullPointerException.
     */
    private Double availableAmount;
    /**
     * Held as a String, unlike availableAmount, so any arithmetic combining the two needs this
     * value parsed first.
     */
    private String disavailableAmount;
    private String disavailableAmountDesc;
    private String cashFlowDesc;
    private String notice;

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public Double getAvailableAmount() {
        return availableAmount;
    }

    public void setAvailableAmount(Double availableAmount) {
        this.availableAmount = availableAmount;
    }

    public String getCashFlowDesc() {
        return cashFlowDesc;
    }

    public void setCashFlowDesc(String cashFlowDesc) {
        this.cashFlowDesc = cashFlowDesc;
    }

    public String getDisavailableAmount() {
        return disavailableAmount;
    }

    public void setDisavailableAmount(String disavailableAmount) {
        this.disavailableAmount = disavailableAmount;
    }

    public String getDisavailableAmountDesc() {
        return disavailableAmountDesc;
    }

    public void setDisavailableAmountDesc(String disavailableAmountDesc) {
        this.disavailableAmountDesc = disavailableAmountDesc;
    }


}
