/*
 * Shows the prescription photos chosen so far in a grid, plus one trailing "add picture" cell. The
 * photos come from the static list ThumbnailCreatorUtil.selectPaths, which this adapter shares
 * with other code. getCount is therefore that list's size plus one, and the last position always
 * belongs to the add cell. Once more than two photos are selected, the add cell is hidden. Loaded
 * images fade in only the first time their URI is shown, tracked by the nested listener.
 */
package com.example.yimu.tdfdoc.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.util.ThumbnailCreatorUtil;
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
 * 添加药方照片adapter
 */
public class DrTaoAddDrugImageAdapter extends BaseAdapter {
    private Context mConstant;
    private LayoutInflater inflater;
    private Handler handler;
    /**
     * One listener per adapter, but its record of shown URIs is static, so it is shared by every
     * instance of this listener class.
     */
    private ImageLoadingListener anImageLoadingListener = new DrTaoAddDrugImageAdapter.AnimateFirstDisplayLister();

    public DrTaoAddDrugImageAdapter(Context context, Handler mHandler,
                                    boolean flag) {
        this.mConstant = context;
        inflater = LayoutInflater.from(context);
        this.handler = mHandler;
    }

    public int getCount() {
        // The extra 1 is the trailing add cell; with no photos selected, the grid still shows that
        // one cell.
        return ThumbnailCreatorUtil.selectPaths.size() + 1;
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        DrTaoAddDrugImageAdapter.ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.drug_item_add_picture_gridview, null, false);
            viewHolder = new DrTaoAddDrugImageAdapter.ViewHolder();
            viewHolder.ivPicture = (RoundedImageView) convertView.findViewById(R.id.iv_picture_gv_item);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (DrTaoAddDrugImageAdapter.ViewHolder) convertView.getTag();
        }
        // Passing false tells the loader not to use the view's measured size when deciding how to
        // decode the image.
        ImageAware imageAware = new ImageViewAware(viewHolder.ivPicture, false);
        Log.e("position","position:" + position);
        // The index equal to the photo count is the extra slot added in getCount.
        if (position == ThumbnailCreatorUtil.selectPaths.size()) {
            // Last cell is the "add picture" button
            ImageLoader.getInstance().displayImage("drawable://2130838364", imageAware, anImageLoadingListener);
            // Visibility is set in both branches because a recycled view may arrive hidden or
            // shown. For example, with 3 photos the add cell at position 3 is hidden, while with 2
            // photos it stays visible.
            if (ThumbnailCreatorUtil.selectPaths.size() > 2){
                viewHolder.ivPicture.setVisibility(View.GONE);
            }else {
                viewHolder.ivPicture.setVisibility(View.VISIBLE);
            }
        } else if (position < (ThumbnailCreatorUtil.selectPaths.size() > 2 ? 4 : ThumbnailCreatorUtil.selectPaths.size())) {
            // A recycled view may be one that was hidden as the add cell, so it is made visible
            // again.
            viewHolder.ivPicture.setVisibility(View.VISIBLE);

            ImageLoader.getInstance().displayImage("file://" + ThumbnailCreatorUtil.selectPaths.get(position).getImgPath(), imageAware, Utils.getOptions(R.drawable.tdf_pharmacy_by_mr), anImageLoadingListener);
        }
        return convertView;
    }

    class ViewHolder {
        RoundedImageView ivPicture;
    }

    public static class AnimateFirstDisplayLister extends SimpleImageLoadingListener {
        /**
         * Synchronized so that concurrent calls are serialized. Entries are only ever added, so
         * each distinct URI fades in at most once for the life of the class.
         */
        static final List<String> displayImages = Collections.synchronizedList(new LinkedList<String>());
        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A null bitmap skips the animation and the bookkeeping, so a failed URI can still
            // fade in on a later successful load.
            if (loadedImage != null){
                ImageView imageView = (ImageView)view;
                boolean firstDisplay = !displayImages.contains(imageUri);
                if (firstDisplay){
                    // Fades the image in over 500 ms, then records the URI so that later displays
                    // appear without the animation.
                    FadeInBitmapDisplayer.animate(imageView,500);
                    displayImages.add(imageUri);
                }
            }
        }
    }
}
