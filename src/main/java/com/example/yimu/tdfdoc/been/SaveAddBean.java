/*
 * Carries a result as a success flag plus three strings, statusCode, message and data, each with a
 * plain getter and setter. The flag and statusCode are set separately, so nothing here keeps them
 * in agreement, and data stays null when the answer carries none.
 */
package com.example.yimu.tdfdoc.been;

import java.io.Serializable;

/**
 * Answer of saving a consultation summary: data is the summary id.
 */
public class SaveAddBean implements Serializable {

    private boolean success;
    private String statusCode;
    private String message;
    private String data;

    public SaveAddBean() {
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

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
