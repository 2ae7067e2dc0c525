/*
 * Binds PatientBeen records to swipeable rows for BaseSwipeAdapter. generateView inflates
 * patient_new_item, caches its children in a ViewHolder tag, and on every call fills in the name,
 * the separator line and the head image, while fillValues and setHandler do nothing. Tapping a
 * row's lin_menu1 action leaves the list untouched and instead posts a message to the Handler
 * given at construction, with what 1137 and obj the row's position, so the owner does the
 * handling. Head images fade in on their first load per URI.
 */
package com.example.yimu.tdfdoc.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.been.PatientBeen;
import com.example.yimu.tdfdoc.swipe.SwipeLayout;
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

public class MyNewFragmentPatientListViewAdapter extends BaseSwipeAdapter {

    private Context context;
    private List<PatientBeen> mPatientItems;
    private Handler hander;
    /**
     * A single listener is shared by all rows; its URI record is static.
     */
    private ImageLoadingListener anImageLoadingListener = new AnimateFirstDisplayLister();

    public MyNewFragmentPatientListViewAdapter(Context mcontext, List<PatientBeen> list, Handler mHander) {
        this.context = mcontext;
        this.mPatientItems = list;
        this.hander = mHander;
    }

    public void upData(List<PatientBeen> mList){
        this.mPatientItems = mList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mPatientItems.size();
    }

    @Override
    public Object getItem(int position) {
        // Yields the boxed position rather than the PatientBeen record.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void setHandler(int position) {

    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every row uses the same SwipeLayout id, which is also looked up as holder.swipeLayout
        // inside patient_new_item.
        return R.id.swipe1;
    }

    @Override
    public View generateView(final int position, View convertView,
                             ViewGroup parent) {
        ViewHolder holder = null;
        if (null == convertView) {
            holder = new ViewHolder();
            // Inflating against parent with attachToRoot false gives the row root layout params
            // from the parent without adding it to the parent.
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.patient_new_item, parent, false);

            holder.linMenu1 = (LinearLayout) convertView.findViewById(R.id.lin_menu1);
            holder.imgHead =  (RoundedImageView) convertView.findViewById(R.id.img_head);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.swipeLayout = (SwipeLayout) convertView.findViewById(R.id.swipe1);
            holder.viewLine = convertView.findViewById(R.id.view_line);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvName.setText(mPatientItems.get(position).getName());
        // Hides the separator on the last row only: with 3 items, positions 0 and 1 show it and
        // position 2 does not. The else branch is needed because a recycled view may still be GONE
        // from having been the last row.
        if(position==mPatientItems.size()-1){
            holder.viewLine.setVisibility(View.GONE);
        }else{
            holder.viewLine.setVisibility(View.VISIBLE);
        }
        ImageAware imageAware = new ImageViewAware(holder.imgHead, false);
        ImageLoader.getInstance().displayImage("https://www.clinic-app.example:8443/api" + mPatientItems.get(position).getHeaderImage(), imageAware, Utils.getOptions(R.drawable.tdf_head_default), anImageLoadingListener);

        // The handler receives the message on its own looper; obj is the boxed int position
        // captured at this bind.
        holder.linMenu1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Message message = hander.obtainMessage();
                message.obj = position;
                message.what = 1137;
                hander.sendMessage(message);
            }
        });

        // Resets the action area to 200 pixels wide and full row height on each bind; the width is
        // in raw pixels, so its physical size varies with screen density.
        FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(200, FrameLayout.LayoutParams.MATCH_PARENT);
        holder.linMenu1.setLayoutParams(layoutParam);
        return convertView;
    }

    @Override
    public void fillValues(int position, View convertView) {

    }

    /**
     * Uses the same first-load fade logic as the other patient adapter, but its static URI list is
     * separate, so a URI already faded there fades again here.
     */
    public static class AnimateFirstDisplayLister extends SimpleImageLoadingListener {
        static final List<String> displayImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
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
     * Filled once in generateView and stored as the row's tag.
     */
    private static class ViewHolder {
        public RoundedImageView imgHead;    //头像
        public TextView tvName;             //名字
        public SwipeLayout swipeLayout;
        public LinearLayout linMenu1;
        public View viewLine;
    }
}
