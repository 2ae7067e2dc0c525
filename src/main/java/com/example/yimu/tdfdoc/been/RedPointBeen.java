package com.example.yimu.tdfdoc.been;

import java.io.Serializable;

/**
 * The count of new appointments of a day; "0" shows no red point.
 */
public class RedPointBeen implements Serializable {

    private String number;

    public RedPointBeen() {
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
