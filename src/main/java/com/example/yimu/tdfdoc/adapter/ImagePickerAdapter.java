package com.example.yimu.tdfdoc.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.util.Utils;
import com.example.yimu.tdfdoc.view.imagepicker.ImageItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the pictures chosen for a summary, each with a delete button, followed by an add tile
 * while fewer than maxImgCount are chosen. Taps go to the listener: the add tile reports position
 * IMAGE_ITEM_ADD (-1), a picture reports its index with the picture's view, and its delete button
 * reports the index with the button's view (id delete_img).
 */
public class ImagePickerAdapter extends RecyclerView.Adapter<ImagePickerAdapter.SelectedPicViewHolder> {

    public static final int IMAGE_ITEM_ADD = -1;

    private Context mContext;
    private int maxImgCount;
    private ArrayList<ImageItem> mData = new ArrayList<>();
    private OnRecyclerViewItemClickListener listener;

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    public ImagePickerAdapter(Context context, List<ImageItem> data, int maxImgCount) {
        this.mContext = context;
        this.maxImgCount = maxImgCount;
        setImages(data);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    /** Shows a copy of the given pictures, at most maxImgCount of them. */
    public void setImages(List<ImageItem> data) {
        mData = new ArrayList<>();
        if (data != null) {
            for (int i = 0; i < data.size() && i < maxImgCount; i++) {
                mData.add(data.get(i));
            }
        }
        notifyDataSetChanged();
    }

    /** The chosen pictures, without the add tile. */
    public List<ImageItem> getImages() {
        return mData;
    }

    private boolean hasAddTile() {
        return mData.size() < maxImgCount;
    }

    @Override
    public int getItemCount() {
        return mData.size() + (hasAddTile() ? 1 : 0);
    }

    @Override
    public SelectedPicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_image_picker, parent, false);
        return new SelectedPicViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SelectedPicViewHolder holder, int position) {
        final boolean addTile = position == mData.size();
        if (addTile) {
            holder.ivImg.setImageResource(R.drawable.icon_add_picture_4);
            holder.deleteImg.setVisibility(View.GONE);
        } else {
            ImageLoader.getInstance().displayImage("file://" + mData.get(position).path, holder.ivImg,
                    Utils.getOptions(R.drawable.ex_default_bg_picture));
            holder.deleteImg.setVisibility(View.VISIBLE);
        }
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    return;
                }
                // The position is read at tap time, as rows move when pictures are removed.
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                listener.onItemClick(v, pos == mData.size() ? IMAGE_ITEM_ADD : pos);
            }
        };
        holder.ivImg.setOnClickListener(click);
        holder.deleteImg.setOnClickListener(click);
    }

    static class SelectedPicViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImg;
        ImageView deleteImg;

        SelectedPicViewHolder(View itemView) {
            super(itemView);
            ivImg = (ImageView) itemView.findViewById(R.id.iv_img);
            deleteImg = (ImageView) itemView.findViewById(R.id.delete_img);
        }
    }
}
