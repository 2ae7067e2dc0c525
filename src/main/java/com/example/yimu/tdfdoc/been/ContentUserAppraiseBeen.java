/*
 * Holds a reviewer name, the review text and a label as strings; Evaluation extends it with
 * nothing added, so both carry the same fields and either can be put in an Intent extra as a
 * Serializable.
 */
package com.example.yimu.tdfdoc.been;

import java.io.Serializable;

/**
 * A patient's evaluation of a doctor.
 */
public class ContentUserAppraiseBeen implements Serializable {

    private String cusname;
    private String content;
    private String label;

    public ContentUserAppraiseBeen() {
    }

    public String getCusname() {
        return cusname;
    }

    public void setCusname(String cusname) {
        this.cusname = cusname;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
