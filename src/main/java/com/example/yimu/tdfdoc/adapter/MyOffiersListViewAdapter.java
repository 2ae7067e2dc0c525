/*
 * Shows hospital and department names for AddPhoneLocationBeen items in rows wrapped by
 * SlidingDeleteSlideView. Slide events go to the supplied OnSlideListener, and taps on a row's
 * delete area go to OnDeleteListener along with the row position. Each bind records the row on its
 * item and collapses it with shrinkByFast.
 */
package com.example.yimu.tdfdoc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.been.AddPhoneLocationBeen;
import com.example.yimu.tdfdoc.viewpageutil.delepullview.SlidingDeleteSlideView;

import java.util.List;

public class MyOffiersListViewAdapter extends BaseAdapter {

    private Context context;
    private List<AddPhoneLocationBeen> mPlaceItems;
    private LayoutInflater mInflater;
    private OnDeleteListener onDeleteListen;
    private SlidingDeleteSlideView.OnSlideListener onSlideListener;

    public  MyOffiersListViewAdapter(Context context,
                                     List<AddPhoneLocationBeen> mPlaceItems,
                                     LayoutInflater mInflater,
                                     SlidingDeleteSlideView.OnSlideListener onSlideListener,
                                     OnDeleteListener onDeleteListen) {
        this.context = context;
        this.mInflater = mInflater;
        this.mPlaceItems = mPlaceItems;
        this.onSlideListener = onSlideListener;
        this.onDeleteListen = onDeleteListen;
    }
    /**
     * Stores the reference without copying; the next layout pass reads the new list.
     */
    public void upData(List<AddPhoneLocationBeen> mList){
        this.mPlaceItems = mList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mPlaceItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mPlaceItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they shift whenever items are removed.
        return position;
    }

    @Override
    public View getView(final int position, final View convertView, ViewGroup parent) {
        // The cast depends on recycled views being ones this method returned, which are always
        // slide views.
        SlidingDeleteSlideView slideView = (SlidingDeleteSlideView) convertView;
        ViewHolder holder;
        if (slideView == null) {
            // Inflating with a null root drops any layout params from listview_item's root; the
            // slide view then hosts the inflated view as its content.
            View itemView = mInflater.inflate(R.layout.listview_item, null);
            slideView = new SlidingDeleteSlideView(context);
            slideView.setContentView(itemView);
            holder = new ViewHolder(slideView);
            slideView.setOnSlideListener(onSlideListener);
            slideView.setTag(holder);
        } else {
            holder = (ViewHolder) slideView.getTag();
        }
        AddPhoneLocationBeen item = mPlaceItems.get(position);
        // Storing the row on the item lets other code reach that row, and collapsing it here runs
        // on every bind, including for a recycled row that was bound to another item.
        item.slideView = slideView;
        item.slideView.shrinkByFast();
        holder.tvHospital.setText(mPlaceItems.get(position).getHospname());
        holder.tvOfficer.setText(mPlaceItems.get(position).getDepname());
        // A new listener per bind keeps the captured position in step with the current item.
        holder.deleteHolder.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onDeleteListen.onDelete(convertView, position);
            }
        });
        return slideView;
    }

    /**
     * Lookups search the whole slide view, including the delete area with id holder.
     */
    private static class ViewHolder {
        public TextView tvHospital;
        public TextView tvOfficer;
        public ViewGroup deleteHolder;

        ViewHolder(View view) {
            tvHospital = (TextView) view.findViewById(R.id.add_list_tvhosp);
            tvOfficer = (TextView) view.findViewById(R.id.add_list_tvks);
            deleteHolder = (ViewGroup) view.findViewById(R.id.holder);
        }
    }

    /**
     * Gets the view and list index of a row whose delete area was tapped.
     */
    public interface OnDeleteListener {
        void onDelete(View view, int position);
    }
}
