/*
 * Adapts a list of MyCardModelBeen to rows that each show one card-model image. The image is
 * loaded from the server prefix plus the bean's model path, with tdf_patient_card_style as the
 * placeholder. upData swaps in a new list and asks the view to redraw.
 */
package com.example.yimu.tdfdoc.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.been.MyCardModelBeen;
import com.example.yimu.tdfdoc.util.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class MyCardModelAdapter extends BaseAdapter {
    private Context mContext;
	/**
	 * The field is public and replaced wholesale by upData. getCount reads its size, so it must
	 * not be null once the view asks for rows.
	 */
	public List<MyCardModelBeen> mCardList;
	private ImageLoadingListener anImageLoadingListener = new AnimateFirstDisplayLister();

    public MyCardModelAdapter(Context context, List<MyCardModelBeen> mCardList) {
        this.mContext = context;
		this.mCardList = mCardList;
    }

    
    public void upData(List<MyCardModelBeen> list){
        this.mCardList= list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
    	return mCardList.size();
    }

    @Override
    public Object getItem(int position) {
        return mCardList.get(position);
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
            // Inflating with a null parent means the inflater does not apply the layout params
            // declared on the item layout's root.
            convertView= LayoutInflater.from(mContext).inflate(R.layout.my_card_model_item, null,false);
            holder.CardItem = (ImageView) convertView.findViewById(R.id.card_item);
			convertView.setTag(holder);
        }
		// The holder is read back from the tag in both branches; for a fresh view it is the one
		// stored by setTag just above.
		holder = (ViewHolder) convertView.getTag();
        ImageAware imageAware = new ImageViewAware(holder.CardItem, false);
        ImageLoader.getInstance().displayImage("https://server.example:8443/app"+
                ""+mCardList.get(position).getModelPath(), imageAware, Utils.getOptions(
                R.drawable.tdf_patient_card_style), anImageLoadingListener);
		return convertView;
    }
	private class ViewHolder {
		ImageView CardItem;
	}

	public static class AnimateFirstDisplayLister extends SimpleImageLoadingListener {

		/**
		 * Each adapter's nested listener class has its own static list, so an image URI fades in
		 * only on its first successful load in the process for this class.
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
