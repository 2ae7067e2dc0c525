/*
 * Holds a doctorId with its service switches and prices, all as strings, through plain getters and
 * setters. It declares no constructor and does not implement Serializable.
 */
package com.example.yimu.tdfdoc.been;

public class Allocation {
    private String doctorId;
    private String phoneService;
    /**
     * VisitService and VisitServicePrice start with a capital letter, so their setters assign
     * without this. Their parameter names differ from the fields only in case.
     */
    private String VisitService;
    private String allPhoneService;//电话记录服务总开关
    /**
     * Prices are text, so any arithmetic needs an explicit parse such as Double.parseDouble. That
     * parse throws NumberFormatException on null-free empty or non-numeric values.
     */
    private String servicePrice;//	String		电话问诊价格
    private String platformPrice;//String		电话问诊医生抽取费用
    private String VisitServicePrice;

    public String getPlatformPrice() {
        return platformPrice;
    }

    public void setPlatformPrice(String platformPrice) {
        this.platformPrice = platformPrice;
    }

    public String getServicePrice() {
        return servicePrice;
    }

    public void setServicePrice(String servicePrice) {
        this.servicePrice = servicePrice;
    }

    public String getAllPhoneService() {
        return allPhoneService;
    }

    public void setAllPhoneService(String allPhoneService) {
        this.allPhoneService = allPhoneService;
    }

    public String getPhoneService() {
        return phoneService;
    }

    public void setPhoneService(String phoneService) {
        this.phoneService = phoneService;
    }

    public String getVisitService() {
        return VisitService;
    }

    /**
     * The parameter visitService differs from the field VisitService only in case, so the
     * unqualified assignment still targets the field.
     */
    public void setVisitService(String visitService) {
        VisitService = visitService;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getVisitServicePrice() {
        return VisitServicePrice;
    }

    public void setVisitServicePrice(String visitServicePrice) {
        VisitServicePrice = visitServicePrice;
    }
}
