/*
 * Holds one file's name and path as text; nothing ties the two together or checks that the path
 * exists.
 */
package com.example.yimu.tdfdoc.been;

import java.io.Serializable;

/**
 * A file of a transfer order.
 */
public class IamgeFilesZz implements Serializable {

    private String fileAnme;
    private String filePath;

    public IamgeFilesZz() {
    }

    public String getFileAnme() {
        return fileAnme;
    }

    public void setFileAnme(String fileAnme) {
        this.fileAnme = fileAnme;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
