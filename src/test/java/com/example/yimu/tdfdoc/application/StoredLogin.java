package com.example.yimu.tdfdoc.application;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.example.yimu.tdfdoc.been.LoginReInfoBeenAll;
import com.example.yimu.tdfdoc.util.NoFastClickUtils;
import com.example.yimu.tdfdoc.network.NetUtilTest;

import org.robolectric.util.ReflectionHelpers;

/**
 * The stored login. Robolectric gives each test a new application, but the preference helpers'
 * singletons keep the first test's preferences for the JVM, and the tap guard keeps its last tap while the
 * clock restarts with each test: forget() drops them before a test.
 */
public final class StoredLogin {

    private StoredLogin() {
    }

    public static void forget() {
        for (Class<?> helper : new Class<?>[] {LoginReInfoSharedPrefHelper.class, SharedPrefHelper.class,
                OneLoginSharedPrefHelper.class}) {
            ReflectionHelpers.setStaticField(helper, "sharedPrefHelper", null);
        }
        ReflectionHelpers.setStaticField(NoFastClickUtils.class, "lastClickTime", 0L);
    }

    /** Stores the stand-in's login answer for doctor 1001 the way LoginNewActivity does. */
    public static void store(Context context) throws Exception {
        forget();
        String answer = NetUtilTest.dataFile("service/rest/doctorController/doctorLogin").toJSONString();
        LoginReInfoSharedPrefHelper.getInstance(context).setLoginReInfo(JSON.parseObject(answer, LoginReInfoBeenAll.class));
    }
}
