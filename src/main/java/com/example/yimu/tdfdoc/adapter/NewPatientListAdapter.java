/*
 * Feeds a ListView with patient rows, each showing a name and a round head image fetched by the
 * universal image loader. Callers hand in a whole list through upData, which swaps the backing
 * reference and asks the list to redraw, and getView then reads that list by position. Rows are
 * recycled through a ViewHolder kept as the view tag. Every image request reports to one listener
 * that fades an image in only the first time its URI finishes loading.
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
import com.example.yimu.tdfdoc.been.NewPatientBeen;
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

public class NewPatientListAdapter extends BaseAdapter {
    /**
     * upData replaces this reference rather than copying the list, so later edits the caller makes
     * to its own list appear after the next notifyDataSetChanged.
     */
    public List<NewPatientBeen> mPatients = new ArrayList<>();
    private Context mContext;
    /**
     * One listener instance serves every row of this adapter.
     */
    private ImageLoadingListener anImageLoadingListener = new AnimateFirstDisplayLister();

    public NewPatientListAdapter(Context context) {
        super();
        mContext = context;
    }

    public void upData(List<NewPatientBeen> mList) {
        this.mPatients = mList;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mPatients.size();
    }

    @Override
    public Object getItem(int position) {
        return mPatients.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated and its child views are looked up once; a recycled row takes the
        // holder from its tag, so findViewById is not repeated on each bind.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_patient_item, null, false);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.imgHead = (RoundedImageView) convertView.findViewById(R.id.img_head);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tvName.setText(mPatients.get(position).getName());
        // The false argument tells the wrapper not to measure the view's actual size when deciding
        // the target image size.
        ImageAware imageAware = new ImageViewAware(holder.imgHead, false);
        // The header image path is appended to a fixed server prefix, so the model is expected to
        // hold a path relative to that prefix.
        ImageLoader.getInstance().displayImage("https://www.clinic.example:8443/app" + mPatients.get(position).getHeaderImage(), imageAware, Utils.getOptions(R.drawable.my_selected), anImageLoadingListener);
        return convertView;
    }

    private class ViewHolder {
        TextView tvName;
        RoundedImageView imgHead;
    }

    public static class AnimateFirstDisplayLister extends SimpleImageLoadingListener {
        /**
         * Static, so the URIs already shown are shared by every listener of this class and kept
         * for the life of the process; contains on a LinkedList scans every URI seen so far.
         */
        static final List<String> displayImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A load that yields no bitmap gets no animation and is not recorded.
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayImages.contains(imageUri);
                if (firstDisplay) {
                    // Fades the bitmap in over 500 ms; later displays of the same URI, for example
                    // when scrolling back, appear without the fade.
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayImages.add(imageUri);
                }
            }
        }
    }
}
