/*
 * Carries a hospital's id and name as plain strings through getters and setters; nothing is parsed
 * or checked, so a field that was never set stays null and callers must allow for that.
 */
package com.example.yimu.tdfdoc.been;

import java.io.Serializable;

/**
 * A hospital in the appointment-time answer's hospitalList.
 */
public class AppointmentTimeHospitalNew implements Serializable {

    private String hospitalid;
    private String name;

    public AppointmentTimeHospitalNew() {
    }

    public String getHospitalid() {
        return hospitalid;
    }

    public void setHospitalid(String hospitalid) {
        this.hospitalid = hospitalid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
