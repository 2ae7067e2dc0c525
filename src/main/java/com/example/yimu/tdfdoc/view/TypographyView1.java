package com.example.yimu.tdfdoc.view;

import android.content.Context;
import android.util.AttributeSet;

import com.example.yimu.tdfdoc.viewpageutil.MTextView;

/**
 * A multi-line text that breaks lines at any character, so mixed Chinese and Latin text fills
 * each line instead of leaving ragged gaps before long words: MTextView under the name the
 * drug screens' layout uses.
 */
public class TypographyView1 extends MTextView {

    public TypographyView1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
