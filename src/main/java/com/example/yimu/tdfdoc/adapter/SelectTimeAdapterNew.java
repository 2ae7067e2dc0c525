/*
 * Fills a grid of time-slot cells for a schedule. Cell labels come from mList, and each cell
 * stands for the slot number position plus flagCount, written as a decimal string. Clicking a cell
 * toggles that slot string in the shared static list Constant.timeCounts_check, which is also read
 * when cells are drawn, so selections survive rebinding. Slots already listed under other dates in
 * mDateList, and slots of the current date (index count) marked "1", are greyed out. The private
 * helpers turn slot numbers 24 to 71 into quarter-hour text.
 */
package com.example.yimu.tdfdoc.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.Constant;
import com.example.yimu.tdfdoc.been.DateListBeen;
import com.example.yimu.tdfdoc.been.HosAndSetBeen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelectTimeAdapterNew extends BaseAdapter {
    private Context mContext;
    private List<String> mList;
    private List<DateListBeen> mDateList;
    /**
     * Index in mDateList of the date being edited; the day entries of every other date count as
     * occupied.
     */
    private int count;
    private DateListBeen dateListBeen;
    private List<String> times;
    private List<String> times_check;
    private List<String> timeCounts;
    private HosAndSetBeen isbeen;
    private static HashMap<Integer, Boolean> isSelected;
    /**
     * Offset added to a cell's position to get its slot number, so offset 24 with position 3 gives
     * slot "27".
     */
    private int flagCount;
    private boolean flg = false;
    public SelectTimeAdapterNew(Context context, List<String> mList, List<DateListBeen> mDateList, int count,int flagcount) {
        this.mList = mList;
        this.mContext = context;
        this.mDateList = mDateList;
        this.count = count;
        this.flagCount = flagcount;
        isSelected = new HashMap<Integer, Boolean>();
    }


    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.time_gird_show_item, null, false);
            holder.btnTimeShow = convertView.findViewById(R.id.tv_show_select);
            holder.relativeLayout = convertView.findViewById(R.id.rel_show_layout);
            holder.lin = convertView.findViewById(R.id.lin);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // These lists are rebuilt on every bind. timeCounts gathers all day entries of the other
        // dates, and dateListBeen takes the current date, so each cell costs time proportional to
        // all entries in mDateList.
        timeCounts = new ArrayList<>();
        times = new ArrayList<>();
        times_check = new ArrayList<>();
        for (int i = 0; i < mDateList.size(); i++) {
            if (i != count) {
                for (int j = 0; j < mDateList.get(i).getDay().size(); j++) {
                    timeCounts.add(mDateList.get(i).getDay().get(j));
                }
            } else {
                dateListBeen = mDateList.get(i);
            }
        }
        holder.btnTimeShow.setText(mList.get(position));
        //单击事件
        final ViewHolder finalHolder = holder;
        // Setting a click listener makes the view clickable again, so a recycled cell disabled for
        // an earlier slot is re-enabled here before the checks below decide whether to disable it.
        holder.lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //切换该时段的选中状态
                if(getOtherHosTime(Constant.timeCounts_check,position)){
                    // The stored key is the slot number string, such as "27", so removal matches
                    // by equals on that string.
                    Constant.timeCounts_check.remove(""+(position+flagCount));
                    finalHolder.btnTimeShow.setBackgroundResource(R.drawable.btn_show_time_backgroud);
                    finalHolder.btnTimeShow.setTextColor(mContext.getResources().getColor(R.color.color_4e6ba7));

                }else{
                    Constant.timeCounts_check.add(""+(position+flagCount));
                    finalHolder.btnTimeShow.setBackgroundResource(R.drawable.btn_show_on_time_backgroud);
                    finalHolder.btnTimeShow.setTextColor(mContext.getResources().getColor(R.color.white));
                }

            }
        });
        // Starts from the default style so a recycled cell keeps no colours from the slot it
        // showed before.
        finalHolder.btnTimeShow.setBackgroundResource(R.drawable.btn_show_time_backgroud);
        finalHolder.btnTimeShow.setTextColor(mContext.getResources().getColor(R.color.color_4e6ba7));
        //其他日期已占用的时段不可选
        if (getOtherHosTime(timeCounts,position)) {
            finalHolder.btnTimeShow.setBackgroundResource(R.drawable.btn_show_time_off_backgroud);
            finalHolder.btnTimeShow.setTextColor(mContext.getResources().getColor(R.color.title));
            holder.lin.setFocusable(false);
            holder.lin.setClickable(false);
        }
        //当前日期已设置的时段不可选
        if (getOtherIsHosTime(dateListBeen, position).isTime() && getOtherIsHosTime(dateListBeen, position).isSet()) {
            holder.btnTimeShow.setTextColor(mContext.getResources().getColor(R.color.tv_color_consumption));
            finalHolder.btnTimeShow.setBackgroundResource(R.drawable.btn_show_time_off_backgroud);
            finalHolder.btnTimeShow.setTextColor(mContext.getResources().getColor(R.color.title));
            holder.lin.setClickable(false);
        }
        // Checked last, so a slot in the shared selection shows the selected style even if an
        // earlier check greyed it out.
        if (getOtherHosTime(Constant.timeCounts_check,position)){
            finalHolder.btnTimeShow.setBackgroundResource(R.drawable.tdf_schedule_time_button_pre);
            finalHolder.btnTimeShow.setTextColor(mContext.getResources().getColor(R.color.white));
        }
        return convertView;
    }

    //判断排班设置有无
    private boolean getOtherHosTime(List<String> timeCounts, int count) {
        // The parameter count shadows the field and holds the cell position. Matching uses string
        // equality, so flagCount 24 and count 3 match an entry "27". An empty list gives false.
        boolean flag = false;
        for (String isTimes : timeCounts) {
            if (isTimes == ""+(flagCount+count) || (isTimes).equals(""+(flagCount + count))) {
                flag = true;
                break;
            }
        }
        return flag;
    }
    //判断时间设置有无
    private HosAndSetBeen getOtherIsHosTime(DateListBeen been, int count) {
        // Finds the first entry of been.getDay() equal to the slot string and reads the status at
        // the same index of been.getSt(), so the two lists must be parallel. A match sets time
        // true, and set true only for status "1"; if no entry matches, time ends false. A fresh
        // object is built on each call and also kept in isbeen.
        isbeen = new HosAndSetBeen();
        for (int i = 0; i < been.getDay().size(); i++) {
            if (("" + (flagCount + count)) == (been.getDay().get(i)) || (flagCount + count +"").equals(been.getDay().get(i))) {
                isbeen.setTime(true);
                if (been.getSt().get(i) == "1" || (been.getSt().get(i)).equals("1")) {
                    isbeen.setSet(true);
                } else {
                    isbeen.setSet(false);
                }
                break;
            } else
                isbeen.setTime(false);
        }
        return isbeen;
    }
    private class ViewHolder {
        TextView btnTimeShow;
        RelativeLayout relativeLayout;
        LinearLayout lin;
    }

    /**
     * Builds twelve quarter-hour labels covering three hours from hour i, so i = 6 gives
     * "06:00-06:15" through "08:45-09:00". Every fourth label ends on the next hour and resets the
     * minute counter.
     */
    private List<String> setTime(int i) {
        List<String> list = new ArrayList<>();
        int time = i;
        int count = 0;
        int se = 15;//每段15分钟
        for (int t = 1; t < 13; t++) {
            if (t % 4 == 0) {//4个后加一个小时
                // At count 3 the end minute is 60, which setTimeSecent prints as "00", so t = 4
                // with time 6 yields "06:45-07:00".
                list.add(setTimeHour(time) + setTimeSecent(count * se) + "-" + setTimeHour(time + 1) + setTimeSecent((count + 1) * se));
                time++;
                count = 0;
            } else {
                list.add(setTimeHour(time) + setTimeSecent(count * se) + "-" + setTimeHour(time) + setTimeSecent((count + 1) * se));
                count++;
            }
        }
        return list;
    }

    private String setTimeHour(int i) {
        // Pads single-digit hours, so 6 gives "06:" and 12 gives "12:".
        return i < 10 ? "0" + i + ":" : i + ":";
    }

    private String setTimeSecent(int i) {
        // Both 0 and 60 print as "00"; other values such as 15 or 45 print as they are.
        return i == 0 || i == 60 ? "00" : i + "";
    }
    //把时段序号(24-71)转换为时间段文字，超出范围返回null
    private String day0ChangeTime(String day_now) {
        // Each band of twelve slot numbers maps to setTime with its own start hour, and the offset
        // within the band picks the label. For example, "50" uses setTime(18) at index 2, giving
        // "18:30-18:45". A non-numeric string makes parseInt throw NumberFormatException.
        String dayTime = null;
        int s_time = Integer.parseInt(day_now);
        Log.d("--I", s_time + "");
        if (s_time >= 24 & s_time <= 35) {
            List<String>time35 = setTime(6);
            for (int i = 0; i < time35.size(); i++) {
                Log.d("--times", time35.get(i));
            }
            dayTime = time35.get(s_time - 24);
        } else if (s_time >= 36 & s_time <= 47) {
            List<String>time47 = setTime(12);
            dayTime = time47.get(s_time - 36);
        } else if (s_time >= 48 & s_time <= 59) {
            List<String> time59 = setTime(18);
            dayTime = time59.get(s_time - 48);
        } else if (s_time >= 60 & s_time < 72) {
            List<String> time71 = setTime(24);
            dayTime = time71.get(s_time - 60 );
        }
        return dayTime;
    }
}
