/*
 * Shows one list row per hospital entry: its name, a nested grid of time slots built by
 * ShowTimeAdapterNew, and an add-time control. setDate must be called to supply the entries and a
 * day count; until then the list is empty. Tapping the add-time control first checks a stored
 * open-visit-time setting through Utils.setCheckSwithcButton. If the check passes, it opens
 * SelectTimeActivityNew with the 1-based row number, the day count and the whole entry list.
 * Otherwise it shows a dialog whose confirm button opens VisitPlaceActivity.
 */
package com.example.yimu.tdfdoc.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.activity.SelectTimeActivityNew;
import com.example.yimu.tdfdoc.activity.VisitPlaceActivity;
import com.example.yimu.tdfdoc.application.SharedPrefHelper;
import com.example.yimu.tdfdoc.been.DateListBeen;
import com.example.yimu.tdfdoc.util.CustomDialog;
import com.example.yimu.tdfdoc.util.Utils;
import com.example.yimu.tdfdoc.view.ViewGridView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SettingTimeListAdapterNew extends BaseAdapter {
    private Context mContext;
    /**
     * Starts empty, so getCount returns 0 until setDate replaces this reference with the caller's
     * list (no copy is made).
     */
    private List<DateListBeen> mDateList = new ArrayList<>();
    /**
     * Overwritten on every getView call, so it holds the name of whichever row was bound last, not
     * a per-row value.
     */
    private String hospitalName;

    /**
     * Comes only from setDate; it is handed to each nested grid adapter and sent as the "sign2"
     * extra.
     */
    private int day_count;
    /**
     * A new grid adapter is built on every bind, so this field only refers to the one for the most
     * recently bound row.
     */
    private ShowTimeAdapterNew showTimeAdapter;
    /**
     * Reassigned by each showDialog call; the dialog's click listeners read this field, so they
     * dismiss the latest dialog.
     */
    private CustomDialog dialog;


    public SettingTimeListAdapterNew(Context context) {
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mDateList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDateList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.setting_list_item, null, false);
            holder.tvHosName = (TextView) convertView.findViewById(R.id.txt_hospital_name);
            holder.relAddTime = (RelativeLayout) convertView.findViewById(R.id.rel_addTime);
            holder.gvShow = (ViewGridView) convertView.findViewById(R.id.gv_time_show);
            holder.relFlag = (RelativeLayout) convertView.findViewById(R.id.rel_flag);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DateListBeen dateListBeen = mDateList.get(position);
        hospitalName = dateListBeen.getHosName();
        // One-based row number, e.g. position 0 gives 1; it is final so the click listener below
        // captures this row's value rather than a later one.
        final int sign1 = position + 1;
        holder.tvHosName.setText(hospitalName);
        // The grid and the flag are hidden together when the row's day list is empty. getDay()
        // must not be null here.
        holder.gvShow.setVisibility(mDateList.get(position).getDay().size() > 0 ? View.VISIBLE : View.GONE);
        holder.relFlag.setVisibility(mDateList.get(position).getDay().size() > 0 ? View.VISIBLE : View.GONE);
        // A transparent selector stops a tapped grid cell from drawing the default press
        // highlight.
        holder.gvShow.setSelector(new ColorDrawable(Color.TRANSPARENT));

        // Rebuilt on each bind so a recycled row view shows the grid for the current entry, not
        // for the entry it showed before.
        showTimeAdapter = new ShowTimeAdapterNew(mContext, dateListBeen, mDateList, sign1, day_count);
        holder.gvShow.setAdapter(showTimeAdapter);

        holder.relAddTime.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.setCheckSwithcButton(SharedPrefHelper.getInstance(mContext).getOpenVisitTime())) {
                    Intent intent = new Intent(mContext, SelectTimeActivityNew.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("sign1", sign1);
                    bundle.putInt("sign2", day_count);
                    // This cast throws ClassCastException unless the list given to setDate is a
                    // Serializable implementation such as ArrayList.
                    bundle.putSerializable("mDates", (Serializable) mDateList);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                } else {
                    showDialog();
                }
            }
        });

        return convertView;
    }

    /**
     * Replaces both the entry list and the day count, then redraws every row, which also rebuilds
     * each row's grid adapter.
     */
    public void setDate(List<DateListBeen> mDateList, int day_count) {
        this.mDateList = mDateList;
        this.day_count = day_count;
        SettingTimeListAdapterNew.this.notifyDataSetChanged();
    }

    private class ViewHolder {
        TextView tvHosName;
        RelativeLayout relAddTime;
        ViewGridView gvShow;
        RelativeLayout relFlag;
    }

    /**
     * Builds a new confirmation dialog on each call from the open_setting_dialog layout. The
     * confirm button opens VisitPlaceActivity and then dismisses the dialog. The cancel button, a
     * tap on the rel_father view, and a touch outside the dialog each only dismiss it.
     */
    private void showDialog() {
        dialog = new CustomDialog(mContext, R.layout.open_setting_dialog, R.style.Theme_dialog);
        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
        TextView tv_count = (TextView) dialog.findViewById(R.id.tv_content);
        TextView tvSure = (TextView) dialog.findViewById(R.id.tv_ok);
        TextView tvCncle = (TextView) dialog.findViewById(R.id.tv_cancel);
        tv_title.setText("温馨提示！");
        tv_count.setText("您的准时预约服务已关闭，无法修改准时预约工作时间，是否去开启？");
        tvSure.setText("去开启");
        tvCncle.setText("暂不");
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, VisitPlaceActivity.class));
                dialog.dismiss();
            }
        });
        tvCncle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.rel_father).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }
}
