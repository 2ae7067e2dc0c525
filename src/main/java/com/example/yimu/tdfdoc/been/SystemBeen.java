/*
 * Holds one entry as four strings: a creation time, a title, an image reference and a url, each
 * behind a plain getter and setter. All are null until set, and none is checked or parsed here.
 */
package com.example.yimu.tdfdoc.been;

import java.io.Serializable;

/**
 * A system message.
 */
public class SystemBeen implements Serializable {

    /**
     * createTime is text, so ordering entries by it follows characters, not time, unless every
     * value has one fixed-width format.
     */
    private String createTime;
    private String messageTitle;
    private String messageImage;
    private String messageUrl;

    public SystemBeen() {
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getMessageTitle() {
        return messageTitle;
    }

    public void setMessageTitle(String messageTitle) {
        this.messageTitle = messageTitle;
    }

    public String getMessageImage() {
        return messageImage;
    }

    public void setMessageImage(String messageImage) {
        this.messageImage = messageImage;
    }

    public String getMessageUrl() {
        return messageUrl;
    }

    public void setMessageUrl(String messageUrl) {
        this.messageUrl = messageUrl;
    }
}
