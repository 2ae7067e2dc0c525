/*
 * Describes one prescription by name and objId together with its list of MedicineName entries.
 * Because it is Serializable, the MedicineName elements must also be serializable for writing to
 * succeed.
 */
package com.example.yimu.tdfdoc.been;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommonPrescBeen implements Serializable {
    private String prescriptionName;
    private String objId;
    /**
     * The list starts empty, so a default-built instance returns an empty list from
     * getMedicineName. setMedicineName or the full constructor can still replace it with null.
     */
    private List<MedicineName> medicineName = new ArrayList<MedicineName>();

    public CommonPrescBeen() {
    }

    public CommonPrescBeen(String prescriptionName, String objId, List<MedicineName> medicineName) {
        this.prescriptionName = prescriptionName;
        this.objId = objId;
        this.medicineName = medicineName;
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

    public List<MedicineName> getMedicineName() {
        return medicineName;
    }

    /**
     * Keeps the passed reference, so changes the caller later makes to that list are visible here.
     */
    public void setMedicineName(List<MedicineName> medicineName) {
        this.medicineName = medicineName;
    }

    @Override
    public String toString() {
        return "CommonPrescBeen{" +
                "prescriptionName='" + prescriptionName + '\'' +
                ", objId='" + objId + '\'' +
                ", medicineName=" + medicineName +
                '}';
    }
}
