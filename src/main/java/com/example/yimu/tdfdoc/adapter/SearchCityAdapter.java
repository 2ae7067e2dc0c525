package com.example.yimu.tdfdoc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.been.SearchCityBeen;
import com.example.yimu.tdfdoc.viewpageutil.CharacterParser;

import java.util.List;

/**
 * Cities sorted by pinyin, with a letter header over the first city of each letter. The letter of
 * a city is the first letter of its name's pinyin, or '#' when that is not A-Z.
 */
public class SearchCityAdapter extends BaseAdapter {

    private Context mContext;
    private List<SearchCityBeen> list;
    private CharacterParser characterParser = CharacterParser.getInstance();

    public SearchCityAdapter(Context context, List<SearchCityBeen> list) {
        this.mContext = context;
        this.list = list;
    }

    /** Shows a new (filtered or reloaded) list. */
    public void updateListView(List<SearchCityBeen> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_search_city, null);
            holder = new ViewHolder();
            holder.tvLetter = (TextView) convertView.findViewById(R.id.tv_catalog);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_city_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        char letter = getSectionForPosition(position);
        if (position == getPositionForSection(letter)) {
            holder.tvLetter.setVisibility(View.VISIBLE);
            holder.tvLetter.setText(String.valueOf(letter));
        } else {
            holder.tvLetter.setVisibility(View.GONE);
        }
        holder.tvName.setText(list.get(position).getName());
        return convertView;
    }

    /** The header letter of the city at position. */
    public char getSectionForPosition(int position) {
        String pinyin = characterParser.getSelling(list.get(position).getName()).toUpperCase();
        if (pinyin.length() > 0 && pinyin.charAt(0) >= 'A' && pinyin.charAt(0) <= 'Z') {
            return pinyin.charAt(0);
        }
        return '#';
    }

    /** The position of the first city with the given letter, or -1 when there is none. */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            if (getSectionForPosition(i) == section) {
                return i;
            }
        }
        return -1;
    }

    static final class ViewHolder {
        TextView tvLetter;
        TextView tvName;
    }
}
