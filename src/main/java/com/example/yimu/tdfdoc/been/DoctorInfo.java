/*
 * Holds twenty-six string fields of one record, with no-argument and all-field constructors,
 * getters, setters and a toString that prints every field. It shares nineteen field names with
 * DocInfoBeen, adds add_time, disease_id, disease_name, localtion, login_time, pass_time and
 * qiandao, and has no department field. The two are unrelated types, so moving data between them
 * means copying field by field. Unlike DocInfoBeen, it is not Serializable.
 */
package com.example.yimu.tdfdoc.been;

/**
 * Fields are declared in alphabetical order, and the constructor, getters, setters and toString
 * all follow that same order.
 */
public class DoctorInfo {
    private String add_time;
    private String auditing;
    private String city;
    private String department_id;
    private String disease_id;
    private String disease_name;
    private String enableAutoSubscribeModel;
    private String enableAutoSyncTime;
    private String enableOpenTime;
    private String header;
    private String hospital_id;
    private String hospital_name;
    /**
     * id is an ordinary field here with no uniqueness rule. The class keeps Object's equals and
     * hashCode, so two instances with the same id remain distinct objects.
     */
    private String id;
    private String istrue;
    private String life;
    /**
     * localtion is the field's spelling as written, and getLocaltion and setLocaltion use the same
     * spelling, so code that refers to it by name must use it too.
     */
    private String localtion;
    /**
     * login_time, pass_time and add_time are raw text; no date parsing or format check happens
     * here.
     */
    private String login_time;
    /**
     * moneys and yushe_price are strings, so any sum or comparison must parse them first and cope
     * with null or non-numeric text.
     */
    private String moneys;
    private String name;
    private String pass_time;
    private String phone;
    private String province;
    private String qiandao;
    private String renzhengImg;
    private String status;
    private String yushe_price;

    /**
     * Leaves every field null; a caller that uses only some setters gets null back from the rest.
     */
    public DoctorInfo() {
    }

