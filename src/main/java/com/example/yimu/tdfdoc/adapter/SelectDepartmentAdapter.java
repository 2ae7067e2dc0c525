/*
 * Lists departments for selection and shows a check image on the one whose id equals fatherId.
 * Each row's clickable area carries its position as a tag. Clicks go through the adapter to the
 * listener given at construction, which can read that tag to learn which department was picked.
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

public class SelectDepartmentAdapter extends BaseAdapter implements View.OnClickListener {
    private Context mContext;
    private List<DeparmentBeen> stringList;
    private String hos_ID;
    /**
     * Id of the department to mark, compared with each item's id using equals.
     */
    private String fatherId;

    public SelectDepartmentAdapter(String fatherId, Context mContext, List<DeparmentBeen> stringList, String hos_ID, View.OnClickListener l) {
        this.mContext = mContext;
        this.stringList = stringList;
        this.hos_ID = hos_ID;
        this.listener = l;
        this.fatherId = fatherId;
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
        // The position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.select_province_item_view, null);
            viewHolder.tx_name = convertView.findViewById(R.id.tx_name);
            viewHolder.imageView4 = convertView.findViewById(R.id.imageView4);
            viewHolder.rl_diqu = convertView.findViewById(R.id.rl_diqu);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        DeparmentBeen deparmentBeen = stringList.get(position);
        if (deparmentBeen.getId().equals(fatherId)) {
            viewHolder.imageView4.setVisibility(View.VISIBLE);
        } else {
            // Hiding is required because a recycled row may still show the mark from a previous
            // item.
            viewHolder.imageView4.setVisibility(View.GONE);
        }
        viewHolder.tx_name.setText(deparmentBeen.getName());
        // The adapter itself is the click listener. The position tag set next is what lets the
        // outer listener map a click back to an entry in stringList.
        viewHolder.rl_diqu.setOnClickListener(this);
        viewHolder.rl_diqu.setTag(position);
        return convertView;
    }

    public View.OnClickListener listener;

    @Override
    public void onClick(View view) {
        // Forwards the clicked view unchanged, tag included.
        listener.onClick(view);
    }

    class ViewHolder {
        TextView tx_name;
        ImageView imageView4;
        RelativeLayout rl_diqu;
    }
}
