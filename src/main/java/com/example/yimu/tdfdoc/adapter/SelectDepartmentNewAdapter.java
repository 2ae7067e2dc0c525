package com.example.yimu.tdfdoc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.been.DeparmentBeen;

import java.util.List;

/**
 * Departments to choose from, one name per row; the screen returns the tapped one.
 */
public class SelectDepartmentNewAdapter extends BaseAdapter {

    private Context mContext;
    private List<DeparmentBeen> mList;

    public SelectDepartmentNewAdapter(Context context, List<DeparmentBeen> list) {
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
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.select_province_item_view, null);
            viewHolder.tx_name = (TextView) convertView.findViewById(R.id.tx_name);
            viewHolder.imageView4 = (ImageView) convertView.findViewById(R.id.imageView4);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        String name = mList.get(position).getName();
        viewHolder.tx_name.setText(name);
        viewHolder.imageView4.setVisibility(View.GONE);
        return convertView;
    }

    static final class ViewHolder {
        TextView tx_name;
        ImageView imageView4;
    }
}
