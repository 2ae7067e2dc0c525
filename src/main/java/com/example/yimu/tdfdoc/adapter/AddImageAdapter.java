package com.example.yimu.tdfdoc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.been.PatientInfoFileBeen;
import com.example.yimu.tdfdoc.util.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Grid of the pictures attached to a consultation. Each item holds a server image path and, in
 * its description, the path of the voice note recorded for that picture (null when there is
 * none); pictures with a voice note are marked.
 */
public class AddImageAdapter extends BaseAdapter {

    private Context mContext;
    private List<PatientInfoFileBeen> mList;

    public AddImageAdapter(Context context, List<PatientInfoFileBeen> list) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_add_picture_gridview, null, false);
            holder = new ViewHolder();
            holder.ivPicture = (ImageView) convertView.findViewById(R.id.iv_picture_gv_item);
            holder.tvVoice = (TextView) convertView.findViewById(R.id.tv_item_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PatientInfoFileBeen been = mList.get(position);
        ImageLoader.getInstance().displayImage("https://images.example:8443/app" + been.getImagePath(), holder.ivPicture,
                Utils.getOptions(R.drawable.ex_default_bg_picture));
        // Set on every bind, because a recycled cell may come from a picture with a voice note.
        if (been.getDescription() != null) {
            holder.tvVoice.setVisibility(View.VISIBLE);
            holder.tvVoice.setText("语音");
        } else {
            holder.tvVoice.setVisibility(View.GONE);
        }
        return convertView;
    }

    static final class ViewHolder {
        ImageView ivPicture;
        TextView tvVoice;
    }
}
