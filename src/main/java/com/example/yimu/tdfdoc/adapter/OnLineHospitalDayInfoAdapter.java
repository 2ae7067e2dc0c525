/*
 * Shows one row per service in a day's online hospital schedule, with a title, a background and
 * icon style, and a summary of time slots and hours. Callers hand in a whole list through upData,
 * which swaps the reference and asks the list to redraw. getView picks the style by checking
 * whether the service type is exactly "健康咨询"; any other type gets the second style. It builds the
 * summary from the entry's period count and its total time in minutes. Rows are recycled through a
 * ViewHolder kept as the view tag.
 */
package com.example.yimu.tdfdoc.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.been.OnLineHospitalDayInfoBeen;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class OnLineHospitalDayInfoAdapter extends BaseAdapter {
    /**
     * Starts empty, so getCount returns 0 before the first upData.
     */
    private List<OnLineHospitalDayInfoBeen> mDayInfoList = new ArrayList<>();
    private Context mContext;
    private ImageLoadingListener anImageLoadingListener = new AnimateFirstDisplayLister();
    private SpannableStringBuilder spanBuilder;

    public OnLineHospitalDayInfoAdapter(Context context) {
        super();
        mContext = context;
    }

    public void upData(List<OnLineHospitalDayInfoBeen> mList) {
        this.mDayInfoList = mList;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDayInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDayInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // A new row is inflated and its four child views are looked up once; a recycled row takes
        // them from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.online_hospital_dayinfo_item, null, false);
            holder.relBg = (RelativeLayout) convertView.findViewById(R.id.rel_title);
            holder.imgBg = (ImageView) convertView.findViewById(R.id.img_title);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tvCount = (TextView) convertView.findViewById(R.id.tv_count);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // An exact string match; both branches set the background and the icon, so a recycled row
        // never keeps the previous row's style.
        if(mDayInfoList.get(position).getServiceType().equals("健康咨询")){
            holder.relBg.setBackgroundResource(R.drawable.tdf_richeng_tabbg1);
            holder.imgBg.setImageResource(R.drawable.tdf_richeng_jkzx);
        }else{
            holder.relBg.setBackgroundResource(R.drawable.tdf_richeng_tabbg2);
            holder.imgBg.setImageResource(R.drawable.tdf_richeng_jzhyy);
        }
        holder.tvTitle.setText(mDayInfoList.get(position).getServiceType());

        // TotalTime is divided by 60 as minutes and truncated, so "150" shows 2 hours. A
        // non-numeric value makes parseInt throw. When it is empty, tvCount is cleared.
        if(!TextUtils.isEmpty(mDayInfoList.get(position).getTotalTime())){
            int hour = Integer.parseInt(mDayInfoList.get(position).getTotalTime())/60;
            // For a period count of 3 and a total time of "150" this gives "3个时间段 ，共有2个小时".
            String count = mDayInfoList.get(position).getPeriodOfTimes()+"个时间段"+" ，"+"共有"+hour+"个小时";
            holder.tvCount.setText(count);
        }else{
            // Clearing the text stops a recycled row from showing the previous entry's count.
            holder.tvCount.setText("");
        }

        return convertView;
    }

    private class ViewHolder {
        RelativeLayout relBg;
        ImageView imgBg;
        TextView tvTitle;
        TextView tvCount;
    }

    /**
     * Fades each URI in on its first successful load only; its static list is separate from that
     * of the class with the same name in NewPatientListAdapter.
     */
    public static class AnimateFirstDisplayLister extends SimpleImageLoadingListener {
        static final List<String> displayImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                // The URI is checked and recorded only for a non-null bitmap, so a failed load can
                // still fade in when it later succeeds.
                boolean firstDisplay = !displayImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayImages.add(imageUri);
                }
            }
        }
    }
}
