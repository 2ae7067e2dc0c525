/*
 * Shows the first-level department names from a caller-owned list and styles each row when it is
 * bound. The row whose position equals the static AllDepartmentsActivity.mPosition gets a white
 * background, the highlight text colour and a visible mark; every other row gets the grey look.
 * The adapter keeps no selection of its own, so a change to mPosition shows only once the list
 * redraws its rows.
 */
package com.example.yimu.tdfdoc.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.activity.AllDepartmentsActivity;

import java.util.List;

/**
 * Left list of the department screen: the first-level department names. The row at
 * AllDepartmentsActivity.mPosition, the one whose sub-departments are shown, is highlighted.
 */
public class FirstDepartmentAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> mList;

    public FirstDepartmentAdapter(Context context, List<String> list) {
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
        // A row is inflated only when none can be recycled; its two views are cached in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_first_department, null);
            holder = new ViewHolder();
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_first_department);
            holder.viewMark = convertView.findViewById(R.id.view_mark);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvName.setText(mList.get(position));
        // mPosition is read at every bind, so it must hold the selected index before the list
        // draws its rows.
        if (position == AllDepartmentsActivity.mPosition) {
            // Both branches set the background, text colour and mark, because a recycled row may
            // still carry the other style.
            convertView.setBackgroundColor(Color.WHITE);
            holder.tvName.setTextColor(Color.parseColor("#42d7e7"));
            holder.viewMark.setVisibility(View.VISIBLE);
        } else {
            convertView.setBackgroundColor(Color.parseColor("#f2f2f2"));
            holder.tvName.setTextColor(Color.parseColor("#333333"));
            holder.viewMark.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    static final class ViewHolder {
        TextView tvName;
        View viewMark;
    }
}
