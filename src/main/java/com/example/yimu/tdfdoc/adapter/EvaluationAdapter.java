/*
 * Inflates one row per evaluation and keeps its three text views in a holder tagged on the row, so
 * recycled rows skip the lookups. On every bind it writes the customer name, content and label. It
 * also carries a listener that fades an image in when its address loads for the first time.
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
import com.example.yimu.tdfdoc.been.Evaluation;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * The doctor's evaluations: each row shows the patient's name, the evaluation's text and its
 * label.
 */
public class EvaluationAdapter extends BaseAdapter {

    private Context mContext;
    private List<Evaluation> mList;

    public EvaluationAdapter(Context context, List<Evaluation> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent; the holder stored in the tag is read back when the list
            // hands this row in again.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.user_appraise_item, null, false);
            holder = new ViewHolder();
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_user_name);
            holder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
            holder.tvLabel = (TextView) convertView.findViewById(R.id.tv_label);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Evaluation evaluation = mList.get(position);
        // All three fields are set on every bind, so a recycled row never keeps another
        // evaluation's text.
        holder.tvName.setText(evaluation.getCusname());
        holder.tvContent.setText(evaluation.getContent());
        holder.tvLabel.setText(evaluation.getLabel());
        return convertView;
    }

    static final class ViewHolder {
        TextView tvName;
        TextView tvContent;
        TextView tvLabel;
    }

    /**
     * Fades an image in over 500 ms the first time its URI loads; the static list of URIs already
     * shown is shared by every adapter that uses this listener.
     */
    public static class AnimateFirstDisplayLister extends SimpleImageLoadingListener {

        static final List<String> displayImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A failed load neither animates nor records the address, so a later successful load
            // of it still fades in.
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                // A LinkedList lookup walks every recorded address, so this check grows with the
                // number of images shown.
                if (!displayImages.contains(imageUri)) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayImages.add(imageUri);
                }
            }
        }
    }
}
