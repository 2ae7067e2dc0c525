/*
 * Carries seven values: message, statusCode, success, serivcePrice, isOpenVisitTime and
 * serviceDescription as text, plus a list of AddPhoneLocationBeen entries in data. Unlike several
 * sibling classes it does not implement Serializable, so standard Java serialization rejects it.
 */
package com.example.yimu.tdfdoc.been;

import java.util.ArrayList;
import java.util.List;

public class AddVisitePlaceBeen {

    private String message;
    /**
     * statusCode and success are text rather than numbers or booleans, so checks on them must
     * compare strings with equals, not ==.
     */
    private String statusCode;
    private String success;
    /**
     * The accessors getSerivcePrice and setSerivcePrice follow this field's spelling, so callers
     * must use that spelling too.
     */
    private String serivcePrice;
    private String isOpenVisitTime;
    private String serviceDescription;
    /**
     * Starts as an empty list, so a default-built instance returns an empty list rather than null
     * from getData.
     */
    private List<AddPhoneLocationBeen> data = new ArrayList<AddPhoneLocationBeen>();

    public AddVisitePlaceBeen() {
    }

    /**
     * Keeps the passed list itself rather than a copy, and a null argument is accepted and
     * replaces the empty default.
     */
    public AddVisitePlaceBeen(String message, String statusCode, String success, String serivcePrice, String isOpenVisitTime, String serviceDescription, List<AddPhoneLocationBeen> data) {
        this.message = message;
        this.statusCode = statusCode;
        this.success = success;
        this.serivcePrice = serivcePrice;
        this.isOpenVisitTime = isOpenVisitTime;
        this.serviceDescription = serviceDescription;
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getSerivcePrice() {
        return serivcePrice;
    }

    public void setSerivcePrice(String serivcePrice) {
        this.serivcePrice = serivcePrice;
    }

    public String getIsOpenVisitTime() {
        return isOpenVisitTime;
    }

    public void setIsOpenVisitTime(String isOpenVisitTime) {
        this.isOpenVisitTime = isOpenVisitTime;
    }

    public String getServiceDescription() {
        return serviceDescription;
    }

    public void setServiceDescription(String serviceDescription) {
        this.serviceDescription = serviceDescription;
    }

    public List<AddPhoneLocationBeen> getData() {
        return data;
    }

    public void setData(List<AddPhoneLocationBeen> data) {
        this.data = data;
    }

    /**
     * Prints data through the list's toString, which relies on each AddPhoneLocationBeen's own
     * toString.
     */
    @Override
    public String toString() {
        return "AddVisitePlaceBeen{" +
                "message='" + message + '\'' +
                ", statusCode='" + statusCode + '\'' +
                ", success='" + success + '\'' +
                ", serivcePrice='" + serivcePrice + '\'' +
                ", isOpenVisitTime='" + isOpenVisitTime + '\'' +
                ", serviceDescription='" + serviceDescription + '\'' +
                ", data=" + data +
                '}';
    }
}
