/*
 * Holds one record of nine text values through a no-argument constructor, a full constructor, one
 * getter and setter per field and a toString. Implementing Serializable lets an instance be
 * written with standard Java serialization, because every field is a String.
 */
package com.example.yimu.tdfdoc.been;

import java.io.Serializable;

public class AbteilungBeen implements Serializable {
    /**
     * Every field, including add_time, istrue and display, is kept as raw text, and no value is
     * parsed, trimmed or checked, so any conversion is up to the caller.
     */
    private String id;
    private String name;
    private String hospital_id;
    private String add_time;
    private String istrue;
    /**
     * father_id and grandfather_id are stored as plain strings, and nothing in this class resolves
     * or validates them.
     */
    private String father_id;
    private String grandfather_id;
    private String remark;
    private String display;

    /**
     * Leaves all nine fields null, so each getter returns null until the matching setter or the
     * full constructor runs.
     */
    public AbteilungBeen() {
    }

    /**
     * Arguments are assigned in declaration order. Since all nine are String, swapping two at a
     * call site still compiles and silently stores the values in the wrong fields.
     */
    public AbteilungBeen(String id, String name, String hospital_id, String add_time, String istrue, String father_id, String grandfather_id, String remark, String display) {
        this.id = id;
        this.name = name;
        this.hospital_id = hospital_id;
        this.add_time = add_time;
        this.istrue = istrue;
        this.father_id = father_id;
        this.grandfather_id = grandfather_id;
        this.remark = remark;
        this.display = display;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHospital_id() {
        return hospital_id;
    }

    public void setHospital_id(String hospital_id) {
        this.hospital_id = hospital_id;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getIstrue() {
        return istrue;
    }

    public void setIstrue(String istrue) {
        this.istrue = istrue;
    }

    public String getFather_id() {
        return father_id;
    }

    public void setFather_id(String father_id) {
        this.father_id = father_id;
    }

    public String getGrandfather_id() {
        return grandfather_id;
    }

    public void setGrandfather_id(String grandfather_id) {
        this.grandfather_id = grandfather_id;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    @Override
    public String toString() {
        // Joins all nine fields into one line, and a null field appears as the text null rather
        // than throwing.
        return "AbteilungBeen{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", hospital_id='" + hospital_id + '\'' +
                ", add_time='" + add_time + '\'' +
                ", istrue='" + istrue + '\'' +
                ", father_id='" + father_id + '\'' +
                ", grandfather_id='" + grandfather_id + '\'' +
                ", remark='" + remark + '\'' +
                ", display='" + display + '\'' +
                '}';
    }
}
