/*
 * Reports an outcome as a success flag, false by default, and a message string, null by default,
 * each behind a plain getter and setter.
 */
package com.example.yimu.tdfdoc.been;

import java.io.Serializable;

public class SaveCallBean implements Serializable {

    private boolean success;
    private String message;

    public SaveCallBean() {
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
