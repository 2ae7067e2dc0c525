/*
 * Caches the login response in the private "LOGINREINFO" preferences file and reads it back. A
 * lazily created singleton opens that file once and keeps it in a static field. Every instance
 * method except getLoginReInfo works through that field; getLoginReInfo reopens the same file
 * through the context it is given. setLoginReInfo flattens the nested response object into string
 * keys, and getLoginReInfo rebuilds a LoginReInfoBeen from a subset of them. The review-status,
 * user-level and trial-end accessors read and update single keys in the same file, so each sees
 * what the others wrote.
 */
package com.example.yimu.tdfdoc.application;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.yimu.tdfdoc.been.LoginReInfoBeen;
import com.example.yimu.tdfdoc.been.LoginReInfoBeenAll;

import java.util.TreeMap;

/**
 * 登录返回值缓存帮助类
 */
public class LoginReInfoSharedPrefHelper {
    /**
     * Holds the context from the first getInstance call only; contexts passed on later calls are
     * ignored because the constructor never runs again.
     */
    private Context mContext; // context
    private static LoginReInfoSharedPrefHelper sharedPrefHelper = null; // 单例
    private static final String SP_FILE_NAME = "LOGINREINFO"; // SP文件名字
    /**
     * Static and assigned once by the private constructor, which only getInstance can reach, so it
     * is set before any instance method can use it.
     */
    private static SharedPreferences sharedPreferences; // SharedPreferences
    /**
     * 获取帮助类单例
     * @param context context
     * @return LoginReInfoSharedPrefHelper
     */
    public static LoginReInfoSharedPrefHelper getInstance(Context context) {
        // Double-checked creation: the outer test skips locking once the instance exists, and the
        // inner test stops two threads that both saw null from building two helpers.
        if (sharedPrefHelper == null) {
            // The monitor is SharedPrefHelper's class object, the same one the other two helpers
            // lock on, so first-time creation of any of them waits on the others.
            synchronized (SharedPrefHelper.class) {
                if (sharedPrefHelper == null) {
                    sharedPrefHelper = new LoginReInfoSharedPrefHelper(context);
                }
            }
        }
        return sharedPrefHelper;
    }
    /**
     * 构造方法,完成一些初始化,目前完成了获取SharedPreferences实例
     * @param context 由原调用传入
     */
    private LoginReInfoSharedPrefHelper(Context context) {
        mContext = context;
        // MODE_PRIVATE limits the file to this app, and Android hands back the same
        // SharedPreferences object for the same name within a process.
        sharedPreferences = context.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
    }
    /**
     * 清除此类下SP
     */
    public void clearSharedPrefHelper() {
        // Removes every key in this file, including the level, level name and trial end time
        // written by the setters below; commit finishes the disk write before returning.
        sharedPreferences.edit().clear().commit();
    }
    /**
     * 存LOGINREINFO实体到SP中(后续根据业务增加变量和保存方法)
     * @param bean 实体
     */
    public void setLoginReInfo(LoginReInfoBeenAll bean) {
        // All puts go into one editor and become visible together at the single commit, so readers
        // never see half a login saved. bean.getObject() must not be null. A getter that returns
        // null makes putString remove that key, so a later read gets its default.
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString("money", bean.getObject().getMoneys()); //账户余额

        editor.putString("remark", bean.getObject().getRemark());
        editor.putString("header", bean.getObject().getHeader());
        // Appending "" turns whatever getId returns into text: 42 is stored as "42", while a null
        // reference is stored as "null", which differs from the absent-key default "".
        editor.putString("id", bean.getObject().getId() + "");
        editor.putString("name", bean.getObject().getName());
        // The department goes under "office", the key getLoginReInfo copies into setOffice.
        editor.putString("office", bean.getObject().getDepartment());
        editor.putString("phone", bean.getObject().getPhone());
        editor.putString("status", bean.getObject().getStatus() + "");
        editor.putString("istrue", bean.getObject().getIstrue() + "");
        editor.putString("enableOpenTime", bean.getObject().getEnableopentime() + "");
        editor.putString("enableAutoSyncTime", bean.getObject().getEnableautosynctime() + "");
        editor.putString("enableAutoSubscribeModel", bean.getObject().getEnableautosubscribemodel() + "");
        editor.putString("photo", bean.getObject().getPhoto());
        editor.putString("diseasename", bean.getObject().getDiseaseName());
        editor.putString("hospitalname", bean.getObject().getHospitalName());
        editor.putString("techTitle", bean.getObject().getShanchang());//个人擅长
        // This "working" key holds the working-years value; the "working" key in SharedPrefHelper
        // lives in another file, so the two never clash.
        editor.putString("working", bean.getObject().getWorkingTimeOfYear() + "");
        editor.putString("depId", bean.getObject().getDepartmentId());
        editor.putString("hosId", bean.getObject().getHospitalId() + "");
        editor.putString("jobCard", bean.getObject().getJobCard());

        editor.putString("renzhengimg", bean.getObject().getRenzhengimg());
        editor.putString("jobtime", bean.getObject().getJobTime());
        editor.putString("diseaseId", bean.getObject().getDiseaseId());
        // String.valueOf converts the flag to text; getLoginReInfo reads "openTime" and
        // "visitTime" back as strings without parsing them.
        editor.putString("openTime", String.valueOf(bean.getObject().getIsOpenPhoneTime()));
        editor.putString("visitTime", String.valueOf(bean.getObject().getIsOpenVisitTime()));

        editor.putString("certreverseimg", bean.getObject().getCertreverseimg());
        editor.putString("certimg", bean.getObject().getCertimg()); //工作证正面照
        editor.putString("titleimg", bean.getObject().getTitleimg()); //职称证
        editor.putString("doctorlicensedimg", bean.getObject().getDoctorlicensedimg()); //医师资格证
        editor.putString("fourcard", bean.getObject().getFourcard()); //医师执业证
        // These four review keys are read back only through getReviewStatus, not through
        // getLoginReInfo.
        editor.putString("headerProgress", String.valueOf(bean.getObject().getHeaderProgress())); //头像审核进度
        editor.putString("headerStatus", bean.getObject().getHeaderStatus()); //头像审核状态
        editor.putString("signatureProgress", String.valueOf(bean.getObject().getSignatureProgress())); //个人介绍审核进度
        editor.putString("signatureStatus", bean.getObject().getSignatureStatus()); //个人介绍审核状态
        // Unlike every other value here, this one comes from the outer bean, not from getObject().
        editor.putString("myEvaluate",bean.getMyEvaluate());


        // commit writes synchronously, so the whole login is on disk when this method returns.
        editor.commit();
    }
    /**
     * 读取LOGINREINFO实体返回此实体(后续根据业务增加变量和读取方法)
     * @param context 由原调用传入
     * @return LoginReInfoBeen实体
     */
    public LoginReInfoBeen getLoginReInfo(Context context) {
        LoginReInfoBeen bean = new LoginReInfoBeen();
        // Reopens the file by name through the caller's context rather than using the static
        // field; the same name and mode yield the same data, and context must not be null.
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
        //最后一个参数默认返回值只是为了防止出现异常情况,非异常情况永远不会给他默认值这个条件
        bean.setMoney(sharedPreferences.getString("money", ""));

        bean.setRemark(sharedPreferences.getString("remark", ""));
        bean.setDegree(sharedPreferences.getString("degree", ""));
        bean.setDiseaseName(sharedPreferences.getString("diseasename", ""));
        bean.setPhoto(sharedPreferences.getString("photo", ""));
        bean.setHospitalname(sharedPreferences.getString("hospitalname", ""));
        bean.setHeader(sharedPreferences.getString("header", ""));
        // Values saved as text come back unchanged, e.g. "42" for the id; no number parsing
        // happens here.
        bean.setId(sharedPreferences.getString("id", ""));
        bean.setName(sharedPreferences.getString("name", ""));
        bean.setOffice(sharedPreferences.getString("office", ""));
        bean.setPhone(sharedPreferences.getString("phone", ""));
        bean.setTechTitle(sharedPreferences.getString("techTitle", ""));
        bean.setStatus(sharedPreferences.getString("status", ""));
        bean.setIstrue(sharedPreferences.getString("istrue", ""));
        bean.setEnableOpenTime(sharedPreferences.getString("enableOpenTime", ""));
        bean.setEnableAutoSyncTime(sharedPreferences.getString("enableAutoSyncTime", ""));
        bean.setEnableAutoSubscribeModel(sharedPreferences.getString("enableAutoSubscribeModel", ""));
        bean.setWorkingTimeOfYear(sharedPreferences.getString("working", ""));
        bean.setDepId(sharedPreferences.getString("depId", ""));
        bean.setHosId(sharedPreferences.getString("hosId", ""));
        bean.setJobCard(sharedPreferences.getString("jobCard", ""));
        bean.setRenzhengimg(sharedPreferences.getString("renzhengimg", ""));
        bean.setJobTime(sharedPreferences.getString("jobtime", ""));
        bean.setIsOpenPhoneTime(sharedPreferences.getString("openTime", ""));
        bean.setIsOpenVisitTime(sharedPreferences.getString("visitTime", ""));
        bean.setDiseaseId(sharedPreferences.getString("diseaseId", ""));
        bean.setDoctorlicensedimg(sharedPreferences.getString("doctorlicensedimg", "")); //医师资格证
        bean.setTitleimg(sharedPreferences.getString("titleimg", "")); //职称证
        bean.setCertreverseimg(sharedPreferences.getString("certreverseimg", ""));
        bean.setCertimg(sharedPreferences.getString("certimg", "")); //工作证正面照
        bean.setFourcard(sharedPreferences.getString("fourcard", "")); //医师执业证


        return bean;
    }


