/*
 * Shows a doctor list from NewDocListBeen entries: name, department, the getShanchang text,
 * hospital, preset price with a currency suffix, and a head image. The image URI is a fixed server
 * base joined to each entry's header path and loaded through the Universal Image Loader singleton.
 * AnimateFirstDisplayLister fades an image in the first time its URI finishes loading. Its record
 * of seen URIs is static, so every adapter instance in the process shares it.
 */
package com.example.yimu.tdfdoc.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.been.NewDocListBeen;
import com.example.yimu.tdfdoc.util.Utils;
import com.example.yimu.tdfdoc.viewpageutil.RoundedImageView;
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

public class NewMyDocLiscAdapter extends BaseAdapter {

    /**
     * The empty list is replaced by the constructor's argument, so a null passed there makes
     * getCount throw.
     */
    private List<NewDocListBeen> mDocList = new ArrayList<>();
    private Context mContext;
    /**
     * One listener per adapter, though the URIs it remembers live in a shared static list.
     */
    private ImageLoadingListener anImageLoadingListener = new AnimateFirstDisplayLister();


    public NewMyDocLiscAdapter(Context mContext, List<NewDocListBeen> mDocList) {
        this.mContext = mContext;
        this.mDocList = mDocList;
    }

    public void upData(List<NewDocListBeen> mDocList){
        this.mDocList = mDocList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDocList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDocList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.new_mydoc_listitem, null, false);
            viewHolder.imgHead = (RoundedImageView) convertView.findViewById(R.id.img_head_view);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_doc_name);
            viewHolder.tvDeparment = (TextView) convertView.findViewById(R.id.tv_doc_departments);
            viewHolder.tvTitles = (TextView) convertView.findViewById(R.id.tv_doc_titles);
            viewHolder.tvHospital = (TextView) convertView.findViewById(R.id.tv_hospital_name);
            viewHolder.tvPrice = (TextView) convertView.findViewById(R.id.tv_doc_price);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Text fields are set on every bind, overwriting whatever a recycled row held.
        viewHolder.tvName.setText(mDocList.get(position).getName());
        viewHolder.tvDeparment.setText(mDocList.get(position).getDepartment());
        viewHolder.tvTitles.setText(mDocList.get(position).getShanchang());
        viewHolder.tvHospital.setText(mDocList.get(position).getHospitalName());
        viewHolder.tvPrice.setText(mDocList.get(position).getYushePrice() + "元");
        ImageAware imageAware = new ImageViewAware(viewHolder.imgHead, false);
        // The header path is appended with no separator added, so it must begin where the base
        // ends.
        ImageLoader.getInstance().displayImage("https://api.clinic.example:8443/app" + mDocList.get(position).getHeader(), imageAware, Utils.getOptions(R.drawable.tdf_patient_card_photo), anImageLoadingListener);
        return convertView;
    }




    private class ViewHolder {
        RoundedImageView imgHead;
        TextView tvName;
        TextView tvDeparment;
        TextView tvTitles;
        TextView tvHospital;
        TextView tvPrice;
    }

    /**
     * 图片加载第一次显示监听器
     */
    public static class AnimateFirstDisplayLister extends SimpleImageLoadingListener {
        /**
         * Wrapped by Collections.synchronizedList so each single call locks the list; nothing in
         * this class removes entries, so it grows by one per distinct URI and contains scans it
         * linearly.
         */
        static final List<String> displayImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A null bitmap is skipped and not recorded, so a later load of that URI can still
            // fade in.
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayImages.contains(imageUri);
                // Only the first completion for a URI animates, over 500 ms; later loads of the
                // same URI, such as when a recycled row scrolls back, show at once.
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayImages.add(imageUri);
                }
            }
        }
    }


}
