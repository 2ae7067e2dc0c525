/*
 * Plain holder for one label: its name and id plus two customor strings. It has only the implicit
 * default constructor, so all four fields stay null until set, and it implements neither
 * Serializable nor Parcelable.
 */
package com.example.yimu.tdfdoc.been;

public class PatientsLabel {

    private String tabName;//标签名称
    /**
     * Both customor fields are free text with no format or range check in this class.
     */
    private String customorNumer;
    private String tabId;//标签唯一id
    private String customorNames;


    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public String getCustomorNumer() {
        return customorNumer;
    }

    public void setCustomorNumer(String customorNumer) {
        this.customorNumer = customorNumer;
    }

    public String getTabId() {
        return tabId;
    }

    public void setTabId(String tabId) {
        this.tabId = tabId;
    }

    public String getCustomorNames() {
        return customorNames;
    }

    public void setCustomorNames(String customorNames) {
        this.customorNames = customorNames;
    }
}
