// Stand-in for Android-PickerView's OptionsPickerView: a bottom dialog with up to three wheels of
// options (android.widget.NumberPicker). setPicker gives one list, or two linked lists where the
// second wheel shows the sub-list of the first wheel's choice; setNPicker gives independent lists.
// Confirm reports the chosen index of each wheel (0 for a wheel that is not used).
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder extends PickerStyle.Builder<Builder> {
        private final OnOptionsSelectListener listener;
        private boolean linkage = true;
        private int option1;
        private int option2;

        public Builder(Context context, OnOptionsSelectListener listener) {
            super(context);
            this.listener = listener;
        }

        public Builder setTitleText(String text) {
            style.titleText = text;
            return this;
        }

        /** Text size (sp) of confirm and cancel. */
        public Builder setSubCalSize(int size) {
            style.buttonSize = size;
            return this;
        }

        public Builder setTitleBgColor(int color) {
            style.titleBgColor = color;
            return this;
        }

        public Builder setContentTextSize(int size) {
            style.contentSize = size;
            return this;
        }

        /**
         * NumberPicker draws its own selection divider and offers no way to colour it, so the wheels
         * keep the platform's divider.
         */
        public Builder setDividerColor(int color) {
            return this;
        }

        /** Whether the second wheel follows the first when two linked lists are given (default true). */
        public Builder setLinkage(boolean linkage) {
            this.linkage = linkage;
            return this;
        }

        /** The indexes chosen when the dialog opens. */
        public Builder setSelectOptions(int option1, int option2) {
            this.option1 = option1;
            this.option2 = option2;
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }

    private final Builder builder;
    private List<?> items1;
    private List<? extends List<?>> linkedItems2;
    private List<?> items2;
    private List<?> items3;

    private OptionsPickerView(Builder builder) {
        this.builder = builder;
    }

    public void setPicker(List<?> options1Items) {
        setNPicker(options1Items, null, null);
    }

    public void setPicker(List<?> options1Items, List<? extends List<?>> options2Items) {
        items1 = options1Items;
        linkedItems2 = options2Items;
        items2 = null;
        items3 = null;
    }

    public void setNPicker(List<?> options1Items, List<?> options2Items, List<?> options3Items) {
        items1 = options1Items;
        linkedItems2 = null;
        items2 = options2Items;
        items3 = options3Items;
    }

    public void show() {
        final Context context = builder.context;
        final PickerStyle style = builder.style;
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);

        final NumberPicker wheel1 = addWheel(row, items1, builder.option1);
        final NumberPicker wheel2;
        if (linkedItems2 != null) {
            wheel2 = addWheel(row, subList(builder.option1), builder.option2);
            if (wheel1 != null && builder.linkage) {
                wheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        List<?> sub = subList(newVal);
                        if (wheel2 != null && sub != null && !sub.isEmpty()) {
                            style.setValues(wheel2, texts(sub), wheel2.getValue());
                            wheel2.setVisibility(View.VISIBLE);
                        } else if (wheel2 != null) {
                            wheel2.setVisibility(View.INVISIBLE);
                        }
                    }
                });
            }
        } else {
            wheel2 = addWheel(row, items2, builder.option2);
        }
        final NumberPicker wheel3 = addWheel(row, items3, 0);

        style.createDialog(context, row, new Runnable() {
            @Override
            public void run() {
                if (builder.listener != null) {
                    builder.listener.onOptionsSelect(valueOf(wheel1), valueOf(wheel2), valueOf(wheel3), null);
                }
            }
        }).show();
    }

    private List<?> subList(int option1) {
        if (linkedItems2 == null || option1 < 0 || option1 >= linkedItems2.size()) {
            return null;
        }
        return linkedItems2.get(option1);
    }

    /** A wheel for items, or null (and no wheel) when there are none. */
    private NumberPicker addWheel(LinearLayout row, List<?> items, int selected) {
        if (items == null || items.isEmpty()) {
            return null;
        }
        NumberPicker wheel = builder.style.newWheel(builder.context);
        builder.style.setValues(wheel, texts(items), selected);
        row.addView(wheel);
        return wheel;
    }

    private static int valueOf(NumberPicker wheel) {
        return wheel == null || wheel.getVisibility() != View.VISIBLE ? 0 : wheel.getValue();
    }

    private static String[] texts(List<?> items) {
        List<String> texts = new ArrayList<String>();
        for (Object item : items) {
            texts.add(String.valueOf(item));
        }
        return texts.toArray(new String[0]);
    }
}
