/*
 * Holds two on/off-style settings, one for phone and one for visit, as Strings. Each is null until
 * set, and callers compare the text themselves because there is no boolean conversion here.
 */
package com.example.yimu.tdfdoc.been;

public class Scheduling {
    private String isOpenPhoneAutoWork;

    private String isOpenVisitAutoWork;

    public String getIsOpenPhoneAutoWork() {
        return isOpenPhoneAutoWork;
    }

    public void setIsOpenPhoneAutoWork(String isOpenPhoneAutoWork) {
        this.isOpenPhoneAutoWork = isOpenPhoneAutoWork;
    }

    public String getIsOpenVisitAutoWork() {
        return isOpenVisitAutoWork;
    }

    public void setIsOpenVisitAutoWork(String isOpenVisitAutoWork) {
        this.isOpenVisitAutoWork = isOpenVisitAutoWork;
    }
}
