/*
 * Wraps one dicValue string, null until set, behind a plain getter and setter; nothing here checks
 * its value.
 */
package com.example.yimu.tdfdoc.been;

import java.io.Serializable;

/**
 * A job title of the dictionary.
 */
public class TitleBeen implements Serializable {

    private String dicValue;

    public TitleBeen() {
    }

    public String getDicValue() {
        return dicValue;
    }

    public void setDicValue(String dicValue) {
        this.dicValue = dicValue;
    }
}
