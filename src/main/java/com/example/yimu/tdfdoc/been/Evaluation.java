package com.example.yimu.tdfdoc.been;

import java.io.Serializable;

/**
 * A patient's evaluation of this doctor (same answer as ContentUserAppraiseBeen).
 */
public class Evaluation implements Serializable {

    private String cusname;
    private String content;
    private String label;

    public Evaluation() {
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
