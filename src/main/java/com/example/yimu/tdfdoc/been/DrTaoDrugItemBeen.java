/*
 * Non-serializable list row for a drug entry. It keeps DrTaoDrugBeen's objId, doctorId,
 * medicineName, backupStatus, createTime and weeks, but has no type, factory or description,
 * carries a single filePath instead of an image list, and adds a boolean flag. Rows are collected
 * in DrTaoHaveDrugBeen.
 */
package com.example.yimu.tdfdoc.been;

//备用药列表中的实体类
public class DrTaoDrugItemBeen {
    private String objId;
    private String doctorId;
    private String medicineName;
    private String backupStatus;
    private String createTime;
    private String weeks;
    /**
     * Defaults to false; only the eight-argument constructor or setIsFlag changes it.
     */
    private boolean isFlag = false;
    private String filePath;

    public DrTaoDrugItemBeen() {
    }

    /**
     * Seven-argument form: fills every string field but leaves isFlag at its false default.
     */
    public DrTaoDrugItemBeen(String objId, String doctorId, String medicineName, String backupStatus, String createTime, String weeks, String filePath) {
        this.objId = objId;
        this.doctorId = doctorId;
        this.medicineName = medicineName;
        this.backupStatus = backupStatus;
        this.createTime = createTime;
        this.weeks = weeks;
        this.filePath = filePath;
    }

    /**
     * Same as the seven-argument form, except the trailing boolean sets isFlag; new
     * DrTaoDrugItemBeen(..., path, true) starts with isFlag() returning true.
     */
    public DrTaoDrugItemBeen(String objId, String doctorId, String medicineName, String backupStatus, String createTime, String weeks, String filePath, boolean isFlag) {
        this.objId = objId;
        this.doctorId = doctorId;
        this.medicineName = medicineName;
        this.backupStatus = backupStatus;
        this.createTime = createTime;
        this.weeks = weeks;
        this.filePath = filePath;
        this.isFlag = isFlag;
    }

    public String getObjId() {
        return objId;
    }

    public void setObjId(String objId) {
        this.objId = objId;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getMedicineName() {
        return medicineName;
    }

    public void setMedicineName(String medicineName) {
        this.medicineName = medicineName;
    }

    public String getBackupStatus() {
        return backupStatus;
    }

    public void setBackupStatus(String backupStatus) {
        this.backupStatus = backupStatus;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getWeeks() {
        return weeks;
    }

    public void setWeeks(String weeks) {
        this.weeks = weeks;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * The getter is isFlag() while the setter is setIsFlag(boolean); callers must use these exact
     * names.
     */
    public boolean isFlag() {
        return isFlag;
    }

    public void setIsFlag(boolean isFlag) {
        this.isFlag = isFlag;
    }

    /**
     * Leaves out isFlag, so two rows that differ only in the flag print identically.
     */
    @Override
    public String toString() {
        return "DrTaoDrugItemBeen{" +
                "objId='" + objId + '\'' +
                ", doctorId='" + doctorId + '\'' +
                ", medicineName='" + medicineName + '\'' +
                ", backupStatus='" + backupStatus + '\'' +
                ", createTime='" + createTime + '\'' +
                ", weeks='" + weeks + '\'' +
                ", filePath='" + filePath + '\'' +
                '}';
    }
}
