/*
 * Wraps a success flag and one DataBean holding a summary: patient details, department, three
 * description fields, two diagnoses, a creation time, and prescription ids packed into one string.
 * Every DataBean field is a string except createTime, which is a long. A fresh object has success
 * false and data null, and getData returns the stored object itself, not a copy.
 */
package com.example.yimu.tdfdoc.been;

import java.io.Serializable;

/**
 * Answer of the consultation summary query.
 */
public class SumBean implements Serializable {

    private boolean success;
    private DataBean data;

    public SumBean() {
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        private String patientName;
        /**
         * patientAge is text, so arithmetic on it needs Integer.parseInt, which throws
         * NumberFormatException on null, empty or non-numeric input.
         */
        private String patientAge;
        private String patientSex;//001001 male, 001002 female
        private String department;
        private String diseaseDescription;
        private String diseaseCurrent;
        private String diseaseHistory;
        /**
         * firstDiagnosis and lastDiagnosis are set separately, and nothing here requires both, so
         * either may be null while the other is set.
         */
        private String firstDiagnosis;
        private String lastDiagnosis;
        /**
         * A primitive long, so a missing value reads 0 rather than null, and that default cannot
         * be told apart from a real value of zero.
         */
        private long createTime;
        /**
         * String.split takes a regular expression, so splitting this on the bar needs "\\|":
         * "12|34".split("\\|") gives ["12", "34"], while split("|") breaks between every character
         * and gives ["1", "2", "|", "3", "4"].
         */
        private String prescriptionId;//ids separated by "|"

        public DataBean() {
        }

        public String getPatientName() {
            return patientName;
        }

        public void setPatientName(String patientName) {
            this.patientName = patientName;
        }

        public String getPatientAge() {
            return patientAge;
        }

        public void setPatientAge(String patientAge) {
            this.patientAge = patientAge;
        }

        public String getPatientSex() {
            return patientSex;
        }

        public void setPatientSex(String patientSex) {
            this.patientSex = patientSex;
        }

        public String getDepartment() {
            return department;
        }

        public void setDepartment(String department) {
            this.department = department;
        }

        public String getDiseaseDescription() {
            return diseaseDescription;
        }

        public void setDiseaseDescription(String diseaseDescription) {
            this.diseaseDescription = diseaseDescription;
        }

        public String getDiseaseCurrent() {
            return diseaseCurrent;
        }

        public void setDiseaseCurrent(String diseaseCurrent) {
            this.diseaseCurrent = diseaseCurrent;
        }

        public String getDiseaseHistory() {
            return diseaseHistory;
        }

        public void setDiseaseHistory(String diseaseHistory) {
            this.diseaseHistory = diseaseHistory;
        }

        public String getFirstDiagnosis() {
            return firstDiagnosis;
        }

        public void setFirstDiagnosis(String firstDiagnosis) {
            this.firstDiagnosis = firstDiagnosis;
        }

        public String getLastDiagnosis() {
            return lastDiagnosis;
        }

        public void setLastDiagnosis(String lastDiagnosis) {
            this.lastDiagnosis = lastDiagnosis;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public String getPrescriptionId() {
            return prescriptionId;
        }

        public void setPrescriptionId(String prescriptionId) {
            this.prescriptionId = prescriptionId;
        }

    }
}
