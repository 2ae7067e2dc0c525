package com.example.yimu.tdfdoc.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App settings kept in the "saveInfo" preferences file. init must run before getInstance.
 */
public class PreferenceManager {

    private static final String PREFERENCE_NAME = "saveInfo";
    private static final String SHARED_KEY_DIALOG_INDEX = "shared_key_dialog_index";

    private static PreferenceManager instance;
    private final SharedPreferences preferences;

    private PreferenceManager(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new PreferenceManager(context);
        }
    }

    public static synchronized PreferenceManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("PreferenceManager.init has not been called");
        }
        return instance;
    }

    /** Whether the home page guide has been seen (and so is not shown again). */
    public boolean getDialogindex() {
        return preferences.getBoolean(SHARED_KEY_DIALOG_INDEX, false);
    }

    public void setDialogindex(boolean shown) {
        preferences.edit().putBoolean(SHARED_KEY_DIALOG_INDEX, shown).apply();
    }
}
