/*
 * Lists hospitals, each row holding an AppHos whose time slots fill a nested MyGridView through a
 * fresh NewAppItemAdapter on every bind. A long press on a slot sends a broadcast with action
 * "NewAppointmentAddTime" carrying that slot's num, for whatever receiver the context has
 * registered. The adapter keeps no selection itself.
 */
package com.example.yimu.tdfdoc.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.been.AppHos;
import com.example.yimu.tdfdoc.view.MyGridView;

import java.util.List;

public class NewMyAppointmentAdapter extends BaseAdapter{

    private Context mContext;
    private LayoutInflater inflater;
    private List<AppHos> mAppointmentTimeList;

    public NewMyAppointmentAdapter(Context mContext, List<AppHos> mAppointmentTimeList) {
        this.mContext = mContext;
        this.mAppointmentTimeList = mAppointmentTimeList;
        this.inflater = LayoutInflater.from(mContext);
    }

    public void upData(List<AppHos> mAppointmentTimeList){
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView==null){
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.new_appointment_item,parent,false);
            viewHolder.tv_hos_name = (TextView) convertView.findViewById(R.id.tv_hos_name);
            viewHolder.my_grid = (MyGridView) convertView.findViewById(R.id.my_grid);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The row title is the entry's getId value.
        viewHolder.tv_hos_name.setText(mAppointmentTimeList.get(position).getId());

        Log.e("mAppointmentTimeList",""+mAppointmentTimeList.get(position).getHospitalTimes().size());
        // A new child adapter on each bind means a recycled row does not show the previous
        // hospital's slots.
        viewHolder.my_grid.setAdapter(new NewAppItemAdapter(mContext,mAppointmentTimeList.get(position).getHospitalTimes()));

        // Replaced on each bind, so the listener uses the outer position captured for this row and
        // the inner pos of the pressed cell.
        viewHolder.my_grid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int pos, long id) {
                Log.e("LongClick",position+"..."+pos);
                Intent setTimeIntent = new Intent();
                setTimeIntent.setAction("NewAppointmentAddTime");
                // Two-level lookup: the outer position picks the hospital and pos picks its slot;
                // for example, row 1, cell 2 sends the third slot of the second hospital.
                setTimeIntent.putExtra("num",mAppointmentTimeList.get(position).getHospitalTimes().get(pos).getNum());
                mContext.sendBroadcast(setTimeIntent);
                // Returning false leaves the press unconsumed, so the grid may still handle it
                // further, for example as a click.
                return false;
            }
        });
        return convertView;
    }



    private class ViewHolder{
        TextView tv_hos_name;
        MyGridView my_grid;
        TextView tvStartTime;
        TextView tvEndTime;
        TextView tx_content;
    }
}
