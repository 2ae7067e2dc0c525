// Stand-in for PhotoView 2.x (com.github.chrisbanes.photoview): the same ImageView as the PhotoView
// 1.x stand-in, under the package 2.x moved to.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;

public class PhotoView extends uk.co.senab.photoview.PhotoView {

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
