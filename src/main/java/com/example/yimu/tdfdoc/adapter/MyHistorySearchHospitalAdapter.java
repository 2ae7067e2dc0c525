/*
 * Lists saved search strings, each row with a delete control that removes that entry, rewrites the
 * stored history through SharedPrefHelper, and refreshes the list. The adapter edits the very list
 * it was handed, so the caller's list shrinks as well.
 */
package com.example.yimu.tdfdoc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.SharedPrefHelper;

import java.util.ArrayList;
import java.util.List;

public class MyHistorySearchHospitalAdapter extends BaseAdapter {
    /**
     * The initial empty list is always replaced by the constructor argument.
     */
    private List<String> historyString = new ArrayList<String>();
    private Context mContext;

    public MyHistorySearchHospitalAdapter(Context context,List<String> historyString){
        this.mContext = context;
        this.historyString = historyString;
    }

    public void upData(List<String> mList){
        this.historyString = mList;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return historyString.size();
    }

    @Override
    public Object getItem(int position) {
        return historyString.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.history_search_date_child_item, null, false);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.relDele = (RelativeLayout) convertView.findViewById(R.id.rel_dele);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvName.setText(historyString.get(position));

        // The listener is replaced on every bind, so after notifyDataSetChanged rebinds the rows,
        // each captured position again matches its text.
        holder.relDele.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                historyString.remove(position);

                // Entries are stored comma-terminated, as the search screens write them, so
                // ["a", "b"] is stored as "a,b,".
                StringBuffer mBuffer = new StringBuffer();
                for (String s : historyString) {
                    mBuffer.append(s + ",");
                }

                // Saving before refreshing keeps the stored preference in step with what is shown;
                // removing the last entry stores an empty string.
                SharedPrefHelper.getInstance(mContext).setHistoryTag(mBuffer.toString());
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    private class ViewHolder{
        TextView tvName;
        RelativeLayout relDele;
    }
}
