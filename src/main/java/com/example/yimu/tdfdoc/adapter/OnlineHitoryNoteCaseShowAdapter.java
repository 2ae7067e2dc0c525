/*
 * Lists the notes of a saved follow-up, one row per note with the invitation line above the
 * remark. The notes come from upData, which turns a null list into an empty one, and each bind
 * rewrites both texts and sets the divider under the row, hiding it on the last row only.
 */
package com.example.yimu.tdfdoc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.been.OnlineShowNote;

import java.util.ArrayList;
import java.util.List;

/**
 * The notes of a saved follow-up: each row shows the invitation line and the remark, with a
 * divider under every row but the last.
 */
public class OnlineHitoryNoteCaseShowAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Never null: it starts empty and upData replaces null with a new empty list, so getCount
     * always has a list to measure.
     */
    private List<OnlineShowNote> mList = new ArrayList<>();

    public OnlineHitoryNoteCaseShowAdapter(Context context) {
        this.mContext = context;
    }

    /** A null list (no notes stored) shows no rows. */
    public void upData(List<OnlineShowNote> list) {
        // Any other list is kept by reference, so the caller's later edits show on the next
        // redraw.
        this.mList = list == null ? new ArrayList<OnlineShowNote>() : list;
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
            // Passing no parent and false inflates a detached row, which the list then attaches
            // itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_set_invitation_main_prescribing_case_item, null, false);
            holder = new ViewHolder();
            holder.tvCase1 = (TextView) convertView.findViewById(R.id.tv_case_1);
            holder.tvCase2 = (TextView) convertView.findViewById(R.id.tv_case_2);
            holder.view = convertView.findViewById(R.id.view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Set on every bind because recycled rows move: with three notes, only position 2
        // (getCount() - 1) hides its divider.
        holder.view.setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);
        // Note one is the invitation line and note two the remark, both rewritten so recycled rows
        // keep no old text.
        holder.tvCase1.setText(mList.get(position).getNote1());
        holder.tvCase2.setText(mList.get(position).getNote2());
        return convertView;
    }

    static final class ViewHolder {
        TextView tvCase1;
        TextView tvCase2;
        View view;
    }
}
