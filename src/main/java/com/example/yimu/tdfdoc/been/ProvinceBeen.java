/*
 * Pairs a code string with a name string behind plain getters and setters; both start null, and
 * nothing here keeps them matched to each other.
 */
package com.example.yimu.tdfdoc.been;

import java.io.Serializable;

public class ProvinceBeen implements Serializable {

    private String code;
    private String name;

    public ProvinceBeen() {
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
