/*
 * Describes one slot as strings: which hospital, its start and end, and a num value. Nothing
 * enforces that startDate comes before endDate or that both follow the stated format.
 */
package com.example.yimu.tdfdoc.been;

import java.io.Serializable;

/**
 * One appointment slot at a hospital; the dates are "yyyy-MM-dd HH:mm:ss" text.
 */
public class HospitalTime implements Serializable {

    private String hospitalId;
    private String hospitalName;
    /**
     * In the fixed-width format, plain string comparison orders times correctly, but only when
     * both values use that exact, fully padded layout.
     */
    private String startDate;
    private String endDate;
    /**
     * Held as text; numeric use needs parsing, which throws NumberFormatException on null or
     * non-digit input.
     */
    private String num;

    public HospitalTime() {
    }

    public String getHospitalId() {
        return hospitalId;
    }

    public void setHospitalId(String hospitalId) {
        this.hospitalId = hospitalId;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
