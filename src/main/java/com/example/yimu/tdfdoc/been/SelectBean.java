/*
 * Reports an outcome as a boolean success, false by default, and a statusCode string, null by
 * default; the two are set separately.
 */
package com.example.yimu.tdfdoc.been;

import java.io.Serializable;

public class SelectBean implements Serializable {

    private boolean success;
    private String statusCode;

    public SelectBean() {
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
}
