/*
 * Serializable holder of two prescriptionHeader objects, stored as prescriptionHeaderbeen and
 * prescriptionFooterbeen. They are set together through the constructor or one at a time through
 * the setters, and both are null after the no-argument constructor.
 */
package com.example.yimu.tdfdoc.been;

import java.io.Serializable;

public class PrescriptionInfoDetail implements Serializable {

    prescriptionHeader prescriptionHeaderbeen;

    /**
     * Declared with the prescriptionHeader type, the same as the field above, so only
     * prescriptionHeader values can be assigned here.
     */
    prescriptionHeader prescriptionFooterbeen;

    public PrescriptionInfoDetail() {
        super();
    }

    /**
     * The fully qualified parameter types name the same been-package class as the unqualified
     * field types; the constructor stores both references as given.
     */
    public PrescriptionInfoDetail(com.example.yimu.tdfdoc.been.prescriptionHeader prescriptionHeaderbeen, com.example.yimu.tdfdoc.been.prescriptionHeader prescriptionFooterbeen) {
        this.prescriptionHeaderbeen = prescriptionHeaderbeen;
        this.prescriptionFooterbeen = prescriptionFooterbeen;
    }

    public com.example.yimu.tdfdoc.been.prescriptionHeader getPrescriptionHeaderbeen() {
        return prescriptionHeaderbeen;
    }

    public void setPrescriptionHeaderbeen(com.example.yimu.tdfdoc.been.prescriptionHeader prescriptionHeaderbeen) {
        this.prescriptionHeaderbeen = prescriptionHeaderbeen;
    }

    public com.example.yimu.tdfdoc.been.prescriptionHeader getPrescriptionFooterbeen() {
        return prescriptionFooterbeen;
    }

    public void setPrescriptionFooterbeen(com.example.yimu.tdfdoc.been.prescriptionHeader prescriptionFooterbeen) {
        this.prescriptionFooterbeen = prescriptionFooterbeen;
    }

    @Override
    public String toString() {
        // Relies on prescriptionHeader's own toString for both parts.
        return "PrescriptionInfoDetail{" +
                "prescriptionHeaderbeen=" + prescriptionHeaderbeen +
                ", prescriptionFooterbeen=" + prescriptionFooterbeen +
                '}';
    }
}
