/*
 * Holds one prescription header as fourteen String fields with getters, setters and toString. Five
 * of them (address, moneyType, caseNumber, department and checkedStatus) start as empty strings,
 * while the other nine start null. A default-constructed instance therefore returns "" for the
 * first group and null for the rest. The all-field constructor overwrites all fourteen, including
 * the five defaults, with whatever it is given, null included. No accessor checks or converts its
 * value.
 */
package com.example.yimu.tdfdoc.been;

import java.io.Serializable;

public class prescriptionHeader  implements Serializable {

 /**
  * Because of these empty-string defaults, the getters for these five fields return null only if a
  * constructor argument or a setter supplied null.
  */
 private String address="";
    private String moneyType="";
    private String caseNumber="";
    private String department="";
    private String checkedStatus="";
    /**
     * This field and every field below it have no initialiser and stay null until assigned.
     */
    private String prescriptionType;
    private String sex;
    private String birth;
    private String diagnosis;
    private String prescriptionNo;
    private String createTime;
    private String phone;
    private String objId;
    private String name;

    public prescriptionHeader() {
    }

    /**
     * Parameter order differs from the field declarations: prescriptionType, address, moneyType,
     * sex, birth, diagnosis, prescriptionNo, createTime, phone, caseNumber, objId, name,
     * department, checkedStatus. All parameters are Strings, so a call written in declaration
     * order still compiles and puts values in the wrong fields.
     */
    public prescriptionHeader(String prescriptionType, String address, String moneyType, String sex, String birth, String diagnosis, String prescriptionNo, String createTime, String phone, String caseNumber, String objId, String name, String department, String checkedStatus) {
        this.prescriptionType = prescriptionType;
        // Replaces the empty-string default, so passing null here makes getAddress return null.
        this.address = address;
        this.moneyType = moneyType;
        this.sex = sex;
        this.birth = birth;
        this.diagnosis = diagnosis;
        this.prescriptionNo = prescriptionNo;
        this.createTime = createTime;
        this.phone = phone;
        this.caseNumber = caseNumber;
        this.objId = objId;
        this.name = name;
        this.department = department;
        this.checkedStatus = checkedStatus;
    }

    public String getPrescriptionType() {
        return prescriptionType;
    }

    public void setPrescriptionType(String prescriptionType) {
        this.prescriptionType = prescriptionType;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMoneyType() {
        return moneyType;
    }

    public void setMoneyType(String moneyType) {
        this.moneyType = moneyType;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirth() {
        return birth;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public String getDiagnosis() {
        return diagnosis;
    }

    public void setDiagnosis(String diagnosis) {
        this.diagnosis = diagnosis;
    }

    public String getPrescriptionNo() {
        return prescriptionNo;
    }

    public void setPrescriptionNo(String prescriptionNo) {
        this.prescriptionNo = prescriptionNo;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCaseNumber() {
        return caseNumber;
    }

    public void setCaseNumber(String caseNumber) {
        this.caseNumber = caseNumber;
    }

    public String getObjId() {
        return objId;
    }

    public void setObjId(String objId) {
        this.objId = objId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getCheckedStatus() {
        return checkedStatus;
    }

    public void setCheckedStatus(String checkedStatus) {
        this.checkedStatus = checkedStatus;
    }

    @Override
    public String toString() {
        // Fields print in constructor-parameter order, not declaration order. A null field shows
        // as 'null' inside the quotes, while an untouched empty default shows as ''.
        return "prescriptionHeader{" +
                "prescriptionType='" + prescriptionType + '\'' +
                ", address='" + address + '\'' +
                ", moneyType='" + moneyType + '\'' +
                ", sex='" + sex + '\'' +
                ", birth='" + birth + '\'' +
                ", diagnosis='" + diagnosis + '\'' +
                ", prescriptionNo='" + prescriptionNo + '\'' +
                ", createTime='" + createTime + '\'' +
                ", phone='" + phone + '\'' +
                ", caseNumber='" + caseNumber + '\'' +
                ", objId='" + objId + '\'' +
                ", name='" + name + '\'' +
                ", department='" + department + '\'' +
                ", checkedStatus='" + checkedStatus + '\'' +
                '}';
    }
}
