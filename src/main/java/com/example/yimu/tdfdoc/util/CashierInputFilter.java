package com.example.yimu.tdfdoc.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Input filter for an amount of money in yuan: digits and at most one decimal point (not first),
 * at most two places after it, no leading zeros such as "05", and at most MAX_VALUE. An edit
 * that breaks this is dropped.
 */
public class CashierInputFilter implements InputFilter {

    private static final double MAX_VALUE = 99999.99;
    private static final int POINTER_LENGTH = 2;

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String input = source.subSequence(start, end).toString();
        String result = dest.subSequence(0, dstart) + input + dest.subSequence(dend, dest.length());
        if (result.length() == 0) {
            return null;
        }
        if (!result.matches("\\d*(\\.\\d{0," + POINTER_LENGTH + "})?")) {
            return dest.subSequence(dstart, dend);
        }
        if (result.startsWith(".")) {
            return dest.subSequence(dstart, dend);
        }
        if (result.length() > 1 && result.charAt(0) == '0' && result.charAt(1) != '.') {
            return dest.subSequence(dstart, dend);
        }
        try {
            if (Double.parseDouble(result) > MAX_VALUE) {
                return dest.subSequence(dstart, dend);
            }
        } catch (NumberFormatException e) {
            return "";
        }
        return null;
    }
}
