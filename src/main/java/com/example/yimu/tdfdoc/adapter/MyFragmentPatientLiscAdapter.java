/*
 * Adapts a list of PatientBeen to rows showing a name and an avatar, and can highlight a search
 * term inside each name. The hosting code supplies data through upData, optionally with the search
 * key. getView colors the first occurrence of the key in the name and sets a row click that opens
 * PatientInfoActivity with that patient's customerId. The avatar is loaded from the server prefix
 * plus the bean's header image path, with my_selected as the placeholder.
 */
package com.example.yimu.tdfdoc.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.activity.PatientInfoActivity;
import com.example.yimu.tdfdoc.been.PatientBeen;
import com.example.yimu.tdfdoc.util.Utils;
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
 * 文件描述：患者列表的适配器
 */
public class MyFragmentPatientLiscAdapter extends BaseAdapter {
    /**
     * Starts as an empty list, so getCount is 0 before the first upData; upData replaces the
     * reference rather than copying the list.
     */
    public List<PatientBeen> mPatientList=new ArrayList<>();   //患者的列表
    private Context mContext;
    /**
     * Only the two-argument upData sets this. The one-argument overload leaves the previous key in
     * place, so highlighting from the last search carries on.
     */
    private String key;

    private ImageLoadingListener anImageLoadingListener = new AnimateFirstDisplayLister();

    public MyFragmentPatientLiscAdapter(Context context) {
        this.mContext = context;

    }
    
    public void upData(List<PatientBeen> list){
        this.mPatientList= list;
        notifyDataSetChanged();
    }

    public void upData(List<PatientBeen> list,String key){
        this.mPatientList= list;
        this.key=key;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mPatientList.size();
    }


    @Override
    public Object getItem(int position) {
        return mPatientList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
    	ViewHolder holder;
        if (convertView == null) {
        	holder = new ViewHolder();
            convertView= LayoutInflater.from(mContext).inflate(R.layout.fragment_patient_item, null,false);
            holder.relItem = (RelativeLayout) convertView.findViewById(R.id.rel_father);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.imgHead = (ImageView) convertView.findViewById(R.id.img_head);
            convertView.setTag(holder);
        }
		holder = (ViewHolder) convertView.getTag();

        String keys = mPatientList.get(position).getName();
        SpannableStringBuilder style= new SpannableStringBuilder(keys);
        // 只有名字中含有关键字时才高亮
        if (key != null && key.length() > 0 && keys.indexOf(key) >= 0) {
            // Only the first occurrence is colored, from indexOf(key) to indexOf(key) plus the
            // key's length. Example: the name "abcab" with key "ab" colors characters 0 to 2 and
            // leaves the second "ab" plain. The match is case-sensitive.
            style.setSpan(new ForegroundColorSpan(
                            Color.parseColor("#42d7e8")), keys.indexOf(key),
                    keys.indexOf(key) + key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // A fresh builder is set on every bind, so a recycled row loses any earlier highlight when
        // the key no longer matches.
        holder.tvName.setText(style);

        ImageAware imageAware = new ImageViewAware(holder.imgHead, false);
        ImageLoader.getInstance().displayImage("https://server.example:8443/app"+
                ""+mPatientList.get(position).getHeaderImage(), imageAware, Utils.getOptions(
                R.drawable.my_selected), anImageLoadingListener);
        // The listener is replaced on every bind and reads the list at click time using the
        // captured position, so it opens whichever bean sits at that position when the row is
        // tapped.
        holder.relItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("MyFragmentDocLis", "ItemId----"+mPatientList.get(position).toString());
                Intent intent = new Intent(mContext, PatientInfoActivity.class);
                intent.putExtra("customerId",mPatientList.get(position).getCustomerId());
                mContext.startActivity(intent);
            }
        });

		return convertView;
    }


	private class ViewHolder {
        RelativeLayout relItem;
        TextView tvName;
		ImageView imgHead;

	}



    public static class AnimateFirstDisplayLister extends SimpleImageLoadingListener {

        /**
         * The list is static, so the set of already-faded URIs is shared by all instances of this
         * listener class. The 500 ms fade runs only on an image's first successful load.
         */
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

}
