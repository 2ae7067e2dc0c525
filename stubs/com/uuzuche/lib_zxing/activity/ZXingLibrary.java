// Stand-in for lib_zxing's ZXingLibrary: its display set-up is accepted; it holds nothing the app
// reads back.
package com.uuzuche.lib_zxing.activity;

import android.content.Context;

public class ZXingLibrary {

    public static void initDisplayOpinion(Context context) {
    }
}
