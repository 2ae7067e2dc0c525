/*
 * Holds a single usualName string, set through the constructor or the setter and printed in quotes
 * by toString; unlike DrTaoDrugBeen it does not implement Serializable.
 */
package com.example.yimu.tdfdoc.been;

//医生拟用药名称和类
public class DrTaoDrugNameBeen {
    private String usualName;

    public DrTaoDrugNameBeen() {
    }

    public DrTaoDrugNameBeen(String usualName) {
        this.usualName = usualName;
    }

    public String getUsualName() {
        return usualName;
    }

    public void setUsualName(String usualName) {
        this.usualName = usualName;
    }

    @Override
    public String toString() {
        return "DrTaoDrugNameBeen{" +
                "usualName='" + usualName + '\'' +
                '}';
    }
}
