/*
 * Shows a history list of CaseAllBean.DataBean entries. Each row holds a formatted creation time,
 * a patient count, the patient names joined by commas and the remarks joined by newlines. The list
 * is given once in the constructor, and there is no method to replace it. The static
 * millis2Stringss and millis2String helpers turn epoch milliseconds into text with one shared date
 * pattern.
 */
package com.example.yimu.tdfdoc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.been.CaseAllBean;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class OnlineHitoryCaseShowAdapter extends BaseAdapter {

    /**
     * One formatter is shared by every row and by both static helpers. The pattern gives the date
     * with year, month and day markers, then hours and minutes.
     */
    private static final DateFormat DEFAULT_FORMAT1 = new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.getDefault());
    private Context mConstant;
    private List<CaseAllBean.DataBean> caseBeenList = new ArrayList<>();

    /**
     * Keeps the caller's list object. Changes to it show only after the owner asks the adapter to
     * redraw.
     */
    public OnlineHitoryCaseShowAdapter(Context mContext, List<CaseAllBean.DataBean> mList) {
        this.mConstant = mContext;
        this.caseBeenList = mList;
    }

    @Override
    public int getCount() {
        return caseBeenList.size();
    }

    @Override
    public Object getItem(int position) {
        return caseBeenList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mConstant).inflate(R.layout.activity_set_history_case_item, null);
            holder = new ViewHolder();
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tvDate1 = (TextView) convertView.findViewById(R.id.tv_1);
            holder.tvDate2 = (TextView) convertView.findViewById(R.id.tv_2);
            holder.tvDate3 = (TextView) convertView.findViewById(R.id.tv_3);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // getCreateTime is read as epoch milliseconds and formatted in the default time zone.
        holder.tvTime.setText(millis2Stringss(caseBeenList.get(position).getCreateTime()));
        // The row count is the size of the name list plus a fixed suffix, so an empty list shows
        // 0.
        holder.tvDate1.setText(caseBeenList.get(position).getPatientName().size() + "随访对象");
        // A single name is shown directly. The cast requires that element to be a CharSequence,
        // such as a String.
        if (caseBeenList.get(position).getPatientName().size() == 1) {
            holder.tvDate2.setText((CharSequence) caseBeenList.get(position).getPatientName().get(0));
        } else {
            // A comma is appended after each name and the last character is trimmed: ["A","B"]
            // builds "A,B," and shows "A,B". An empty list shows an empty string.
            StringBuffer appdName = new StringBuffer();
            for (int j = 0; j < caseBeenList.get(position).getPatientName().size(); j++) {
                appdName.append(caseBeenList.get(position).getPatientName().get(j) + ",");
            }
            holder.tvDate2.setText(appdName.toString().substring(0, Math.max(0, appdName.toString().length() - 1)));
        }
        // Same join with newline separators; an empty remark list shows an empty string.
        if (caseBeenList.get(position).getRemark().size() == 1) {
            holder.tvDate3.setText((CharSequence) caseBeenList.get(position).getRemark().get(0));
        } else {
            StringBuffer appdName = new StringBuffer();
            for (int j = 0; j < caseBeenList.get(position).getRemark().size(); j++) {
                appdName.append(caseBeenList.get(position).getRemark().get(j) + "\n");
            }
            holder.tvDate3.setText(appdName.toString().substring(0, Math.max(0, appdName.toString().length() - 1)));
        }
        return convertView;
    }

    /**
     * Formats with DEFAULT_FORMAT1. For example, 0 millis gives the epoch date shifted into the
     * device's time zone.
     */
    public static String millis2Stringss(long millis) {
        return millis2String(millis, DEFAULT_FORMAT1);
    }

    public static String millis2String(long millis, final DateFormat format) {
        return format.format(new Date(millis));
    }

    class ViewHolder {
        TextView tvTime;
        TextView tvDate1;
        TextView tvDate2;
        TextView tvDate3;
    }
}
