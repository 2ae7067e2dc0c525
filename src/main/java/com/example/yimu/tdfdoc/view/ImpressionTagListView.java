/*
 * Tag list whose tags get a text size of 12 and one fixed text colour through the styleTag hook.
 */
package com.example.yimu.tdfdoc.view;

import android.content.Context;
import android.util.AttributeSet;

import com.example.yimu.tdfdoc.viewpageutil.itemcheck.TagListView;
import com.example.yimu.tdfdoc.viewpageutil.itemcheck.TagView;

/**
 * The patients' impression labels on a doctor's page.
 */
public class ImpressionTagListView extends TagListView {

    public ImpressionTagListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void styleTag(TagView view) {
        view.setTextSize(12);
        view.setTextColor(0xFF4E6BA7);
    }
}
