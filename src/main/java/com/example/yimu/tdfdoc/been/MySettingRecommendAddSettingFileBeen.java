/*
 * Wraps a single file path string in a serializable object; the path starts null.
 */
package com.example.yimu.tdfdoc.been;

import java.io.Serializable;

public class MySettingRecommendAddSettingFileBeen implements Serializable {

    private String filePath;

    public MySettingRecommendAddSettingFileBeen() {
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
