/*
 * Lists each item's usual name and colours the first place where the current search text occurs.
 * upData swaps in the new list and search text, then redraws. getView looks up the search text in
 * each name and wraps only that match in a teal span.
 */
package com.example.yimu.tdfdoc.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.SoftApplication;
import com.example.yimu.tdfdoc.been.DrTaoDrugNameBeen;

import java.util.List;

/**
 * Drug names suggested while the doctor types a search. The typed text is shown highlighted
 * inside each name.
 */
public class DrTaoDrugNameListAdapter extends BaseAdapter {

    private Context mContext;
    private List<DrTaoDrugNameBeen> mList;
    /**
     * Null until the first upData, so the first list shows names without colour.
     */
    private String searchValue;

    public DrTaoDrugNameListAdapter(Context context, List<DrTaoDrugNameBeen> list) {
        this.mContext = context;
        this.mList = list;
    }

    /**
     * Shows a new result list. The add-drug flag and the application are not needed to draw the
     * names.
     */
    public void upData(List<DrTaoDrugNameBeen> list, String searchValue, boolean drugHomeFlag, SoftApplication myApp) {
        // The caller's list is kept by reference, so later changes to it show at the next redraw.
        this.mList = list;
        this.searchValue = searchValue;
        notifyDataSetChanged();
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_drug_name, null, false);
            holder = new ViewHolder();
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_drug_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String name = mList.get(position).getUsualName();
        // A missing name is shown as empty text, so indexOf always has a string to search.
        if (name == null) {
            name = "";
        }
        // Empty search marks nothing. Otherwise only the first, case-sensitive match counts:
        // searching "片" in "阿司匹林片" gives start 4, so the character at 4 is coloured (end 5,
        // exclusive).
        int start = TextUtils.isEmpty(searchValue) ? -1 : name.indexOf(searchValue);
        if (start >= 0) {
            SpannableStringBuilder ssb = new SpannableStringBuilder(name);
            // With EXCLUSIVE_EXCLUSIVE, text inserted later at either edge of the match does not
            // take the colour.
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#42d7e7")), start, start + searchValue.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tvName.setText(ssb);
        } else {
            holder.tvName.setText(name);
        }
        return convertView;
    }

    static final class ViewHolder {
        TextView tvName;
    }
}