    /**
     * Takes twenty-six positional String parameters in alphabetical field order. Since they share
     * one type, a misplaced argument such as phone in the province slot compiles and only shows up
     * in the stored data.
     */
    public DoctorInfo(String add_time, String auditing, String city, String department_id, String disease_id, String disease_name, String enableAutoSubscribeModel, String enableAutoSyncTime, String enableOpenTime, String header, String hospital_id, String hospital_name, String id, String istrue, String life, String localtion, String login_time, String moneys, String name, String pass_time, String phone, String province, String qiandao, String renzhengImg, String status, String yushe_price) {
        this.add_time = add_time;
        this.auditing = auditing;
        this.city = city;
        this.department_id = department_id;
        this.disease_id = disease_id;
        this.disease_name = disease_name;
        this.enableAutoSubscribeModel = enableAutoSubscribeModel;
        this.enableAutoSyncTime = enableAutoSyncTime;
        this.enableOpenTime = enableOpenTime;
        this.header = header;
        this.hospital_id = hospital_id;
        this.hospital_name = hospital_name;
        this.id = id;
        this.istrue = istrue;
        this.life = life;
        this.localtion = localtion;
        this.login_time = login_time;
        this.moneys = moneys;
        this.name = name;
        this.pass_time = pass_time;
        this.phone = phone;
        this.province = province;
        this.qiandao = qiandao;
        this.renzhengImg = renzhengImg;
        this.status = status;
        this.yushe_price = yushe_price;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getAuditing() {
        return auditing;
    }

    public void setAuditing(String auditing) {
        this.auditing = auditing;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDepartment_id() {
        return department_id;
    }

    public void setDepartment_id(String department_id) {
        this.department_id = department_id;
    }

    /**
     * disease_id and disease_name are stored independently, so updating one does not change the
     * other.
     */
    public String getDisease_id() {
        return disease_id;
    }

    public void setDisease_id(String disease_id) {
        this.disease_id = disease_id;
    }

    public String getDisease_name() {
        return disease_name;
    }

    public void setDisease_name(String disease_name) {
        this.disease_name = disease_name;
    }

    public String getEnableAutoSubscribeModel() {
        return enableAutoSubscribeModel;
    }

    public void setEnableAutoSubscribeModel(String enableAutoSubscribeModel) {
        this.enableAutoSubscribeModel = enableAutoSubscribeModel;
    }

    public String getEnableAutoSyncTime() {
        return enableAutoSyncTime;
    }

    public void setEnableAutoSyncTime(String enableAutoSyncTime) {
        this.enableAutoSyncTime = enableAutoSyncTime;
    }

    public String getEnableOpenTime() {
        return enableOpenTime;
    }

    public void setEnableOpenTime(String enableOpenTime) {
        this.enableOpenTime = enableOpenTime;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getHospital_id() {
        return hospital_id;
    }

    public void setHospital_id(String hospital_id) {
        this.hospital_id = hospital_id;
    }

    public String getHospital_name() {
        return hospital_name;
    }

    public void setHospital_name(String hospital_name) {
        this.hospital_name = hospital_name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * istrue, status and auditing are separate strings with no link between them in this class.
     */
    public String getIstrue() {
        return istrue;
    }

    public void setIstrue(String istrue) {
        this.istrue = istrue;
    }

    public String getLife() {
        return life;
    }

    public void setLife(String life) {
        this.life = life;
    }

    public String getLocaltion() {
        return localtion;
    }

    public void setLocaltion(String localtion) {
        this.localtion = localtion;
    }

    public String getLogin_time() {
        return login_time;
    }

    public void setLogin_time(String login_time) {
        this.login_time = login_time;
    }

    public String getMoneys() {
        return moneys;
    }

    public void setMoneys(String moneys) {
        this.moneys = moneys;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPass_time() {
        return pass_time;
    }

    public void setPass_time(String pass_time) {
        this.pass_time = pass_time;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    /**
     * qiandao is held as text like the other fields, with no interpretation in this class.
     */
    public String getQiandao() {
        return qiandao;
    }

    public void setQiandao(String qiandao) {
        this.qiandao = qiandao;
    }

    /**
     * renzhengImg is returned as stored; this class does not fetch or validate whatever it points
     * to.
     */
    public String getRenzhengImg() {
        return renzhengImg;
    }

    public void setRenzhengImg(String renzhengImg) {
        this.renzhengImg = renzhengImg;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getYushe_price() {
        return yushe_price;
    }

    public void setYushe_price(String yushe_price) {
        this.yushe_price = yushe_price;
    }

    /**
     * Builds the text in declaration order with each value in single quotes. For example, a null
     * city appears as city='null' and a name of X as name='X', city coming before name.
     */
    @Override
    public String toString() {
        return "DoctorInfo{" +
                "add_time='" + add_time + '\'' +
                ", auditing='" + auditing + '\'' +
                ", city='" + city + '\'' +
                ", department_id='" + department_id + '\'' +
                ", disease_id='" + disease_id + '\'' +
                ", disease_name='" + disease_name + '\'' +
                ", enableAutoSubscribeModel='" + enableAutoSubscribeModel + '\'' +
                ", enableAutoSyncTime='" + enableAutoSyncTime + '\'' +
                ", enableOpenTime='" + enableOpenTime + '\'' +
                ", header='" + header + '\'' +
                ", hospital_id='" + hospital_id + '\'' +
                ", hospital_name='" + hospital_name + '\'' +
                ", id='" + id + '\'' +
                ", istrue='" + istrue + '\'' +
                ", life='" + life + '\'' +
                ", localtion='" + localtion + '\'' +
                ", login_time='" + login_time + '\'' +
                ", moneys='" + moneys + '\'' +
                ", name='" + name + '\'' +
                ", pass_time='" + pass_time + '\'' +
                ", phone='" + phone + '\'' +
                ", province='" + province + '\'' +
                ", qiandao='" + qiandao + '\'' +
                ", renzhengImg='" + renzhengImg + '\'' +
                ", status='" + status + '\'' +
                ", yushe_price='" + yushe_price + '\'' +
                '}';
    }
}
