package com.example.yimu.tdfdoc.view;

import android.content.Context;
import android.util.AttributeSet;

import com.example.yimu.tdfdoc.viewpageutil.RoundedImageView;

/**
 * An image clipped to a rounded rectangle (attribute corner_radius, 8dp by default): the
 * viewpageutil RoundedImageView under the name the picture grid's layout uses.
 */
public class RoundCornerImageView extends RoundedImageView {

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
