/*
 * Lists the months offered in the history screens' popup, one text row per month string, from the
 * list given to upData. The list starts empty, so nothing shows before the first call, and a row's
 * position is the month index the screen works with.
 */
package com.example.yimu.tdfdoc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.yimu.tdfdoc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Months to pick from in the history screens' popup, e.g. "2018-06"; a row's position is the
 * month index the screen requests.
 */
public class OnLineHospitalOrdersMonthAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Empty before upData runs; afterwards it is the caller's own list, not a copy.
     */
    private List<String> mList = new ArrayList<>();

    public OnLineHospitalOrdersMonthAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Replaces the months by reference and redraws, so the positions the screen uses must match
     * this list's order.
     */
    public void upData(List<String> list) {
        this.mList = list;
        notifyDataSetChanged();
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
        ViewHolder holder;
        if (convertView == null) {
            // A row is inflated only when none can be recycled; its month view is cached in the
            // tag.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_month, null);
            holder = new ViewHolder();
            holder.tvMonth = (TextView) convertView.findViewById(R.id.tv_month);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The month text is shown exactly as given, for example "2018-06".
        holder.tvMonth.setText(mList.get(position));
        return convertView;
    }

    static final class ViewHolder {
        TextView tvMonth;
    }
}
