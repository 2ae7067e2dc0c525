/*
 * Carries one article's identity, display data and author details as text, plus a status flag.
 * Every field starts null, and each setter overwrites without validation.
 */
package com.example.yimu.tdfdoc.been;

import java.io.Serializable;

/**
 * A health education article.
 */
public class HealthEducation implements Serializable {

    private String newsId;
    private String title;
    /**
     * url and coverImg are plain strings; nothing here checks that they are well-formed addresses.
     */
    private String url;
    private String coverImg;
    private String doctorName;
    private String position;
    /**
     * A String, not a boolean, so code that tests it must compare against the exact text the data
     * holds; null means not yet set.
     */
    private String status;//collected or not

    public HealthEducation() {
    }

    public String getNewsId() {
        return newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