    /**
     * 存储用户审核状态,为null的参数不修改
     */
    public void setReviewStatus(String status,String fourcard,String headerProgress,String headerStatus,String signatureProgress,String signatureStatus){
        // Only non-null arguments are put, so a null keeps the stored value, and all changes land
        // at the one commit. Example: setReviewStatus("1", null, null, null, null, null) updates
        // "status" only. Unlike in setLoginReInfo, a null here never removes a key.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (status!=null) {
            editor.putString("status",status);
        }
        if (fourcard!=null){
            editor.putString("fourcard",fourcard);
        }
        if (headerProgress!=null){
            editor.putString("headerProgress",headerProgress);
        }
        if (headerStatus!=null){
            editor.putString("headerStatus",headerStatus);
        }
        if (signatureProgress!=null){
            editor.putString("signatureProgress",signatureProgress);
        }
        if (signatureStatus!=null){
            editor.putString("signatureStatus",signatureStatus);
        }
        editor.commit();
    }

    public TreeMap<String,String> getReviewStatus(){
        TreeMap<String,String> map = new TreeMap<>();
        // TreeMap orders entries by key, so iteration runs fourcard, headerProgress, headerStatus,
        // istrue, signatureProgress, signatureStatus, status; any missing key reads as "-1".
        map.put("istrue",sharedPreferences.getString("istrue","-1"));
        map.put("status",sharedPreferences.getString("status","-1"));
        map.put("fourcard",sharedPreferences.getString("fourcard","-1"));
        map.put("headerProgress",sharedPreferences.getString("headerProgress","-1"));
        map.put("headerStatus",sharedPreferences.getString("headerStatus","-1"));
        map.put("signatureProgress",sharedPreferences.getString("signatureProgress","-1"));
        map.put("signatureStatus",sharedPreferences.getString("signatureStatus","-1"));
        return map;
    }

    /**
     * 获取用户当前审核状态
     */
    public  String getUserStatus(){
        // A missing "status" reads as "2" here but as "-1" through getReviewStatus.
        return sharedPreferences.getString("status", "2");
    }

    /**
     * 设置用户当前审核状态
     * @param status
     */
    public  void setUserStatus(String status){

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("status",status);
        // apply updates memory at once and writes to disk in the background, unlike the commit
        // calls above; a read right after still sees the new value.
        editor.apply();
    }
    /**
     * 获取用户等级
     */
    public  int getUserLevel(){
        // Returns 1 until setUserLevel stores a level; the key is only ever written with putInt,
        // which getInt requires.
        return sharedPreferences.getInt("USERLEVEL", 1);
    }

    /**
     * 设置用户等级
     */
    public void setUserLevel(int level){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("USERLEVEL", level);
        editor.apply();
    }

    /**
     * 获取用户等级名称
     */
    public  String getUserLevelName(){
        // Returns "" until setUserLevelName stores a name.
        return sharedPreferences.getString("USERLEVELNAME", "");
    }

    /**
     * 设置用户等级名称
     */
    public void setUserLevelName(String level){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("USERLEVELNAME", level);
        editor.apply();
    }

    /**
     * 获取试用VIP截止时间
     */
    public  long getTryOutEndTime() {
        // Returns 0 when no trial end time has been saved.
        return sharedPreferences.getLong("TRYOUTENDTIME", 0);
    }


    /**
     * 设置试用VIP截止时间
     */
    public void setTryOutEndTime(long tryOutEndTime) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong("TRYOUTENDTIME", tryOutEndTime);
        // Written asynchronously like the other apply-based setters; clearSharedPrefHelper also
        // removes it.
        editor.apply();
    }




}
