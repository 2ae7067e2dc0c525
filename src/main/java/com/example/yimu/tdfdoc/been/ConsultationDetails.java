/*
 * Holds a record of sixteen values, fifteen strings and a fileList of IamgeFiles, through a
 * no-argument constructor, a full constructor, one getter and setter per field and a toString. The
 * file list starts empty and every string starts null, and the full constructor fills all sixteen
 * in declaration order. Implementing Serializable means the IamgeFiles elements must also be
 * serializable for the object to be written.
 */
package com.example.yimu.tdfdoc.been;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ConsultationDetails implements Serializable {
    private String id;
    private String dicValue;
    private String description;
    private String disease;
    private String medicine;
    private String attention;
    /**
     * recordPath is kept exactly as given, and nothing here checks that it is a valid path or
     * address.
     */
    private String recordPath;
    /**
     * addTime, like the date fields below, is stored as text with no enforced format, so code that
     * compares or sorts dates must parse them first.
     */
    private String addTime;
    /**
     * Starts as an empty list, so getFileList on a default-built instance returns an empty list.
     * setFileList or the full constructor can still put null here.
     */
    private List<IamgeFiles> fileList = new ArrayList<IamgeFiles>();
    //新增病例详情页面的内容//
    private String recordTime;//就诊时间
    private String hospitalName;//就诊医院
    /**
     * visitAge and opentimeNum are strings, so arithmetic on them needs a parse, which throws
     * NumberFormatException on empty or non-numeric text.
     */
    private String visitAge;//就诊年龄
    private String opentimeNum;//就诊天数
    private String visitTime;//就诊日期
    private String visitName;//联系人姓名
    /**
     * visitPhone is free text, and neither the setter nor the constructor checks its format or
     * length.
     */
    private String visitPhone;//联系人电话

    /**
     * Leaves every string null and keeps the empty fileList from its initializer.
     */
    public ConsultationDetails() {
    }

    /**
     * Parameters follow field order, with fileList ninth, between addTime and recordTime. Because
     * fifteen of them are String, a misplaced argument still compiles and lands in the wrong
     * field.
     */
    public ConsultationDetails(String id, String dicValue, String description, String disease, String medicine, String attention, String recordPath, String addTime, List<IamgeFiles> fileList, String recordTime, String hospitalName, String visitAge, String opentimeNum, String visitTime, String visitName, String visitPhone) {
        this.id = id;
        this.dicValue = dicValue;
        this.description = description;
        this.disease = disease;
        this.medicine = medicine;
        this.attention = attention;
        this.recordPath = recordPath;
        this.addTime = addTime;
        this.fileList = fileList;
        this.recordTime = recordTime;
        this.hospitalName = hospitalName;
        this.visitAge = visitAge;
        this.opentimeNum = opentimeNum;
        this.visitTime = visitTime;
        this.visitName = visitName;
        this.visitPhone = visitPhone;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDicValue() {
        return dicValue;
    }

    public void setDicValue(String dicValue) {
        this.dicValue = dicValue;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDisease() {
        return disease;
    }

    public void setDisease(String disease) {
        this.disease = disease;
    }

    public String getMedicine() {
        return medicine;
    }

    public void setMedicine(String medicine) {
        this.medicine = medicine;
    }

    public String getAttention() {
        return attention;
    }

    public void setAttention(String attention) {
        this.attention = attention;
    }

    public String getRecordPath() {
        return recordPath;
    }

    public void setRecordPath(String recordPath) {
        this.recordPath = recordPath;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public List<IamgeFiles> getFileList() {
        return fileList;
    }

    /**
     * Replaces the list reference itself, so later changes to the caller's list show through
     * getFileList.
     */
    public void setFileList(List<IamgeFiles> fileList) {
        this.fileList = fileList;
    }

    public String getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(String recordTime) {
        this.recordTime = recordTime;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getVisitAge() {
        return visitAge;
    }

    public void setVisitAge(String visitAge) {
        this.visitAge = visitAge;
    }

    public String getOpentimeNum() {
        return opentimeNum;
    }

    public void setOpentimeNum(String opentimeNum) {
        this.opentimeNum = opentimeNum;
    }

    public String getVisitTime() {
        return visitTime;
    }

    public void setVisitTime(String visitTime) {
        this.visitTime = visitTime;
    }

    public String getVisitName() {
        return visitName;
    }

    public void setVisitName(String visitName) {
        this.visitName = visitName;
    }

    public String getVisitPhone() {
        return visitPhone;
    }

    public void setVisitPhone(String visitPhone) {
        this.visitPhone = visitPhone;
    }

    @Override
    public String toString() {
        // Lists all sixteen fields. fileList prints through its own toString, and any null string
        // appears as the text null.
        return "ConsultationDetails{" +
                "id='" + id + '\'' +
                ", dicValue='" + dicValue + '\'' +
                ", description='" + description + '\'' +
                ", disease='" + disease + '\'' +
                ", medicine='" + medicine + '\'' +
                ", attention='" + attention + '\'' +
                ", recordPath='" + recordPath + '\'' +
                ", addTime='" + addTime + '\'' +
                ", fileList=" + fileList +
                ", recordTime='" + recordTime + '\'' +
                ", hospitalName='" + hospitalName + '\'' +
                ", visitAge='" + visitAge + '\'' +
                ", opentimeNum='" + opentimeNum + '\'' +
                ", visitTime='" + visitTime + '\'' +
                ", visitName='" + visitName + '\'' +
                ", visitPhone='" + visitPhone + '\'' +
                '}';
    }
}
