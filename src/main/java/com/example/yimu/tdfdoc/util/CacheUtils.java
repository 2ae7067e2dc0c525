package com.example.yimu.tdfdoc.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

/**
 * Small values kept between screens in the "config" preferences file, and the folder that
 * compressed images are written to.
 */
public class CacheUtils {

    private static final String SP_NAME = "config";

    private static SharedPreferences sp(Context context) {
        return context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    /** The folder for compressed images, BitmapUtil.path + "compress", made if missing. */
    public static String getPath() {
        File dir = new File(BitmapUtil.path, "compress");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getPath();
    }
}
