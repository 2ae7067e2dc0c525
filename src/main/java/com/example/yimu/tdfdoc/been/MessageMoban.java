/*
 * Holds a template's id, name and content as text. The content is kept verbatim, with no
 * placeholder handling in this class.
 */
package com.example.yimu.tdfdoc.been;

import java.io.Serializable;

/**
 * A message template.
 */
public class MessageMoban implements Serializable {

    private String id;
    private String modelName;
    /**
     * No length limit applies here, so any cap must be enforced by whoever sets the content.
     */
    private String modelContent;

    public MessageMoban() {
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

    public String getModelContent() {
        return modelContent;
    }

    public void setModelContent(String modelContent) {
        this.modelContent = modelContent;
    }
}
