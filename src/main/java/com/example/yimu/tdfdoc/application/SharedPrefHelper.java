/*
 * Stores app-wide flags and draft profile data as single keys in the private "APPLICATION_SP"
 * preferences file. A lazily created singleton opens the file once into a static field, and each
 * getter or setter then reads or commits one key, falling back to a per-key default when it is
 * absent. Most clear methods overwrite a key with "" rather than removing it, clearIs writes "2",
 * and clearHis removes its key. clearPhoto chains twelve of these clears, each with its own
 * commit, and then empties a static map held by SetInfoActivity.
 */
package com.example.yimu.tdfdoc.application;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.yimu.tdfdoc.activity.SetInfoActivity;

import java.util.HashSet;
import java.util.Set;

/**
 * Holds no data of its own besides the file handle; every value lives in the preferences file, so
 * it survives restarts until overwritten.
 */
public class SharedPrefHelper {

    /**
     * Only the context from the first getInstance call is kept.
     */
    private Context mContext; // context
    private static SharedPrefHelper sharedPrefHelper = null; // 单例
    private static final String SP_FILE_NAME = "APPLICATION_SP"; // SP文件名字
    /**
     * Assigned once by the constructor; every method below goes through it.
     */
    private static SharedPreferences sharedPreferences; // SharedPreferences

    /**
     * 获取帮助类单例
     *
     * @param context context
     * @return SharedPrefHelper
     */
    public static SharedPrefHelper getInstance(Context context) {
        // Double-checked creation: the second test inside the lock stops a second helper being
        // built by a thread that waited on the monitor.
        if (sharedPrefHelper == null) {
            synchronized (SharedPrefHelper.class) {
                if (sharedPrefHelper == null) {
                    sharedPrefHelper = new SharedPrefHelper(context);
                }
            }
        }
        return sharedPrefHelper;
    }

