/*
 * Shows a prescription list grouped by date, one row per item, with a photo, the medicine name and
 * its backup status. A row whose isFlag is true starts a group and shows the weekday and date. The
 * row just before such a row can show a separator line. The status text picks both the text colour
 * and the status icon. upData replaces the list and refreshes the view, and photos fade in only on
 * their first display.
 */
package com.example.yimu.tdfdoc.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.been.DrTaoDrugItemBeen;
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

/**
 * 药方适配器
 */

public class DrTaoHaveDrugListTwoAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Starts empty so the list shows nothing before the first upData call. upData keeps the
     * caller's list by reference, so passing null would make getCount throw.
     */
    private List<DrTaoDrugItemBeen> mDrugList = new ArrayList<>();
    private ImageLoadingListener anImageLoadingListener = new DrTaoHaveDrugListTwoAdapter.AnimateFirstDisplayLister();
    private SpannableStringBuilder spanBuilder;

    public DrTaoHaveDrugListTwoAdapter(Context context) {
        mContext = context;
    }

    public void upData(List<DrTaoDrugItemBeen> mList) {
        mDrugList = mList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDrugList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDrugList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.drug_have_two_item, null, false);
            holder.imgDrug = (RoundedImageView) convertView.findViewById(R.id.img_drug_view);
            holder.tvDrugName = (TextView) convertView.findViewById(R.id.tv_drug_name);
            holder.tvWeek = (TextView) convertView.findViewById(R.id.tv_week);
            holder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
            holder.tvDrugCheck = (TextView) convertView.findViewById(R.id.tv_drug_style);
            holder.imgIcon = (ImageView) convertView.findViewById(R.id.img_show_icon);
            holder.viewLine = convertView.findViewById(R.id.view_line);
            convertView.setTag(holder);
        } else {
            holder = (DrTaoHaveDrugListTwoAdapter.ViewHolder) convertView.getTag();
        }
        // Reset to hidden on every bind because recycled views may still show the line from an
        // earlier row.
        holder.viewLine.setVisibility(View.GONE);
        // The line is shown only from position 2 on, and only when a next row exists and starts a
        // new group. For example, with 5 rows and flags at 0 and 3, row 2 shows the line. Row 0
        // never does, even if row 1 is flagged. The bounds check keeps get(position + 1) inside
        // the list.
        if (position > 1 && position + 1 < mDrugList.size()) {
            if (mDrugList.get(position + 1).isFlag()) {
                holder.viewLine.setVisibility(View.VISIBLE);
            }
        }

        // Only group heads show the weekday and date; other rows hide both, so recycled head rows
        // don't keep old text.
        if (mDrugList.get(position).isFlag()) {
            holder.tvWeek.setVisibility(View.VISIBLE);
            holder.tvDate.setVisibility(View.VISIBLE);
            holder.tvWeek.setText(mDrugList.get(position).getWeeks());
            holder.tvDate.setText(mDrugList.get(position).getCreateTime());
        } else {
            holder.tvWeek.setVisibility(View.GONE);
            holder.tvDate.setVisibility(View.GONE);
        }
        ImageAware imageAware = new ImageViewAware(holder.imgDrug, false);
        // The file path goes straight to the loader, so it must already be a URI the loader
        // accepts. The default prescription drawable is given to Utils.getOptions.
        ImageLoader.getInstance().displayImage(mDrugList.get(position).getFilePath(), imageAware, Utils.getOptions(R.drawable.tdf_pharmacy_moren), anImageLoadingListener);
        holder.tvDrugName.setText(mDrugList.get(position).getMedicineName());
        holder.tvDrugCheck.setText(mDrugList.get(position).getBackupStatus());
        // TextUtils.isEmpty guards against null before equals is called. "已备" gets red text and
        // the yb icon.
        if (!TextUtils.isEmpty(mDrugList.get(position).getBackupStatus()) &&
                mDrugList.get(position).getBackupStatus().equals("已备")) {
            holder.tvDrugCheck.setTextColor(mContext.getResources().getColor(R.color.red_color_background));
            holder.imgIcon.setImageResource(R.drawable.tdf_pharmacy_by_yb);
        } else {
            // Every status other than "已备" uses the same colour. "未备" gets the wb icon, and
            // anything else, including null or empty, gets the wcl icon.
            holder.tvDrugCheck.setTextColor(mContext.getResources().getColor(R.color.color_4e6ba7));
            if (!TextUtils.isEmpty(mDrugList.get(position).getBackupStatus()) &&
                    mDrugList.get(position).getBackupStatus().equals("未备")) {
                holder.imgIcon.setImageResource(R.drawable.tdf_pharmacy_by_wb);
            } else {
                holder.imgIcon.setImageResource(R.drawable.tdf_pharmacy_by_wcl);
            }
        }
        return convertView;
    }

    private class ViewHolder {
        RoundedImageView imgDrug;
        TextView tvDrugName;
        TextView tvWeek;
        TextView tvDate;
        TextView tvDrugCheck;
        ImageView imgIcon;
        View viewLine;
    }


    public static class AnimateFirstDisplayLister extends SimpleImageLoadingListener {
        /**
         * Static and only added to, so each URI fades in once for the life of this class. It is
         * kept apart from the lists in the other adapters' listener classes.
         */
        static final List<String> displayImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A null bitmap from a failed load is skipped, so that URI can still fade in after a
            // later successful load.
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
