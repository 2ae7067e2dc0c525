/*
 * Holds one ObjectBean of seven strings under a field named object. By default Gson maps JSON keys
 * to these fields by field name, except where @SerializedName gives the key: when reading it
 * accepts the main name or any alternate, and when writing it uses only the main name. A fresh
 * instance has object null, so the pay fields can be read only after a null check.
 */
package com.example.yimu.tdfdoc.been;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * Answer of a WeChat pay order: the fields of the pay request.
 */
public class WechatPayBean implements Serializable {

    private ObjectBean object;

    public WechatPayBean() {
    }

    public ObjectBean getObject() {
        return object;
    }

    public void setObject(ObjectBean object) {
        this.object = object;
    }

    public static class ObjectBean implements Serializable {

        private String appid;
        private String partnerid;
        private String prepayid;
        /**
         * Reads "packages" or "package" into this field, since Java does not allow package as a
         * field name; writing emits the key "packages".
         */
        @SerializedName(value = "packages", alternate = {"package"})
        private String packages;
        private String noncestr;
        /**
         * Reads "timetamp" or "timestamp" into this field; writing emits only "timetamp", so the
         * key sent out is not "timestamp".
         */
        @SerializedName(value = "timetamp", alternate = {"timestamp"})
        private String timetamp;
        private String sign;

        public ObjectBean() {
        }

        public String getAppid() {
            return appid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public void setPartnerid(String partnerid) {
            this.partnerid = partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public void setPrepayid(String prepayid) {
            this.prepayid = prepayid;
        }

        public String getPackages() {
            return packages;
        }

        public void setPackages(String packages) {
            this.packages = packages;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public void setNoncestr(String noncestr) {
            this.noncestr = noncestr;
        }

        public String getTimetamp() {
            return timetamp;
        }

        public void setTimetamp(String timetamp) {
            this.timetamp = timetamp;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

    }
}
