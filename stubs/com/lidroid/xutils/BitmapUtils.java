// Stand-in for xUtils 2's BitmapUtils. The app only builds one (BitmapUtilsHelp) and never asks it
// to load an image, so it keeps just the application context it was made for.
package com.lidroid.xutils;

import android.content.Context;

public class BitmapUtils {

    private final Context context;

    public BitmapUtils(Context context) {
        this.context = context.getApplicationContext();
    }
}
