/*
 * Holds the order query answer: a success flag and an ObjectBean with the order, parent and
 * service details. Every detail, the price and visit time included, is a string kept as set, so
 * any parsing or formatting happens in callers.
 */
package com.example.yimu.tdfdoc.been;

import java.io.Serializable;

/**
 * Answer of the family-doctor order query.
 */
public class FamilyOrderInfoBean implements Serializable {

    private boolean success;
    /**
     * Null until set, and success is false until set, so a caller reading the order should check
     * both before touching its fields.
     */
    private ObjectBean object;

    public FamilyOrderInfoBean() {
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public ObjectBean getObject() {
        return object;
    }

    public void setObject(ObjectBean object) {
        this.object = object;
    }

    public static class ObjectBean implements Serializable {

        private String orderId;
        private String parentId;
        private String parentName;
        private String parentPhone;
        /**
         * These codes are strings, so compare them with equals, not ==: "042001".equals(type) is
         * true for a parsed value where == may be false.
         */
        private String serverTypeForFamily;//042001, 042002 or 042003
        /**
         * Price stays as text, so "99.00" stays "99.00"; parse it before any sum, and expect
         * NumberFormatException on a malformed value.
         */
        private String price;
        private String visitTime;

        public ObjectBean() {
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getParentId() {
            return parentId;
        }

        public void setParentId(String parentId) {
            this.parentId = parentId;
        }

        public String getParentName() {
            return parentName;
        }

        public void setParentName(String parentName) {
            this.parentName = parentName;
        }

        public String getParentPhone() {
            return parentPhone;
        }

        public void setParentPhone(String parentPhone) {
            this.parentPhone = parentPhone;
        }

        public String getServerTypeForFamily() {
            return serverTypeForFamily;
        }

        public void setServerTypeForFamily(String serverTypeForFamily) {
            this.serverTypeForFamily = serverTypeForFamily;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getVisitTime() {
            return visitTime;
        }

        public void setVisitTime(String visitTime) {
            this.visitTime = visitTime;
        }

    }
}
