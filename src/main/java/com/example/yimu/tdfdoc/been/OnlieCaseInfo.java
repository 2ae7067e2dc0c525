/*
 * Groups a plan name and plan id with a list of OnlineAddCaseBeen items, through plain getters and
 * setters.
 */
package com.example.yimu.tdfdoc.been;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializing an instance also writes every item, so each OnlineAddCaseBeen in the list must be
 * serializable too.
 */
public class OnlieCaseInfo implements Serializable{
    private String planName;
    private String planId;

    /**
     * Starts as an empty ArrayList. The three-argument constructor and setItems store the caller's
     * list reference unchanged, so later changes the caller makes to that list show through here.
     */
    private List<OnlineAddCaseBeen> items = new ArrayList<>();

    public OnlieCaseInfo() {
    }

    public OnlieCaseInfo(String planName, String planId, List<OnlineAddCaseBeen> items) {
        this.planName = planName;
        this.planId = planId;
        this.items = items;
    }

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public List<OnlineAddCaseBeen> getItems() {
        return items;
    }

    public void setItems(List<OnlineAddCaseBeen> items) {
        this.items = items;
    }

    @Override
    public String toString() {
        return "OnlieCaseInfo{" +
                "planName='" + planName + '\'' +
                ", planId='" + planId + '\'' +
                ", items=" + items +
                '}';
    }
}
