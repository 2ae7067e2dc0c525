/*
 * Lists system messages newest-first by reading the backing list from its end. Each row shows a
 * relative creation time from dataTime, the message title, and an image loaded with Glide from a
 * fixed host path plus the message's image name. Every row bind also dismisses the shared progress
 * dialog through Utils.dismissProgressDialog.
 */
package com.example.yimu.tdfdoc.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.activity.SystemActivity;
import com.example.yimu.tdfdoc.been.SystemBeen;
import com.example.yimu.tdfdoc.util.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SystemAdapter extends BaseAdapter {
    private ArrayList<SystemBeen> list;
    private Context mContext;

    public SystemAdapter(SystemActivity context, List<SystemBeen> list) {
        // The cast throws ClassCastException if the caller passes a List that is not an ArrayList.
        this.list = (ArrayList<SystemBeen>) list;
        this.mContext = context;
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Always returns null, so callers cannot fetch a message through getItem.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflates a fresh row on every call; convertView is never reused, so no view holder is
        // needed.
        View view = View.inflate(mContext, R.layout.system_item, null);
        TextView system_time = (TextView) view.findViewById(R.id.system_time);
        TextView system_desc = (TextView) view.findViewById(R.id.system_desc);
        ImageView system_img = (ImageView) view.findViewById(R.id.system_img);
        // Reverses the order: with 5 messages, position 0 reads element 4. A null creation time
        // shows as an empty string.
        String time = list.get(list.size() - 1 - position).getCreateTime() == null ? "" : dataTime(list.get(list.size() - 1 - position).getCreateTime());
        system_time.setText(time);
        system_desc.setText(list.get(list.size() - 1 - position).getMessageTitle());
        Glide.with(mContext)
                .load("https://img.example:8443/app/" + list.get(list.size() - 1 - position).getMessageImage())
                .dontAnimate()
                .into(system_img);
        Utils.dismissProgressDialog();
        return view;
    }

    /**
     * Parses the string as a long (Long.valueOf throws NumberFormatException on non-numeric input)
     * and formats it as "yyyy/MM/dd HH:mm" in the device's default time zone.
     */
    public static String getStrTime(String cc_time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        long lcc_time = Long.valueOf(cc_time);
        return sdf.format(new Date(lcc_time));
    }

    public static String getCurrentTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        return sdf.format(new java.util.Date());
    }

    /**
     * Compares fixed slices of the two formatted strings: year at 0-4, month at 5-7, day at 8-10,
     * hour at 11-13. A different year returns the full formatted string unchanged.
     */
    public static String dataTime(String createTime) {

        String dqdata = getCurrentTime();
        String timechuo = getStrTime(createTime);
        String ssss = timechuo;

        if (dqdata.substring(0, 4).equals(timechuo.substring(0, 4))) {

            if (dqdata.substring(5, 7).equals(timechuo.substring(5, 7))) {

                if (dqdata.substring(8, 10).equals(timechuo.substring(8, 10))) {
                    // Hours 12-23 get 下午 and hours 0-11 get 上午, because the test is greater
                    // than or equal to 12.
                    if (Integer.parseInt(timechuo.substring(11, 13)) >= 12) {
                        // st keeps the leading space from indexOf(" "), so the result has two
                        // spaces, e.g. "下午  14:30".
                        String st = timechuo.substring(timechuo.indexOf(" "), timechuo.length());
                        ssss = "下午 " + st;
                        Log.e("下午", ssss);
                    } else {
                        String st = timechuo.substring(timechuo.indexOf(" "), timechuo.length());
                        ssss = "上午 " + st;
                        Log.e("上午", ssss);
                    }
                } else {
                    // The day difference uses only day-of-month within the same month. A
                    // difference of 1 gives 昨天 and 2 gives 前天. Anything else, including future
                    // days, falls to "MM/dd" plus the time, e.g. "03/05  10:00".
                    int ri = Integer.parseInt(dqdata.substring(8, 10));
                    int shu = Integer.parseInt(timechuo.substring(8, 10));
                    if (ri - shu == 1) {
                        String st = timechuo.substring(timechuo.indexOf(" "), timechuo.length());
                        ssss = "昨天 " + st;
                        Log.e("昨天", ssss);
                    } else if (ri - shu == 2) {
                        String st = timechuo.substring(timechuo.indexOf(" "), timechuo.length());
                        ssss = "前天 " + st;
                        Log.e("前天", ssss);
                    } else {
                        String ss = timechuo.substring(5, 10);
                        String st = timechuo.substring(timechuo.indexOf(" "), timechuo.length());
                        ssss = ss + " " + st;
                    }
                }
            } else {
                // Same year but a different month gives month/day plus time, with no relative
                // word.
                String ss = timechuo.substring(5, 10);
                String st = timechuo.substring(timechuo.indexOf(" "), timechuo.length());
                ssss = ss + " " + st;
                Log.e("日期", ssss);
            }
        }

        return ssss;
    }
}
