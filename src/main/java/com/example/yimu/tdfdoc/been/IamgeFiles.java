package com.example.yimu.tdfdoc.been;

import java.io.Serializable;

/**
 * A file of a consultation: imagePath is the file, description its key.
 */
public class IamgeFiles implements Serializable {

    private String imagePath;
    private String description;

    public IamgeFiles() {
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
