/*
 * Holds one record of seven strings that link a customer, a doctor and a service, each stored and
 * returned unchanged by its getter and setter. All fields start null, and id, customerId and
 * doctorId are separate keys that nothing here keeps consistent with each other.
 */
package com.example.yimu.tdfdoc.been;

import java.io.Serializable;

/**
 * A patient's consultation: id is the disease (consultation) id.
 */
public class PatientInfoBeen implements Serializable {

    private String id;
    private String name;
    private String customerId;
    private String doctorId;
    private String serviceType;
    /**
     * askSchedule and serviceType are free text here; any allowed values are decided outside this
     * class.
     */
    private String askSchedule;
    /**
     * addTime is a string, so ordering records by it depends on the format whoever sets it uses,
     * not on any parsing here.
     */
    private String addTime;

    public PatientInfoBeen() {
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

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getAskSchedule() {
        return askSchedule;
    }

    public void setAskSchedule(String askSchedule) {
        this.askSchedule = askSchedule;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }
}
