/*
 * Describes one prescription row as a Serializable holder of eight strings: dirId, dirName, guiGe,
 * objId, usualName, yongfayongliang, a medicine description and a medicine number.
 * PrescriPtionBeen keeps a list of these. Six of the field names also appear in
 * TaoDrugHomeSearchListsbeen. Nothing is parsed or validated, and every field is null after the
 * no-argument constructor.
 */
package com.example.yimu.tdfdoc.been;

import java.io.Serializable;

public class PrescriptionBody implements Serializable {

    private String dirId;

    private String dirName;

    private String guiGe;

    private String objId;

    private String usualName;

    private String yongfayongliang;

    private String medicineDescription;

    /**
     * Held as text, so this class does no numeric, range or format check on it; callers that
     * compute with it must parse it and handle null.
     */
    private String medicineNumber;

    public PrescriptionBody() {
        super();
    }

    /**
     * All eight parameters are Strings, so the compiler cannot catch a swapped pair. Arguments
     * must follow the declaration order exactly.
     */
    public PrescriptionBody(String dirId, String dirName, String guiGe, String objId, String usualName, String yongfayongliang, String medicineDescription, String medicineNumber) {
        super();
        this.dirId = dirId;
        this.dirName = dirName;
        this.guiGe = guiGe;
        this.objId = objId;
        this.usualName = usualName;
        this.yongfayongliang = yongfayongliang;
        this.medicineDescription = medicineDescription;
        this.medicineNumber = medicineNumber;
    }

    public String getDirId() {
        return dirId;
    }

    public void setDirId(String dirId) {
        this.dirId = dirId;
    }

    public String getDirName() {
        return dirName;
    }

    public void setDirName(String dirName) {
        this.dirName = dirName;
    }

    public String getGuiGe() {
        return guiGe;
    }

    public void setGuiGe(String guiGe) {
        this.guiGe = guiGe;
    }

    public String getObjId() {
        return objId;
    }

    public void setObjId(String objId) {
        this.objId = objId;
    }

    public String getUsualName() {
        return usualName;
    }

    public void setUsualName(String usualName) {
        this.usualName = usualName;
    }

    public String getYongfayongliang() {
        return yongfayongliang;
    }

    public void setYongfayongliang(String yongfayongliang) {
        this.yongfayongliang = yongfayongliang;
    }

    public String getMedicineDescription() {
        return medicineDescription;
    }

    public void setMedicineDescription(String medicineDescription) {
        this.medicineDescription = medicineDescription;
    }

    public String getMedicineNumber() {
        return medicineNumber;
    }

    public void setMedicineNumber(String medicineNumber) {
        this.medicineNumber = medicineNumber;
    }

    @Override
    public String toString() {
        // Quotes each value, so a null field prints as dirId='null', the same as the literal text
        // null; use the getters, not this string, to tell the two apart.
        return "PrescriptionBody{" +
                "dirId='" + dirId + '\'' +
                ", dirName='" + dirName + '\'' +
                ", guiGe='" + guiGe + '\'' +
                ", objId='" + objId + '\'' +
                ", usualName='" + usualName + '\'' +
                ", yongfayongliang='" + yongfayongliang + '\'' +
                ", medicineDescription='" + medicineDescription + '\'' +
                ", medicineNumber='" + medicineNumber + '\'' +
                '}';
    }
}
