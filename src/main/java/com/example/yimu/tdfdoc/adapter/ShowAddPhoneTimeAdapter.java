/*
 * Shows each AddPhoneTimeItemChild as "start~end". Both times are stored as numeric strings; they
 * are parsed to long and formatted by VeDate.getLongToDate. upDateAddTime swaps in a new list and
 * redraws, and the list must be non-null because getCount calls size() on it.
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

public class ShowAddPhoneTimeAdapter extends BaseAdapter {
    private Context mContext;
    private List<AddPhoneTimeItemChild> mTimes;

    public ShowAddPhoneTimeAdapter(Context context, List<AddPhoneTimeItemChild> mTimes) {
        this.mContext = context;
        this.mTimes = mTimes;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.grid_item, null, false);
            holder.TextView = (TextView) convertView.findViewById(R.id.tv_time_show);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Long.parseLong throws NumberFormatException if either stored time is not a plain decimal
        // integer string, so every item must carry numeric start and end values.
        holder.TextView.setText(VeDate.getLongToDate(Long.parseLong(mTimes.get(position).getStartTime())) + "~" + VeDate.getLongToDate(Long.parseLong(mTimes.get(position).getEndTime())));
        return convertView;
    }

    /**
     * Keeps the caller's list reference without copying, so later changes to that list show after
     * the next redraw.
     */
    public void upDateAddTime(List<AddPhoneTimeItemChild> mTimes) {
        this.mTimes = mTimes;
        ShowAddPhoneTimeAdapter.this.notifyDataSetChanged();
    }

    private class ViewHolder {
        TextView TextView;
    }
}
