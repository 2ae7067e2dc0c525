/*
 * One picker entry as three strings: id, name and code. The same shape serves every level, so
 * nothing here records which level an instance belongs to.
 */
package com.example.yimu.tdfdoc.been;

import java.io.Serializable;

/**
 * A province, city, hospital or department entry of the place pickers.
 */
public class LocationChildBeen implements Serializable {

    private String id;
    private String name;
    private String code;

    public LocationChildBeen() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
