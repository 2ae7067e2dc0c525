/*
 * Saves the nine string fields of one department record to a private preferences file and rebuilds
 * a record from it. One instance is created lazily by getInstance and keeps the context from that
 * first call. Each save overwrites every key, so only the latest record is held.
 */
package com.example.yimu.tdfdoc.application;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.yimu.tdfdoc.been.AbteilungBeen;

public class AbteilungSharedPrefHelper {
    private final static String SP_FILE_NAME = "ONELOGINREINFOABTEILUNG";
    private static SharedPreferences sharedPreferences;
    private static AbteilungSharedPrefHelper sharedPrefHelper = null;
    private Context mContext;

    public static AbteilungSharedPrefHelper getInstance(Context context) {
        if (null == sharedPrefHelper) {
            // The lock is the SharedPrefHelper class object, so creation here waits on any other
            // code holding that same lock.
            synchronized (SharedPrefHelper.class) {
                if (null == sharedPrefHelper) {
                    sharedPrefHelper = new AbteilungSharedPrefHelper(context);
                }
            }
        }
        return sharedPrefHelper;
    }

    private AbteilungSharedPrefHelper(Context context) {
        mContext = context;
        sharedPreferences = mContext.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
    }

    public void setLoginReInfo(AbteilungBeen been) {

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("id", been.getId());
        editor.putString("name", been.getName());
        editor.putString("hospital_id", been.getHospital_id());
        editor.putString("add_time", been.getAdd_time());
        editor.putString("istrue", been.getIstrue());
        editor.putString("father_id", been.getFather_id());
        editor.putString("grandfather_id", been.getGrandfather_id());
        editor.putString("remark", been.getRemark());
        editor.putString("display", been.getDisplay());
        // commit writes synchronously and its boolean result is dropped. A null field makes
        // putString remove that key, which later reads back as "".
        editor.commit();
    }

    public AbteilungBeen getLoginReInfo(Context context) {
        AbteilungBeen been = new AbteilungBeen();
        // Opens the same file by its literal name through the context passed here, not the stored
        // one. Unsaved keys read as "", so before the first save every field is empty.
        SharedPreferences preferences = context.getSharedPreferences("ONELOGINREINFOABTEILUNG", Context.MODE_PRIVATE);
        been.setId(preferences.getString("id", ""));
        been.setName(preferences.getString("name", ""));
        been.setHospital_id(preferences.getString("hospital_id", ""));
        been.setAdd_time(preferences.getString("add_time", ""));
        been.setIstrue(preferences.getString("istrue", ""));
        been.setFather_id(preferences.getString("father_id", ""));
        been.setGrandfather_id(preferences.getString("grandfather_id", ""));
        been.setRemark(preferences.getString("remark", ""));
        been.setDisplay(preferences.getString("display", ""));
        return been;
    }
}
