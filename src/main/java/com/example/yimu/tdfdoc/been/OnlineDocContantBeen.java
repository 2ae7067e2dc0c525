/*
 * Holds one contact's doctor id, name, image, hospital and department, an enable flag and two sort
 * keys, all as text.
 */
package com.example.yimu.tdfdoc.been;

import java.io.Serializable;

/**
 * A doctor contact. pinYin and firstPinYin are set by the screens for sorting.
 */
public class OnlineDocContantBeen implements Serializable {

    private String doctorId;
    private String doctorName;
    private String doctorImage;
    private String hospitalName;
    private String departmentName;
    /**
     * enable is a String, not a boolean, so code testing it must compare exact text; null means
     * unset.
     */
    private String enable;
    /**
     * A derived sort key rather than part of the contact's own data. It stays null until set, so a
     * comparator over it must handle null, or calling compareTo throws a NullPointerException.
     */
    private String pinYin;
    /**
     * firstPinYin is kept apart from pinYin, so the two fall out of step if only one of them is
     * updated.
     */
    private String firstPinYin;

    public OnlineDocContantBeen() {
    }

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getDoctorImage() {
        return doctorImage;
    }

    public void setDoctorImage(String doctorImage) {
        this.doctorImage = doctorImage;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getEnable() {
        return enable;
    }

    public void setEnable(String enable) {
        this.enable = enable;
    }

    public String getPinYin() {
        return pinYin;
    }

    public void setPinYin(String pinYin) {
        this.pinYin = pinYin;
    }

    public String getFirstPinYin() {
        return firstPinYin;
    }

    public void setFirstPinYin(String firstPinYin) {
        this.firstPinYin = firstPinYin;
    }
}
