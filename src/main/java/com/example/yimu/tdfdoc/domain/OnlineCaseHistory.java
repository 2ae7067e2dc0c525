package com.example.yimu.tdfdoc.domain;

import java.io.Serializable;

/**
 * One follow-up invitation the doctor sent, kept on the device: when it was sent, the label
 * with the number of patients, the patients' names, the notes (a JSON array of OnlineShowNote)
 * and the row id.
 */
public class OnlineCaseHistory implements Serializable {

    private String time;
    private String caseCount;
    private String patinetName;
    private String patientWords;
    private String id;

    public OnlineCaseHistory(String time, String caseCount, String patinetName, String patientWords, String id) {
        this.time = time;
        this.caseCount = caseCount;
        this.patinetName = patinetName;
        this.patientWords = patientWords;
        this.id = id;
    }

    public String getTime() {
        return time;
    }

    public String getCaseCount() {
        return caseCount;
    }

    public String getPatinetName() {
        return patinetName;
    }

    public String getPatientWords() {
        return patientWords;
    }

    public String getId() {
        return id;
    }

    @Override
    public String toString() {
        return "OnlineCaseHistory{time='" + time + "', caseCount='" + caseCount + "', patinetName='"
                + patinetName + "', patientWords='" + patientWords + "', id='" + id + "'}";
    }
}
