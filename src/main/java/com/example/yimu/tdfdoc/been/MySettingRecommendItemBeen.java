/*
 * Pairs an image URL with a target URL, both plain strings that start null and are stored without
 * checking that they are well-formed.
 */
package com.example.yimu.tdfdoc.been;

import java.io.Serializable;

public class MySettingRecommendItemBeen implements Serializable {

    private String imgUrl;
    private String url;

    public MySettingRecommendItemBeen() {
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
