/*
 * Groups a list of Disease objects under an id and a name.
 */
package com.example.yimu.tdfdoc.been;

import java.io.Serializable;
import java.util.List;

/**
 * A department with its diseases.
 */
public class JbList implements Serializable {

    private String id;
    private String name;
    /**
     * The setter keeps the caller's list reference, so later changes to that list show through
     * getDisease; it stays null until set, so check for null before iterating.
     */
    private List<Disease> disease;

    public JbList() {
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

    public List<Disease> getDisease() {
        return disease;
    }

    public void setDisease(List<Disease> disease) {
        this.disease = disease;
    }
}
