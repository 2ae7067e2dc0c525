/*
 * Binds phone-consultation history records to rows showing a formatted creation time, doctor
 * avatar and name, service type and a coloured status label. The owner replaces the data through
 * upData, after which the list view rebinds rows through getView, which recycles views via
 * ViewHolder tags. Rows here register no click handling.
 */
package com.example.yimu.tdfdoc.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.been.OnlineHosPhoneCenterBeen;
import com.example.yimu.tdfdoc.util.Utils;
import com.example.yimu.tdfdoc.util.VeDate;
import com.example.yimu.tdfdoc.viewpageutil.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class OnLineHospitalPhoneCenterHistoryAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Empty until upData, so the list shows no rows before the first call.
     */
    private List<OnlineHosPhoneCenterBeen> mDateList = new ArrayList<OnlineHosPhoneCenterBeen>();
    private SpannableStringBuilder spanBuilder;
    private ImageLoadingListener anImageLoadingListener = new AnimateFirstDisplayLister();

    public OnLineHospitalPhoneCenterHistoryAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Keeps the caller's list reference without copying and triggers a rebind; passing null makes
     * getCount throw.
     */
    public void upData(List<OnlineHosPhoneCenterBeen> mList) {
        this.mDateList = mList;
        notifyDataSetChanged();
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
        ViewHolder mHolder;
        if (convertView == null) {
            mHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.
                    online_hospital_phone_center_history_item, null, false);
            mHolder.imgHead = (CircleImageView) convertView.findViewById(R.id.img_patient);
            mHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_patient_service_time);
            mHolder.tvPaName = (TextView) convertView.findViewById(R.id.tv_patient_name);
            mHolder.tvService = (TextView) convertView.findViewById(R.id.tv_patient_service);
            mHolder.tvStyle = (TextView) convertView.findViewById(R.id.tv_patient_service_style);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        // getCreateTime must parse as a long, or NumberFormatException is thrown; the value is
        // formatted by VeDate.getBirthDateToString2, a different formatter from the phone-center
        // list's.
        mHolder.tvTime.setText(VeDate.getBirthDateToString2(Long.parseLong(mDateList.get(position).getCreateTime())));
        ImageAware imageAware = new ImageViewAware(mHolder.imgHead, false);
        // The header image value goes to ImageLoader unchanged, with no server prefix added, so it
        // must already be a full URI; tdf_home_head is handed to Utils.getOptions.
        ImageLoader.getInstance().displayImage(mDateList.get(position).getDoctorHeaderImage(), imageAware, Utils.getOptions(R.drawable.tdf_home_head));
        mHolder.tvPaName.setText(mDateList.get(position).getDoctorName());
        mHolder.tvService.setText(mDateList.get(position).getServerType());
        // Only statuses 102 and 105 are mapped. Any other value shows no status label.
        switch (mDateList.get(position).getStatus()) {
            case "102":
                mHolder.tvStyle.setText("进行中");
                mHolder.tvStyle.setTextColor(mContext.getResources().getColor(R.color.main_pre));
                break;
            case "105":
                mHolder.tvStyle.setText("已结束");
                mHolder.tvStyle.setTextColor(mContext.getResources().getColor(R.color.app_login_line));
                break;
            default:
                mHolder.tvStyle.setText("");
                break;
        }
        return convertView;
    }

    private class ViewHolder {
        CircleImageView imgHead;
        TextView tvTime;
        TextView tvPaName;
        TextView tvService;
        TextView tvStyle;
    }

    /**
     * Fades each URI in over 500 ms on its first successful load only, tracking seen URIs in a
     * static list that is separate from the other adapters' lists and never cleared.
     */
    public static class AnimateFirstDisplayLister extends SimpleImageLoadingListener {

        static final List<String> displayImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayImages.add(imageUri);
                }
            }
        }
    }
}
