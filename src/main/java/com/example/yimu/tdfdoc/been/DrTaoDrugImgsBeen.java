/*
 * Serializable record of one image path with an objId and a backupId, all plain strings behind
 * getters and setters. It is the element type of the image list in DrTaoDrugBeen, so
 * DrTaoDrugBeen.toString nests this class's toString.
 */
package com.example.yimu.tdfdoc.been;

import java.io.Serializable;

//医生拟用药图片路径类
public class DrTaoDrugImgsBeen implements Serializable {
    private String objId;
    private String backupId;
    private String imagePath;

    public DrTaoDrugImgsBeen() {
    }

    /**
     * Assigns all three fields with no checks; the no-arg constructor leaves them null.
     */
    public DrTaoDrugImgsBeen(String objId, String backupId, String imagePath) {
        this.objId = objId;
        this.backupId = backupId;
        this.imagePath = imagePath;
    }

    public String getObjId() {
        return objId;
    }

    public void setObjId(String objId) {
        this.objId = objId;
    }

    public String getBackupId() {
        return backupId;
    }

    public void setBackupId(String backupId) {
        this.backupId = backupId;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    /**
     * Quotes each field, so an unset path prints as imagePath='null'.
     */
    @Override
    public String toString() {
        return "DrTaoDrugImgsBeen{" +
                "objId='" + objId + '\'' +
                ", backupId='" + backupId + '\'' +
                ", imagePath='" + imagePath + '\'' +
                '}';
    }
}
