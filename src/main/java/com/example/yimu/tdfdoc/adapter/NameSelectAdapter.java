package com.example.yimu.tdfdoc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yimu.tdfdoc.R;

import java.util.List;

/**
 * Items to choose from, one name per row (select_province_item_view); the row whose name equals
 * current is marked. Subclasses say which name an item shows.
 */
public abstract class NameSelectAdapter<T> extends BaseAdapter {

    private Context mContext;
    private List<T> mList;
    /** The value the screen shows now; its row is marked. Null marks none. */
    private String current;

    NameSelectAdapter(Context context, List<T> list, String current) {
        this.mContext = context;
        this.mList = list;
        this.current = current;
    }

    /** The name a row shows for item. */
    abstract String nameOf(T item);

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
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.select_province_item_view, null);
            viewHolder.tx_name = (TextView) convertView.findViewById(R.id.tx_name);
            viewHolder.imageView4 = (ImageView) convertView.findViewById(R.id.imageView4);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        String name = nameOf(mList.get(position));
        viewHolder.tx_name.setText(name);
        viewHolder.imageView4.setVisibility(name != null && name.equals(current) ? View.VISIBLE : View.GONE);
        return convertView;
    }

    static final class ViewHolder {
        TextView tx_name;
        ImageView imageView4;
    }
}
