/*
 * Holds an id, two names and a photo string, with the customer and the patient in separate fields
 * so that they can differ.
 */
package com.example.yimu.tdfdoc.been;

import java.io.Serializable;

public class NewReportedPatients implements Serializable {

    private String id;
    private String customerName;
    private String patientName;
    /**
     * Only a string and null until set, so display code needs a fallback when no photo is present.
     */
    private String patientPhoto;

    public NewReportedPatients() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getPatientPhoto() {
        return patientPhoto;
    }

    public void setPatientPhoto(String patientPhoto) {
        this.patientPhoto = patientPhoto;
    }
}
