/*
 * Bundles a TaoDrugHomeSearchListsbeen with a DialogBeen into one object that declares
 * Serializable, with plain getters, setters and a toString.
 */
package com.example.yimu.tdfdoc.been;

import java.io.Serializable;

public class NativeDrugDataBeen implements Serializable{
    /**
     * No access modifier, so any class in this package can read or replace these two fields
     * directly, bypassing the setters.
     */
    TaoDrugHomeSearchListsbeen taoDrugHomeSearchListsbeen;
    DialogBeen dialogBeen;

    public NativeDrugDataBeen() {
    }

    public NativeDrugDataBeen(TaoDrugHomeSearchListsbeen taoDrugHomeSearchListsbeen, DialogBeen dialogBeen) {
        this.taoDrugHomeSearchListsbeen = taoDrugHomeSearchListsbeen;
        this.dialogBeen = dialogBeen;
    }

    public TaoDrugHomeSearchListsbeen getTaoDrugHomeSearchListsbeen() {
        return taoDrugHomeSearchListsbeen;
    }

    public void setTaoDrugHomeSearchListsbeen(TaoDrugHomeSearchListsbeen taoDrugHomeSearchListsbeen) {
        this.taoDrugHomeSearchListsbeen = taoDrugHomeSearchListsbeen;
    }

    public DialogBeen getDialogBeen() {
        return dialogBeen;
    }

    public void setDialogBeen(DialogBeen dialogBeen) {
        this.dialogBeen = dialogBeen;
    }

    /**
     * Each part is printed through its own toString, or as null when it was never set.
     */
    @Override
    public String toString() {
        return "NativeDrugDataBeen{" +
                "taoDrugHomeSearchListsbeen=" + taoDrugHomeSearchListsbeen +
                ", dialogBeen=" + dialogBeen +
                '}';
    }
}
