/*
 * Caches a second set of login fields in the private "ONELOGINREINFO" preferences file.
 * getInstance lazily builds one helper whose constructor opens the file into a static field.
 * setLoginReInfo writes ten string fields through that field with one commit. getLoginReInfo
 * reopens the file through the caller's context and copies the same ten keys back into a new
 * OneLoginBeen.
 */
package com.example.yimu.tdfdoc.application;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.yimu.tdfdoc.been.OneLoginBeen;

/**
 * 登录返回值缓存帮助类
 */
public class OneLoginSharedPrefHelper {
    /**
     * Keeps the context from the first getInstance call only.
     */
    private Context mContext; // context
    private static OneLoginSharedPrefHelper sharedPrefHelper = null; // 单例
    private static final String SP_FILE_NAME = "ONELOGINREINFO"; // SP文件名字
    /**
     * Set once by the constructor and used by setLoginReInfo; getLoginReInfo opens its own handle
     * instead.
     */
    private static SharedPreferences sharedPreferences; // SharedPreferences
    /**
     * 获取帮助类单例
     * @param context context
     * @return OneLoginSharedPrefHelper
     */
    public static OneLoginSharedPrefHelper getInstance(Context context) {
        // Double-checked creation so only one helper is built even if two threads arrive together.
        if (sharedPrefHelper == null) {
            // Locks on SharedPrefHelper's class, the monitor shared with the other helpers, not on
            // this class.
            synchronized (SharedPrefHelper.class) {
                if (sharedPrefHelper == null) {
                    sharedPrefHelper = new OneLoginSharedPrefHelper(context);
                }
            }
        }
        return sharedPrefHelper;
    }
    /**
     * 构造方法,完成一些初始化,目前完成了获取SharedPreferences实例
     * @param context 由原调用传入
     */
    private OneLoginSharedPrefHelper(Context context) {
        mContext = context;
        sharedPreferences = context.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 存ONELOGINREINFO实体到SP中(后续根据业务增加变量和保存方法)
     * @param bean 实体
     */
    public void setLoginReInfo(OneLoginBeen bean) {
        // All ten puts are written together at the commit; a getter returning null makes putString
        // remove that key, so getLoginReInfo later returns "" for it.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("uid", bean.getUid());
        editor.putString("truename", bean.getTruename());
        editor.putString("did", bean.getDid());
        editor.putString("hid", bean.getHid());
        editor.putString("price", bean.getPrice());
        editor.putString("city", bean.getCity());
        editor.putString("localtion", bean.getLocaltion());
        editor.putString("hosName", bean.getHosName());
        editor.putString("province", bean.getProvince());
        editor.putString("renzhengImg", bean.getRenzhengImg());
        editor.commit();
    }
    /**
     * 读取ONELOGINREINFO实体返回此实体(后续根据业务增加变量和读取方法)
     * @param context 由原调用传入
     * @return OneLoginBeen实体
     */
    public OneLoginBeen getLoginReInfo(Context context) {
        OneLoginBeen bean = new OneLoginBeen();
        // Same file name and mode as the constructor, so this sees the data setLoginReInfo
        // committed.
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
        //最后一个参数默认返回值只是为了防止出现异常情况,非异常情况永远不会给他默认值这个条件
        bean.setUid(sharedPreferences.getString("uid", ""));
        bean.setTruename(sharedPreferences.getString("truename", ""));
        bean.setDid(sharedPreferences.getString("did", ""));
        bean.setHid(sharedPreferences.getString("hid", ""));
        bean.setPrice(sharedPreferences.getString("price", ""));
        bean.setCity(sharedPreferences.getString("city", ""));
        bean.setLocaltion(sharedPreferences.getString("localtion", ""));
        bean.setHosName(sharedPreferences.getString("hosName", ""));
        bean.setProvince(sharedPreferences.getString("province", ""));
        bean.setRenzhengImg(sharedPreferences.getString("renzhengImg", ""));
        // Every field is a string; a key never saved comes back as "".
        return bean;
    }
}
