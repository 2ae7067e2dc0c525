/*
 * Binds health-education articles to rows that show the title, the doctor's name and position, and
 * a cover image loaded in the background by Universal Image Loader. Each item's cover path is
 * appended to a fixed server base. One DisplayImageOptions, built once per adapter, supplies the
 * placeholders, memory and disk caching and power-of-two downsampling for every row. The
 * one-argument constructor leaves the list empty, so getCount returns 0 until an adapter is built
 * with data.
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
import com.example.yimu.tdfdoc.been.HealthEducation;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

public class HealthEducationAdapter extends BaseAdapter{
    private Context mContext;
    private List<HealthEducation> heData=new ArrayList<>();
    /**
     * Prefixed verbatim to each cover path with no separator added, so a path "/img/a.jpg" is
     * requested as this base followed by "/img/a.jpg".
     */
    private String BaseURL="http://www.clinic-app.example:8181";
    // 获取图片加载实例
    ImageLoader imageLoader = ImageLoader.getInstance();
    // DisplayImageOptions是用于设置图片显示的类
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.tdf_patient_head).// 设置图片下载期间显示的图片
            showImageForEmptyUri(R.drawable.tdf_patient_head).// 设置图片Uri为空或是错误的时候显示的图片
            showImageOnFail(R.drawable.tdf_patient_head).
                    // 设置下载的图片是否缓存在内存中
                    cacheInMemory(true)
            // 设置下载的图片是否缓存在SD卡中
            .cacheOnDisc(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
            // 构建完成
            .build();



    /**
     * heData keeps its initial empty ArrayList here, so the adapter shows no rows.
     */
    public HealthEducationAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * The caller's list is stored by reference, so later changes to it appear after
     * notifyDataSetChanged.
     */
    public HealthEducationAdapter(Context context, List<HealthEducation> heData) {
        this.mContext = context;
        this.heData = heData;
    }



    @Override
    public int getCount() {
        return heData.size();
    }

    @Override
    public Object getItem(int position) {
        return heData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Rows are inflated and their views looked up only when no recycled view is supplied;
        // otherwise the cached holder is taken from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_health_education, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_article_title = (TextView) convertView.findViewById(R.id.tv_article_title);
            viewHolder.tv_doc_name = (TextView) convertView.findViewById(R.id.tv_doc_name);
            viewHolder.tv_doc_position = (TextView) convertView.findViewById(R.id.tv_doc_position);
            viewHolder.iv_article = (ImageView) convertView.findViewById(R.id.iv_article);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        HealthEducation data = heData.get(position);
        viewHolder.tv_article_title.setText(data.getTitle());
        viewHolder.tv_doc_name.setText(data.getDoctorName());
        viewHolder.tv_doc_position.setText(data.getPosition());
        // getInstance is static, so calling it through the field reaches the same singleton. The
        // stub drawable shows while the image loads, and the same drawable is shown for an empty
        // or failing URI.
        imageLoader.getInstance().displayImage(BaseURL+data.getCoverImg(), viewHolder.iv_article, options);

        return convertView;
    }

    public class ViewHolder {
        private ImageView iv_article;
        private TextView tv_article_title,tv_doc_name,tv_doc_position;

    }
}
