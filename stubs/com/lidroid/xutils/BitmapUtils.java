// Stand-in for xUtils 2's BitmapUtils. The app only builds one (BitmapUtilsHelp) and never asks it
// to load an image, so it keeps nothing.
package com.lidroid.xutils;

import android.content.Context;

public class BitmapUtils {

    public BitmapUtils(Context context) {
    }
}
