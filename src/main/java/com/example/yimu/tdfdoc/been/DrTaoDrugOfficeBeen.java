/*
 * Pairs a department id with a description, both strings stored and returned as given; being
 * Serializable, an instance can be passed in an Intent extra.
 */
package com.example.yimu.tdfdoc.been;

import java.io.Serializable;

public class DrTaoDrugOfficeBeen implements Serializable {

    private String departmentId;
    private String description;

    public DrTaoDrugOfficeBeen() {
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
