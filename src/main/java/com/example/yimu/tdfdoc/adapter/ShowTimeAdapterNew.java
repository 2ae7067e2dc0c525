/*
 * Fills a grid with the day entries of one DateListBeen. An entry equal to "时间编辑" is shown as-is.
 * Any other entry is a quarter-hour slot index that day0ChangeTime turns into a "HH:mm~HH:mm"
 * range, using a 12-slot, three-hour table from setTime that starts at hour 6, 9, 12 or 15. If the
 * matching getSt() value is "1", the cell gets a red background and red text.
 */
package com.example.yimu.tdfdoc.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.been.DateListBeen;

import java.util.ArrayList;
import java.util.List;

public class ShowTimeAdapterNew extends BaseAdapter {
    private Context mContext;
    private List<String> mTimes;
    private DateListBeen dateListBeen;
    private List<DateListBeen> mDateList;
    private int sign1 = 0, sign2 = 0;

    public ShowTimeAdapterNew(Context context, DateListBeen dateListBeen, List<DateListBeen> mDateList, int sign1, int sign2) {
        this.mContext = context;
        // Aliases the entry's own day list, and getSt() is read at the same position, so the st
        // list must have at least as many items as the day list.
        this.mTimes = dateListBeen.getDay();
        this.dateListBeen = dateListBeen;
        this.mDateList = mDateList;
        this.sign1 = sign1;
        this.sign2 = sign2;
    }

    @Override
    public int getCount() {
        return mTimes.size();
    }

    @Override
    public Object getItem(int position) {
        return mTimes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.grid_item, null, false);
            holder.TextView = (TextView) convertView.findViewById(R.id.tv_time_show);
            holder.linTime = (LinearLayout) convertView.findViewById(R.id.lin_time);
            // The layout's original background and text colours are saved once, at inflate time,
            // so every later bind can restore them.
            holder.defaultBackground = holder.TextView.getBackground();
            holder.defaultTextColors = holder.TextView.getTextColors();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Log.d("--", mTimes.get(position) + "");
        // Restoring the defaults first means a recycled cell that was red earlier does not stay
        // red for an entry whose status is not "1".
        holder.TextView.setBackgroundDrawable(holder.defaultBackground);
        holder.TextView.setTextColor(holder.defaultTextColors);
        if (mTimes.get(position).equals("时间编辑")) {
            holder.TextView.setText(mTimes.get(position));
        } else {
            holder.TextView.setText(day0ChangeTime(mTimes.get(position)));
            if (dateListBeen.getSt().get(position).equals("1")) {
                holder.TextView.setBackgroundResource(R.drawable.btn_time_backgroud_red);
                holder.TextView.setTextColor(mContext.getResources().getColor(R.color.red_color_bag));
            }
        }
        return convertView;
    }

    private class ViewHolder {
        TextView TextView;
        LinearLayout linTime;
        Drawable defaultBackground;
        ColorStateList defaultTextColors;
    }

    /**
     * Builds 12 consecutive quarter-hour ranges starting at hour `sign`. For sign 6, steps 1 to 3
     * give "06:00~06:15" through "06:30~06:45". Step 4 gives "06:45~07:00" and moves to hour 7.
     * Step 12 ends with "08:45~09:00".
     */
    private List<String> setTime(int sign) {
        List<String> timeList = new ArrayList<>();
        int hour = sign;
        int se = 15;
        int lin = 0;
        for (int j = 1; j < 13; j++) {
            // Every fourth slot crosses into the next hour: its end minute is 15*4=60, which
            // setTimeSecent prints as "00", and the hour is bumped for the following slots.
            if (j % 4 == 0) {
                timeList.add(setTimeHour(hour) + setTimeSecent(se * lin) + "~" + setTimeHour(hour + 1) + setTimeSecent(se * (lin + 1)));
                hour++;
                lin = 0;
            } else {
                timeList.add(setTimeHour(hour) + setTimeSecent(se * lin) + "~" + setTimeHour(hour) + setTimeSecent(se * (lin + 1)));
                lin++;
            }
        }

        return timeList;
    }

    /**
     * Zero-pads hours below 10 and appends the colon, e.g. 6 gives "06:" and 15 gives "15:".
     */
    private String setTimeHour(int p) {
        if (p < 10) {
            return "0" + p + ":";
        } else {
            return p + ":";
        }
    }

    /**
     * Minutes 0 and 60 both print as "00". The other values this class produces (15, 30, 45)
     * already have two digits.
     */
    private String setTimeSecent(int s) {
        if (s == 0 || s == 60) {
            return "00";
        } else {
            return "" + s;
        }
    }

    /**
     * Converts a quarter-hour slot index (24-71) into a "HH:mm~HH:mm" range.
     *
     * @return the formatted range, or null if the index is outside 24-71
     */
    private String day0ChangeTime(String time) {
        int timeCount = 0;
        String time1 = null;
        // Throws NumberFormatException for any non-numeric entry; getView only calls this after
        // filtering out "时间编辑".
        timeCount = Integer.parseInt(time);
        // Each run of 12 indices maps to one three-hour table, so index*15 minutes gives the start
        // time. Example: 30 minus 24 is 6, and slot 6 of setTime(6) is "07:30~07:45".
        if (timeCount <= 35& timeCount >= 24) {
            List<String> list = setTime(6);
            time1 = list.get(timeCount - 24);
        } else if (timeCount <= 47 & timeCount >= 36) {
            List<String> list = setTime(9);
            time1 = list.get(timeCount - 36);
        } else if (timeCount <= 59 & timeCount >= 48) {
            List<String> list = setTime(12);
            time1 = list.get(timeCount - 48);
        } else if (timeCount <= 71 & timeCount >= 60) {
            List<String> list = setTime(15);
            time1 = list.get(timeCount - 60);
        }
        return time1;
    }
}
