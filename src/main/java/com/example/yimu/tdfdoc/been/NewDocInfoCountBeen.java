/*
 * Carries one doctor's profile as eight strings: id, name, hospital, department and several
 * descriptive fields. NewDocListBeen extends this class, so a list row can be passed wherever this
 * type is expected.
 */
package com.example.yimu.tdfdoc.been;

import java.io.Serializable;

/**
 * A doctor's information.
 */
public class NewDocInfoCountBeen implements Serializable {

    /**
     * The fields are private, so the subclass reaches them only through these accessors.
     */
    private String id;
    private String name;
    private String hospitalName;
    private String department;
    private String shanchang;
    /**
     * Held as text; a computation on years needs Integer.parseInt, which throws on null or
     * non-digit input.
     */
    private String workingTimeOfYear;
    /**
     * One string even if several diseases are meant; splitting them is up to the caller.
     */
    private String diseaseName;
    private String remark;

    public NewDocInfoCountBeen() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getShanchang() {
        return shanchang;
    }

    public void setShanchang(String shanchang) {
        this.shanchang = shanchang;
    }

    public String getWorkingTimeOfYear() {
        return workingTimeOfYear;
    }

    public void setWorkingTimeOfYear(String workingTimeOfYear) {
        this.workingTimeOfYear = workingTimeOfYear;
    }

    public String getDiseaseName() {
        return diseaseName;
    }

    public void setDiseaseName(String diseaseName) {
        this.diseaseName = diseaseName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
