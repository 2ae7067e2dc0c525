/*
 * Shows three fixed rows of family-doctor sign-up prices, taken from one
 * FamilySetPriceBean.ObjBean: the month, quarter and year prices. getCount fixes the row count at
 * three, and getView chooses each row's label pair and price getter by its position, so mList must
 * be non-null before the list first draws. Each price string is cut to the text before its first
 * "元", and an empty price shows "0".
 */
package com.example.yimu.tdfdoc.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.been.FamilySetPriceBean;

public class FamilyDocAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The single bean that supplies all three rows; it is not a list, despite being used as the
     * adapter's data source.
     */
    private FamilySetPriceBean.ObjBean mList;
    public FamilyDocAdapter(Context context, FamilySetPriceBean.ObjBean list) {
        mContext = context;
        mList=list;

    }

    @Override
    public int getCount() {
      // The count does not depend on the bean; it matches the three position branches in getView,
      // one per price period.
      return 3;
    }

    @Override
    public Object getItem(int position) {
        // Every row yields null here, so the prices can be reached only through the bean held in
        // mList.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Always inflates a fresh row instead of reusing convertView
        if (true) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.family_price_item, null);
            viewHolder = new ViewHolder();
            viewHolder.family_set_price_type_show = (TextView) convertView.findViewById(R.id.family_set_price_type_show);
            viewHolder.family_set_price_type_data_show = (TextView) convertView.findViewById(R.id.family_set_price_type_data_show);
            viewHolder.family_set_price = (TextView) convertView.findViewById(R.id.family_set_price);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Each branch sets a period label, a duration label and a price; the branches differ only
        // in their fixed texts and in which bean getter they read.
        if(position==0){
            viewHolder.family_set_price_type_show.setText("月度体验");
            viewHolder.family_set_price_type_data_show.setText("(一个月)");
            // TextUtils.isEmpty is true for both null and "", so either case shows "0" instead of
            // reaching the substring call.
            if(TextUtils.isEmpty(mList.getMonthDoctorPrice())){
                viewHolder.family_set_price.setText("0");
            }else{
                // Keeps everything before the first "元", so "30元" shows "30".
                viewHolder.family_set_price.setText(mList.getMonthDoctorPrice().substring(0,mList.getMonthDoctorPrice().indexOf("元")));
            }
        }else if(position==1){
            viewHolder.family_set_price_type_show.setText("季度体验");
            viewHolder.family_set_price_type_data_show.setText("(一个季度)");
            if(TextUtils.isEmpty(mList.getQuarterDoctorPrice())){
                viewHolder.family_set_price.setText("0");
            }else{
                viewHolder.family_set_price.setText(mList.getQuarterDoctorPrice().substring(0,mList.getQuarterDoctorPrice().indexOf("元")));
            }
        }else if(position==2){
            viewHolder.family_set_price_type_show.setText("长期签约");
            viewHolder.family_set_price_type_data_show.setText("(一年)");
            if(TextUtils.isEmpty(mList.getYearDoctorPrice())){
                viewHolder.family_set_price.setText("0");
            }else{
                viewHolder.family_set_price.setText(mList.getYearDoctorPrice().substring(0,mList.getYearDoctorPrice().indexOf("元")));
            }
        }
        return convertView;
    }

    /**
     * Caches the three TextViews found in the inflated row so that binding does not repeat the
     * findViewById lookups.
     */
    static class ViewHolder {
        TextView family_set_price_type_show;
        TextView family_set_price_type_data_show;
        TextView family_set_price;


    }
}
