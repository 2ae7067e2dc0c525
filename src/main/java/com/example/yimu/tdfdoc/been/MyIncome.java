/*
 * Holds one income line: an order number, a patient name and a settlement fee, all as text.
 */
package com.example.yimu.tdfdoc.been;

public class MyIncome {

 private String orderNumber;  //订单号
 private String patientsName;//患者姓名
 private String clearingFees;//结算费用

  public String getClearingFees() {
    return clearingFees;
  }

  public String getOrderNumber() {
    return orderNumber;
  }

  public String getPatientsName() {
    return patientsName;
  }

  public void setClearingFees(String clearingFees) {
    this.clearingFees = clearingFees;
  }

  public void setOrderNumber(String orderNumber) {
    this.orderNumber = orderNumber;
  }

  public void setPatientsName(String patientsName) {
    this.patientsName = patientsName;
  }

  /**
   * The only constructor, so every instance needs all three values. The fee stays text, so parse
   * it before summing several lines.
   */
  public MyIncome(String orderNumber, String patientsName, String clearingFees) {
    this.orderNumber = orderNumber;
    this.patientsName = patientsName;
    this.clearingFees = clearingFees;
  }
}
