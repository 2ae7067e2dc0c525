package com.example.yimu.tdfdoc.been;

import java.io.Serializable;
import java.util.List;

/**
 * Appointment slots: obj is per day, per hospital, the slots.
 */
public class NewBen implements Serializable {

    private List<List<List<HospitalTime>>> obj;

    public NewBen() {
    }

    public List<List<List<HospitalTime>>> getObj() {
        return obj;
    }

    public void setObj(List<List<List<HospitalTime>>> obj) {
        this.obj = obj;
    }
}
