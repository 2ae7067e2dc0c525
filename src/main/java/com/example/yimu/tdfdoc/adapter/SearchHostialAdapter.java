/*
 * Binds an array of stored search texts to item_search_text rows, using the same layout and
 * ViewHolder pattern as the hospital results. The row count is the array's length, which cannot
 * change after construction.
 */
package com.example.yimu.tdfdoc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.yimu.tdfdoc.R;

/**
 * The hospital search history, one stored search text per row.
 */
public class SearchHostialAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Held by reference, so an element edited in place shows after notifyDataSetChanged.
     */
    private String[] data;

    public SearchHostialAdapter(Context context, String[] data) {
        this.mContext = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.length;
    }

    @Override
    public Object getItem(int position) {
        return data[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_search_text, null);
            holder = new ViewHolder();
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_search_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The row shows the stored text as is, with no trimming.
        holder.tvName.setText(data[position]);
        return convertView;
    }

    static final class ViewHolder {
        TextView tvName;
    }
}
