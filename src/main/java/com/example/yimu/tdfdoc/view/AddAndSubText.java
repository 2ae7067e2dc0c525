/*
 * A horizontal row of three text cells built in code. Taps on the minus and plus cells step a
 * private count between 1 and 100, and the middle cell shows it.
 */
package com.example.yimu.tdfdoc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A quantity stepper: "-", the count, "+". The count starts at 1 and stays within 1-100.
 */
public class AddAndSubText extends LinearLayout implements View.OnClickListener {

    private static final int MIN = 1;
    private static final int MAX = 100;

    private final TextView sub;
    private final TextView add;
    private final TextView countView;
    private int count = MIN;

    public AddAndSubText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        sub = cell("-");
        countView = cell(String.valueOf(count));
        add = cell("+");
        sub.setOnClickListener(this);
        add.setOnClickListener(this);
    }

    private TextView cell(String text) {
        TextView tv = new TextView(getContext());
        // Each cell is 32dp wide, and the density turns dp into pixels, so at density 2 a cell is
        // 64 pixels.
        int w = (int) (32 * getResources().getDisplayMetrics().density);
        tv.setGravity(Gravity.CENTER);
        tv.setText(text);
        addView(tv, new LayoutParams(w, LayoutParams.WRAP_CONTENT));
        return tv;
    }

    @Override
    public void onClick(View v) {
        // At a bound a tap changes nothing: at 100 plus stays 100, and at 1 minus stays 1. The
        // label is rewritten either way.
        if (v == add && count < MAX) {
            count++;
        } else if (v == sub && count > MIN) {
            count--;
        }
        countView.setText(String.valueOf(count));
    }
}
