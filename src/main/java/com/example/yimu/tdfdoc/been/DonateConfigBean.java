/*
 * Wraps a single ObjBean of donation settings; every setting, the amount included, is a string
 * kept exactly as set, and obj is null until set, so callers check it before reading any field.
 */
package com.example.yimu.tdfdoc.been;

import java.io.Serializable;

/**
 * Answer of the donation configuration query.
 */
public class DonateConfigBean implements Serializable {

    private ObjBean obj;

    public DonateConfigBean() {
    }

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    /**
     * Static and Serializable, so it can be built without an outer instance and written out along
     * with DonateConfigBean.
     */
    public static class ObjBean implements Serializable {

        /**
         * The amount is text, not a number, so arithmetic or comparison needs parsing first, e.g.
         * Double.parseDouble("10.5") gives 10.5, while a malformed value throws
         * NumberFormatException.
         */
        private String money;
        private String department;
        private String activename;
        private String url;
        private String description;
        private String endDescription;

        public ObjBean() {
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getDepartment() {
            return department;
        }

        public void setDepartment(String department) {
            this.department = department;
        }

        public String getActivename() {
            return activename;
        }

        public void setActivename(String activename) {
            this.activename = activename;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getEndDescription() {
            return endDescription;
        }

        public void setEndDescription(String endDescription) {
            this.endDescription = endDescription;
        }

    }
}
