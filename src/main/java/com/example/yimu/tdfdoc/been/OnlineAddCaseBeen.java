package com.example.yimu.tdfdoc.been;

import java.io.Serializable;

/**
 * An item of a follow-up plan. createTime and runTime are milliseconds as text; runTimeStr is the
 * run time as shown.
 */
public class OnlineAddCaseBeen implements Serializable {

    private String createTime;
    private String runTime;
    private String runTimeStr;
    private String remark;

    public OnlineAddCaseBeen() {
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getRunTime() {
        return runTime;
    }

    public void setRunTime(String runTime) {
        this.runTime = runTime;
    }

    public String getRunTimeStr() {
        return runTimeStr;
    }

    public void setRunTimeStr(String runTimeStr) {
        this.runTimeStr = runTimeStr;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
