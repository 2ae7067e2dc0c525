/*
 * Models a list answer as a success flag plus a list of ObjBean rows, each a flat record of
 * sixteen strings about one order, its doctor and its customer. success and obj are set
 * separately, and nothing here clears or fills obj based on the flag. A fresh instance has success
 * false and obj null, so an absent list must be told apart from an empty one.
 */
package com.example.yimu.tdfdoc.been;

import java.io.Serializable;
import java.util.List;

/**
 * One page of orders.
 */
public class OrderListBean implements Serializable {

    /**
     * A missing flag leaves the default false, so an answer that omits it reads as a failure.
     */
    private boolean success;
    /**
     * Null until set; getObj hands back this same list, not a copy, so adding to or removing from
     * it changes this object's contents.
     */
    private List<ObjBean> obj;

    public OrderListBean() {
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<ObjBean> getObj() {
        return obj;
    }

    public void setObj(List<ObjBean> obj) {
        this.obj = obj;
    }

    /**
     * Static so a row can be created without an OrderListBean instance, and Serializable so rows
     * can go through Java serialization along with the outer object.
     */
    public static class ObjBean implements Serializable {

        private String orderId;
        private String doctorId;
        private String doctorName;
        /**
         * heardimage is spelled as it stands, and code that fills fields by name must use this
         * exact spelling or the value stays null.
         */
        private String heardimage;
        private String customerId;
        private String customerName;
        /**
         * customerSex and customerAge are strings, so age arithmetic needs Integer.parseInt, which
         * throws NumberFormatException on null, empty or non-numeric text.
         */
        private String customerSex;
        private String customerAge;
        private String customerImage;
        private String phone;
        private String diseaseId;
        private String departmentName;
        private String description;
        private String serverType;
        /**
         * status and serverType are opaque text; no value is checked here, so any mapping from
         * them to labels or actions lives with the caller.
         */
        private String status;
        /**
         * createTime is text, so sorting rows by it compares characters, which matches time order
         * only when every value has one fixed-width format: "9" sorts after "10".
         */
        private String createTime;

        public ObjBean() {
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getDoctorId() {
            return doctorId;
        }

        public void setDoctorId(String doctorId) {
            this.doctorId = doctorId;
        }

        public String getDoctorName() {
            return doctorName;
        }

        public void setDoctorName(String doctorName) {
            this.doctorName = doctorName;
        }

        public String getHeardimage() {
            return heardimage;
        }

        public void setHeardimage(String heardimage) {
            this.heardimage = heardimage;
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

        public String getCustomerSex() {
            return customerSex;
        }

        public void setCustomerSex(String customerSex) {
            this.customerSex = customerSex;
        }

        public String getCustomerAge() {
            return customerAge;
        }

        public void setCustomerAge(String customerAge) {
            this.customerAge = customerAge;
        }

        public String getCustomerImage() {
            return customerImage;
        }

        public void setCustomerImage(String customerImage) {
            this.customerImage = customerImage;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getDiseaseId() {
            return diseaseId;
        }

        public void setDiseaseId(String diseaseId) {
            this.diseaseId = diseaseId;
        }

        public String getDepartmentName() {
            return departmentName;
        }

        public void setDepartmentName(String departmentName) {
            this.departmentName = departmentName;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getServerType() {
            return serverType;
        }

        public void setServerType(String serverType) {
            this.serverType = serverType;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

    }
}
