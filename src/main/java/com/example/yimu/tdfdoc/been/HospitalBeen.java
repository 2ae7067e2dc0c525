/*
 * Pairs a hospital's id and name with an adminId, all as text; the three fields are independent
 * and unchecked.
 */
package com.example.yimu.tdfdoc.been;

import java.io.Serializable;

public class HospitalBeen implements Serializable {

    private String id;
    private String name;
    /**
     * Starts null, so callers must handle a hospital with no admin set.
     */
    private String adminId;

    public HospitalBeen() {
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

    public String getAdminId() {
        return adminId;
    }

    public void setAdminId(String adminId) {
        this.adminId = adminId;
    }
}
