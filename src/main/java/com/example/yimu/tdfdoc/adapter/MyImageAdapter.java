/*
 * Pages a caller-owned list of certificate pictures, one full-size ImageView per page.
 * instantiateItem creates the view, starts a Glide load and adds it to the pager, returning the
 * view itself as the page key; isViewFromObject therefore compares by identity, and destroyItem
 * removes that same view.
 */
package com.example.yimu.tdfdoc.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.yimu.tdfdoc.been.Image;

import java.io.File;
import java.util.List;

/**
 * Full-size pages of certificate pictures. A path naming a file on the device (a picture just
 * taken or chosen) is loaded from the file; any other path is a server path.
 */
public class MyImageAdapter extends PagerAdapter {

    private List<Image> images;
    private Context mContext;

    public MyImageAdapter(List<Image> images, Context context) {
        this.images = images;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        String path = images.get(position).getPath();
        // A path naming an existing file on the device is loaded straight from that file; any
        // other path is treated as a server path.
        if (path != null && new File(path).exists()) {
            // dontAnimate makes the picture appear without a fade when it finishes loading.
            Glide.with(mContext).load(new File(path)).dontAnimate().into(imageView);
        } else {
            Glide.with(mContext).load("https://www.server.example:8443/app" + path).dontAnimate().into(imageView);
        }
        // Fills the whole page, and FIT_CENTER shows the picture whole within it.
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The view doubles as the key the pager hands back to isViewFromObject and destroyItem.
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
