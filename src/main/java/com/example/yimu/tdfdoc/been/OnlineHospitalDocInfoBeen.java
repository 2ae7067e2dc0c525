/*
 * Holds one doctor's ids, names, photo and the fourCard value as six strings with plain getters
 * and setters. OnLIneHospitalBeen keeps one of these as its doctorInfo.
 */
package com.example.yimu.tdfdoc.been;

public class OnlineHospitalDocInfoBeen {
    private String doctorId;//医生id
    private String doctorName;//医生真实姓名
    private String hospitalId;//医院id
    private String hospitalName;//医院名称
    private String doctorPhoto;//医生照片
    private String fourCard;//展示二维码

    /**
     * Leaves all six fields null; callers then fill them through the setters.
     */
    public OnlineHospitalDocInfoBeen() {
    }

    /**
     * Arguments match the declared field order, doctorId first and fourCard last. Because all six
     * are Strings, passing two in the wrong order still compiles and just stores them in the wrong
     * fields.
     */
    public OnlineHospitalDocInfoBeen(String doctorId, String doctorName, String hospitalId, String hospitalName, String doctorPhoto, String fourCard) {
        this.doctorId = doctorId;
        this.doctorName = doctorName;
        this.hospitalId = hospitalId;
        this.hospitalName = hospitalName;
        this.doctorPhoto = doctorPhoto;
        this.fourCard = fourCard;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getHospitalId() {
        return hospitalId;
    }

    public void setHospitalId(String hospitalId) {
        this.hospitalId = hospitalId;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getDoctorPhoto() {
        return doctorPhoto;
    }

    public void setDoctorPhoto(String doctorPhoto) {
        this.doctorPhoto = doctorPhoto;
    }

    public String getFourCard() {
        return fourCard;
    }

    public void setFourCard(String fourCard) {
        this.fourCard = fourCard;
    }

    @Override
    public String toString() {
        // Prints all six fields, each quoted, in declaration order; unset fields show as null.
        return "OnlineHospitalDocInfoBeen{" +
                "doctorId='" + doctorId + '\'' +
                ", doctorName='" + doctorName + '\'' +
                ", hospitalId='" + hospitalId + '\'' +
                ", hospitalName='" + hospitalName + '\'' +
                ", doctorPhoto='" + doctorPhoto + '\'' +
                ", fourCard='" + fourCard + '\'' +
                '}';
    }
}
