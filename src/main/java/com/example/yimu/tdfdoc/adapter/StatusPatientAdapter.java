/*
 * Feeds an ExpandableListView with exactly one group. Its header shows the patient name given to
 * the constructor and the number of consultations. Its children are the PatientInfoBeen records
 * set through upDataUi. The group view looks up its views on each bind, while the child view keeps
 * them in a ChildHolder.
 */
package com.example.yimu.tdfdoc.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.example.yimu.tdfdoc.been.PatientInfoBeen;

import java.util.ArrayList;
import java.util.List;

import com.example.yimu.tdfdoc.R;

/**
 * One patient's consultations with this doctor: a single group headed by the patient's name,
 * whose children are the consultations with their service, time and progress.
 */
public class StatusPatientAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    private String name;
    /**
     * Empty at first, so there are no children and the header reads "共0次咨询" until data arrives.
     */
    private List<PatientInfoBeen> mList = new ArrayList<>();

    public StatusPatientAdapter(Context context, String name) {
        this.mContext = context;
        this.name = name;
    }

    /**
     * Replaces the list; the header count changes too because getGroupView reads its size.
     */
    public void upDataUi(List<PatientInfoBeen> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        // Always one group, so the screen can expand group 0 even before any record arrives.
        return 1;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // groupPosition is ignored because only group 0 exists.
        return mList.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return name;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mList.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // With unstable ids the list does not match children across changes by getChildId.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_status_patient_group, null);
        }
        // Looked up on every bind with no holder.
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_status_name);
        TextView tvCount = (TextView) convertView.findViewById(R.id.tv_status_count);
        tvName.setText(name);
        // Three records give "共3次咨询".
        tvCount.setText("共" + mList.size() + "次咨询");
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_status_patient_child, null);
            holder = new ChildHolder();
            holder.tvType = (TextView) convertView.findViewById(R.id.tv_status_type);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_status_time);
            holder.tvSchedule = (TextView) convertView.findViewById(R.id.tv_status_schedule);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }
        PatientInfoBeen been = mList.get(childPosition);
        holder.tvType.setText(been.getServiceType());
        holder.tvTime.setText(been.getAddTime());
        // The progress text is shown as sent; its colour below depends on an exact match.
        holder.tvSchedule.setText(been.getAskSchedule());
        // The same colours as the message list: in progress, finished, not finished.
        if ("正在进行".equals(been.getAskSchedule())) {
            // Colour for "正在进行".
            holder.tvSchedule.setTextColor(Color.parseColor("#f4848f"));
        } else if ("未完成".equals(been.getAskSchedule())) {
            // Colour for "未完成".
            holder.tvSchedule.setTextColor(Color.parseColor("#42d7e7"));
        } else {
            // Any other value, including null, is grey; each branch sets a colour, so a recycled
            // row is always reset.
            holder.tvSchedule.setTextColor(Color.parseColor("#666666"));
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets the list deliver child clicks.
        return true;
    }

    static final class ChildHolder {
        TextView tvType;
        TextView tvTime;
        TextView tvSchedule;
    }
}
