/*
 * Holds seven text values whose names start with Drug, with a constructor, getters, setters and
 * toString. There is no conversion or checking. Unlike several neighbouring classes, it is not
 * Serializable.
 */
package com.example.yimu.tdfdoc.been;

public class DialogBeen {
    /**
     * Fields start with an upper-case letter, while the getters and setters use the usual
     * getDrugNum-style names.
     */
    private String DrugNum;
    private String DrugTj;
    private String DrugPl;
    private String DrugJlNum;
    private String DrugJl;
    private String DrugTime;
    private String DrugBz;

    public DialogBeen() {
    }

    /**
     * These assignments work without this. only because each parameter name differs in case from
     * its field. Renaming a parameter to match its field would make the line assign the parameter
     * to itself and leave the field null.
     */
    public DialogBeen(String drugNum, String drugTj, String drugPl, String drugJlNum, String drugJl, String drugTime, String drugBz) {
        DrugNum = drugNum;
        DrugTj = drugTj;
        DrugPl = drugPl;
        DrugJlNum = drugJlNum;
        DrugJl = drugJl;
        DrugTime = drugTime;
        DrugBz = drugBz;
    }

    public String getDrugNum() {
        return DrugNum;
    }

    public void setDrugNum(String drugNum) {
        DrugNum = drugNum;
    }

    public String getDrugTj() {
        return DrugTj;
    }

    public void setDrugTj(String drugTj) {
        DrugTj = drugTj;
    }

    public String getDrugPl() {
        return DrugPl;
    }

    public void setDrugPl(String drugPl) {
        DrugPl = drugPl;
    }

    public String getDrugJlNum() {
        return DrugJlNum;
    }

    public void setDrugJlNum(String drugJlNum) {
        DrugJlNum = drugJlNum;
    }

    public String getDrugJl() {
        return DrugJl;
    }

    public void setDrugJl(String drugJl) {
        DrugJl = drugJl;
    }

    public String getDrugTime() {
        return DrugTime;
    }

    public void setDrugTime(String drugTime) {
        DrugTime = drugTime;
    }

    public String getDrugBz() {
        return DrugBz;
    }

    public void setDrugBz(String drugBz) {
        DrugBz = drugBz;
    }

    @Override
    public String toString() {
        // Prints the field names with their upper-case first letter, exactly as declared.
        return "DialogBeen{" +
                "DrugNum='" + DrugNum + '\'' +
                ", DrugTj='" + DrugTj + '\'' +
                ", DrugPl='" + DrugPl + '\'' +
                ", DrugJlNum='" + DrugJlNum + '\'' +
                ", DrugJl='" + DrugJl + '\'' +
                ", DrugTime='" + DrugTime + '\'' +
                ", DrugBz='" + DrugBz + '\'' +
                '}';
    }
}
