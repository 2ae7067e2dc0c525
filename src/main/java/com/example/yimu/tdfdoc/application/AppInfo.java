/*
 * Singleton that keeps the first context it receives and reports the installed app's version code
 * as a decimal string.
 */
package com.example.yimu.tdfdoc.application;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppInfo {
    private String VersionName;
    private Context mContext;
    private static AppInfo appInfo = null;

    private AppInfo(Context context) {
        mContext = context;
    }

    /**
     * The context from the first call is kept for the process lifetime; contexts passed later are
     * ignored.
     */
    public static AppInfo getInstance(Context context) {
        if (null == appInfo) {
            synchronized (AppInfo.class) {
                if (appInfo == null) {
                    appInfo = new AppInfo(context);
                }
            }
        }
        return appInfo;
    }

    /**
     * Looks up this app's own package: versionCode 12 becomes "12". If the lookup fails, the stack
     * trace is printed and "" is returned.
     */
    public String getVersionCode() {
        String VersionCode = "";
        PackageManager packageManager = mContext.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0);
            int i = packageInfo.versionCode;
            VersionCode = i + "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return VersionCode;
    }
}
