package com.example.yimu.tdfdoc.been;

import java.io.Serializable;

/**
 * One phone-consultation time slot. startTime and endTime are millisecond times as strings; exp1
 * holds the number of patients taken in the slot.
 */
public class AddPhoneTimeItemChild implements Serializable {

    private String id;
    private String startTime;
    private String endTime;
    private String exp1;

    public AddPhoneTimeItemChild() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getExp1() {
        return exp1;
    }

    public void setExp1(String exp1) {
        this.exp1 = exp1;
    }
}
