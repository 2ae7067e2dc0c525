/*
 * Holds one ad setting record of three strings, adTheam, adUrl and objId, with getters, setters
 * and a toString that prints all three.
 */
package com.example.yimu.tdfdoc.been;

public class MySettingRecommendAddSettingBeen {
    private String adTheam;
    private String adUrl;
    private String objId;

    public MySettingRecommendAddSettingBeen() {
    }

    /**
     * Parameter order is adTheam, adUrl, objId; all three are Strings, so a swapped pair compiles
     * unnoticed.
     */
    public MySettingRecommendAddSettingBeen(String adTheam, String adUrl, String objId) {
        this.adTheam = adTheam;
        this.adUrl = adUrl;
        this.objId = objId;
    }

    public String getAdTheam() {
        return adTheam;
    }

    public void setAdTheam(String adTheam) {
        this.adTheam = adTheam;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }

    public String getObjId() {
        return objId;
    }

    public void setObjId(String objId) {
        this.objId = objId;
    }

    @Override
    public String toString() {
        return "MySettingRecommendAddSettingBeen{" +
                "adTheam='" + adTheam + '\'' +
                ", adUrl='" + adUrl + '\'' +
                ", objId='" + objId + '\'' +
                '}';
    }
}
