package com.example.yimu.tdfdoc.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.been.DrTaoDrugImgsBeen;
import com.example.yimu.tdfdoc.util.Utils;
import com.example.yimu.tdfdoc.viewpageutil.RoundedImageView;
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
 * 药方图片显示适配器
 */

public class DrTaoDrugInfoShowImageAdapter extends BaseAdapter {
    private Context mConstant;
    private LayoutInflater inflater;
    private List<DrTaoDrugImgsBeen> imgsBeen;
    /**
     * Fixed for the adapter's life, so one instance cannot mix remote and local paths.
     */
    private boolean flag;
    private ImageLoadingListener anImageLoadingListener = new DrTaoDrugInfoShowImageAdapter.AnimateFirstDisplayLister();
    public DrTaoDrugInfoShowImageAdapter(Context context, List<DrTaoDrugImgsBeen> beens,boolean flag) {
        this.mConstant = context;
        inflater = LayoutInflater.from(context);
        this.imgsBeen = beens;
        this.flag = flag;
    }

    public int getCount() {
        // The list comes from the constructor by reference and is never replaced, so a null list
        // makes this throw.
        return imgsBeen.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        DrTaoDrugInfoShowImageAdapter.ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.drug_item_add_picture_gridview, null, false);
            viewHolder = new DrTaoDrugInfoShowImageAdapter.ViewHolder();
            viewHolder.ivPicture = (RoundedImageView) convertView.findViewById(R.id.iv_picture_gv_item);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (DrTaoDrugInfoShowImageAdapter.ViewHolder) convertView.getTag();
        }
        // false tells the loader not to use the view's measured size when decoding. Both branches
        // pass the same placeholder drawable to Utils.getOptions.
        ImageAware imageAware = new ImageViewAware(viewHolder.ivPicture, false);
        // flag: remote image path; otherwise a local file path
        if (flag) {
            // The stored path must already be a full URI the loader accepts, since nothing is
            // added to it.
            ImageLoader.getInstance().displayImage(imgsBeen.get(position).getImagePath(),imageAware,Utils.getOptions(R.drawable.tdf_pharmacy_by_mr),anImageLoadingListener);
        } else {
            ImageLoader.getInstance().displayImage("file://" + imgsBeen.get(position).getImagePath(),imageAware,Utils.getOptions(R.drawable.tdf_pharmacy_by_mr),anImageLoadingListener);
        }
        return convertView;
    }

    class ViewHolder {
        RoundedImageView ivPicture;
    }

    public static class AnimateFirstDisplayLister extends SimpleImageLoadingListener {
        /**
         * Static and only added to, so each URI fades in once while the class is loaded; this
         * record is separate from the ones in other adapters' listener classes.
         */
        static final List<String> displayImages = Collections.synchronizedList(new LinkedList<String>());
        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A failed load gives a null bitmap and is skipped, leaving that URI free to fade in
            // later.
            if (loadedImage != null){
                ImageView imageView = (ImageView)view;
                boolean firstDisplay = !displayImages.contains(imageUri);
                if (firstDisplay){
                    FadeInBitmapDisplayer.animate(imageView,500);
                    displayImages.add(imageUri);
                }
            }
        }
    }
}
