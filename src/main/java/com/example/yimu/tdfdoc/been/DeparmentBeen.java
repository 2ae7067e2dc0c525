/*
 * Holds one record's fields as strings, including its own id, a hospital_id, and father_id and
 * grandfather_id references. It is a Serializable value built either all at once through the
 * constructor or field by field through setters. toString lists all nine fields.
 */
package com.example.yimu.tdfdoc.been;

import java.io.Serializable;

/**
 * Implements Serializable without a declared serialVersionUID. Java therefore derives one from the
 * class shape, and adding or removing a field makes earlier serialized copies unreadable.
 */
public class DeparmentBeen implements Serializable {
    private String id;
    private String name;
    private String hospital_id;
    private String add_time;
    /**
     * istrue and display are held as text, not booleans, so any check on them has to compare
     * strings.
     */
    private String istrue;
    private String father_id;
    private String grandfather_id;
    private String remark;
    private String display;

    public DeparmentBeen() {
    }

    /**
     * Takes nine String parameters in declaration order. Because all share one type, passing
     * father_id where grandfather_id belongs compiles without warning.
     */
    public DeparmentBeen(String id, String name, String hospital_id, String add_time, String istrue, String father_id, String grandfather_id, String remark, String display) {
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
        // Output order follows the field declarations, with each value in single quotes.
        return "DeparmentBeen{" +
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
