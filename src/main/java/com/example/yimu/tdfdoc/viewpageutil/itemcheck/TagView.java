/*
 * Draws a tag as a centred text view with a rounded GradientDrawable background, kept in a field
 * so setChecked can recolour stroke, fill and text without replacing the drawable.
 */
package com.example.yimu.tdfdoc.viewpageutil.itemcheck;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * One tag chip: a rounded outline that fills with the accent colour while checked.
 */
public class TagView extends TextView {

    private static final int ACCENT = 0xFF4E6BA7;
    private static final int GREY = 0xFF999999;

    private final GradientDrawable bg = new GradientDrawable();

    public TagView(Context context) {
        this(context, null);
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float d = getResources().getDisplayMetrics().density;
        setGravity(Gravity.CENTER);
        setTextSize(13);
        setPadding((int) (10 * d), (int) (4 * d), (int) (10 * d), (int) (4 * d));
        bg.setCornerRadius(12 * d);
        setBackgroundDrawable(bg);
        setChecked(false);
    }

    public void setChecked(boolean checked) {
        // Density is truncated to int, with a floor of 1, so the stroke is 1 px at density 1.5 and
        // 3 px at density 3.
        int d = (int) getResources().getDisplayMetrics().density;
        bg.setStroke(Math.max(1, d), checked ? ACCENT : GREY);
        bg.setColor(checked ? ACCENT : 0x00000000);
        setTextColor(checked ? 0xFFFFFFFF : GREY);
    }
}
