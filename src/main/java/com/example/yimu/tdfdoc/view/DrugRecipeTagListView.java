/*
 * Tag list whose tags get smaller text, tight padding and a fixed text colour through the styleTag
 * hook.
 */
package com.example.yimu.tdfdoc.view;

import android.content.Context;
import android.util.AttributeSet;

import com.example.yimu.tdfdoc.viewpageutil.itemcheck.TagListView;
import com.example.yimu.tdfdoc.viewpageutil.itemcheck.TagView;

/**
 * The small red tags (e.g. prescription-only) under a drug's name.
 */
public class DrugRecipeTagListView extends TagListView {

    public DrugRecipeTagListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void styleTag(TagView view) {
        // Padding is 4dp on the sides and 1dp above and below, scaled to pixels by the screen
        // density.
        float d = getResources().getDisplayMetrics().density;
        view.setTextSize(10);
        view.setPadding((int) (4 * d), (int) (1 * d), (int) (4 * d), (int) (1 * d));
        view.setTextColor(0xFFE8541E);
    }
}
