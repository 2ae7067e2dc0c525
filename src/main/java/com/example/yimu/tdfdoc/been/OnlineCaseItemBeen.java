package com.example.yimu.tdfdoc.been;

import java.io.Serializable;

/**
 * A follow-up plan.
 */
public class OnlineCaseItemBeen implements Serializable {

    private String planId;
    private String planName;

    public OnlineCaseItemBeen() {
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }
}
