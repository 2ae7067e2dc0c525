/*
 * Lists second-level departments and shows a check image on the row whose id equals hos_ID. Clicks
 * on a row's area are tagged with the row position and forwarded to the listener passed to the
 * constructor.
 */
package com.example.yimu.tdfdoc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.been.DeparmentBeen;

import java.util.List;

public class SelectErJiDepartmentAdapter extends BaseAdapter implements View.OnClickListener {
    private Context mContext;
    private List<DeparmentBeen> stringList;
    private String hos_ID;

    public SelectErJiDepartmentAdapter(Context mContext, List<DeparmentBeen> stringList, String hos_ID,View.OnClickListener l) {
        this.mContext = mContext;
        this.stringList = stringList;
        this.hos_ID = hos_ID;
        this.listener = l;
    }

    @Override
    public int getCount() {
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
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated on every call and convertView is ignored, so no state from an
        // earlier row carries over and the check image is only ever switched on here.
        View diquxuanzhe = LayoutInflater.from(mContext).inflate(R.layout.select_province_item_view, null);
        TextView tx_name = diquxuanzhe.findViewById(R.id.tx_name);
        ImageView imageView4 = diquxuanzhe.findViewById(R.id.imageView4);
        RelativeLayout rl_diqu = diquxuanzhe.findViewById(R.id.rl_diqu);
        DeparmentBeen deparmentBeen = stringList.get(position);
        if(deparmentBeen.getId().equals(hos_ID)){
            imageView4.setVisibility(View.VISIBLE);
        }
        tx_name.setText(deparmentBeen.getName());
        rl_diqu.setOnClickListener(this);
        // The position tag lets the outer listener map the clicked area back to an entry in
        // stringList.
        rl_diqu.setTag(position);
        return diquxuanzhe;
    }

    public View.OnClickListener listener;

    @Override
    public void onClick(View view) {
        // Passes the clicked view through unchanged, so its position tag reaches the outer
        // listener.
        listener.onClick(view);
    }

    class ViewHolder {
        TextView tx_name;
        ImageView imageView4;
        RelativeLayout rl_diqu;
    }
}
