package com.example.yimu.tdfdoc.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

import java.math.BigDecimal;

/**
 * A field for an amount of money in yuan: digits with at most one point and two decimals.
 */
public class PriceEditText extends EditText {

    public PriceEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public PriceEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        setFilters(new InputFilter[]{new PriceFilter()});
    }

    public void setPrice(double price) {
        setPrice(BigDecimal.valueOf(price).setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString());
    }

    /** Shows the given amount text (e.g. "1500" from "1500元"). */
    public void setPrice(String price) {
        setText(price == null ? "" : price.trim());
    }

    /** The amount typed, 0 when the field is empty or not a number. */
    public double getDoublePrice() {
        return amount().doubleValue();
    }

    /** The amount typed with two decimals, e.g. "1500.00"; "0.00" when empty. */
    public String getStringPrice() {
        return amount().setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    private BigDecimal amount() {
        String text = getText() == null ? "" : getText().toString().trim();
        if (text.startsWith(".")) {
            text = "0" + text;
        }
        try {
            return text.isEmpty() ? BigDecimal.ZERO : new BigDecimal(text);
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    /** Keeps the text a plain amount: one point at most and two digits after it. */
    private static class PriceFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                    + dest.subSequence(dend, dest.length());
            if (!result.matches("\\d*(\\.\\d{0,2})?")) {
                return dest.subSequence(dstart, dend);
            }
            return null;
        }
    }
}
