/*
 * Holds one tag record as five String fields. It is created either empty and filled through
 * setters, or all at once through the five-argument constructor. Nothing is validated or
 * converted, so enable and isDelete keep whatever text they are given, and every field is null
 * until set.
 */
package com.example.yimu.tdfdoc.been;

/**
 * 约方 常用标签bean
 */
public class TaoDrugHomeTagbeen {

    private String objId;
    private String medicineId;
    private String tagName;
    private String enable;
    private String isDelete;

    public TaoDrugHomeTagbeen() {
    }

    /**
     * Arguments follow the field order objId, medicineId, tagName, enable, isDelete. All of them
     * are Strings, so a swapped pair still compiles and lands in the wrong field.
     */
    public TaoDrugHomeTagbeen(String objId, String medicineId, String tagName, String enable, String isDelete) {
        this.objId = objId;
        this.medicineId = medicineId;
        this.tagName = tagName;
        this.enable = enable;
        this.isDelete = isDelete;
    }

    public String getObjId() {
        return objId;
    }

    public void setObjId(String objId) {
        this.objId = objId;
    }

    public String getMedicineId() {
        return medicineId;
    }

    public void setMedicineId(String medicineId) {
        this.medicineId = medicineId;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public String getEnable() {
        return enable;
    }

    public void setEnable(String enable) {
        this.enable = enable;
    }

    public String getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(String isDelete) {
        this.isDelete = isDelete;
    }

    @Override
    public String toString() {
        // A null field prints as 'null' in quotes, which looks the same as a field holding the
        // text null.
        return "TaoDrugHomeTagbeen{" +
                "objId='" + objId + '\'' +
                ", medicineId='" + medicineId + '\'' +
                ", tagName='" + tagName + '\'' +
                ", enable='" + enable + '\'' +
                ", isDelete='" + isDelete + '\'' +
                '}';
    }
}
