/*
 * Shows one row per month group, with a date header above a nested ViewListView that starts
 * hidden. Tapping a header builds a ThisMonthAdapter from that group's list and shows it; tapping
 * again hides it. Rows are recycled through ViewHolder, and each bind collapses the nested list
 * again.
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
import com.example.yimu.tdfdoc.been.MoneyListBeen;
import com.example.yimu.tdfdoc.view.ViewListView;

import java.util.ArrayList;
import java.util.List;

public class AllMonthAdapter extends BaseAdapter {

    private Context context;
    private List<MoneyListBeen> listBeens = new ArrayList<>();
    /**
     * Holds the adapter from the most recent expand, whichever row that was.
     */
    private ThisMonthAdapter thisMonthAdapter;
    /**
     * One flag serves the whole adapter, not each row. A tap on any header flips it; whether the tap
     * expands or collapses depends on that row's own nested list.
     */
    private Boolean falg = true;

    public AllMonthAdapter(Context context, List<MoneyListBeen> listBeens){
        this.context = context;
        this.listBeens = listBeens;
    }

    @Override
    public int getCount() {
        return listBeens.size();
    }

    @Override
    public Object getItem(int position) {
        return listBeens.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.lv_history_subsidiary_item, null);
            holder.tx_date = (TextView) convertView.findViewById(R.id.tx_date);
            holder.lv_in_detail = (ViewListView) convertView.findViewById(R.id.lv_in_detail);
            holder.ral_order_details_first = (RelativeLayout) convertView.findViewById(R.id.ral_order_details_first);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final MoneyListBeen moneyListBeen = listBeens.get(position);
        holder.tx_date.setText(moneyListBeen.getDate());
        // Every bind resets the nested list to hidden, so a row that scrolls out and back in shows
        // collapsed.
        holder.lv_in_detail.setVisibility(View.GONE);

        //下拉菜单
        holder.ral_order_details_first.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holder.lv_in_detail.getVisibility() != View.VISIBLE) {
                    // A new adapter is built on every expand, so the nested rows reflect the
                    // group's list at the time of the tap.
                    thisMonthAdapter = new ThisMonthAdapter(context, moneyListBeen.getList());
                    holder.lv_in_detail.setAdapter(thisMonthAdapter);
                    holder.lv_in_detail.setVisibility(View.VISIBLE);
                    falg = false;
                } else {
                    holder.lv_in_detail.setVisibility(View.GONE);
                    falg = true;
                }
            }
        });
        return convertView;
    }

    class ViewHolder{
        TextView tx_date;//标题日期
        ViewListView lv_in_detail;//子条目
        RelativeLayout ral_order_details_first;//标题日期条目
    }
}
