package com.example.yimu.tdfdoc.been;

import java.io.Serializable;
import java.util.List;

/**
 * The slots of one hospital on one day. id holds the hospital name.
 */
public class AppHos implements Serializable {

    private String id;
    private List<HospitalTime> hospitalTimes;

    public AppHos() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<HospitalTime> getHospitalTimes() {
        return hospitalTimes;
    }

    public void setHospitalTimes(List<HospitalTime> hospitalTimes) {
        this.hospitalTimes = hospitalTimes;
    }
}
