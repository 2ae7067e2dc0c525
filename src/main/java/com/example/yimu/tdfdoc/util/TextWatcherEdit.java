package com.example.yimu.tdfdoc.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

/**
 * Shows the number of characters typed so far in the counter view next to an edit text.
 */
public class TextWatcherEdit implements TextWatcher {

    private final TextView countView;

    public TextWatcherEdit(TextView countView) {
        this.countView = countView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        countView.setText(String.valueOf(s.length()));
    }
}
