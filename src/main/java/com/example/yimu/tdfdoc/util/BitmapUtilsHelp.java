/*
 * Lazily creates one shared BitmapUtils under the class lock; the first caller's context is kept
 * and later contexts are ignored.
 */
package com.example.yimu.tdfdoc.util;

import android.content.Context;

import com.lidroid.xutils.BitmapUtils;

public class BitmapUtilsHelp {
    private static BitmapUtils bitmapUtils = null;

    private BitmapUtilsHelp() {
    }

    public synchronized static BitmapUtils getBitmapUtils(Context context) {
        if (bitmapUtils == null) {
            bitmapUtils = new BitmapUtils(context);
        }
        return bitmapUtils;
    }
}
