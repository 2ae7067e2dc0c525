/*
 * Binds one row per patient label from a caller-owned list, showing the label name with its member
 * count and, below it, the members' names. Rows are inflated once and their two text views cached
 * in the tag, and both texts are rewritten on each call, so recycled rows never keep old values.
 */
package com.example.yimu.tdfdoc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.been.PatientsLabel;

import java.util.List;

/**
 * The doctor's patient labels: each row shows the label name with its member count and the
 * members' names.
 */
public class LabelHomePageAdapter extends BaseAdapter {

    private Context mContext;
    private List<PatientsLabel> mList;

    public LabelHomePageAdapter(Context context, List<PatientsLabel> list) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_label_home, null);
            holder = new ViewHolder();
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_label_name);
            holder.tvNames = (TextView) convertView.findViewById(R.id.tv_label_names);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The label at this position; the list is read directly, so it must not change size
        // without the list being redrawn.
        PatientsLabel label = mList.get(position);
        // For example "高血压(3)".
        holder.tvName.setText(label.getTabName() + "(" + (label.getCustomorNumer() == null ? "0" : label.getCustomorNumer()) + ")");
        // A null names string becomes empty, which also clears whatever names a recycled row
        // showed.
        holder.tvNames.setText(label.getCustomorNames() == null ? "" : label.getCustomorNames());
        return convertView;
    }

    static final class ViewHolder {
        TextView tvName;
        TextView tvNames;
    }
}
