/*
 * Shows one invitation sentence and one remark per OnlineAddCaseBeen. The sentence joins the
 * logged-in doctor's name from LoginReInfoSharedPrefHelper, a date and fixed text. Only the date
 * part is styled larger and red with a span. upData swaps the backing list and redraws. The
 * divider view is hidden on the last row.
 */
package com.example.yimu.tdfdoc.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.LoginReInfoSharedPrefHelper;
import com.example.yimu.tdfdoc.been.OnlineAddCaseBeen;
import com.example.yimu.tdfdoc.util.VeDate;

import java.util.ArrayList;
import java.util.List;

public class OnlineMainCaseShowAdapter extends BaseAdapter {

    private Context mConstant;
    private List<OnlineAddCaseBeen> caseBeenList = new ArrayList<>();
    private LayoutInflater inflater;

    public OnlineMainCaseShowAdapter(Context mConstant) {
        this.mConstant = mConstant;
        inflater = LayoutInflater.from(mConstant);
    }

    public void upData(List<OnlineAddCaseBeen> mList) {
        this.caseBeenList = mList;
        notifyDataSetChanged();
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
            convertView = inflater.inflate(R.layout.activity_set_invitation_main_prescribing_case_item, null, false);
            holder = new ViewHolder();
            holder.tvCase1 = (TextView) convertView.findViewById(R.id.tv_case_1);
            holder.tvCase2 = (TextView) convertView.findViewById(R.id.tv_case_2);
            holder.view = convertView.findViewById(R.id.view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // For a 3-row list, rows 0 and 1 show the divider and row 2 hides it.
        if ((getCount() - 1) == position) {
            holder.view.setVisibility(View.GONE);
        } else {
            holder.view.setVisibility(View.VISIBLE);
        }
        StringBuffer sb = new StringBuffer();
        // startPos is taken after the name prefix and endPos after the date, so the span below
        // covers exactly the date text.
        sb.append(LoginReInfoSharedPrefHelper.getInstance(mConstant).getLoginReInfo(mConstant).getName() + "医生邀请您于");
        int startPos = sb.length();
        // Both strings must parse as longs, or Long.parseLong throws NumberFormatException. The
        // date shown is getCreateTime plus getRunTime: for example, "1000" and "500" give
        // VeDate.getDateToString(1500).
        long sTime = Long.parseLong(caseBeenList.get(position).getCreateTime());
        long eTime = Long.parseLong(caseBeenList.get(position).getRunTime());
        sb.append(VeDate.getDateToString(sTime + eTime));
        int endPos = sb.length();
        sb.append("进行线上随访");
        ColorStateList redColors = ColorStateList.valueOf(0xffff0000);
        SpannableStringBuilder ssb = new SpannableStringBuilder(sb.toString());
        // Red text with a text size of 48, which TextAppearanceSpan reads in pixels. Null family
        // and link colours keep the view's own values.
        TextAppearanceSpan highlightSpan = new TextAppearanceSpan(null, Typeface.NORMAL, 48, redColors, null);
        // With the name "X", the prefix has 6 characters, so the span starts at 6 and ends after
        // the date. The trailing text is appended before the builder is made, so the inclusive end
        // never gains extra characters.
        ssb.setSpan(highlightSpan, startPos, endPos, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        holder.tvCase1.setText(ssb);
        holder.tvCase2.setText(caseBeenList.get(position).getRemark());
        return convertView;
    }

    class ViewHolder {
        TextView tvCase1;
        TextView tvCase2;
        View view;
    }
}
