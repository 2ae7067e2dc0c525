/*
 * Feeds an expandable list with credit records grouped by period, from the list given to upDataUi,
 * which starts empty. Each group row shows the group's key, and each child row shows one record's
 * description, time and amount, read from the group's value list. Group ids are group positions,
 * child ids are child positions within their group, and children cannot be selected.
 */
package com.example.yimu.tdfdoc.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.been.NewCreditsBeen;
import com.example.yimu.tdfdoc.been.NewCreditsItemBeen;

import java.util.ArrayList;
import java.util.List;

/**
 * Credit records grouped by period: each group is headed by its key (for example a month) and
 * holds that period's records, each with its description, time and amount.
 */
public class NewCreditsDetailAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    /**
     * Empty until upDataUi runs, so the list first shows no groups.
     */
    private List<NewCreditsBeen> mList = new ArrayList<>();

    public NewCreditsDetailAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Takes the caller's list by reference and redraws the groups and their children.
     */
    public void upDataUi(List<NewCreditsBeen> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return mList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose value list is null counts as having no children, so it can still be shown
        // as an empty group.
        List<NewCreditsItemBeen> items = mList.get(groupPosition).getValue();
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Called only for counted children, so a group with a null value list is never reached
        // here.
        return mList.get(groupPosition).getValue().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Unique only within a group; two groups can hand out the same child id.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Positions serve as ids, so they are not stable across data changes and the list may not
        // map old rows to new ones by id.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder;
        if (convertView == null) {
            // Inflated once per recycled group row; the key view is cached in the tag.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_credits_group, null);
            holder = new GroupHolder();
            holder.tvKey = (TextView) convertView.findViewById(R.id.tv_credits_key);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        holder.tvKey.setText(mList.get(groupPosition).getKey());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder holder;
        if (convertView == null) {
            // Children use their own layout and holder type, separate from group rows.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_credits_child, null);
            holder = new ChildHolder();
            holder.tvType = (TextView) convertView.findViewById(R.id.tv_credits_type);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_credits_time);
            holder.tvAmount = (TextView) convertView.findViewById(R.id.tv_credits_amount);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }
        // Reached only for counted children, so the group's value list is not null here.
        NewCreditsItemBeen item = mList.get(groupPosition).getValue().get(childPosition);
        // The remark describes the record; the change type stands in when there is none.
        holder.tvType.setText(TextUtils.isEmpty(item.getRemark()) ? item.getChangeType() : item.getRemark());
        holder.tvTime.setText(item.getCreateTime());
        // Set straight from the record, with no formatting of the amount.
        holder.tvAmount.setText(item.getChangeAmount());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children take no selection or click, so the records are for reading only.
        return false;
    }

    static final class GroupHolder {
        TextView tvKey;
    }

    static final class ChildHolder {
        TextView tvType;
        TextView tvTime;
        TextView tvAmount;
    }
}
