/*
 * Fills a grid of appointment time slots from HospitalTime entries; NewMyAppointmentAdapter builds
 * one for each hospital row. Each cell shows the start and end dates, each parsed by
 * VeDate.getStringToDate to a long and formatted back by VeDate.getLongToDate. It also shows a
 * patient count that addTime derives from those two formatted strings. upData swaps the list
 * reference and asks the view to redraw.
 */
package com.example.yimu.tdfdoc.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.been.HospitalTime;
import com.example.yimu.tdfdoc.util.VeDate;

import java.util.List;

public class NewAppItemAdapter extends BaseAdapter{

    private Context mContext;
    private LayoutInflater inflater;
    private List<HospitalTime> mAppointmentTimeList;

    public NewAppItemAdapter(Context mContext, List<HospitalTime> mAppointmentTimeList) {
        this.mContext = mContext;
        this.mAppointmentTimeList = mAppointmentTimeList;
        this.inflater = LayoutInflater.from(mContext);
    }

    public void upData(List<HospitalTime> mAppointmentTimeList){
        this.mAppointmentTimeList = mAppointmentTimeList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mAppointmentTimeList.size();
    }

    @Override
    public Object getItem(int position) {
        return mAppointmentTimeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView==null){
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.new_health_item,parent,false);
            viewHolder.tvStartTime = (TextView) convertView.findViewById(R.id.tv_start_time);
            viewHolder.tvEndTime = (TextView) convertView.findViewById(R.id.tv_end_time);
            viewHolder.tx_content = (TextView) convertView.findViewById(R.id.tx_content);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The same parse-and-format runs for start and end, so both cells and the count below work
        // from identical text.
        viewHolder.tvStartTime.setText(VeDate.getLongToDate(VeDate.getStringToDate(mAppointmentTimeList.get(position).getStartDate())));
        viewHolder.tvEndTime.setText(VeDate.getLongToDate(VeDate.getStringToDate(mAppointmentTimeList.get(position).getEndDate())));
        // addTime is fed the formatted strings, not the raw dates, so the count depends on
        // getLongToDate producing an "h:m" shape; 09:00 to 10:00 shows 4.
        viewHolder.tx_content.setText("接患者"+addTime(VeDate.getLongToDate(VeDate.getStringToDate(mAppointmentTimeList.get(position).getStartDate())),VeDate.getLongToDate(VeDate.getStringToDate(mAppointmentTimeList.get(position).getEndDate())))+"人");


        return convertView;
    }


    /**
     * Counts the whole quarter hours between two "h:m" strings. For example, "08:00" to "10:30"
     * gives 150 minutes, and 150 / 15 is 10. An end before the start goes negative. Text
     * with no ':' or non-numeric parts throws.
     */
    public int addTime(String stime,String etime){
        // Each operand is split again; index 0 is the hour and index 1 the minute, and mixed signs
        // are fine: 09:50 to 10:10 gives 1 hour and -40 minutes, 20 minutes in all.
        double hour = Integer.parseInt(etime.split("\\:")[0])-Integer.parseInt(stime.split("\\:")[0]);
        double minute = Integer.parseInt(etime.split("\\:")[1])-Integer.parseInt(stime.split("\\:")[1]);
        double frequency = hour*60+minute;
        // The cast truncates toward zero, so -20 minutes gives -1.33 and then -1, while 20 gives
        // 1.
        int frequencys = (int) (Math.floor(frequency)/15);
        // Logs each step at error level under short tags.
        Log.e("hour",""+hour);
        Log.e("minute",""+minute);
        Log.e("frequency",""+frequency);
        Log.e("frequencys",""+frequencys);
        return frequencys;
    }

    private class ViewHolder{
        TextView txt_hospital_name;
        TextView tvStartTime;
        TextView tvEndTime;
        TextView tx_content;
    }
}
