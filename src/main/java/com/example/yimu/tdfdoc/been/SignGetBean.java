/*
 * Nests a DataBean of two strings under a success flag and a statusCode string. The three outer
 * fields are set separately, and data may be null even when success is true, so getData() needs a
 * null check before the signature fields are read.
 */
package com.example.yimu.tdfdoc.been;

import java.io.Serializable;

/**
 * Answer of the signature query.
 */
public class SignGetBean implements Serializable {

    private boolean success;
    private String statusCode;
    private DataBean data;

    public SignGetBean() {
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        private String signatureStatus;//"0": no signature yet
        /**
         * Nothing here ties signatureImg to signatureStatus, so an image string can sit next to
         * any status, and it stays null when none was given.
         */
        private String signatureImg;

        public DataBean() {
        }

        public String getSignatureStatus() {
            return signatureStatus;
        }

        public void setSignatureStatus(String signatureStatus) {
            this.signatureStatus = signatureStatus;
        }

        public String getSignatureImg() {
            return signatureImg;
        }

        public void setSignatureImg(String signatureImg) {
            this.signatureImg = signatureImg;
        }

    }
}
