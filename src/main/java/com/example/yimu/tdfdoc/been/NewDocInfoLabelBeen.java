/*
 * Wraps one piece of label text in a serializable object; content starts null.
 */
package com.example.yimu.tdfdoc.been;

import java.io.Serializable;

public class NewDocInfoLabelBeen implements Serializable {

    private String content;

    public NewDocInfoLabelBeen() {
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
