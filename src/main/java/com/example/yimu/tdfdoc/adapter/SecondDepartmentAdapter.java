/*
 * Binds sub-department entries to item_second_department rows with a name and an article count. It
 * colours each name by comparing the row position with the static
 * SecondDepartmentFragment.mPosition. Because that field is read only at bind time, the fragment
 * sets it and then calls notifyDataSetChanged for the highlight to move.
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
import com.example.yimu.tdfdoc.been.Chilerentechnicalofficesinfo;
import com.example.yimu.tdfdoc.fragment.SecondDepartmentFragment;

import java.util.List;

/**
 * Sub-departments of the chosen department with their article counts. The row last tapped
 * (SecondDepartmentFragment.mPosition) is highlighted.
 */
public class SecondDepartmentAdapter extends BaseAdapter {

    private Context mContext;
    private List<Chilerentechnicalofficesinfo> mList;

    public SecondDepartmentAdapter(Context context, List<Chilerentechnicalofficesinfo> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return mList == null ? 0 : mList.size();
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_second_department, null);
            holder = new ViewHolder();
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_second_department);
            holder.tvNum = (TextView) convertView.findViewById(R.id.tv_articles_num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Chilerentechnicalofficesinfo info = mList.get(position);
        holder.tvName.setText(info.getChildrenTechnicalOfficesName());
        // A null count leaves the text empty; otherwise "篇" is appended, so a count of 12 shows
        // "12篇".
        holder.tvNum.setText(info.getArticlesNum() == null ? "" : info.getArticlesNum() + "篇");
        // Every bind sets one of the two colours, so a recycled row never keeps an old highlight.
        holder.tvName.setTextColor(position == SecondDepartmentFragment.mPosition
                ? Color.parseColor("#42d7e7") : Color.parseColor("#333333"));
        return convertView;
    }

    static final class ViewHolder {
        TextView tvName;
        TextView tvNum;
    }
}
