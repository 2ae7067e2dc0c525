/*
 * Binds a list of online-hospital order records to rows that show the doctor's avatar and name,
 * the order status, the patient's details and a visit or signing time, and opens a chat with the
 * doctor when a row's rel_4 area is tapped. The owner calls upData with a new list, which triggers
 * notifyDataSetChanged, and the list view then calls getCount and getView for each visible row.
 * getView reuses recycled row views through ViewHolder tags and rewrites the fields it shows,
 * choosing between a family-doctor layout and an appointment layout by server type. Avatars load
 * through the ImageLoader singleton, and AnimateFirstDisplayLister fades each URI in the first
 * time it loads.
 */
package com.example.yimu.tdfdoc.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.been.OnLineHosOrdersBeen;
import com.example.yimu.tdfdoc.ui.ChatActivity;
import com.example.yimu.tdfdoc.util.Utils;
import com.example.yimu.tdfdoc.viewpageutil.CircleImageView;
import com.hyphenate.chat.EMMessage;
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

public class OnLineHospitalOrdersAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Starts empty so getCount returns 0 before the first upData; upData replaces it with the
     * caller's list reference rather than a copy.
     */
    private List<OnLineHosOrdersBeen> mDateList = new ArrayList<OnLineHosOrdersBeen>();
    private SpannableStringBuilder spanBuilder;
    /**
     * There is one listener instance per adapter, but the set of already-animated URIs it checks
     * is static, so every instance shares it.
     */
    private ImageLoadingListener anImageLoadingListener = new AnimateFirstDisplayLister();

    public OnLineHospitalOrdersAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Stores the given list itself, so later changes the caller makes to it show up on the next
     * rebind; a null list makes getCount throw. notifyDataSetChanged makes the list view rebind
     * its visible rows.
     */
    public void upData(List<OnLineHosOrdersBeen> mList) {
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
        // Row ids are just positions, so they do not stay with a record across upData calls.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        // A null convertView means no recycled row is available, so the layout is inflated once
        // and its child views are looked up and cached in a ViewHolder stored as the tag; recycled
        // rows reuse that holder and skip findViewById.
        if (convertView == null) {
            mHolder = new ViewHolder();
            // Inflating with a null parent means layout_ attributes on the item's root are not
            // resolved against the list.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.
                    online_hospital_orders_item, null, false);
            mHolder.imgHead = (CircleImageView) convertView.findViewById(R.id.img_head_view);
            mHolder.tvDocname = (TextView) convertView.findViewById(R.id.tv_doc_name);
            mHolder.tvServiceStyle = (TextView) convertView.findViewById(R.id.tv_doc_service);
            mHolder.tvService = (TextView) convertView.findViewById(R.id.tv_service);
            mHolder.tvPaName = (TextView) convertView.findViewById(R.id.tv_pa_name);
            mHolder.tvPaAge = (TextView) convertView.findViewById(R.id.tv_pa_age);
            mHolder.tvPaSex = (TextView) convertView.findViewById(R.id.tv_pa_sex);
            mHolder.tvPaMain = (TextView) convertView.findViewById(R.id.tv_main_info);
            mHolder.tvPaTime = (TextView) convertView.findViewById(R.id.tv_time);
            mHolder.tvPaIme = (TextView) convertView.findViewById(R.id.tv_sent_im);
            mHolder.tvVisitTime = (TextView) convertView.findViewById(R.id.tv_time_visit);
            mHolder.tvTitle4 = (TextView) convertView.findViewById(R.id.tvTitle4);
            mHolder.tv_service6 = (TextView) convertView.findViewById(R.id.tv_service6);
            mHolder.relShow = (RelativeLayout) convertView.findViewById(R.id.rel_5);
            mHolder.rel_3 = (RelativeLayout) convertView.findViewById(R.id.rel_3);
            mHolder.rel_6 = (RelativeLayout) convertView.findViewById(R.id.rel_6);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        // ImageViewAware wraps the avatar view without checking its actual size; the URL is the
        // fixed server prefix joined to the record's relative image path, and the tdf_home_head
        // drawable is handed to Utils.getOptions.
        ImageAware imageAware = new ImageViewAware(mHolder.imgHead, false);
        ImageLoader.getInstance().displayImage("https://www.clinic.example:8443/app" + mDateList.get(position).getHeardimage(), imageAware, Utils.getOptions(R.drawable.tdf_home_head), anImageLoadingListener);
        mHolder.tvDocname.setText(mDateList.get(position).getDoctorName());
        // getStatus must not be null, since equals is called on it. The two listed statuses get
        // the main_normal colour and every other status gets main_pre; both branches set a colour,
        // so a recycled row never keeps the previous row's colour.
        if (mDateList.get(position).getStatus().equals("已取消") ||
                mDateList.get(position).getStatus().equals("已完成")) {
            mHolder.tvServiceStyle.setTextColor(mContext.getResources().getColor(R.color.main_normal));
        } else {
            mHolder.tvServiceStyle.setTextColor(mContext.getResources().getColor(R.color.main_pre));
        }
        mHolder.tvServiceStyle.setText(mDateList.get(position).getStatus());
        mHolder.tvService.setText(mDateList.get(position).getServerType());
        mHolder.tvPaName.setText(mDateList.get(position).getCustomerName());
        mHolder.tvPaAge.setText(mDateList.get(position).getCustomerAge() + "岁");
        mHolder.tvPaSex.setText(mDateList.get(position).getCustomerSex());
        mHolder.tvPaMain.setText(mDateList.get(position).getDescription());
        mHolder.tvPaTime.setText(mDateList.get(position).getCreateTime());
        // getServerType must not be null. Family-doctor orders hide rel_3, show rel_6 with a plan
        // label and use the signing-time title; all other types do the reverse.
        if (mDateList.get(position).getServerType().equals("家庭医生")) {
            mHolder.rel_3.setVisibility(View.GONE);
            mHolder.rel_6.setVisibility(View.VISIBLE);
            mHolder.tvTitle4.setText("签约时间：");
            mHolder.tvVisitTime.setText(mDateList.get(position).getVisitTime());
            // Only these three codes set a plan label in tv_service6. Any other code clears it.
            if ("042001".equals(mDateList.get(position).getServerTypeForFamily())) {
                mHolder.tv_service6.setText("月度版");
            } else if ("042002".equals(mDateList.get(position).getServerTypeForFamily())) {
                mHolder.tv_service6.setText("季度版");
            } else if ("042003".equals(mDateList.get(position).getServerTypeForFamily())) {
                mHolder.tv_service6.setText("年度版");
            } else {
                mHolder.tv_service6.setText("");
            }
        } else {
            mHolder.rel_3.setVisibility(View.VISIBLE);
            mHolder.rel_6.setVisibility(View.GONE);
            mHolder.tvTitle4.setText("预约时间：");
            // Health-consultation rows make relShow INVISIBLE, which keeps its space in the
            // layout, and leave tvVisitTime untouched, so it can still hold a previously bound
            // row's text while hidden.
            if (mDateList.get(position).getServerType().equals("健康咨询")) {
                mHolder.relShow.setVisibility(View.INVISIBLE);
            } else {
                mHolder.relShow.setVisibility(View.VISIBLE);
                mHolder.tvVisitTime.setText(mDateList.get(position).getVisitTime());
            }
        }
        // A new listener replaces the previous one on every bind, so the captured position matches
        // the row currently shown. The list is read at click time, so the click uses whatever list
        // upData last set.
        convertView.findViewById(R.id.rel_4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ChatActivity.class);
                // The chat target id is the doctor id with a customer_ prefix; a doctor id of 57
                // becomes customer_57.
                intent.putExtra("userId", "customer_" + mDateList.get(position).getDoctorId());
                intent.putExtra("chatType", EMMessage.ChatType.Chat);
                intent.putExtra("Name", mDateList.get(position).getDoctorName());
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Caches the row's child views so getView does not search the view tree on each bind.
     */
    private class ViewHolder {
        CircleImageView imgHead;
        TextView tvDocname;
        TextView tvServiceStyle;
        TextView tvService;
        TextView tvPaName;
        TextView tvPaAge;
        TextView tvPaSex;
        TextView tvPaMain;
        TextView tvPaTime;
        TextView tvPaIme;
        TextView tvVisitTime;
        TextView tvTitle4;
        TextView tv_service6;
        RelativeLayout relShow;
        RelativeLayout rel_3;
        RelativeLayout rel_6;
    }

    /**
     * Fades an avatar in over 500 ms only the first time a given URI finishes loading with a
     * bitmap; later loads of the same URI, in any row or adapter instance, show it without
     * animation. The static synchronized list can be touched from loader threads and is never
     * cleared, so it grows with each new URI.
     */
    public static class AnimateFirstDisplayLister extends SimpleImageLoadingListener {

        static final List<String> displayImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A null bitmap means nothing was loaded, so no animation runs and the URI is not
            // recorded.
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
