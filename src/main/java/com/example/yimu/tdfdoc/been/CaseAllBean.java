/*
 * Holds one page of answer: a success flag, a status code as text and a list of groups, each with
 * an id, a creation time and two string lists. The getters hand back the stored lists themselves,
 * not copies, so changes made through them show in the bean.
 */
package com.example.yimu.tdfdoc.been;

import java.io.Serializable;
import java.util.List;

/**
 * One page of sent follow-up groups.
 */
public class CaseAllBean implements Serializable {

    private boolean success;
    private String statusCode;
    /**
     * Null, not empty, when never set, so callers should check it before iterating.
     */
    private List<DataBean> data;

    public CaseAllBean() {
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Must stay Serializable as well: serializing the outer bean writes each DataBean in the list,
     * and an element that is not serializable would make that throw NotSerializableException.
     */
    public static class DataBean implements Serializable {

        private long groupId;
        private long createTime;
        private List<String> patientName;
        private List<String> remark;

        public DataBean() {
        }

        public long getGroupId() {
            return groupId;
        }

        public void setGroupId(long groupId) {
            this.groupId = groupId;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public List<String> getPatientName() {
            return patientName;
        }

        public void setPatientName(List<String> patientName) {
            this.patientName = patientName;
        }

        public List<String> getRemark() {
            return remark;
        }

        public void setRemark(List<String> remark) {
            this.remark = remark;
        }

    }
}
