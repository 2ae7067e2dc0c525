/*
 * Wraps one name string, null until set, behind a plain getter and setter.
 */
package com.example.yimu.tdfdoc.been;

import java.io.Serializable;

public class ShowDialogBeen implements Serializable {

    private String name;

    public ShowDialogBeen() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
