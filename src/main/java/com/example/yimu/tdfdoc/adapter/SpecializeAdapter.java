package com.example.yimu.tdfdoc.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.yimu.tdfdoc.R;

import java.util.List;

/**
 * Grid of specialties. A cell is drawn selected when its position is in the caller's list of
 * selected positions, which the screen edits on each tap.
 */
public class SpecializeAdapter extends BaseAdapter {

    private List mList;
    private List<Integer> listSelect;
    private Context mContext;

    public SpecializeAdapter(List list, List<Integer> listSelect, Context context) {
        this.mList = list;
        this.listSelect = listSelect;
        this.mContext = context;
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_select_text, null);
            holder = new ViewHolder();
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_select_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvName.setText(String.valueOf(mList.get(position)));
        boolean selected = listSelect.contains(position);
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(8);
        bg.setColor(selected ? Color.parseColor("#42d7e7") : Color.WHITE);
        bg.setStroke(2, selected ? Color.parseColor("#42d7e7") : Color.parseColor("#cccccc"));
        holder.tvName.setBackgroundDrawable(bg);
        holder.tvName.setTextColor(selected ? Color.WHITE : Color.parseColor("#666666"));
        return convertView;
    }

    static final class ViewHolder {
        TextView tvName;
    }
}