    /**
     * 构造方法,完成一些初始化,目前完成了获取SharedPreferences实例
     *
     * @param context 由原调用传入
     */
    private SharedPrefHelper(Context context) {
        mContext = context;
        // MODE_PRIVATE limits the file to this app; the same name always maps to the same
        // SharedPreferences object in a process.
        sharedPreferences = context.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 设置登陆状态
     *
     * @param isLogin
     */
    public void setIsLogin(Boolean isLogin) {
        // The Boolean is unboxed for putBoolean, so a null argument throws NullPointerException.
        sharedPreferences.edit().putBoolean("isLogin", isLogin).commit();
    }

    /**
     * 获取登陆状态
     */
    public Boolean getLogin() {
        // Returns false until setIsLogin stores a value.
        return sharedPreferences.getBoolean("isLogin", false);
    }

    /**
     * 设置用户头像
     */
    public void setUserPhoto(String photo) {
        // This "photo" key is independent of the "photo" key in the LOGINREINFO file.
        sharedPreferences.edit().putString("photo", photo).commit();
    }

    /**
     * 获取用户头像
     */
    public String getUserPhoto() {

        return sharedPreferences.getString("photo", "");
    }

    /**
     * 清除用户头像缓存
     */
    public void clearUserPhoto() {
        //清除头像
        sharedPreferences.edit().putString("photo", "").commit();
    }
    public boolean getOpen_time() {
        // The three boolean switches that follow share one pattern: an unset key reads as false,
        // and each setter commits at once.
        return sharedPreferences.getBoolean("is_Open_time", false);
    }

    public void setOpen_time(boolean open_time) {
       sharedPreferences.edit().putBoolean("is_Open_time", open_time).commit();
    }
    public boolean getSyn_time() {
        return sharedPreferences.getBoolean("is_Syn_time", false);
    }

    public void setSyn_time(boolean syn_time) {
        sharedPreferences.edit().putBoolean("is_Syn_time", syn_time).commit();
    }
    public boolean getSyn_order() {
        return sharedPreferences.getBoolean("is_Syn_order", false);
    }

    public void setSyn_order(boolean syn_order) {
        sharedPreferences.edit().putBoolean("is_Syn_order", syn_order).commit();
    }
    /**
     * 设置用户资格证头像
     */
    public void setWorkingPhoto(String photo) {
        // Here "working" holds a photo value; the key of the same name in LOGINREINFO stores
        // working years in a different file.
        sharedPreferences.edit().putString("working", photo).commit();
    }

    /**
     * 获取资格证头像
     */
    public String getWorkingPhoto() {
        return sharedPreferences.getString("working", "");
    }

    /**
     * 清除用户资格证头像缓存
     */
    public void clearWorkingPhoto() {
        // Clearing writes "" instead of removing the key, so getWorkingPhoto returns "" whether
        // the key was cleared or never set.
        sharedPreferences.edit().putString("working", "").commit();
    }

    /**
     * 设置用户职称照
     */
    public void setTitlePhoto(String photo) {
        // The photo keys "Title", "PhysicianPath", "other", "Positive" and "qualification" below
        // follow the same set, get and clear-to-"" pattern, and clearPhoto resets all of them.
        sharedPreferences.edit().putString("Title", photo).commit();
    }

    /**
     * 获取用户职称照
     */
    public String getTitlePhoto() {
        return sharedPreferences.getString("Title", "");
    }

    /**
     * 清除用户职称缓存
     */
    public void clearTitlePhoto() {
        sharedPreferences.edit().putString("Title", "").commit();
    }

    /**
     * 设置执业证照
     */
    public void setPhysicianPathPhoto(String photo) {
        sharedPreferences.edit().putString("PhysicianPath", photo).commit();
    }

    /**
     * 执业证照
     */
    public String getPhysicianPathPhoto() {
        return sharedPreferences.getString("PhysicianPath", "");
    }

    /**
     * 清除用户执业证照缓存
     */
    public void clearPhysicianPathPhoto() {
        sharedPreferences.edit().putString("PhysicianPath", "").commit();
    }

    /**
     * 设置其他资质证书
     */
    public void setotherPhoto(String photo) {
        sharedPreferences.edit().putString("other", photo).commit();
    }

    /**
     * 其他资质证书
     */
    public String getotherPhoto() {
        return sharedPreferences.getString("other", "");
    }

    /**
     * 清除用其他资质证书缓存
     */
    public void clearotherPhoto() {
        sharedPreferences.edit().putString("other", "").commit();
    }

    /**
     * 设置用户工作证正面照
     */
    public void setPositivePhoto(String photo) {
        sharedPreferences.edit().putString("Positive", photo).commit();
    }

    /**
     * 获取工作证正面照
     */
    public String getPositivePhoto() {
        return sharedPreferences.getString("Positive", "");
    }

    /**
     * 清除用户工作证正面照缓存
     */
    public void clearPositivePhoto() {
        sharedPreferences.edit().putString("Positive", "").commit();
    }

    /**
     * 设置资格证
     */
    public void setQualificationPhoto(String photo) {
        sharedPreferences.edit().putString("qualification", photo).commit();
    }

    /**
     * 获取资格证头像
     */
    public String getQualificationPhoto() {
        return sharedPreferences.getString("qualification", "");
    }

    /**
     * 清除用户资格证头像缓存
     */
    public void clearQualificationPhoto() {
        sharedPreferences.edit().putString("qualification", "").commit();
    }

    /**
     * 存医院
     */
    public void setHis(Set set) {
        // Replaces the whole stored set; nothing is merged with earlier entries.
        sharedPreferences.edit().putStringSet("his",set).commit();
    }

    /**
     * 取医院
     */
    public Set<String> getHis() {
        // Returns a new empty set when nothing is stored. Android's docs say the returned set must
        // not be modified, so copy it before adding entries and save the copy with setHis.
        return  sharedPreferences.getStringSet("his",new HashSet<String>());
    }

    /**
     * 清除
     */
    public void clearHis() {
        // Unlike the other clears, this removes the key, so getHis falls back to its empty
        // default.
        sharedPreferences.edit().remove("his").commit();
    }
    /**
     * 存查询医院时候的Id
     */
    public void setTemporaryHosId(String photo) {
        // The temporary hospital and department ids are never cleared by clearPhoto; they keep
        // their last value until set again.
        sharedPreferences.edit().putString("TemporaryHosId", photo).commit();
    }

    /**
     * 获取查询医院时候的Id
     */
    public String getTemporaryHosId() {
        return sharedPreferences.getString("TemporaryHosId", "");
    }

    /**
     * 存查询科室时候的Id
     */
    public void setTemporaryDepId(String photo) {
        sharedPreferences.edit().putString("TemporaryDepId", photo).commit();
    }

    /**
     * 获取查询科室时候的Id
     */
    public String getTemporaryDepId() {
        return sharedPreferences.getString("TemporaryDepId", "");
    }

    /**
     * 设置是否预约 0才跳转两个筛选选项
     */
    public void setIs(String photo) {
        sharedPreferences.edit().putString("is", photo).commit();
    }

    /**
     * 获得是否预约 0跳转两个筛选选项
     */
    public String getIs() {
        // Returns "" only when never set or after setIs(""); clearIs leaves "2" instead.
        return sharedPreferences.getString("is", "");
    }

    /**
     * 清除是否预约--没有页面会跳转到日历
     */
    public void clearIs() {
        //清除类型选中状态
        sharedPreferences.edit().putString("is", "2").commit();
    }
    /**
     * 设置是否是我的---0代表是预约---1代表是开放
     */
    public void setMyIs(String is) {
        sharedPreferences.edit().putString("my", is).commit();
    }

    /**
     * 获得是否是我的---0代表是预约---1代表是开放
     */
    public String getMyIs() {
        // Returns "" both when never set and after clearMyIs.
        return sharedPreferences.getString("my", "");
    }

    /**
     * 清除是否是我的---0代表是预约---1代表是开放
     */
    public void clearMyIs() {
        //清除类型选中状态
        sharedPreferences.edit().putString("my", "").commit();
    }


    /**
     * 设置历史订单的标签--销单
     */
    public void setHistoryTag(String photo) {
        // "tag" and the "doctag" key below are separate values with separate setters.
        sharedPreferences.edit().putString("tag", photo).commit();
    }

    /**
     * 获取历史订单的标签--销单
     */
    public String getHistoryTag() {
        return sharedPreferences.getString("tag", "");
    }

    /**
     * 设置医生历史订单的标签--销单
     */
    public void setDocHistoryTag(String tag) {
        sharedPreferences.edit().putString("doctag", tag).commit();
    }

    /**
     * 获取医生历史订单的标签--销单
     */
    public String getDocHistoryTag() {
        return sharedPreferences.getString("doctag", "");
    }
    /**
     * 设置工作时间
     */
    public void setWorkTime(String photo) {
        sharedPreferences.edit().putString("worktime", photo).commit();
    }

    /**
     * 获取工作时间
     */
    public String getWorkTime() {
        return sharedPreferences.getString("worktime", "");
    }

    /**
     * 清除用户工作时间缓存
     */
    public void clearWorkTime() {
        sharedPreferences.edit().putString("worktime", "").commit();
    }

    /**
     * 设置电话是否拨打成功
     * @param is
     */
    public void setPhone(String is) {
        // This "phone" key is independent of the phone field kept in the LOGINREINFO file.
        sharedPreferences.edit().putString("phone", is).commit();
    }
    /**
     * 获取电话是否拨打成功
     * @return is
     */
    public String getPhone() {
        return sharedPreferences.getString("phone", "");
    }
    /**
     * 设置二维码
     * @param code
     */
    public void setQRCode(String code) {
        // Returns to getQRCode exactly the string given, with "" when none was stored.
        sharedPreferences.edit().putString("code", code).commit();
    }
    /**
     * 获取二维码
     * @return code
     */
    public String getQRCode() {
        return sharedPreferences.getString("code", "");
    }



    /**
     * 设置是否已认证
     * @param is
     */
    public void setRenZheng(String is) {
        sharedPreferences.edit().putString("shenhe", is).commit();
    }

    /**
     * 获取是否已认证
     * @return is
     */
    public String getRenZheng() {
        return sharedPreferences.getString("shenhe", "");
    }



    /**
     * 设置医生上班时间
     * @param is
     */
    public void setOpenVisitTime(String is) {
        // This "visitTime" is independent of the key of the same name in LOGINREINFO.
        sharedPreferences.edit().putString("visitTime", is).commit();
    }

    /**
     * 获取医生上班时间
     * @return is
     */
    public String getOpenVisitTime() {
        return sharedPreferences.getString("visitTime", "");
    }

    /**
     * 设置医生电话咨询时间
     * @param is
     */
    public void setOpenPhoneTime(String is) {
        sharedPreferences.edit().putString("phoneTime", is).commit();
    }

    /**
     * 获取医生电话咨询时间
     * @return is
     */
    public String getOpenPhoneTime() {
        return sharedPreferences.getString("phoneTime", "");
    }
    /**
     * 获取在线时间指导页面
     */
    public boolean getTime_guide() {
        // False until setTime_guide stores true; the waiting and my-patient guide flags below
        // behave the same way.
        return sharedPreferences.getBoolean("is_time_guide", false);
    }

    /**
     * 打开在线时间指导页面
     */
    public void setTime_guide(boolean open_time) {
        sharedPreferences.edit().putBoolean("is_time_guide", open_time).commit();
    }

    /**
     * 获取等待页面指导状态
     */
    public boolean getWaiting_guide() {
        return sharedPreferences.getBoolean("is_Waiting_guide", false);
    }

    /**
     * 显示等待页面
     */
    public void setWaiting_guide(boolean Waiting_guide) {
        sharedPreferences.edit().putBoolean("is_Waiting_guide", Waiting_guide).commit();
    }
    /**
     * 缓存姓名
     */
    public void setCache_name(String name) {
        // The Cache* keys hold draft profile fields; clearPhoto resets name, title, department and
        // hospital together with the photo keys.
        sharedPreferences.edit().putString("CacheName",name).commit();
    }

    /**
     * 获取缓存姓名
     */
    public String getCache_name() {
        return sharedPreferences.getString( "CacheName","");
    }
    /**
     * 清除缓存姓名
     */
    public void clearName() {
       sharedPreferences.edit().putString("CacheName","").commit();
    }

    /**
     * 缓存职称
     */
    public void setCache_title(String tag) {
        sharedPreferences.edit().putString("CacheTitle",tag).commit();
    }

    /**
     * 获取缓存职称
     */
    public String getCache_title() {
        return sharedPreferences.getString( "CacheTitle","");
    }
    /**
     * 清除缓存职称
     */
    public void clearTitle() {
        sharedPreferences.edit().putString("CacheTitle","").commit();
    }

    /**
     * 缓存科室
     */
    public void setCacheDepartment(String tag) {
        sharedPreferences.edit().putString("CacheDepartment",tag).commit();
    }
    /**
     * 获取缓存科室
     */
    public String getCacheDepartment() {
        return sharedPreferences.getString( "CacheDepartment","");
    }

    /**
     * 清除缓存科室
     */
    public void clearDepartment() {
        sharedPreferences.edit().putString("CacheDepartment","").commit();
    }

    /**
     * 缓存医院
     */
    public void setCacheHospital(String tag) {
        sharedPreferences.edit().putString("CacheHospital",tag).commit();
    }
    /**
     * 获取缓存医院
     */
    public String getCacheHospitalt() {
        return sharedPreferences.getString( "CacheHospital","");
    }

    /**
     * 清除缓存医院
     */
    public void clearHospitalt() {
        sharedPreferences.edit().putString("CacheHospital","").commit();
    }
    /**
     * 获取在我的患者指导页面
     */
    public boolean getMyPatient_guide() {
        return sharedPreferences.getBoolean("is_MyPatient_guide", false);
    }

    /**
     * 显示我的患者指导页面
     */
    public void setMyPatient_guide(boolean guide) {
        sharedPreferences.edit().putBoolean("is_MyPatient_guide", guide).commit();
    }
    /**
     * 设置是否是新用户
     */
    public void setIsChange(String is) {
        // "IsChange", "Change", "paiban", "apppaiban" and "all" each read "" both when never set
        // and after their clear method.
        sharedPreferences.edit().putString("IsChange",is).commit();
    }
    /**
     * 获取是否是新用户
     */
    public String getIsChange() {
        return sharedPreferences.getString( "IsChange","");
    }
    /**
     * 清除新用户
     */
    public void clearIsChange() {
        sharedPreferences.edit().putString("IsChange","").commit();
    }
    /**
     * 设置是否修改个人信息
     */
    public void setSaveChange(String is) {
        sharedPreferences.edit().putString("Change",is).commit();
    }
    /**
     * 获取是否修改个人信息
     */
    public String getSaveChange() {
        return sharedPreferences.getString( "Change","");
    }
    /**
     * 清除修改个人信息
     */
    public void clearSaveChange() {
        sharedPreferences.edit().putString("Change","").commit();
    }

    /**
     * 设置排班标记
     */
    public void setpaiban(String is) {
        sharedPreferences.edit().putString("paiban",is).commit();
    }
    /**
     * 获取排班标记
     */
    public String getpaiban() {
        return sharedPreferences.getString( "paiban","");
    }
    /**
     * 清除排班页面跳进
     */
    public void clearpaiban() {
        sharedPreferences.edit().putString("paiban","").commit();
    }

    /**
     * 设置app排班标记
     */
    public void setapppaiban(String is) {
        sharedPreferences.edit().putString("apppaiban",is).commit();
    }
    /**
     * 获取app排班标记
     */
    public String getapppaiban() {
        return sharedPreferences.getString( "apppaiban","");
    }
    /**
     * 清除排班页面跳进
     */
    public void clearapppaiban() {
        sharedPreferences.edit().putString("apppaiban","").commit();
    }

    /**
     * 设置是否是新用户--是直接进排班页面
     */
    public void setall(String is) {
        sharedPreferences.edit().putString("all",is).commit();
    }
    /**
     * 获取是否是新用户--是直接进排班页面
     */
    public String getall() {
        return sharedPreferences.getString( "all","");
    }
    /**
     * 设置补丁版本
     * @param version 版本
     * @param patchCode 补丁版本
     */
    public  void setPatchCode(String version, int patchCode) {
        // The key is built from the version, e.g. version "2.0" gives "2.0_PATCHCODE", so each
        // version keeps its own patch code and a new version starts from the getter's default 0.
        sharedPreferences.edit().putInt(version+"_PATCHCODE", patchCode).commit();
    }

    /**
     * 获取补丁版本
     * @param version 版本
     * @return 补丁版本
     */
    public int getPatchCode(String version) {
        return sharedPreferences.getInt(version+"_PATCHCODE",0);
    }


    /**
     * 设置补丁PreVersion
     * @param version 版本
     * @param patchOK 补丁PreVersion
     */
    public  void setPrePatchCode(String version, int patchOK) {
        // Same per-version scheme with the "_PREPATCHCODE" suffix, e.g. "2.0_PREPATCHCODE".
        sharedPreferences.edit().putInt(version+"_PREPATCHCODE", patchOK).commit();
    }

    /**
     * 获取补丁PreVersion
     * @param version 版本
     * @return 补丁PreVersion
     */
    public int getPrePatchCode(String version) {
        return sharedPreferences.getInt(version+"_PREPATCHCODE",0);
    }

    /**
     * 设置补丁OK
     * @param version 版本
     * @param patchOK 补丁版本
     */
    public  void setPatchOK(String version, int patchOK) {
        // Same per-version scheme with "_PATCHOK"; getPatchOK reads 0 for a version never marked.
        sharedPreferences.edit().putInt(version+"_PATCHOK", patchOK).commit();
    }

    /**
     * 获取补丁OK
     * @param version 版本
     * @return 补丁OK
     */
    public int getPatchOK(String version) {
        return sharedPreferences.getInt(version+"_PATCHOK",0);
    }

    /**
     * 设置补丁Flag
     * @param hotFixFlag 补丁Flag
     */
    public  void setHotFixFlag(int hotFixFlag) {
        // A single key, not tied to any version, so a new version still sees the last stored flag.
        sharedPreferences.edit().putInt("HOTFIXFLAG", hotFixFlag).commit();
    }

    /**
     * 获取补丁Flag
     * @return 补丁Flag
     */
    public int getHotFixFlag() {
        // Returns -10001 when no flag has been stored, a value distinct from a stored 0.
        return sharedPreferences.getInt("HOTFIXFLAG",-10001);
    }
    public void clearall() {
        // Writes "" rather than removing "all", so getall returns "" either way.
        sharedPreferences.edit().putString("all","").commit();
    }
    /**
     * Each of the twelve clears below commits on its own, so this makes twelve synchronous writes;
     * keys such as "his", "tag", the guide flags and the patch codes are left untouched.
     */
    public void clearPhoto(){
        //清除修改认证所有照片和个人信息
        clearQualificationPhoto();
        clearWorkingPhoto();
        clearotherPhoto();
        clearPositivePhoto();
        clearPhysicianPathPhoto();
        clearTitlePhoto();
        clearDepartment();
        clearName();
        clearHospitalt();
        clearTitle();
        clearWorkTime();
        clearUserPhoto();
        // Runs after all twelve commits have returned, so the preference keys are already reset
        // when the static map on SetInfoActivity is emptied.
        SetInfoActivity.map.clear();
    }
}
