/*
 * Groups a hospital name and id with three lists of strings, kept as a Serializable value with
 * getters, setters and a toString for logging.
 */
package com.example.yimu.tdfdoc.been;

import java.io.Serializable;
import java.util.List;

public class DateListBeen implements Serializable {
    private String hosName;
    private String hosNameId;
    private List<String> day;
    private List<String> id;
    private List<String> st;

    public DateListBeen() {
    }

    /**
     * The lists are stored by reference, not copied. Later changes the caller makes to them are
     * visible through getDay, getId and getSt, and the reverse.
     */
    public DateListBeen(String hosName, String hosNameId, List<String> day, List<String> id, List<String> st) {
        this.hosName = hosName;
        this.hosNameId = hosNameId;
        this.day = day;
        this.id = id;
        this.st = st;
    }

    public List<String> getDay() {
        return day;
    }

    public void setDay(List<String> day) {
        this.day = day;
    }

    public List<String> getId() {
        return id;
    }

    public void setId(List<String> id) {
        this.id = id;
    }

    public List<String> getSt() {
        return st;
    }

    public void setSt(List<String> st) {
        this.st = st;
    }

    public String getHosName() {
        return hosName;
    }

    public void setHosName(String hosName) {
        this.hosName = hosName;
    }

    public String getHosNameId() {
        return hosNameId;
    }

    public void setHosNameId(String hosNameId) {
        this.hosNameId = hosNameId;
    }

    @Override
    public String toString() {
        // Lists print through their own toString, unquoted, for example day=[a, b]. The two String
        // fields are wrapped in single quotes.
        return "DateListBeen{" +
                "hosName='" + hosName + '\'' +
                ", hosNameId='" + hosNameId + '\'' +
                ", day=" + day +
                ", id=" + id +
                ", st=" + st +
                '}';
    }
}
