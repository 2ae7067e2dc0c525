/*
 * Holds a reply envelope (message, statusCode, success) with two amounts kept as text, plus an
 * ObjectBean carrying one account record. ObjectBean covers many of the same facts as
 * LoginReInfoBeen but with different types and names: istrue and status are int here and String
 * there, and enableopentime is all lower case. Moving data between the two classes therefore has
 * to be done field by field, with conversion. Both classes are Serializable, so a whole reply with
 * its nested record can go through Java serialization. Only getPhoto and getMoneys turn null into
 * an empty string, and every other getter returns exactly what was stored.
 */
package com.example.yimu.tdfdoc.been;

import java.io.Serializable;

public class LoginReInfoBeenAll implements Serializable {
    /**
     * message : 登陆成功
     * statusCode : 200
     * success : true
     * object : {...}
     * payAmount : 0.00
     * myEvaluate : 0.0
     */

    private String message;
    /**
     * A primitive int, so a reply whose code was never set reads 0 rather than null; the sample
     * above shows 200.
     */
    private int statusCode;
    /**
     * Defaults to false when never set, so an unfilled instance looks the same as a failed reply.
     */
    private boolean success;
    /**
     * Null until setObject is called, so code reading through getObject() must check for null
     * before touching its fields.
     */
    private ObjectBean object;
    /**
     * Kept as text so a value like 0.00 keeps its two decimals. Parse it, for example with
     * BigDecimal, before doing arithmetic.
     */
    private String payAmount;
    /**
     * Also text; the sample 0.0 has to be parsed before any numeric comparison.
     */
    private String myEvaluate;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public ObjectBean getObject() {
        return object;
    }

