/*
 * Pairs a bank id with its name as plain strings, set and read through getters and setters; being
 * Serializable, an instance can be put in an Intent extra.
 */
package com.example.yimu.tdfdoc.been;

import java.io.Serializable;

/**
 * A bank in the allBank list.
 */
public class BlankBeen implements Serializable {

    private String id;
    private String bankName;

    public BlankBeen() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }
}
