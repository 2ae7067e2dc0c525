/*
 * Fills one grid row per family member from the list given to upData; the list starts empty, so
 * the grid shows nothing until the first call. getView inflates a row once, keeps its three views
 * in a ViewHolder stored as the row's tag, and on every call rewrites the name, the
 * sex-and-birthday line and the head picture. Because every field is rewritten, a recycled row
 * never keeps the previous member's data.
 */
package com.example.yimu.tdfdoc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.been.MembersBeen;
import com.example.yimu.tdfdoc.util.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of a patient's family members (the people consultations are made for): head picture, name,
 * sex and birthday.
 */
public class FamilyMemberAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Starts empty so getCount returns 0 before any data arrives; upData later replaces it with
     * the caller's own list rather than a copy.
     */
    private List<MembersBeen> mList = new ArrayList<>();

    public FamilyMemberAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Takes the caller's list by reference and asks the grid to rebuild its visible rows from it.
     */
    public void upData(List<MembersBeen> list) {
        this.mList = list;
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
            // Inflated only when the grid has no row to recycle; the ViewHolder tag spares later
            // calls the view lookups.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_family_member, null);
            holder = new ViewHolder();
            holder.ivHead = (ImageView) convertView.findViewById(R.id.iv_member_head);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_member_name);
            holder.tvInfo = (TextView) convertView.findViewById(R.id.tv_member_info);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MembersBeen member = mList.get(position);
        holder.tvName.setText(member.getName());
        // A missing sex or birthday becomes an empty string, so a member with sex "男" and no
        // birthday shows "男  " rather than the word null.
        holder.tvInfo.setText((member.getSex() == null ? "" : member.getSex()) + "  "
                + (member.getBirthday() == null ? "" : member.getBirthday()));
        // The member's header image path is appended to the server base address; the display
        // options are built from the default head drawable.
        ImageLoader.getInstance().displayImage("https://www.clinic.example:8443/app" + member.getHeaderImage(), holder.ivHead,
                Utils.getOptions(R.drawable.tdf_head_default));
        return convertView;
    }

    static final class ViewHolder {
        ImageView ivHead;
        TextView tvName;
        TextView tvInfo;
    }
}
