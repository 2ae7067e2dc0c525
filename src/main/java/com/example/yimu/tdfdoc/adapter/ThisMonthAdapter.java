/*
 * Backs a list with Order items. Count, item and id all come from the list passed to the
 * constructor, with the position used as the id. getView returns the convertView it receives
 * unchanged.
 */
package com.example.yimu.tdfdoc.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.yimu.tdfdoc.been.Order;
import com.example.yimu.tdfdoc.viewpageutil.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class ThisMonthAdapter extends BaseAdapter {
    private Context context;
    private List<Order> myIncomes = new ArrayList<>();
    /**
     * The shared image-loader singleton, paired with EvaluationAdapter's first-display listener.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private ImageLoadingListener anImageLoadingListener = new EvaluationAdapter.AnimateFirstDisplayLister();

    public ThisMonthAdapter(Context context, List<Order> myIncomes) {
        this.context = context;
        // Replaces the empty initial list with the caller's reference; passing null makes getCount
        // throw NullPointerException.
        this.myIncomes = myIncomes;
    }

    @Override
    public int getCount() {

        return myIncomes.size();
    }

    @Override
    public Object getItem(int position) {
        return myIncomes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return convertView;
    }


    class ViewHolder {
        CircleImageView img_head;
        TextView tv_patient_name;
        TextView tv_order_number;
        TextView tv_clearing_fees;
        TextView real_order_number;
    }
}
