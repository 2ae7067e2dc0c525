/*
 * Shows a list of recommendation banner images, each loaded from its item's image URL. Tapping a
 * banner opens WebViewStaticsShowActivity with the title "推荐" and that item's link URL. upData
 * swaps in a new list and refreshes the list view, and images fade in only the first time each URI
 * is displayed.
 */
package com.example.yimu.tdfdoc.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.activity.WebViewStaticsShowActivity;
import com.example.yimu.tdfdoc.been.MySettingRecommendItemBeen;
import com.example.yimu.tdfdoc.util.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 改善方案列表适配器
 */

public class DrTaoDrugImproveLiscAdapter extends BaseAdapter {
    /**
     * Kept by reference from the constructor or from upData; a null list would make getCount
     * throw.
     */
    private List<MySettingRecommendItemBeen> mImgList;
    private Context mContext;
    private ImageLoadingListener anImageLoadingListener = new DrTaoDrugImproveLiscAdapter.AnimateFirstDisplayLister();

    public DrTaoDrugImproveLiscAdapter(Context context, List<MySettingRecommendItemBeen> mList) {
        mContext = context;
        this.mImgList = mList;
    }

    /**
     * Replaces the list and calls notifyDataSetChanged, so rows are rebuilt from the new items
     * right away.
     */
    public void upData(List<MySettingRecommendItemBeen> mList) {
        this.mImgList = mList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mImgList.size();
    }

    @Override
    public Object getItem(int position) {
        return mImgList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new DrTaoDrugImproveLiscAdapter.ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.drug_improve_item, null, false);
            viewHolder.imgItem = (ImageView) convertView
                    .findViewById(R.id.img_item);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (DrTaoDrugImproveLiscAdapter.ViewHolder) convertView.getTag();
        }
        // false tells the loader not to use the view's measured size when decoding.
        // Utils.getOptions is given the no-network banner drawable for this image.
        ImageAware imageAware = new ImageViewAware(viewHolder.imgItem, false);
        // 下载图片
        ImageLoader.getInstance().displayImage(
                mImgList.get(position).getImgUrl(), imageAware,
                Utils.getOptions(R.drawable.tdf_me_banner_wuwangluo),
                anImageLoadingListener);
        // The click listener is attached again on every bind, so a recycled view always opens the
        // URL for the row it currently shows, not the one it first showed.
        viewHolder.imgItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,WebViewStaticsShowActivity.class);
                intent.putExtra("title","推荐");
                // Logs the target URL before launching; this reads the same list entry that is
                // passed as the extra.
                Log.e("URL",mImgList.get(position).getUrl());
                intent.putExtra("url",mImgList.get(position).getUrl());
                // Starts the activity from the adapter's own context, the one given to the
                // constructor.
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    private class ViewHolder {
        ImageView imgItem;
    }

    public static class AnimateFirstDisplayLister extends
            SimpleImageLoadingListener {
        /**
         * Static, so it is shared by every adapter that uses this listener class, and it only
         * grows: each URI fades in once for the life of the class.
         */
        static final List<String> displayImages = Collections
                .synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view,
                                      Bitmap loadedImage) {
            // A failed load passes a null bitmap and is ignored, so a later successful load of
            // that URI can still fade in.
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
