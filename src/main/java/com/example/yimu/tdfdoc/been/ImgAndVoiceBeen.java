/*
 * Non-serializable holder for three strings: an image path, a voice path and a voice time. They
 * are set together by the constructor or one by one by the setters.
 */
package com.example.yimu.tdfdoc.been;

//实体类，存放医生正常聊天时的图片和语音信息
public class ImgAndVoiceBeen {
    private String imgPath;
    private String voicPath;
    /**
     * Stored as a String, so any numeric duration must be parsed by the caller.
     */
    private String voiceTime;

    public ImgAndVoiceBeen() {
    }

    public ImgAndVoiceBeen(String imgPath, String voicPath, String voiceTime) {
        this.imgPath = imgPath;
        this.voicPath = voicPath;
        this.voiceTime = voiceTime;
    }

    public String getVoiceTime() {
        return voiceTime;
    }

    public void setVoiceTime(String voiceTime) {
        this.voiceTime = voiceTime;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getVoicPath() {
        return voicPath;
    }

    public void setVoicPath(String voicPath) {
        this.voicPath = voicPath;
    }

    /**
     * Quotes each field, so an unset path prints as 'null'.
     */
    @Override
    public String toString() {
        return "ImgAndVoiceBeen{" +
                "imgPath='" + imgPath + '\'' +
                ", voicPath='" + voicPath + '\'' +
                ", voiceTime='" + voiceTime + '\'' +
                '}';
    }
}
