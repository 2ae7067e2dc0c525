/*
 * Represents one picker option as a numeric id and three strings, filled field by field through
 * setters or all at once through the four-argument constructor. getPickerViewText and toString
 * both return name, so a picker and any code that prints the object show the same text.
 */
package com.example.yimu.tdfdoc.been;

import java.io.Serializable;

/**
 * An option of the hour picker.
 */
public class ProvinceBean implements Serializable {

    private long id;
    private String name;
    private String description;
    private String others;

    public ProvinceBean() {
    }

    public ProvinceBean(long id, String name, String description, String others) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.others = others;
    }

    /**
     * The text the picker shows for this option.
     */
    public String getPickerViewText() {
        return name;
    }

    @Override
    public String toString() {
        // Returns name itself, which is null when unset; string concatenation then shows "null",
        // and calling a method on the result throws NullPointerException.
        return name;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getOthers() {
        return others;
    }

    public void setOthers(String others) {
        this.others = others;
    }
}
