/*
 * Lists the drugs of a prescription, one row per PrescriptionBody, numbered from 1. getView splits
 * each medicine description at the first "**". The text before it becomes the usage line, with
 * every "|" widened to four spaces, and the text after it becomes the remark. The specification
 * and the remark fall back to fixed text when they are empty, and the quantity is shown with "盒"
 * appended.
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
import com.example.yimu.tdfdoc.been.PrescriptionBody;

import java.util.List;

public class MDrugShowAdapter extends BaseAdapter {
    private List<PrescriptionBody> mListSize;
    private  Context mContext;

    public MDrugShowAdapter(Context context, List<PrescriptionBody> listsize) {
        mListSize = listsize;
        mContext=context;
    }

    @Override
    public int getCount() {
        return mListSize.size();
    }

    @Override
    public Object getItem(int position) {
        return mListSize.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Views are looked up only for newly inflated rows; recycled rows reuse the holder stored
        // in the tag.
        if (convertView == null) {
            viewHolder=new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_drug_item, null);
            viewHolder.drug_detail_name=(TextView)convertView.findViewById(R.id.drug_detail_name);
            viewHolder.drug_detail_mach=(TextView)convertView.findViewById(R.id.drug_detail_mach);
            viewHolder.drug_detail_guige=(TextView)convertView.findViewById(R.id.drug_detail_guige);
            viewHolder.drug_detail_yongfa=(TextView)convertView.findViewById(R.id.drug_detail_yongfa);
            viewHolder.drug_detail_beizhu=(TextView)convertView.findViewById(R.id.drug_detail_beizhu);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        String temp=mListSize.get(position).getMedicineDescription();
        // The "**" marker separates usage from remark, so "口服|一日三次**饭后" gives the usage "口服
        // 一日三次" and the remark "饭后".
        int  leng=temp.indexOf("**");
        String s1=temp.substring(0,leng).replaceAll("\\u007C","    ");
        // Skips the two marker characters. If the description ends with "**", the remark is empty
        // and shows "无".
        String result1=temp.substring(leng+2,temp.length());

        // position is zero-based, so the first drug is labelled "1、" followed by its usual name.
        viewHolder.drug_detail_name.setText(String.valueOf((position+1)+"、"+mListSize.get(position).getUsualName()));
        viewHolder.drug_detail_yongfa.setText(String.valueOf(s1));



        // A null or empty specification shows "无规格".
        if(mListSize.get(position).getGuiGe()!=null&&!TextUtils.isEmpty(mListSize.get(position).getGuiGe()) ) {
            viewHolder.drug_detail_guige.setText(String.valueOf(mListSize.get(position).getGuiGe()));
        }else {
            viewHolder.drug_detail_guige.setText(String.valueOf("无规格"));
        }
        if(TextUtils.isEmpty(result1)){
            viewHolder.drug_detail_beizhu.setText(String.valueOf("无"));
        }else{
            viewHolder.drug_detail_beizhu.setText(String.valueOf(result1));
        }

        // The medicine number is concatenated with the unit, so 2 shows "2盒".
        viewHolder.drug_detail_mach.setText(String.valueOf(mListSize.get(position).getMedicineNumber()+"盒"));
        return convertView;
    }

    /**
     * Caches the five TextViews of a drug row between binds.
     */
    class ViewHolder {
        TextView drug_detail_beizhu;
        TextView drug_detail_guige;
        TextView drug_detail_mach;
        TextView drug_detail_name;
        TextView drug_detail_yongfa;



    }
}
