/*
 * Eager singleton that reads the logged-in user's id from the login info loaded through
 * LoginReInfoSharedPrefHelper.
 */
package com.example.yimu.tdfdoc.util;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.application.LoginReInfoSharedPrefHelper;
import com.example.yimu.tdfdoc.been.LoginReInfoBeen;

public class UserUtil {
    private Context context;
    private LoginReInfoSharedPrefHelper loginReInfoSharedPrefHelper;
    private LoginReInfoBeen loginReInfoBeen;
    private static final UserUtil userUtil = new UserUtil();
    private UserUtil(){}
    public static UserUtil getInstance(){
        return userUtil;
    }
    /**
     * Loads the stored login info again on every call and keeps it in the fields. The new
     * LoginReInfoBeen is replaced at once by the loaded one.
     */
    public String getId(Context context){
        loginReInfoSharedPrefHelper = LoginReInfoSharedPrefHelper.getInstance(context);
        loginReInfoBeen = new LoginReInfoBeen();
        loginReInfoBeen = loginReInfoSharedPrefHelper.getLoginReInfo(context);
        return  loginReInfoBeen.getId();
    }
    public JSONObject http(){
        return null;
    }
}
