/*
 * Binds a grid of picked pictures held in the shared static list ThumbnailCreatorUtil.selectPaths,
 * plus one trailing add-picture tile. The grid has one cell more than the list, and getView picks
 * each cell's content by comparing its position with the list size. It shows at most four
 * thumbnails and, past four picks, a "count/12" label on the fourth. The flag passed to the
 * constructor decides whether the add tile can appear at all.
 */
package com.example.yimu.tdfdoc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.util.BitmapUtil;
import com.example.yimu.tdfdoc.util.ThumbnailCreatorUtil;
import com.example.yimu.tdfdoc.view.RoundCornerImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class NewAddImageAndVoiceAdapter extends BaseAdapter {


    private Context mConstant;
    private LayoutInflater inflater;

    public NewAddImageAndVoiceAdapter(Context mConstant,boolean flag) {
        this.mConstant = mConstant;
        this.inflater = LayoutInflater.from(mConstant);
        this.flag = flag;
    }


    /**
     * Set by the constructor, whose body runs after this initializer, so the true default never
     * survives construction; false hides the add tile in every case.
     */
    private boolean flag = true;



    @Override
    public int getCount() {
        // One extra cell for the add tile, so an empty list still yields one cell.
        return ThumbnailCreatorUtil.selectPaths.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_add_picture_gridview, null, false);
            holder = new ViewHolder();
            holder.ivPicture = (RoundCornerImageView) convertView.findViewById(R.id.iv_picture_gv_item);
            holder.tvCount = (TextView) convertView.findViewById(R.id.tv_item_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // Reset first, since a recycled cell may still carry the label from the fourth position.
        holder.tvCount.setVisibility(View.GONE);
        if (position == ThumbnailCreatorUtil.selectPaths.size()) {
            //最后一项显示添加图片，超过3张时隐藏
            if (flag){
                ImageLoader.getInstance().displayImage("drawable://" + R.drawable.icon_add_picture_4, holder.ivPicture);
                // With four or more pictures the tile hides; for example, size 4 makes position 4
                // an invisible add cell.
                if (ThumbnailCreatorUtil.selectPaths.size() > 3) {

                        holder.ivPicture.setVisibility(View.GONE);
                } else {
                        holder.ivPicture.setVisibility(View.VISIBLE);
                }
            }else{
                holder.ivPicture.setVisibility(View.GONE);

            }


        } else if (position < (ThumbnailCreatorUtil.selectPaths.size() > 3 ? 4 : ThumbnailCreatorUtil.selectPaths.size())) {
            holder.ivPicture.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage("file://" + ThumbnailCreatorUtil.selectPaths.get(position).getImgPath(),
                    holder.ivPicture, BitmapUtil.initImageLoaderOptions(false,R.drawable.ex_default_bg_picture));
            //判断显示字数
            if (ThumbnailCreatorUtil.selectPaths.size() > 4 && position == 3) {
                // Only more than four picks reach here, so with six pictures position 3 reads
                // "6/12".
                holder.tvCount.setVisibility(View.VISIBLE);
                holder.tvCount.setText(ThumbnailCreatorUtil.selectPaths.size() + "/12");
            }
        }

        return convertView;
    }

    /**
     * viewholder
     */
    class ViewHolder {
        RoundCornerImageView ivPicture;
        TextView tvCount;
    }



}
