/*
 * Binds a list of PatientBeen records to rows that each wrap the inflated fragment_patient_item
 * layout inside a SlidingDeleteSlideView, showing the patient's name and a remotely loaded head
 * image. The caller supplies the list, inflater, slide listener and delete listener at
 * construction, and upData swaps in a new list and refreshes. Each bind stores the row view on its
 * item and calls shrinkByFast on it. A tap on the row's delete area is forwarded to
 * OnDeleteListener with the bound position. Head images fade in only the first time each URI
 * finishes loading, tracked by AnimateFirstDisplayLister's static list.
 */
package com.example.yimu.tdfdoc.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.been.PatientBeen;
import com.example.yimu.tdfdoc.util.Utils;
import com.example.yimu.tdfdoc.viewpageutil.RoundedImageView;
import com.example.yimu.tdfdoc.viewpageutil.delepullview.SlidingDeleteSlideView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class MyFragmentPatientListViewAdapter extends BaseAdapter {

    private Context context;
    private List<PatientBeen> mPatientItems;
    private LayoutInflater mInflater;
    private OnDeleteListener onDeleteListen;
    private SlidingDeleteSlideView.OnSlideListener onSlideListener;
    /**
     * One listener instance serves every row of this adapter, and its record of shown URIs is
     * static, so it is also shared with other instances of this class.
     */
    private ImageLoadingListener anImageLoadingListener = new AnimateFirstDisplayLister();

    public MyFragmentPatientListViewAdapter(Context context,
                                            List<PatientBeen> mPlaceItems,
                                            LayoutInflater mInflater,
                                            SlidingDeleteSlideView.OnSlideListener onSlideListener,
                                            OnDeleteListener onDeleteListen) {
        this.context = context;
        this.mInflater = mInflater;
        this.mPatientItems = mPlaceItems;
        this.onSlideListener = onSlideListener;
        this.onDeleteListen = onDeleteListen;
    }

    /**
     * Keeps the given list reference rather than copying it, so later edits to mList are what
     * getCount and getView read on the next pass.
     */
    public void upData(List<PatientBeen> mList){
        this.mPatientItems = mList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The list must be non-null, because it is dereferenced directly here and in getView.
        return mPatientItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mPatientItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the index, not the patient, after
        // upData or a removal.
        return position;
    }

    @Override
    public View getView(final int position, final View convertView, ViewGroup parent) {
        // The cast relies on the ListView recycling only views this method returned, which are
        // always SlidingDeleteSlideView instances.
        SlidingDeleteSlideView slideView = (SlidingDeleteSlideView) convertView;
        ViewHolder holder;
        if (slideView == null) {
            View itemView = mInflater.inflate(R.layout.fragment_patient_item, null);
            slideView = new SlidingDeleteSlideView(context);
            slideView.setContentView(itemView);
            // The holder searches the whole slide view rather than just itemView, and the slide
            // view carries it as its tag for later reuse.
            holder = new ViewHolder(slideView);
            slideView.setOnSlideListener(onSlideListener);
            slideView.setTag(holder);
        } else {
            holder = (ViewHolder) slideView.getTag();
        }
        PatientBeen item = mPatientItems.get(position);
        // Recording the row on its data item lets other code reach the row for a given patient;
        // shrinkByFast is then applied on every bind, including to a recycled row previously bound
        // to another item.
        item.slideView = slideView;
        item.slideView.shrinkByFast();
        holder.tvName.setText(mPatientItems.get(position).getName());

        // The false argument tells ImageViewAware not to measure the actual view size; the URL is
        // the fixed server prefix followed by getHeaderImage().
        ImageAware imageAware = new ImageViewAware(holder.imgHead, false);
        ImageLoader.getInstance().displayImage("https://www.clinic-app.example:8443/api" + mPatientItems.get(position).getHeaderImage(), imageAware, Utils.getOptions(R.drawable.my_selected), anImageLoadingListener);
        // A new listener is set on every bind, so the captured position always matches the item
        // just bound; it forwards the convertView argument of this call.
        holder.deleteHolder.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onDeleteListen.onDelete(convertView, position);
            }
        });
        return slideView;
    }

    /**
     * Caches the row's child views so findViewById runs only once per inflated row.
     */
    private static class ViewHolder {
        public RoundedImageView imgHead;    //头像
        public TextView tvName;             //名字
        public RelativeLayout relItem;
        public ViewGroup deleteHolder;

        ViewHolder(View view) {
            relItem = (RelativeLayout) view.findViewById(R.id.rel_father);
            imgHead = (RoundedImageView) view.findViewById(R.id.img_head);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            deleteHolder = (ViewGroup) view.findViewById(R.id.holder);
        }
    }

    /**
     * Plays a 500 ms fade-in only the first time a given URI completes loading; later loads of
     * that URI, for example after scrolling back, appear without animation. Nothing in this class
     * removes entries, so the list gains one entry per distinct URI.
     */
    public static class AnimateFirstDisplayLister extends SimpleImageLoadingListener {
        static final List<String> displayImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A null bitmap means nothing loaded, so neither the fade nor the record happens.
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

    /**
     * Receives taps on a row's delete area, with the index in the list currently bound.
     */
    public interface OnDeleteListener {
        void onDelete(View view, int position);
    }
}
