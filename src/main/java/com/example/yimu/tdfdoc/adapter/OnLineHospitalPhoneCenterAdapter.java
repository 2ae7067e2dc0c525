/*
 * Binds phone-consultation records to rows showing a formatted creation time, doctor avatar and
 * name, price, description and service type, plus an accept button whose label and enabled state
 * follow the record's status code. The owner supplies a Handler at construction and a list through
 * upData. Tapping the button for a record whose status is 101 posts a message to that Handler
 * carrying the row position, leaving the accept work to the Handler's owner. Rows are recycled
 * through ViewHolder tags, and each bind clears both button labels before the status switch sets
 * one.
 */
package com.example.yimu.tdfdoc.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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

public class OnLineHospitalPhoneCenterAdapter extends BaseAdapter {
    private Context mContext;
    private List<OnlineHosPhoneCenterBeen> mDateList = new ArrayList<OnlineHosPhoneCenterBeen>();
    private SpannableStringBuilder spanBuilder;
    private ImageLoadingListener anImageLoadingListener = new AnimateFirstDisplayLister();
    /**
     * Receives the accept-button messages; it must be non-null before any row with status 101 is
     * tapped.
     */
    private Handler mHander;

    public OnLineHospitalPhoneCenterAdapter(Context mContext, Handler mHander) {
        this.mContext = mContext;
        this.mHander = mHander;
    }

    /**
     * Keeps the caller's list reference without copying and asks the list view to rebind; the
     * Handler's owner can use the position in each message to index this same list.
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
    public View getView(final int positon, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        if (convertView == null) {
            mHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.
                    online_hospital_phone_center_item, null, false);
            mHolder.imgHead = (CircleImageView) convertView.findViewById(R.id.img_patient);
            mHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            mHolder.tvPaName = (TextView) convertView.findViewById(R.id.tv_patient_name);
            mHolder.tvMain = (TextView) convertView.findViewById(R.id.tv_word);
            mHolder.tvService = (TextView) convertView.findViewById(R.id.tv_service);
            mHolder.tvPrice = (TextView) convertView.findViewById(R.id.tv_setMoney);
            mHolder.tvTitle1 = (TextView) convertView.findViewById(R.id.tv_title_1);
            mHolder.tvTitle2 = (TextView) convertView.findViewById(R.id.tv_title_2);
            mHolder.relClick = (RelativeLayout) convertView.findViewById(R.id.relativeLayout2);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        // getCreateTime must be a string Long.parseLong accepts, or binding throws
        // NumberFormatException; the parsed value is formatted by VeDate.getDateToStringTime.
        mHolder.tvTime.setText(VeDate.getDateToStringTime(Long.parseLong(mDateList.get(positon).getCreateTime())));
        ImageAware imageAware = new ImageViewAware(mHolder.imgHead, false);
        // The avatar URL is the fixed server prefix plus the record's relative path, with
        // tdf_home_head handed to Utils.getOptions.
        ImageLoader.getInstance().displayImage("https://www.clinic.example:8443/app" + mDateList.get(positon).getDoctorHeaderImage(), imageAware, Utils.getOptions(R.drawable.tdf_home_head));
        mHolder.tvPaName.setText(mDateList.get(positon).getDoctorName());
        // The price is shown with the 元 suffix, so a price of 30 displays as 30元.
        mHolder.tvPrice.setText(mDateList.get(positon).getServerPrice() + "元");
        mHolder.tvMain.setText(mDateList.get(positon).getDisDescription());
        mHolder.tvService.setText(mDateList.get(positon).getServerType());
        // Both labels are cleared first so a recycled row shows only the label the switch sets
        // below.
        mHolder.tvTitle1.setText("");
        mHolder.tvTitle2.setText("");
        // getStatus must not be null, since switching on a null String throws. Only 101 enables
        // the button and puts the accept label in tvTitle1; 102, 103 and 104 disable it, use the
        // off background and put a status label in tvTitle2. Any other code leaves both labels
        // empty but keeps relClick's enabled state and background from whichever row last used
        // this view.
        switch (mDateList.get(positon).getStatus()) {
            case "101":
                mHolder.tvTitle1.setText("立即接单");
                mHolder.relClick.setEnabled(true);
                mHolder.relClick.setBackgroundResource(R.drawable.btn_set_money_background);
                break;
            case "102":
                mHolder.tvTitle2.setText("已接单");
                mHolder.relClick.setEnabled(false);
                mHolder.relClick.setBackgroundResource(R.drawable.btn_set_money_background_off);
                break;
            case "103":
                mHolder.tvTitle2.setText("已取消");
                mHolder.relClick.setEnabled(false);
                mHolder.relClick.setBackgroundResource(R.drawable.btn_set_money_background_off);
                break;
            case "104":
                mHolder.tvTitle2.setText("其他医生已处理");
                mHolder.relClick.setEnabled(false);
                mHolder.relClick.setBackgroundResource(R.drawable.btn_set_money_background_off);
                break;
        }
        mHolder.relClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The status is checked again at click time against the current list, so only a
                // row still at 101 sends message 1139, with the position boxed as an Integer in
                // obj.
                if (mDateList.get(positon).getStatus().equals("101")) {
                    Message message = new Message();
                    message.what = 1139;
                    message.obj = positon;
                    mHander.sendMessage(message);
                }
            }
        });
        return convertView;
    }

    private class ViewHolder {
        CircleImageView imgHead;
        TextView tvTime;
        TextView tvPaName;
        TextView tvMain;
        TextView tvService;
        TextView tvPrice;
        TextView tvTitle1;
        TextView tvTitle2;
        RelativeLayout relClick;
    }

    /**
     * Same first-load fade-in as the orders adapter, but its static URI list belongs to this
     * nested class and is separate from the lists in the other adapters.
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
