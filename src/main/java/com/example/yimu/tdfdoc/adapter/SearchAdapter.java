/*
 * Binds the caller's HospitalBeen list to rows of item_search_text, each showing the item's
 * getName. The list is held as passed and there is no setter, so the caller edits that list and
 * calls notifyDataSetChanged to refresh.
 */
package com.example.yimu.tdfdoc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.been.HospitalBeen;

import java.util.List;

/**
 * Hospitals found by the search, one name per row.
 */
public class SearchAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The caller's own list; getCount reads its size on every call.
     */
    private List<HospitalBeen> mList;

    public SearchAdapter(Context context, List<HospitalBeen> list) {
        this.mContext = context;
        this.mList = list;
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
            // Inflated only for a new row; recycled rows reuse the TextView through the tag.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_search_text, null);
            holder = new ViewHolder();
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_search_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvName.setText(mList.get(position).getName());
        return convertView;
    }

    static final class ViewHolder {
        TextView tvName;
    }
}
