package com.example.yimu.tdfdoc.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Input filter for a withdrawal amount: digits with at most one decimal point and at most two
 * places after it; an edit that breaks this is dropped.
 */
public class EditIn implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString()
                + dest.subSequence(dend, dest.length());
        if (result.matches("\\d*(\\.\\d{0,2})?")) {
            return null;
        }
        return "";
    }
}
