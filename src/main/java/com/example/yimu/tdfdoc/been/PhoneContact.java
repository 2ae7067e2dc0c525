/*
 * Keeps two sort strings, pinYin and firstPinYin, with plain getters and setters; both stay null
 * until set, and nothing here derives one from the other.
 */
package com.example.yimu.tdfdoc.been;

import java.io.Serializable;

public class PhoneContact implements Serializable {

    private String pinYin;
    private String firstPinYin;

    public PhoneContact() {
    }

    public String getPinYin() {
        return pinYin;
    }

    public void setPinYin(String pinYin) {
        this.pinYin = pinYin;
    }

    public String getFirstPinYin() {
        return firstPinYin;
    }

    public void setFirstPinYin(String firstPinYin) {
        this.firstPinYin = firstPinYin;
    }
}
