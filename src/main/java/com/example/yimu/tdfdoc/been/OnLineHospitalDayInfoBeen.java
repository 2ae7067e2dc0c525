/*
 * Carries three service figures as plain strings with no parsing, so any unit or number format is
 * whatever the caller put in.
 */
package com.example.yimu.tdfdoc.been;

public class OnLineHospitalDayInfoBeen {
    private String serviceType;//服务类型
    private String periodOfTimes;//服务期数
    private String totalTime;//服务总时长

    public OnLineHospitalDayInfoBeen() {
    }

    /**
     * Arguments go in declared field order, and all three are Strings, so swapping two still
     * compiles and stores them in the wrong fields.
     */
    public OnLineHospitalDayInfoBeen(String serviceType, String periodOfTimes, String totalTime) {
        this.serviceType = serviceType;
        this.periodOfTimes = periodOfTimes;
        this.totalTime = totalTime;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getPeriodOfTimes() {
        return periodOfTimes;
    }

    public void setPeriodOfTimes(String periodOfTimes) {
        this.periodOfTimes = periodOfTimes;
    }

    public String getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(String totalTime) {
        this.totalTime = totalTime;
    }

    @Override
    public String toString() {
        // Prints all three fields, each quoted, in declaration order; an unset field shows as
        // 'null'.
        return "OnLineHospitalDayInfoBeen{" +
                "serviceType='" + serviceType + '\'' +
                ", periodOfTimes='" + periodOfTimes + '\'' +
                ", totalTime='" + totalTime + '\'' +
                '}';
    }
}
