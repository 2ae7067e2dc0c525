/*
 * Turns a list of appraisal records into list rows showing each record's name, content and label.
 * The adapter keeps the caller's list by reference, and getCount, getItem and getView all read it,
 * so it must not be null. Row views are recycled: a ViewHolder caching the child views is stored
 * in each row's tag and fetched again when a convertView comes back.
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
import com.example.yimu.tdfdoc.been.ContentUserAppraiseBeen;
import com.example.yimu.tdfdoc.viewpageutil.CircleImageView;

import java.util.List;

public class UserAppraiseLiscAdapter extends BaseAdapter {
    private List<ContentUserAppraiseBeen> mDocList;
    private Context mContext;


    public UserAppraiseLiscAdapter(Context context, List<ContentUserAppraiseBeen> mList) {
        mContext = context;
        mDocList = mList;
    }

    /**
     * Swaps the list and calls notifyDataSetChanged so the view redraws. setTimeList below swaps
     * it without that call, so rows change only on the next refresh from elsewhere.
     */
    public void upData(List<ContentUserAppraiseBeen> mList) {
        mDocList=mList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDocList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDocList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so an item's id shifts when earlier items are added or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder mHolder;
        if (convertView == null) {
            mHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.user_appraise_item, null, false);
            mHolder.reFathre = (RelativeLayout) convertView.findViewById(R.id.rel_father);
            mHolder.imgHead = (CircleImageView) convertView.findViewById(R.id.img_head_view);
            mHolder.tvName = (TextView) convertView.findViewById(R.id.tv_user_name);
            mHolder.tvDeparment = (TextView) convertView.findViewById(R.id.tv_content);
            mHolder.tvLabel=(TextView) convertView.findViewById(R.id.tv_label);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        // The last row's parent layout is made invisible (it still takes space) with the line
        // colour, and the others are visible and white. With 3 items, position 2 is hidden. Both
        // branches set both properties because a recycled view may carry the other state.
        if (position == getCount() - 1) {
            mHolder.reFathre.setVisibility(View.INVISIBLE);
            mHolder.reFathre.setBackgroundColor(mContext.getResources().getColor(R.color.line_color_bg));
        } else {
            mHolder.reFathre.setVisibility(View.VISIBLE);
            mHolder.reFathre.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }
        mHolder.tvName.setText(mDocList.get(position).getCusname());
        mHolder.tvDeparment.setText(mDocList.get(position).getContent());
        mHolder.tvLabel.setText(mDocList.get(position).getLabel());
        return convertView;
    }

    public void setTimeList(List<ContentUserAppraiseBeen> mList){
        mDocList=mList;
    }

    private class ViewHolder {
        RelativeLayout reFathre;
        CircleImageView imgHead;
        TextView tvName;
        TextView tvDeparment;
        TextView tvLabel;

    }
}
