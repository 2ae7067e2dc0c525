/*
 * Stores one contact entry as nine strings and one int, each behind a plain getter and setter. The
 * ids come in pairs for the customer and the patient, with a name for each and a photo for the
 * patient. The sort keys and the chosen row live in the object itself, so an instance reused in a
 * second list keeps the values set for the first.
 */
package com.example.yimu.tdfdoc.been;

import java.io.Serializable;

/**
 * A patient in the doctor's contacts. pinYin and firstPinYin are set by the screens for sorting;
 * positionCheck is the row a chosen contact had in the list.
 */
public class PatientsContact implements Serializable {

    private String id;
    private String customerId;
    private String customerName;
    private String patientId;
    private String patientName;
    private String patientPhoto;
    private String addTime;
    /**
     * pinYin and firstPinYin start null; calling String.compareTo on a null one throws
     * NullPointerException, so sorting before they are set needs a comparator that allows null.
     */
    private String pinYin;
    private String firstPinYin;
    /**
     * An int, so an unset value reads 0, the same as the first row; this field alone cannot tell
     * "not chosen" from "chose row 0".
     */
    private int positionCheck;

    public PatientsContact() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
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

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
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

    public int getPositionCheck() {
        return positionCheck;
    }

    public void setPositionCheck(int positionCheck) {
        this.positionCheck = positionCheck;
    }
}
