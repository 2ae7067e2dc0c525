/*
 * Bundles a prescription into one Serializable object: a list of PrescriptionBody rows plus one
 * PrescriptionFooter and one prescriptionHeader. Java serialization writes the list and both parts
 * along with the holder, so every object reached from it must be serializable as well;
 * PrescriptionBody and PrescriptionFooter both are.
 */
package com.example.yimu.tdfdoc.been;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PrescriPtionBeen implements Serializable {

    /**
     * Starts as an empty ArrayList, so the no-argument constructor yields a list that is ready to
     * add to. The other constructor and the setter replace it with the caller's reference, which
     * may be null.
     */
    private List<PrescriptionBody> prescriptionBody= new ArrayList<PrescriptionBody>();

    PrescriptionFooter prescriptionFooter;

    prescriptionHeader prescriptionHeader;

    public PrescriPtionBeen() {
        super();
    }

    /**
     * Stores the given list itself, not a copy, so later changes the caller makes to that list
     * show up here.
     */
    public PrescriPtionBeen(List<PrescriptionBody> prescriptionBody, PrescriptionFooter prescriptionFooter, com.example.yimu.tdfdoc.been.prescriptionHeader prescriptionHeader) {
        this.prescriptionBody = prescriptionBody;
        this.prescriptionFooter = prescriptionFooter;
        this.prescriptionHeader = prescriptionHeader;
    }

    public List<PrescriptionBody> getPrescriptionBody() {
        return prescriptionBody;
    }

    public void setPrescriptionBody(List<PrescriptionBody> prescriptionBody) {
        this.prescriptionBody = prescriptionBody;
    }

    public PrescriptionFooter getPrescriptionFooter() {
        return prescriptionFooter;
    }

    public void setPrescriptionFooter(PrescriptionFooter prescriptionFooter) {
        this.prescriptionFooter = prescriptionFooter;
    }

    /**
     * The fully qualified return type names the same been-package class as the field's declared
     * type.
     */
    public com.example.yimu.tdfdoc.been.prescriptionHeader getPrescriptionHeader() {
        return prescriptionHeader;
    }

    public void setPrescriptionHeader(com.example.yimu.tdfdoc.been.prescriptionHeader prescriptionHeader) {
        this.prescriptionHeader = prescriptionHeader;
    }

    @Override
    public String toString() {
        return "PrescriPtionBeen{" +
                "prescriptionBody=" + prescriptionBody +
                ", prescriptionFooter=" + prescriptionFooter +
                ", prescriptionHeader=" + prescriptionHeader +
                '}';
    }
}
