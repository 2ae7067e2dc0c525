/*
 * Serializable pair of a prescription name and an id, built either empty (both null) or with both
 * values at once.
 */
package com.example.yimu.tdfdoc.been;

import java.io.Serializable;

public class PrecTimeBeen implements Serializable {

    private String prescriptionName;//名称

    private String objId;//id

    public PrecTimeBeen() {
        super();
    }

    /**
     * Both parameters are Strings, so swapping name and id still compiles; the order is name
     * first, then id.
     */
    public PrecTimeBeen(String prescriptionName, String objId) {
        this.prescriptionName = prescriptionName;
        this.objId = objId;
    }

    public String getPrescriptionName() {
        return prescriptionName;
    }

    public void setPrescriptionName(String prescriptionName) {
        this.prescriptionName = prescriptionName;
    }

    public String getObjId() {
        return objId;
    }

    public void setObjId(String objId) {
        this.objId = objId;
    }

    @Override
    public String toString() {
        // Quotes each value, so a null field prints as 'null', the same as the literal text null.
        return "PrecTimeBeen{" +
                "prescriptionName='" + prescriptionName + '\'' +
                ", objId='" + objId + '\'' +
                '}';
    }
}
