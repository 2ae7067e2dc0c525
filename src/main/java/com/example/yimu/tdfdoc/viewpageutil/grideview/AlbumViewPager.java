package com.example.yimu.tdfdoc.viewpageutil.grideview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.example.yimu.tdfdoc.been.ImgAndVoiceBeen;

import java.io.File;
import java.util.List;

/**
 * A full-screen picture pager: one MatrixImageView per picture, each passing its single taps to
 * the listener set here.
 */
public class AlbumViewPager extends ViewPager {

    /** Base of the media server, for pictures given by their server path. */
    private static final String MEDIA_HOST = "https://media.example:8443/app";

    private MatrixImageView.OnSingleTapListener onSingleTapListener;

    public AlbumViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSingleTapListener(MatrixImageView.OnSingleTapListener listener) {
        this.onSingleTapListener = listener;
    }

    /**
     * Pages over the pictures of the list. With fromServer each image path is a path on the media
     * server, otherwise a file on the device. Removing an entry from the list and calling
     * notifyDataSetChanged drops its page.
     */
    public class LocalViewPagerAdapter extends PagerAdapter {
        private final List<ImgAndVoiceBeen> pictures;
        private final boolean fromServer;

        public LocalViewPagerAdapter(List<ImgAndVoiceBeen> pictures, boolean fromServer) {
            this.pictures = pictures;
            this.fromServer = fromServer;
        }

        @Override
        public int getCount() {
            return pictures == null ? 0 : pictures.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            MatrixImageView image = new MatrixImageView(container.getContext());
            image.setOnSingleTapListener(onSingleTapListener);
            String path = pictures.get(position).getImgPath();
            if (path != null) {
                if (fromServer) {
                    Glide.with(container.getContext()).load(MEDIA_HOST + path).into(image);
                } else {
                    Glide.with(container.getContext()).load(new File(path)).into(image);
                }
            }
            container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
