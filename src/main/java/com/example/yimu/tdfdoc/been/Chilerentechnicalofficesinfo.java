/*
 * Holds one child entry's id, name, articlesNum and tagCode, all as text. It is Serializable so it
 * can be written as an element of the list AllDepartment holds.
 */
package com.example.yimu.tdfdoc.been;

import java.io.Serializable;

/**
 * There is no toString override, so printing an instance shows only the class name and hash code,
 * and the same applies inside AllDepartment's list.
 */
public class Chilerentechnicalofficesinfo implements Serializable {

    private String childrenTechnicalOfficesId;
    private String childrenTechnicalOfficesName;
    /**
     * articlesNum is a string, not a number, so sorting or summing it needs a parse. No
     * constructor sets defaults, so every field starts null.
     */
    private String articlesNum;
    private String tagCode;

    public String getChildrenTechnicalOfficesId() {
        return childrenTechnicalOfficesId;
    }

    public void setChildrenTechnicalOfficesId(String childrenTechnicalOfficesId) {
        this.childrenTechnicalOfficesId = childrenTechnicalOfficesId;
    }

    public String getChildrenTechnicalOfficesName() {
        return childrenTechnicalOfficesName;
    }

    public void setChildrenTechnicalOfficesName(String childrenTechnicalOfficesName) {
        this.childrenTechnicalOfficesName = childrenTechnicalOfficesName;
    }

    public String getArticlesNum() {
        return articlesNum;
    }

    public void setArticlesNum(String articlesNum) {
        this.articlesNum = articlesNum;
    }

    public String getTagCode() {
        return tagCode;
    }

    public void setTagCode(String tagCode) {
        this.tagCode = tagCode;
    }
}
