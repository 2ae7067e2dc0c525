/*
 * Pairs a parent id and name with a list of Chilerentechnicalofficesinfo children. The child type
 * is also Serializable, which the list's elements need when an instance is written by Java
 * serialization.
 */
package com.example.yimu.tdfdoc.been;

import java.io.Serializable;
import java.util.List;

public class AllDepartment implements Serializable {
    private String  fatherTechnicalOfficesId;
    private String  fatherTechnicalOfficesName;
    /**
     * There is no initializer and no declared constructor, so this list is null until
     * setChilerentechnicalofficesinfo runs, and callers that iterate it should check for null
     * first.
     */
    private List<Chilerentechnicalofficesinfo> chilerentechnicalofficesinfo;

    public String getFatherTechnicalOfficesName() {
        return fatherTechnicalOfficesName;
    }

    public void setFatherTechnicalOfficesName(String fatherTechnicalOfficesName) {
        this.fatherTechnicalOfficesName = fatherTechnicalOfficesName;
    }

    public List<Chilerentechnicalofficesinfo> getChilerentechnicalofficesinfo() {
        return chilerentechnicalofficesinfo;
    }

    public void setChilerentechnicalofficesinfo(List<Chilerentechnicalofficesinfo> chilerentechnicalofficesinfo) {
        this.chilerentechnicalofficesinfo = chilerentechnicalofficesinfo;
    }

    public String getFatherTechnicalOfficesId() {
        return fatherTechnicalOfficesId;
    }

    public void setFatherTechnicalOfficesId(String fatherTechnicalOfficesId) {
        this.fatherTechnicalOfficesId = fatherTechnicalOfficesId;
    }
}
