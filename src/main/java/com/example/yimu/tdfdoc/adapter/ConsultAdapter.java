/*
 * Fills an image picker grid whose cells come from the static ThumbnailCreatorUtil.selectPaths,
 * while the passed list only decides the cell count. The first four selected images are loaded
 * from the fixed base URL plus each path. The cell at index selectPaths.size() is the add button,
 * and the fourth cell shows an "n/12" count once more than four images are selected.
 */
package com.example.yimu.tdfdoc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.been.IamgeFiles;
import com.example.yimu.tdfdoc.util.BitmapUtil;
import com.example.yimu.tdfdoc.util.ThumbnailCreatorUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ConsultAdapter extends BaseAdapter {

    private Context context;
    private List<IamgeFiles> stringList;

    public ConsultAdapter(Context context, List<IamgeFiles> stringList) {
        this.context = context;
        this.stringList = stringList;
    }

    @Override
    public int getCount() {
        // The count comes from stringList, while the cell content comes from selectPaths, so the
        // two lists must be kept in step by the caller.
        return stringList.size();
    }

    @Override
    public Object getItem(int position) {
        return stringList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_add_picture_gridview, null, false);
            holder = new ViewHolder();
            holder.ivPicture = (ImageView) convertView.findViewById(R.id.iv_picture_gv_item);
            holder.tvCount = (TextView) convertView.findViewById(R.id.tv_item_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Hidden on each bind, so only the cell that meets the later check shows the count.
        holder.tvCount.setVisibility(View.GONE);
        // With 2 images selected, cells 0 and 1 show images and cell 2 is the add button. Once
        // more than 3 images are selected, the add cell is hidden.
        if (position == ThumbnailCreatorUtil.selectPaths.size()) {
            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.tdf_add_icon, holder.ivPicture);
            if (ThumbnailCreatorUtil.selectPaths.size() > 3) {
                holder.ivPicture.setVisibility(View.GONE);
            } else {
                holder.ivPicture.setVisibility(View.VISIBLE);
            }
        } else if (position < ( ThumbnailCreatorUtil.selectPaths.size() > 3  ? 4 : ThumbnailCreatorUtil.selectPaths.size() )) {
            holder.ivPicture.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage("https://images.example:8443/app"+ThumbnailCreatorUtil.selectPaths.get(position).getImgPath(), holder.ivPicture, BitmapUtil
                    .initImageLoaderOptions(false, R.drawable.ex_default_bg_picture));
            // Example: 6 selected means cell 3 shows "6/12". With exactly 4 selected, no count
            // appears.
            if (ThumbnailCreatorUtil.selectPaths.size() > 4 && position == 3) {
                holder.tvCount.setVisibility(View.VISIBLE);
                holder.tvCount.setText(ThumbnailCreatorUtil.selectPaths.size()+"/"+12);
            }
        }


        return convertView;
    }

    static final class ViewHolder {
        ImageView ivPicture;
        ImageView ivDele;
        TextView tvCount;
    }

}
