/*
 * Shows dialog choices in a grid: each cell's TextView displays the name of the ShowDialogBeen at
 * its position, and rows are recycled through ViewHolder. The list passed in is kept by reference
 * and read on each bind.
 */
package com.example.yimu.tdfdoc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.been.ShowDialogBeen;

import java.util.List;

public class DialogShowViewAdapter extends BaseAdapter {

    private List<ShowDialogBeen> showDialogBeenList;
    private Context mContext;

    public DialogShowViewAdapter(Context context, List<ShowDialogBeen> mList) {
        this.mContext = context;
        this.showDialogBeenList = mList;
    }

    @Override
    public int getCount() {
        return showDialogBeenList.size();
    }

    @Override
    public Object getItem(int position) {
        return showDialogBeenList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.gridview_item, null, false);
            holder.bt_Name = (TextView) convertView.findViewById(R.id.tv_item_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each pass writes the same name, the one at position, so the text always ends as that
        // entry's name, however many times the loop runs.
        for (int i = 0; i < showDialogBeenList.size(); i++) {

            holder.bt_Name.setText(showDialogBeenList.get(position).getName());
        }
        // A focusable child would take focus from the grid cell; clearing it lets cell clicks
        // reach the grid's item listener.
        holder.bt_Name.setFocusable(false);
        return convertView;
    }

    private class ViewHolder {
        TextView bt_Name;
    }
}
