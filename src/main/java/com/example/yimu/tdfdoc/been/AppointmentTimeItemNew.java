package com.example.yimu.tdfdoc.been;

import java.io.Serializable;

/**
 * One appointment entry of a day: the hospital name, the number and whether it is in use.
 */
public class AppointmentTimeItemNew implements Serializable {

    private String name;
    private String num;
    private String isuser;

    public AppointmentTimeItemNew() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getIsuser() {
        return isuser;
    }

    public void setIsuser(String isuser) {
        this.isuser = isuser;
    }
}
