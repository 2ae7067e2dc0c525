/*
 * A TextView that starts with red text from red_color_background over the no_color background,
 * whichever constructor creates it.
 */
package com.example.yimu.tdfdoc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.example.yimu.tdfdoc.R;

public class DrugTagView extends TextView {

    public DrugTagView(Context context) {
        super(context);
        init();
    }

    public DrugTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DrugTagView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Shared by all three constructors, so views made in code and from XML start with the same
     * colors.
     */
    private void init() {
        setTextColor(getResources().getColor(R.color.red_color_background));//字体颜色
        setBackgroundResource(R.color.no_color);//背景颜色
    }

}
