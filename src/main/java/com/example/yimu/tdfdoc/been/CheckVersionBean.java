/*
 * Holds the version check answer: a success flag and status code, plus a DataBean with the
 * latest-version flag, the mandatory-update value, the version text, the update notes, the
 * download link and a patch code. Every value is stored exactly as set; nothing here compares
 * versions or decides on an update.
 */
package com.example.yimu.tdfdoc.been;

import java.io.Serializable;

/**
 * Answer of the app version check.
 */
public class CheckVersionBean implements Serializable {

    private boolean success;
    private String statusCode;
    private DataBean data;

    public CheckVersionBean() {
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

    /**
     * Serializable too, since the outer bean's data field is written along with it when the answer
     * is serialized.
     */
    public static class DataBean implements Serializable {

        private boolean lastVersionFlag;
        /**
         * When never set this stays 0, so an answer without the field reads the same as one saying
         * the update may be put off.
         */
        private int mandatoryUpdate;//0: the update may be put off
        private String versionNumber;
        private String updateDescription;
        private String downloadUrl;
        /**
         * Callers must parse it, e.g. Integer.parseInt("12") gives 12, while a null or non-numeric
         * value throws NumberFormatException.
         */
        private String description;//patch code, a number as text

        public DataBean() {
        }

        public boolean isLastVersionFlag() {
            return lastVersionFlag;
        }

        public void setLastVersionFlag(boolean lastVersionFlag) {
            this.lastVersionFlag = lastVersionFlag;
        }

        public int getMandatoryUpdate() {
            return mandatoryUpdate;
        }

        public void setMandatoryUpdate(int mandatoryUpdate) {
            this.mandatoryUpdate = mandatoryUpdate;
        }

        public String getVersionNumber() {
            return versionNumber;
        }

        public void setVersionNumber(String versionNumber) {
            this.versionNumber = versionNumber;
        }

        public String getUpdateDescription() {
            return updateDescription;
        }

        public void setUpdateDescription(String updateDescription) {
            this.updateDescription = updateDescription;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

    }
}
