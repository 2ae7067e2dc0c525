/*
 * Holds three doctor-related strings with plain accessors. There is no explicit constructor and no
 * validation, so each field stays null until its setter runs.
 */
package com.example.yimu.tdfdoc.been;

public class Qualifications {

    private String doctorAptitude;

    /**
     * The two doctorHandSgin fields are independent; setting one never updates the other.
     */
    private String doctorHandSgin;

    private String doctorHandSginPhoto;

    public String getDoctorAptitude() {
        return doctorAptitude;
    }

    public void setDoctorAptitude(String doctorAptitude) {
        this.doctorAptitude = doctorAptitude;
    }

    public String getDoctorHandSgin() {
        return doctorHandSgin;
    }

    public void setDoctorHandSgin(String doctorHandSgin) {
        this.doctorHandSgin = doctorHandSgin;
    }

    public String getDoctorHandSginPhoto() {
        return doctorHandSginPhoto;
    }

    public void setDoctorHandSginPhoto(String doctorHandSginPhoto) {
        this.doctorHandSginPhoto = doctorHandSginPhoto;
    }
}
