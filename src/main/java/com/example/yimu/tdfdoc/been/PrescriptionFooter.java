/*
 * Holds the footer part of a prescription as a Serializable object with five strings: doctor,
 * doctorSign, checked, prescriptionEnableTime and prescriptionSign. PrescriPtionBeen carries one
 * of these alongside its body rows. Every value, including prescriptionEnableTime, is kept as raw
 * text with no parsing or validation, and every field is null after the no-argument constructor.
 */
package com.example.yimu.tdfdoc.been;

import java.io.Serializable;

public class PrescriptionFooter implements Serializable{

    private String doctor;

    private String doctorSign;

    /**
     * A String rather than a boolean, so callers compare text; the class gives it no default.
     */
    private String checked;

    private String prescriptionEnableTime;

    private String prescriptionSign;

    public PrescriptionFooter() {
        super();
    }

    /**
     * Five String parameters in declaration order; a swapped pair still compiles and silently
     * stores values in the wrong fields.
     */
    public PrescriptionFooter(String doctor, String doctorSign, String checked, String prescriptionEnableTime, String prescriptionSign) {
        super();
        this.doctor = doctor;
        this.doctorSign = doctorSign;
        this.checked = checked;
        this.prescriptionEnableTime = prescriptionEnableTime;
        this.prescriptionSign = prescriptionSign;
    }

    public String getDoctor() {
        return doctor;
    }

    public void setDoctor(String doctor) {
        this.doctor = doctor;
    }

    public String getDoctorSign() {
        return doctorSign;
    }

    public void setDoctorSign(String doctorSign) {
        this.doctorSign = doctorSign;
    }

    public String getChecked() {
        return checked;
    }

    public void setChecked(String checked) {
        this.checked = checked;
    }

    public String getPrescriptionEnableTime() {
        return prescriptionEnableTime;
    }

    public void setPrescriptionEnableTime(String prescriptionEnableTime) {
        this.prescriptionEnableTime = prescriptionEnableTime;
    }

    public String getPrescriptionSign() {
        return prescriptionSign;
    }

    public void setPrescriptionSign(String prescriptionSign) {
        this.prescriptionSign = prescriptionSign;
    }

    @Override
    public String toString() {
        // Quotes each value, so a null field prints as 'null' and cannot be told apart from the
        // literal text null.
        return "PrescriptionFooter{" +
                "doctor='" + doctor + '\'' +
                ", doctorSign='" + doctorSign + '\'' +
                ", checked='" + checked + '\'' +
                ", prescriptionEnableTime='" + prescriptionEnableTime + '\'' +
                ", prescriptionSign='" + prescriptionSign + '\'' +
                '}';
    }
}
