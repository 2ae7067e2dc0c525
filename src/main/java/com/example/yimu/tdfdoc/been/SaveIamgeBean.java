/*
 * Holds two booleans, success and obj, both false on a new instance, so a missing value cannot be
 * told apart from an explicit false.
 */
package com.example.yimu.tdfdoc.been;

import java.io.Serializable;

public class SaveIamgeBean implements Serializable {

    private boolean success;
    private boolean obj;

    public SaveIamgeBean() {
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isObj() {
        return obj;
    }

    public void setObj(boolean obj) {
        this.obj = obj;
    }
}
