/*
 * Serializable response wrapper: a message, an integer statusCode, a success flag and a nested
 * ObjBean payload. ObjBean holds a doctorId, an open-service flag, a service text and, for each of
 * month, quarter and year, three price strings labelled doctor, customer and platform. All values
 * stay strings with no parsing or arithmetic here, so any relation among a period's three prices
 * is left to callers.
 */
package com.example.yimu.tdfdoc.been;

import java.io.Serializable;

public class FamilySetPriceBean implements Serializable {
    private String message;
    private int statusCode;
    private boolean success;
    /**
     * Null until set, so callers must check getObj() before reading prices.
     */
    private ObjBean obj;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    /**
     * Static nested, so it can be created without an outer instance. It is Serializable itself
     * because serializing the outer object also serializes this obj field.
     */
    public static class ObjBean implements Serializable {
        private String doctorId;
        /**
         * The month, quarter and year doctor prices start as empty strings, while the customer and
         * platform prices start null. An unset doctor price therefore reads as "", but an unset
         * customer price reads as null, and code that parses these must handle both cases.
         */
        private String monthDoctorPrice = "";
        private String monthCustomerPrice;
        private String monthPlatformPrice;
        /**
         * Kept as a String rather than a boolean, so its meaningful values depend only on what
         * callers compare it against.
         */
        private String isOpenFamilyService;
        private String quarterDoctorPrice = "";
        private String quarterCustomerPrice;
        private String quarterPlatformPrice;
        private String yearDoctorPrice = "";
        private String yearCustomerPrice;
        private String yearPlatformPrice;
        /**
         * No default, so null until set.
         */
        private String serviceContent;

        public String getDoctorId() {
            return doctorId;
        }

        public void setDoctorId(String doctorId) {
            this.doctorId = doctorId;
        }

        public String getIsOpenFamilyService() {
            return isOpenFamilyService;
        }

        public void setIsOpenFamilyService(String isOpenFamilyService) {
            this.isOpenFamilyService = isOpenFamilyService;
        }

        public String getMonthDoctorPrice() {
            return monthDoctorPrice;
        }

        public void setMonthDoctorPrice(String monthDoctorPrice) {
            this.monthDoctorPrice = monthDoctorPrice;
        }

        public String getMonthCustomerPrice() {
            return monthCustomerPrice;
        }

        public void setMonthCustomerPrice(String monthCustomerPrice) {
            this.monthCustomerPrice = monthCustomerPrice;
        }

        public String getMonthPlatformPrice() {
            return monthPlatformPrice;
        }

        public void setMonthPlatformPrice(String monthPlatformPrice) {
            this.monthPlatformPrice = monthPlatformPrice;
        }

        public String getQuarterDoctorPrice() {
            return quarterDoctorPrice;
        }

        public void setQuarterDoctorPrice(String quarterDoctorPrice) {
            this.quarterDoctorPrice = quarterDoctorPrice;
        }

        public String getQuarterCustomerPrice() {
            return quarterCustomerPrice;
        }

        public void setQuarterCustomerPrice(String quarterCustomerPrice) {
            this.quarterCustomerPrice = quarterCustomerPrice;
        }

        public String getQuarterPlatformPrice() {
            return quarterPlatformPrice;
        }

        public void setQuarterPlatformPrice(String quarterPlatformPrice) {
            this.quarterPlatformPrice = quarterPlatformPrice;
        }

        public String getYearDoctorPrice() {
            return yearDoctorPrice;
        }

        public void setYearDoctorPrice(String yearDoctorPrice) {
            this.yearDoctorPrice = yearDoctorPrice;
        }

        public String getYearCustomerPrice() {
            return yearCustomerPrice;
        }

        public void setYearCustomerPrice(String yearCustomerPrice) {
            this.yearCustomerPrice = yearCustomerPrice;
        }

        public String getYearPlatformPrice() {
            return yearPlatformPrice;
        }

        public void setYearPlatformPrice(String yearPlatformPrice) {
            this.yearPlatformPrice = yearPlatformPrice;
        }

        public String getServiceContent() {
            return serviceContent;
        }

        public void setServiceContent(String serviceContent) {
            this.serviceContent = serviceContent;
        }
    }
}
