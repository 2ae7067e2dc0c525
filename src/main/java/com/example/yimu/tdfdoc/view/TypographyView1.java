package com.example.yimu.tdfdoc.view;

import android.content.Context;
import android.os.Build;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A multi-line text that breaks lines at any character, so mixed Chinese and Latin text fills
 * each line instead of leaving ragged gaps before long words.
 */
public class TypographyView1 extends TextView {

    public TypographyView1(Context context) {
        super(context);
        init();
    }

    public TypographyView1(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TypographyView1(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        if (Build.VERSION.SDK_INT >= 23) {
            setBreakStrategy(Layout.BREAK_STRATEGY_SIMPLE);
            setHyphenationFrequency(Layout.HYPHENATION_FREQUENCY_NONE);
        }
    }
}
