/*
 * Pairs a subName with a list of AppointmentTimeItemNew entries. The list starts empty, and the
 * full constructor stores the caller's list reference without copying it.
 */
package com.example.yimu.tdfdoc.been;

import java.util.ArrayList;
import java.util.List;

public class AppointmentTimeNew {

    private String subName;
    private List<AppointmentTimeItemNew> item = new ArrayList<AppointmentTimeItemNew>();

    public AppointmentTimeNew() {
    }

    public AppointmentTimeNew(String subName, List<AppointmentTimeItemNew> item) {
        this.subName = subName;
        this.item = item;
    }

    public String getSubName() {
        return subName;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public List<AppointmentTimeItemNew> getItem() {
        return item;
    }

    public void setItem(List<AppointmentTimeItemNew> item) {
        this.item = item;
    }

    /**
     * Shows item through the list's toString, which in turn calls each AppointmentTimeItemNew's
     * toString.
     */
    @Override
    public String toString() {
        return "AppointmentTimeNew{" +
                "subName='" + subName + '\'' +
                ", item=" + item +
                '}';
    }
}
