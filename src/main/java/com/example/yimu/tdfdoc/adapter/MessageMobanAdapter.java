/*
 * Shows reply templates from two parallel lists, names and contents, one cell per template with
 * the name above the content. The row count comes from the names list, and each cell reads the
 * same index from both lists, so the contents list must be at least as long as the names list.
 */
package com.example.yimu.tdfdoc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.yimu.tdfdoc.R;

import java.util.List;

/**
 * Reply templates in the summary screen's drawer: each cell shows the template's name and its
 * content; tapping one copies the content into the summary.
 * The two lists are parallel: name i belongs to content i.
 */
public class MessageMobanAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> listName;
    private List<String> listText;

    public MessageMobanAdapter(Context context, List<String> listName, List<String> listText) {
        this.mContext = context;
        this.listName = listName;
        this.listText = listText;
    }

    @Override
    public int getCount() {
        // Counted from the names, so each index up to this count must also exist in listText.
        return listName.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the template's content rather than its name, so a caller reading the tapped item
        // gets the text to use.
        return listText.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_message_moban, null);
            holder = new ViewHolder();
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_moban_name);
            holder.tvText = (TextView) convertView.findViewById(R.id.tv_moban_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // String.valueOf turns a null entry into the text null rather than throwing.
        holder.tvName.setText(String.valueOf(listName.get(position)));
        holder.tvText.setText(String.valueOf(listText.get(position)));
        return convertView;
    }

    static final class ViewHolder {
        TextView tvName;
        TextView tvText;
    }
}
