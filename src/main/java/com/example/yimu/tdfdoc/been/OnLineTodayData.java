/*
 * Holds three daily figures as strings and is the object OnLIneHospitalBeen keeps in its TodayData
 * field.
 */
package com.example.yimu.tdfdoc.been;

/**
 * Counts are kept as String, so a caller doing arithmetic must parse them and handle null or
 * non-numeric text itself. A default-built object has all three null.
 */
public class OnLineTodayData {
    private String doctorSchedule;//医生总排班数
    private String todayOrder;//医生今日已接订单/就诊总人数
    private String todayPrescription;//医生今日出方数

    public OnLineTodayData() {
    }

    /**
     * Argument order matches field order; since all are Strings, the compiler cannot catch two
     * swapped values.
     */
    public OnLineTodayData(String doctorSchedule, String todayOrder, String todayPrescription) {
        this.doctorSchedule = doctorSchedule;
        this.todayOrder = todayOrder;
        this.todayPrescription = todayPrescription;
    }

    public String getDoctorSchedule() {
        return doctorSchedule;
    }

    public void setDoctorSchedule(String doctorSchedule) {
        this.doctorSchedule = doctorSchedule;
    }

    public String getTodayOrder() {
        return todayOrder;
    }

    public void setTodayOrder(String todayOrder) {
        this.todayOrder = todayOrder;
    }

    public String getTodayPrescription() {
        return todayPrescription;
    }

    public void setTodayPrescription(String todayPrescription) {
        this.todayPrescription = todayPrescription;
    }

    @Override
    public String toString() {
        return "OnLineTodayData{" +
                "doctorSchedule='" + doctorSchedule + '\'' +
                ", todayOrder='" + todayOrder + '\'' +
                ", todayPrescription='" + todayPrescription + '\'' +
                '}';
    }
}