    public void setObject(ObjectBean object) {
        this.object = object;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public String getMyEvaluate() {
        return myEvaluate;
    }

    public void setMyEvaluate(String myEvaluate) {
        this.myEvaluate = myEvaluate;
    }

    /**
     * Static, so it can be created without an outer instance. It is Serializable because the outer
     * class holds one in a non-transient field, and Java serialization throws
     * NotSerializableException on any such field whose type is not serializable.
     */
    public static class ObjectBean implements Serializable {
        /**
         * id : 18
         * istrue : 1
         * departmentId : 16
         * hospitalId : 1002
         * remark : null
         * ductype : null
         * status : 0
         * shanchang : null
         * yushePrice : 1500
         * diseaseId : 5,55
         * renzhengimg : null
         */

        private int id;
        private String phone;
        private String name;
        private String header;
        /**
         * An int here, while LoginReInfoBeen keeps a field of the same name as a String, so
         * copying between them needs String.valueOf or Integer.parseInt.
         */
        private int istrue;
        /**
         * A String, while hospitalId just below is an int, so the two ids cannot be handled the
         * same way.
         */
        private String departmentId;
        private int hospitalId;
        private String remark;
        /**
         * A primitive int, so when unset it reads 0, even though the sample above lists it as
         * null.
         */
        private int ductype;
        private int status;
        private String shanchang;
        /**
         * A whole number; the sample 1500 has no fractional part, unlike the text amounts in the
         * outer class.
         */
        private int yushePrice;
        /**
         * Text because it can hold several ids joined by commas, as in the sample 5,55; splitting
         * on the comma gives 5 and 55.
         */
        private String diseaseId;
        private String renzhengimg;
        private String hospitalName;
        private String diseaseName;
        private String department;
        /**
         * Lower-case names, unlike enableOpenTime and its neighbours in LoginReInfoBeen, and ints
         * rather than Strings, so unset values read 0.
         */
        private int enableopentime;
        private int enableautosynctime;
        private int enableautosubscribemodel;
        private String doctorlicensedimg;
        private String titleimg;
        private String certimg;
        private String certreverseimg;
        private String fourcard;
        /**
         * These six status fields are Strings, while headerProgress and signatureProgress below
         * are ints that read 0 when unset.
         */
        private String certImgFmStatus;
        private String certImgStatus;
        private String doctorLicensedImgStatus;
        private String renzhengImgStatus;
        private String titleImgStatus;
        private String jobCardStatus;
        private String certId;
        private String headerStatus;
        private int headerProgress;
        private String signatureStatus;
        private int signatureProgress;
        private String employeeId;
        private String employeeRealName;

        private int departmentFatherId;
        /**
         * An int here but a String in LoginReInfoBeen, so copying between the two needs a
         * conversion.
         */
        private int workingTimeOfYear;
        private String jobTime;
        private String jobCard;
        /**
         * Listed in the opposite order to LoginReInfoBeen, which declares isOpenPhoneTime first,
         * so match these by name, not by position.
         */
        private int isOpenVisitTime;
        private int isOpenPhoneTime;
        private String security;
        private String photo;
        private String moneys;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getIstrue() {
            return istrue;
        }

        public void setIstrue(int istrue) {
            this.istrue = istrue;
        }

        public String getDepartmentId() {
            return departmentId;
        }

        public void setDepartmentId(String departmentId) {
            this.departmentId = departmentId;
        }

        public int getHospitalId() {
            return hospitalId;
        }

        public void setHospitalId(int hospitalId) {
            this.hospitalId = hospitalId;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public int getDuctype() {
            return ductype;
        }

        public void setDuctype(int ductype) {
            this.ductype = ductype;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getShanchang() {
            return shanchang;
        }

        public void setShanchang(String shanchang) {
            this.shanchang = shanchang;
        }

        public int getYushePrice() {
            return yushePrice;
        }

        public void setYushePrice(int yushePrice) {
            this.yushePrice = yushePrice;
        }

        public String getDiseaseId() {
            return diseaseId;
        }

        public void setDiseaseId(String diseaseId) {
            this.diseaseId = diseaseId;
        }

        public String getRenzhengimg() {
            return renzhengimg;
        }

        public void setRenzhengimg(String renzhengimg) {
            this.renzhengimg = renzhengimg;
        }

        public String getHeader() {
            return header;
        }

        public void setHeader(String header) {
            this.header = header;
        }

        public String getHospitalName() {
            return hospitalName;
        }

        public void setHospitalName(String hospitalName) {
            this.hospitalName = hospitalName;
        }

        public String getDiseaseName() {
            return diseaseName;
        }

        public void setDiseaseName(String diseaseName) {
            this.diseaseName = diseaseName;
        }

        public String getDepartment() {
            return department;
        }

        public void setDepartment(String department) {
            this.department = department;
        }

        public int getEnableopentime() {
            return enableopentime;
        }

        public void setEnableopentime(int enableopentime) {
            this.enableopentime = enableopentime;
        }

        public int getEnableautosynctime() {
            return enableautosynctime;
        }

        public void setEnableautosynctime(int enableautosynctime) {
            this.enableautosynctime = enableautosynctime;
        }

        public int getEnableautosubscribemodel() {
            return enableautosubscribemodel;
        }

        public void setEnableautosubscribemodel(int enableautosubscribemodel) {
            this.enableautosubscribemodel = enableautosubscribemodel;
        }

        public String getDoctorlicensedimg() {
            return doctorlicensedimg;
        }

        public void setDoctorlicensedimg(String doctorlicensedimg) {
            this.doctorlicensedimg = doctorlicensedimg;
        }

        public String getTitleimg() {
            return titleimg;
        }

        public void setTitleimg(String titleimg) {
            this.titleimg = titleimg;
        }

        public String getCertimg() {
            return certimg;
        }

        public void setCertimg(String certimg) {
            this.certimg = certimg;
        }

        public String getCertreverseimg() {
            return certreverseimg;
        }

        public void setCertreverseimg(String certreverseimg) {
            this.certreverseimg = certreverseimg;
        }

        public String getFourcard() {
            return fourcard;
        }

        public void setFourcard(String fourcard) {
            this.fourcard = fourcard;
        }

        public String getCertImgFmStatus() {
            return certImgFmStatus;
        }

        public void setCertImgFmStatus(String certImgFmStatus) {
            this.certImgFmStatus = certImgFmStatus;
        }

        public String getCertImgStatus() {
            return certImgStatus;
        }

        public void setCertImgStatus(String certImgStatus) {
            this.certImgStatus = certImgStatus;
        }

        public String getDoctorLicensedImgStatus() {
            return doctorLicensedImgStatus;
        }

        public void setDoctorLicensedImgStatus(String doctorLicensedImgStatus) {
            this.doctorLicensedImgStatus = doctorLicensedImgStatus;
        }

        public String getRenzhengImgStatus() {
            return renzhengImgStatus;
        }

        public void setRenzhengImgStatus(String renzhengImgStatus) {
            this.renzhengImgStatus = renzhengImgStatus;
        }

        public String getTitleImgStatus() {
            return titleImgStatus;
        }

        public void setTitleImgStatus(String titleImgStatus) {
            this.titleImgStatus = titleImgStatus;
        }

        public String getJobCardStatus() {
            return jobCardStatus;
        }

        public void setJobCardStatus(String jobCardStatus) {
            this.jobCardStatus = jobCardStatus;
        }

        public String getCertId() {
            return certId;
        }

        public void setCertId(String certId) {
            this.certId = certId;
        }

        public String getHeaderStatus() {
            return headerStatus;
        }

        public void setHeaderStatus(String headerStatus) {
            this.headerStatus = headerStatus;
        }

        public int getHeaderProgress() {
            return headerProgress;
        }

        public void setHeaderProgress(int headerProgress) {
            this.headerProgress = headerProgress;
        }

        public String getSignatureStatus() {
            return signatureStatus;
        }

        public void setSignatureStatus(String signatureStatus) {
            this.signatureStatus = signatureStatus;
        }

        public int getSignatureProgress() {
            return signatureProgress;
        }

        public void setSignatureProgress(int signatureProgress) {
            this.signatureProgress = signatureProgress;
        }

        public String getEmployeeId() {
            return employeeId;
        }

        public void setEmployeeId(String employeeId) {
            this.employeeId = employeeId;
        }

        public String getEmployeeRealName() {
            return employeeRealName;
        }

        public void setEmployeeRealName(String employeeRealName) {
            this.employeeRealName = employeeRealName;
        }

        public int getDepartmentFatherId() {
            return departmentFatherId;
        }

        public void setDepartmentFatherId(int departmentFatherId) {
            this.departmentFatherId = departmentFatherId;
        }

        public int getWorkingTimeOfYear() {
            return workingTimeOfYear;
        }

        public void setWorkingTimeOfYear(int workingTimeOfYear) {
            this.workingTimeOfYear = workingTimeOfYear;
        }

        public String getJobTime() {
            return jobTime;
        }

        public void setJobTime(String jobTime) {
            this.jobTime = jobTime;
        }

        public String getJobCard() {
            return jobCard;
        }

        public void setJobCard(String jobCard) {
            this.jobCard = jobCard;
        }

        public int getIsOpenVisitTime() {
            return isOpenVisitTime;
        }

        public void setIsOpenVisitTime(int isOpenVisitTime) {
            this.isOpenVisitTime = isOpenVisitTime;
        }

        public int getIsOpenPhoneTime() {
            return isOpenPhoneTime;
        }

        public void setIsOpenPhoneTime(int isOpenPhoneTime) {
            this.isOpenPhoneTime = isOpenPhoneTime;
        }

        public String getSecurity() {
            return security;
        }

        public void setSecurity(String security) {
            this.security = security;
        }

        public String getPhoto() {
            // Returns "" instead of null, so callers can call isEmpty() on the result without a
            // null check. The field itself can still hold null, since setPhoto accepts it.
            return photo==null?"":photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public String getMoneys() {
            // Same null-to-empty rule as getPhoto, so an empty result cannot tell an unset value
            // apart from one set to "".
            return moneys==null?"":moneys;
        }

        public void setMoneys(String moneys) {
            this.moneys = moneys;
        }
    }



}
