package com.example.yimu.tdfdoc.been;

import java.io.Serializable;

/**
 * An image of a consultation with its voice note path in description.
 */
public class PatientInfoFileBeen implements Serializable {

    private String imagePath;
    private String description;

    public PatientInfoFileBeen() {
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
