/*
 * Fills a list of account records, newest first, and formats each record's millisecond timestamp
 * relative to the current date. getView reads the list from the end, turns createTime into a label
 * through dataTime, and dismisses the shared progress dialog once a row is built. dataTime depends
 * on getStrTime and getCurrentTime sharing the pattern "yyyy/MM/dd HH:mm", because it compares the
 * two strings by fixed character offsets.
 */
package com.example.yimu.tdfdoc.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.activity.AccoutActivity;
import com.example.yimu.tdfdoc.been.AccoutBeen;
import com.example.yimu.tdfdoc.util.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AccountAdapter extends BaseAdapter{
    private Context mContext;
    private ArrayList<AccoutBeen> list ;
    public AccountAdapter(AccoutActivity accoutActivity, List<AccoutBeen> list) {
        // The cast means the caller must pass an ArrayList; any other List implementation throws
        // ClassCastException here.
        this.list = (ArrayList<AccoutBeen>) list;
        this.mContext = accoutActivity;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Always returns null, so code that needs a record must read it from the list directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so every call inflates a fresh row.
        View view=View.inflate(mContext, R.layout.zh_item,null);
        TextView system_time = (TextView) view.findViewById(R.id.system_timezh);
        TextView system_desc = (TextView) view.findViewById(R.id.system_desczh);
        // Rows are reversed: with 5 records, position 0 shows index 4 and position 4 shows index
        // 0. A null createTime gives an empty label instead of being parsed.
        String time=list.get(list.size()-1-position).getCreateTime()==null?"":dataTime(list.get(list.size()-1-position).getCreateTime());
        system_time.setText(time);
        system_desc.setText(list.get(list.size()-1-position).getAccountContent());
        // Runs for every row that is built, so the dialog closes as soon as the first row is
        // drawn.
        Utils.dismissProgressDialog();
        return view;
    }
    public static String getStrTime(String cc_time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        // cc_time 为毫秒时间戳
        long lcc_time = Long.valueOf(cc_time);
        return sdf.format(new Date(lcc_time ));
    }
    public static String getCurrentTime(){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        return (sdf.format(new Date()));
    }
    /**
     * Compares year (chars 0-4), month (5-7) and day (8-10) of now against the stamp. The same day
     * gives 上午 or 下午, one or two days earlier in the same month gives 昨天 or 前天, another day of the
     * current year gives "MM/dd" plus the time, and another year gives the full string.
     */
    public static String dataTime(String str){
        String ssss;
        String dqdata= getCurrentTime();
        String timechuo=getStrTime(str);//例如 2015/07/31 17:57
        if (dqdata.substring(0,4).equals(timechuo.substring(0,4))){
            //判断现在的时间的年跟时间戳的年一样
            if (dqdata.substring(5, 7).equals(timechuo.substring(5,7))){
               //判断现在的时间的月跟时间戳的月一样
                if (dqdata.substring(8,10).equals(timechuo.substring(8,10))){//判断现在的时间的日跟时间戳的日一样
                    // Hours 12 and up count as afternoon, so 12:30 is shown under 下午.
                    if (Integer.parseInt(timechuo.substring(11, 13)) >= 12) {
                        // st starts at the space, so it keeps it: for a stamp of 2015/07/31 17:57
                        // on the same day the result is "下午  17:57", with two spaces.
                        String st=timechuo.substring(timechuo.indexOf(" "),timechuo.length());
                        ssss="下午 " + st;
                        Log.e("下午", ssss);
                    }else {
                        String st=timechuo.substring(timechuo.indexOf(" "),timechuo.length());
                        ssss="上午 " + st;
                        Log.e("上午", ssss);
                    }
                }else{

                    // The days are subtracted only when year and month match. Example: now
                    // 2015/07/31 and stamp 2015/07/30 09:05 give 1, so the label is "昨天  09:05".
                    int ri = Integer.parseInt(dqdata.substring(8,10));
                    int shu=Integer.parseInt(timechuo.substring(8,10));
                    if (ri-shu==1){
                        String st=timechuo.substring(timechuo.indexOf(" "),timechuo.length());
                        ssss="昨天 " + st;
                        Log.e("昨天", ssss);
                    }else if (ri-shu==2){
                        String st=timechuo.substring(timechuo.indexOf(" "),timechuo.length());
                        ssss="前天 " + st;
                        Log.e("前天", ssss);
                    }else {
                        // Chars 5-10 are "MM/dd", e.g. "07/20" for 2015/07/20 08:00, giving "07/20
                        // 08:00".
                        String ss=timechuo.substring(5,10);
                        String st=timechuo.substring(timechuo.indexOf(" "),timechuo.length());
                        ssss=ss+" " + st;
                    }
                }
            }else {
                String ss=timechuo.substring(5,10);
                String st=timechuo.substring(timechuo.indexOf(" "),timechuo.length());
                ssss=ss+" " + st;
                Log.e("日期", ssss);
            }
        }else {
            // Different year: the whole "yyyy/MM/dd HH:mm" string is returned unchanged.
            ssss=timechuo;
        }
        return ssss;
    }
}
