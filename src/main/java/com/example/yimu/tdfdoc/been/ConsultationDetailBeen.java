/*
 * Bundles one ZzDetailBeen with a list of IamgeFilesZz entries. Both start as fresh objects, so a
 * default-built instance returns a non-null detail and an empty list.
 */
package com.example.yimu.tdfdoc.been;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ConsultationDetailBeen implements Serializable {
    private ZzDetailBeen detail = new ZzDetailBeen();
    private List<IamgeFilesZz> files = new ArrayList<IamgeFilesZz>();

    public ConsultationDetailBeen() {
    }

    /**
     * Stores both references as passed, without copying, and null arguments replace the defaults.
     */
    public ConsultationDetailBeen(ZzDetailBeen detail, List<IamgeFilesZz> files) {
        this.detail = detail;
        this.files = files;
    }

    public ZzDetailBeen getDetail() {
        return detail;
    }

    public void setDetail(ZzDetailBeen detail) {
        this.detail = detail;
    }

    public List<IamgeFilesZz> getFiles() {
        return files;
    }

    public void setFiles(List<IamgeFilesZz> files) {
        this.files = files;
    }

    @Override
    public String toString() {
        return "ConsultationDetailBeen{" +
                "detail=" + detail +
                ", files=" + files +
                '}';
    }
}
