/*
 * Wraps a single name string, null until set, with one getter and one setter.
 */
package com.example.yimu.tdfdoc.been;

import java.io.Serializable;

public class SearchCityBeen implements Serializable {

    private String name;

    public SearchCityBeen() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
