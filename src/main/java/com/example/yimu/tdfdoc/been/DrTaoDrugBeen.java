/*
 * Serializable record of one drug entry for a doctor: string fields plus a list of
 * DrTaoDrugImgsBeen image records. It can be built empty and filled by setters, or built in one
 * step by the full constructor. toString prints every field, including the image list, which in
 * turn prints each element through DrTaoDrugImgsBeen.toString.
 */
package com.example.yimu.tdfdoc.been;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

//备用药列表中的实体类
public class DrTaoDrugBeen implements Serializable {
    private String objId;
    private String doctorId;
    private String medicineName;
    private String medicineType;
    private String factory;
    private String backupStatus;
    private String createTime;
    private String weeks;
    private String description;
    /**
     * Starts as an empty ArrayList, so a no-arg instance returns a non-null list that can be
     * appended to directly; the full constructor and the setter replace it with whatever is
     * passed, null included.
     */
    private List<DrTaoDrugImgsBeen> doctorbackupmedicineimage = new ArrayList<>();

    public DrTaoDrugBeen() {
    }

    /**
     * Assigns each argument to the field of the same name with no checks; passing null for the
     * list overrides the empty default, and getDoctorbackupmedicineimage then returns null.
     */
    public DrTaoDrugBeen(String objId, String doctorId, String medicineName, String medicineType, String factory, String backupStatus, String createTime, String weeks, String description, List<DrTaoDrugImgsBeen> doctorbackupmedicineimage) {
        this.objId = objId;
        this.doctorId = doctorId;
        this.medicineName = medicineName;
        this.medicineType = medicineType;
        this.factory = factory;
        this.backupStatus = backupStatus;
        this.createTime = createTime;
        this.weeks = weeks;
        this.description = description;
        // The list is kept by reference, not copied, so later changes to the caller's list show up
        // in this object.
        this.doctorbackupmedicineimage = doctorbackupmedicineimage;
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

    public String getMedicineType() {
        return medicineType;
    }

    public void setMedicineType(String medicineType) {
        this.medicineType = medicineType;
    }

    public String getFactory() {
        return factory;
    }

    public void setFactory(String factory) {
        this.factory = factory;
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<DrTaoDrugImgsBeen> getDoctorbackupmedicineimage() {
        return doctorbackupmedicineimage;
    }

    /**
     * Replacing the list drops the old one entirely; nothing merges the two.
     */
    public void setDoctorbackupmedicineimage(List<DrTaoDrugImgsBeen> doctorbackupmedicineimage) {
        this.doctorbackupmedicineimage = doctorbackupmedicineimage;
    }

    /**
     * Text form for logs: each string field is wrapped in single quotes, so an unset one prints as
     * 'null'. The image list is appended through List.toString, e.g. [] when empty or
     * [DrTaoDrugImgsBeen{...}] with one element.
     */
    @Override
    public String toString() {
        return "DrTaoDrugBeen{" +
                "objId='" + objId + '\'' +
                ", doctorId='" + doctorId + '\'' +
                ", medicineName='" + medicineName + '\'' +
                ", medicineType='" + medicineType + '\'' +
                ", factory='" + factory + '\'' +
                ", backupStatus='" + backupStatus + '\'' +
                ", createTime='" + createTime + '\'' +
                ", weeks='" + weeks + '\'' +
                ", description='" + description + '\'' +
                ", doctorbackupmedicineimage=" + doctorbackupmedicineimage +
                '}';
    }
}
