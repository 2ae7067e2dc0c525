/*
 * Fills rows of time slots from AddPhoneTimeItemChild entries, reusing the new_health_item layout.
 * Start and end arrive as numeric strings, which are decoded with Long.decode and formatted by
 * VeDate.getLongToDate. The patient count is read straight from getExp1 and is not computed from
 * the times. upData swaps the list and redraws.
 */
package com.example.yimu.tdfdoc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.been.AddPhoneTimeItemChild;
import com.example.yimu.tdfdoc.util.VeDate;

import java.util.List;

public class NewMyHealthAdapter extends BaseAdapter{

    private Context mContext;
    private LayoutInflater inflater;
    private List<AddPhoneTimeItemChild> mAppointmentTimeList;

    public NewMyHealthAdapter(Context mContext, List<AddPhoneTimeItemChild> mAppointmentTimeList) {
        this.mContext = mContext;
        this.mAppointmentTimeList = mAppointmentTimeList;
        this.inflater = LayoutInflater.from(mContext);
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show on the next
     * redraw.
     */
    public void upData(List<AddPhoneTimeItemChild> mAppointmentTimeList){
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
        // Long.decode accepts decimal, hex with 0x or #, and octal with a leading zero, so "010"
        // becomes 8; blank or non-numeric text throws NumberFormatException, and a null throws.
        viewHolder.tvStartTime.setText(VeDate.getLongToDate(Long.decode(mAppointmentTimeList.get(position).getStartTime())));
        viewHolder.tvEndTime.setText(VeDate.getLongToDate(Long.decode(mAppointmentTimeList.get(position).getEndTime())));
        // getExp1 is shown unchanged between the fixed prefix and suffix; a null prints as "null".
        viewHolder.tx_content.setText("接患者"+mAppointmentTimeList.get(position).getExp1()+"人");

        return convertView;
    }



    private class ViewHolder{
        TextView txt_hospital_name;
        TextView tvStartTime;
        TextView tvEndTime;
        TextView tx_content;
    }
}
