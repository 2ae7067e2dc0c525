/*
 * Stores every field as a plain string, including sex, birth, the enable value and the creation
 * time, so no date or code parsing happens here; each setter stores its argument as given and each
 * getter returns it unchanged.
 */
package com.example.yimu.tdfdoc.been;

import java.io.Serializable;

/**
 * A prescription record row: the patient and the diagnosis.
 */
public class CommonData implements Serializable {

    private String objId;
    private String name;
    /**
     * Sex, birth and createTime stay as text; a caller needing a date or number must parse them
     * itself and handle null, which is what an unset field holds.
     */
    private String sex;
    private String birth;
    private String diagnosis;
    private String enable;
    private String headerImage;
    private String createTime;

    public CommonData() {
    }

    public String getObjId() {
        return objId;
    }

    public void setObjId(String objId) {
        this.objId = objId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirth() {
        return birth;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public String getDiagnosis() {
        return diagnosis;
    }

    public void setDiagnosis(String diagnosis) {
        this.diagnosis = diagnosis;
    }

    public String getEnable() {
        return enable;
    }

    public void setEnable(String enable) {
        this.enable = enable;
    }

    public String getHeaderImage() {
        return headerImage;
    }

    public void setHeaderImage(String headerImage) {
        this.headerImage = headerImage;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
