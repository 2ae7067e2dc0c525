/*
 * Shows a grid of remote images whose relative paths are supplied through upDataUi. Each cell
 * loads the fixed base URL plus its path through ImageLoader. AnimateFirstDisplayLister fades an
 * image in only the first time its URI finishes loading. The adapter starts with an empty list, so
 * the grid shows nothing until upDataUi is called.
 */
package com.example.yimu.tdfdoc.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.example.yimu.tdfdoc.R;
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

public class CardMemInfoCheckViewAdapter extends BaseAdapter {
    private Context mConstant;
    private LayoutInflater inflater;
    /**
     * Starts empty, so getCount is 0 before the first upDataUi call.
     */
    private List<String> imgUrls = new ArrayList<>();
    private ImageLoadingListener anImageLoadingListener = new AnimateFirstDisplayLister();

    public CardMemInfoCheckViewAdapter(Context mConstant) {
        this.mConstant = mConstant;
        inflater = LayoutInflater.from(mConstant);
    }
    /**
     * Replaces the list reference rather than copying it, then asks the grid to redraw; later
     * changes to the caller's list show up on the next redraw.
     */
    public void upDataUi(List<String> imgUrls){
        this.imgUrls = imgUrls;
        notifyDataSetChanged();

    }
    @Override
    public int getCount() {
        return imgUrls.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem always returns null and getItemId always returns 0, so item lookups and ids
        // carry no data.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.seting_mem_item_show_gridview, null, false);
            holder = new ViewHolder();
            holder.imageView = (RoundedImageView) convertView.findViewById(R.id.iv_picture_gv_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The false argument tells ImageViewAware not to check the view's actual size. The aware
        // wraps the recycled view, so the loader targets whatever cell the view currently serves.
        ImageAware imageAware = new ImageViewAware(holder.imageView, false);
        Log.e("position","position:"+position);
        // Each path is appended to the fixed base URL, e.g. "/a.jpg" becomes that base followed by
        // "/a.jpg". The tdf_chat_tp drawable is passed through Utils.getOptions.
        ImageLoader.getInstance().displayImage("https://images.example:8443/app"+ imgUrls.get(position), imageAware, Utils.getOptions(R.drawable.tdf_chat_tp), anImageLoadingListener);
        return convertView;
    }
    class ViewHolder {
        RoundedImageView imageView;
    }
    public static class AnimateFirstDisplayLister extends SimpleImageLoadingListener {

        /**
         * Static and synchronized, so every instance and every loader thread shares one record of
         * URIs already faded in. This class only adds to it, never removes.
         */
        static final List<String> displayImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A null bitmap is skipped. A URI's first successful load fades in over 500 ms, and
            // later loads of that URI appear without animation.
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
