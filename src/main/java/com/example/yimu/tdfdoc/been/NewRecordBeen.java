/*
 * Stores one record's own id together with a hospital id and name, a department id and name, and
 * an address.
 */
package com.example.yimu.tdfdoc.been;

import java.io.Serializable;

/**
 * A practice record: hospital and department.
 */
public class NewRecordBeen implements Serializable {

    /**
     * This id belongs to the record itself, apart from hospid and depid.
     */
    private String id;
    /**
     * Each id is kept next to its name, but nothing keeps them in step: setting hospid does not
     * update hospname, so change both together.
     */
    private String hospid;
    private String hospname;
    private String depid;
    private String depname;
    private String address;

    public NewRecordBeen() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHospid() {
        return hospid;
    }

    public void setHospid(String hospid) {
        this.hospid = hospid;
    }

    public String getHospname() {
        return hospname;
    }

    public void setHospname(String hospname) {
        this.hospname = hospname;
    }

    public String getDepid() {
        return depid;
    }

    public void setDepid(String depid) {
        this.depid = depid;
    }

    public String getDepname() {
        return depname;
    }

    public void setDepname(String depname) {
        this.depname = depname;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
