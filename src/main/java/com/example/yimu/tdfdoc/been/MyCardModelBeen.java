/*
 * Holds a style's id, display name and path as three independent strings; every field starts null.
 */
package com.example.yimu.tdfdoc.been;

import java.io.Serializable;

/**
 * A business card style.
 */
public class MyCardModelBeen implements Serializable {

    private String id;
    private String modelName;
    /**
     * modelPath is just text; loading whatever it points to, and handling a null path, happens
     * outside this class.
     */
    private String modelPath;

    public MyCardModelBeen() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getModelPath() {
        return modelPath;
    }

    public void setModelPath(String modelPath) {
        this.modelPath = modelPath;
    }
}
