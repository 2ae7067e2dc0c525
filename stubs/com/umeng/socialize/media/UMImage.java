// Stand-in for the Umeng share SDK's UMImage: an image, here a resource of the app. There is no
// app to share to, so nothing of it is kept.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    public UMImage(Context context, int resId) {
    }
}
