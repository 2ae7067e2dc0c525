/*
 * Carries a title, body text and a url as three plain strings with matching getters and setters;
 * all start null and nothing here checks that url is well formed.
 */
package com.example.yimu.tdfdoc.been;

import java.io.Serializable;

public class OnlineHospitalTipInfo implements Serializable {

    private String title;
    private String content;
    private String url;

    public OnlineHospitalTipInfo() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
