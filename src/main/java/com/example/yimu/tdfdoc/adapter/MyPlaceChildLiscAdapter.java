/*
 * Shows the name of each LocationChildBeen in a single-TextView row. The list starts empty until
 * upData supplies one, so getCount returns 0 before then.
 */
package com.example.yimu.tdfdoc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.been.LocationChildBeen;

import java.util.ArrayList;
import java.util.List;

public class MyPlaceChildLiscAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Public and reassigned by upData, so outside code can read or replace it directly; replacing
     * it without notifyDataSetChanged leaves the list view showing the old rows.
     */
    public List<LocationChildBeen> mLocation = new ArrayList<LocationChildBeen>();

    public MyPlaceChildLiscAdapter(Context context){
        this.mContext = context;
    }

    public void upData(List<LocationChildBeen> mList){
        this.mLocation = mList;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return mLocation.size();
    }

    @Override
    public Object getItem(int position) {
        return mLocation.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Standard holder reuse: inflate and look up tv_name only for a new row, otherwise read
        // the holder back from the tag.
        ViewHolder holder = null;
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.location_child_item, null, false);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvName.setText(mLocation.get(position).getName());
        return convertView;
    }
    private class ViewHolder{
        TextView tvName;
    }
}
