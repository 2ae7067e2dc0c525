/*
 * Describes one drug with an object id, display fields, an image path, tags and a price, all
 * strings set independently through unvalidated setters.
 */
package com.example.yimu.tdfdoc.been;

import java.io.Serializable;

/**
 * A drug in a common prescription.
 */
public class MedicineName implements Serializable {

    private String objId;
    private String usualName;
    private String guiGe;
    private String factoryName;
    private String filePath;
    /**
     * tags is one string, not a collection; splitting it is left to the caller.
     */
    private String tags;
    /**
     * Price is text, so totals need parsing: new
     * BigDecimal("2.50").multiply(BigDecimal.valueOf(3)) gives 7.50, and parsing null or
     * non-numeric text throws.
     */
    private String price;

    public MedicineName() {
    }

    public String getObjId() {
        return objId;
    }

    public void setObjId(String objId) {
        this.objId = objId;
    }

    public String getUsualName() {
        return usualName;
    }

    public void setUsualName(String usualName) {
        this.usualName = usualName;
    }

    public String getGuiGe() {
        return guiGe;
    }

    public void setGuiGe(String guiGe) {
        this.guiGe = guiGe;
    }

    public String getFactoryName() {
        return factoryName;
    }

    public void setFactoryName(String factoryName) {
        this.factoryName = factoryName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
