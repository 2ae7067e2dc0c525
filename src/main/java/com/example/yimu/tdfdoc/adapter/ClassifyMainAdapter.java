/*
 * Draws a single-choice category list. Each map's "txt" value fills one row, and only the row
 * whose position equals selectItem gets a white background and teal text. Every other row is grey
 * with dark text. setSelectItem stores just the index, so nothing changes on screen until the list
 * redraws.
 */
package com.example.yimu.tdfdoc.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import com.example.yimu.tdfdoc.R;

/**
 * Left list of the disease settings: one row per category, read from each map's "txt" entry. The
 * row set by setSelectItem is drawn highlighted once the caller notifies the adapter.
 */
public class ClassifyMainAdapter extends BaseAdapter {

    private Context mContext;
    private List<Map<String, Object>> mList;
    /**
     * Starts at 0, so the first category is highlighted before any choice is made.
     */
    private int selectItem = 0;

    public ClassifyMainAdapter(Context context, List<Map<String, Object>> list) {
        this.mContext = context;
        this.mList = list;
    }

    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_classify_mainlist, null);
            holder = new ViewHolder();
            holder.tvText = (TextView) convertView.findViewById(R.id.mainitem_txt);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // String.valueOf accepts any value type; a map without "txt" shows the word null.
        holder.tvText.setText(String.valueOf(mList.get(position).get("txt")));
        // Both branches are set because rows are recycled.
        if (position == selectItem) {
            convertView.setBackgroundColor(Color.WHITE);
            holder.tvText.setTextColor(Color.parseColor("#42d7e7"));
        } else {
            convertView.setBackgroundColor(Color.parseColor("#f2f2f2"));
            holder.tvText.setTextColor(Color.parseColor("#333333"));
        }
        return convertView;
    }

    static final class ViewHolder {
        TextView tvText;
    }
}
