// Stand-in for Android-PickerView's TimePickerView: a bottom dialog with year, month and (for
// YEAR_MONTH_DAY) day wheels (android.widget.NumberPicker) within the range set. Confirm reports
// the chosen date, at the start of that day (of the month's first day for YEAR_MONTH).
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {

    public enum Type {
        YEAR_MONTH_DAY, YEAR_MONTH
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public static class Builder extends PickerStyle.Builder<Builder> {
        private final OnTimeSelectListener listener;
        private Type type = Type.YEAR_MONTH_DAY;
        private Calendar startDate;
        private Calendar endDate;

        public Builder(Context context, OnTimeSelectListener listener) {
            super(context);
            this.listener = listener;
        }

        public Builder setType(Type type) {
            this.type = type;
            return this;
        }

        /** Text size (sp) of the wheels. */
        public Builder setContentSize(int size) {
            style.contentSize = size;
            return this;
        }

        public Builder setOutSideCancelable(boolean cancelable) {
            style.outSideCancelable = cancelable;
            return this;
        }

        /** Whether the wheels wrap around from the last value to the first. */
        public Builder isCyclic(boolean cyclic) {
            style.cyclic = cyclic;
            return this;
        }

        /** The first and last dates offered; either may be null for 1900-01-01 or 2100-12-31. */
        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }

    private final Builder builder;
    private final Calendar start;
    private final Calendar end;
    private Calendar date = Calendar.getInstance();

    private NumberPicker yearWheel;
    private NumberPicker monthWheel;
    private NumberPicker dayWheel;
    private int shownYear;
    private int shownMonth;

    private TimePickerView(Builder builder) {
        this.builder = builder;
        start = dayOf(builder.startDate, 1900, 0, 1);
        end = dayOf(builder.endDate, 2100, 11, 31);
    }

    /** The date chosen when the dialog opens; kept within the range. */
    public void setDate(Calendar date) {
        this.date = (Calendar) date.clone();
    }

    public void show() {
        Context context = builder.context;
        PickerStyle style = builder.style;
        Calendar shown = dayOf(date, 0, 0, 1);
        if (shown.before(start)) {
            shown = (Calendar) start.clone();
        } else if (shown.after(end)) {
            shown = (Calendar) end.clone();
        }

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        NumberPicker.OnValueChangeListener refresh = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // The month and day wheels still count from the year and month shown before.
                int month = monthWheel.getValue() + firstMonth(shownYear);
                int day = dayWheel == null ? 1 : dayWheel.getValue() + firstDay(shownYear, shownMonth);
                fillWheels(yearWheel.getValue() + start.get(Calendar.YEAR), month, day);
            }
        };
        yearWheel = style.newWheel(context);
        monthWheel = style.newWheel(context);
        row.addView(yearWheel);
        row.addView(monthWheel);
        if (builder.type == Type.YEAR_MONTH_DAY) {
            dayWheel = style.newWheel(context);
            row.addView(dayWheel);
        }
        fillWheels(shown.get(Calendar.YEAR), shown.get(Calendar.MONTH) + 1, shown.get(Calendar.DAY_OF_MONTH));
        yearWheel.setOnValueChangedListener(refresh);
        monthWheel.setOnValueChangedListener(refresh);

        style.createDialog(context, row, new Runnable() {
            @Override
            public void run() {
                if (builder.listener != null) {
                    Calendar chosen = Calendar.getInstance();
                    chosen.clear();
                    int day = dayWheel == null ? 1 : selectedDay();
                    chosen.set(shownYear, shownMonth - 1, day);
                    builder.listener.onTimeSelect(chosen.getTime(), null);
                }
            }
        }).show();
    }

    /** Fills the wheels with the values the range allows for the year and month, showing the given ones. */
    private void fillWheels(int year, int month, int day) {
        PickerStyle style = builder.style;
        int firstYear = start.get(Calendar.YEAR);
        int lastYear = end.get(Calendar.YEAR);
        year = Math.max(firstYear, Math.min(year, lastYear));
        style.setValues(yearWheel, numbers(firstYear, lastYear, "年"), year - firstYear);

        int firstMonth = firstMonth(year);
        int lastMonth = year == lastYear ? end.get(Calendar.MONTH) + 1 : 12;
        month = Math.max(firstMonth, Math.min(month, lastMonth));
        style.setValues(monthWheel, numbers(firstMonth, lastMonth, "月"), month - firstMonth);
        shownYear = year;
        shownMonth = month;

        if (dayWheel != null) {
            int firstDay = firstDay(year, month);
            Calendar monthStart = Calendar.getInstance();
            monthStart.clear();
            monthStart.set(year, month - 1, 1);
            int lastDay = monthStart.getActualMaximum(Calendar.DAY_OF_MONTH);
            if (year == lastYear && month == end.get(Calendar.MONTH) + 1) {
                lastDay = end.get(Calendar.DAY_OF_MONTH);
            }
            day = Math.max(firstDay, Math.min(day, lastDay));
            style.setValues(dayWheel, numbers(firstDay, lastDay, "日"), day - firstDay);
        }
    }

    private int firstMonth(int year) {
        return year == start.get(Calendar.YEAR) ? start.get(Calendar.MONTH) + 1 : 1;
    }

    private int firstDay(int year, int month) {
        return year == start.get(Calendar.YEAR) && month == start.get(Calendar.MONTH) + 1
                ? start.get(Calendar.DAY_OF_MONTH) : 1;
    }

    private int selectedDay() {
        return dayWheel.getValue() + firstDay(shownYear, shownMonth);
    }

    /** The day of calendar at midnight, or of the given year, month (0-based) and day when it is null. */
    private static Calendar dayOf(Calendar calendar, int year, int month, int day) {
        Calendar result = Calendar.getInstance();
        result.clear();
        if (calendar == null) {
            result.set(year, month, day);
        } else {
            result.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH));
        }
        return result;
    }

    private static String[] numbers(int from, int to, String unit) {
        String[] values = new String[to - from + 1];
        for (int i = 0; i < values.length; i++) {
            values[i] = (from + i) + unit;
        }
        return values;
    }
}
