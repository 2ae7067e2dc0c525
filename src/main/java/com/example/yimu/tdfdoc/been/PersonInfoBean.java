/*
 * Wraps a success flag and one ObjBean that describes a person with six strings: name, sex code,
 * birthday2, nation, home address and mobile phone. The flag and the object are separate fields,
 * so a result with success true can still carry a null obj, and getObj returns the stored object
 * itself, not a copy.
 */
package com.example.yimu.tdfdoc.been;

import java.io.Serializable;

/**
 * Answer of the patient information query.
 */
public class PersonInfoBean implements Serializable {

    private boolean success;
    /**
     * Null on a new instance, so calling getObj().getName() without a null check throws
     * NullPointerException when the answer had no object.
     */
    private ObjBean obj;

    public PersonInfoBean() {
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

    public static class ObjBean implements Serializable {

        private String name;
        private String sex;//001001 male, 001002 female
        /**
         * birthday2 is text, and nothing here checks or parses it.
         */
        private String birthday2;
        private String nation;
        private String homeAddress;
        private String mobilephone;

        public ObjBean() {
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getBirthday2() {
            return birthday2;
        }

        public void setBirthday2(String birthday2) {
            this.birthday2 = birthday2;
        }

        public String getNation() {
            return nation;
        }

        public void setNation(String nation) {
            this.nation = nation;
        }

        public String getHomeAddress() {
            return homeAddress;
        }

        public void setHomeAddress(String homeAddress) {
            this.homeAddress = homeAddress;
        }

        public String getMobilephone() {
            return mobilephone;
        }

        public void setMobilephone(String mobilephone) {
            this.mobilephone = mobilephone;
        }

    }
}
