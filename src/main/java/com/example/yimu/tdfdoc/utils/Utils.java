package com.example.yimu.tdfdoc.utils;

import android.app.Application;
import android.content.Context;

/**
 * Holds the application context for code that has none at hand. The fuller helper of the same
 * name is com.example.yimu.tdfdoc.util.Utils, which has the same init.
 */
public class Utils {

    private static Context context;

    private Utils() {
    }

    public static void init(Application application) {
        context = application.getApplicationContext();
    }

    public static Context getContext() {
        if (context == null) {
            throw new IllegalStateException("Utils.init has not been called");
        }
        return context;
    }
}
