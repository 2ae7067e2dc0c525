package com.example.yimu.tdfdoc.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text shown on two lines with an ellipsis until expand() shows all of it; shrink() folds it
 * back.
 */
public class ExpandTextView extends TextView {

    private static final int SHRUNK_LINES = 2;

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shrink();
    }

    public void expand() {
        setEllipsize(null);
        setMaxLines(Integer.MAX_VALUE);
    }

    public void shrink() {
        setEllipsize(TextUtils.TruncateAt.END);
        setMaxLines(SHRUNK_LINES);
    }
}
