/*
 * Carries eight String fields through plain getters and setters with no declared constructor, so
 * the implicit default one leaves every field null until a setter runs. It implements
 * Serializable, and since every field is a String, instances serialize without extra handling.
 */
package com.example.yimu.tdfdoc.been;

import java.io.Serializable;

public class TextInformation implements Serializable {

  private String cert;
    private String fatherId;

    private String zhicheng;
    private String time;

    private String hos;
    private String del;

    /**
     * Kept separately from hos, and neither setter touches the other field, so callers must keep
     * the pair in step themselves.
     */
    private String hosId;

    /**
     * Independent of del in the same way that hosId is independent of hos.
     */
    private String delId;

    public String getCert() {
        return cert;
    }

    public void setCert(String cert) {
        this.cert = cert;
    }

    public String getFatherId() {
        return fatherId;
    }

    public void setFatherId(String fatherId) {
        this.fatherId = fatherId;
    }

    public String getZhicheng() {
        return zhicheng;
    }

    public void setZhicheng(String zhicheng) {
        this.zhicheng = zhicheng;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getHos() {
        return hos;
    }

    public void setHos(String hos) {
        this.hos = hos;
    }

    public String getDel() {
        return del;
    }

    public void setDel(String del) {
        this.del = del;
    }

    public String getHosId() {
        return hosId;
    }

    public void setHosId(String hosId) {
        this.hosId = hosId;
    }

    public String getDelId() {
        return delId;
    }

    public void setDelId(String delId) {
        this.delId = delId;
    }
}
