/*
 * An EditText that shows a clear icon in its right compound-drawable slot only while it holds
 * text, and empties itself when a touch is released over that icon. The constructor picks the
 * icon, sizes it and sets the first state. A TextWatcher then calls updateClearIcon after each
 * change. onTouchEvent checks where the touch was released against the right slot.
 */
package com.example.yimu.tdfdoc.viewpageutil.timepickView;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * A text field with a clear icon at its right end, shown only while the field holds text;
 * tapping the icon empties the field. The icon is the field's drawableRight, or the platform's
 * clear icon when none is set.
 */
public class ClearEditText extends EditText {

    private Drawable clearDrawable;

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Index 2 of the compound drawables is the right one, so a drawableRight from the layout
        // becomes the clear icon.
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        }
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        // setCompoundDrawables uses the bounds the drawable already has, so the icon is given a
        // fixed 20 dp square first.
        clearDrawable.setBounds(0, 0, size, size);
        updateClearIcon();
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateClearIcon();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void updateClearIcon() {
        Drawable[] d = getCompoundDrawables();
        // The left, top and bottom drawables are kept as they are; only the right slot changes
        // with the text length.
        setCompoundDrawables(d[0], d[1], length() > 0 ? clearDrawable : null, d[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // The icon's slot runs from where the right total padding begins, which includes the
            // drawable and its padding, to the inner edge of the plain right padding.
            int left = getWidth() - getTotalPaddingRight();
            if (event.getX() >= left && event.getX() <= getWidth() - getPaddingRight()) {
                setText("");
            }
        }
        // The event still goes to the EditText, so the field keeps its usual touch handling after
        // a clear.
        return super.onTouchEvent(event);
    }
}
