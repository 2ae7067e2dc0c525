/*
 * Pairs a code with the value shown for it, both strings set and read as given; nothing here
 * indexes entries, so looking one up by code is left to callers.
 */
package com.example.yimu.tdfdoc.been;

import java.io.Serializable;

/**
 * A dictionary entry: code and shown value.
 */
public class DicBeen implements Serializable {

    private String dicCode;
    private String dicValue;

    public DicBeen() {
    }

    public String getDicCode() {
        return dicCode;
    }

    public void setDicCode(String dicCode) {
        this.dicCode = dicCode;
    }

    public String getDicValue() {
        return dicValue;
    }

    public void setDicValue(String dicValue) {
        this.dicValue = dicValue;
    }
}
