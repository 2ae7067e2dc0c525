/*
 * Backs a checkbox list: the string array is compacted without nulls into list11, and a static
 * index-to-checked map drives each row's checkbox. Because isSelected is static and public, all
 * instances and outside code share one selection state, and each constructor call or set call
 * replaces it.
 */
package com.example.yimu.tdfdoc.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.activity.MyViewHoler;

import java.util.ArrayList;
import java.util.HashMap;

public class ClassifyMoreAdapter extends BaseAdapter {
	private CheckBox cb;
	private TextView textView;
	private Context mContext;
	private ArrayList list11;
	/**
	 * Keys are positions in the compacted list, not in the original array.
	 */
	public static HashMap<Integer, Boolean> isSelected;

	/**
	 * This constructor leaves list11 and isSelected unset, so set must run before the adapter is
	 * shown.
	 */
	public ClassifyMoreAdapter(Context mContext) {
		this.mContext = mContext;
	}

	public ClassifyMoreAdapter(Context mContext,String[] list) {
		list11=new ArrayList<>();
		// Null entries are dropped, which shifts indexes: {"a", null, "b"} becomes ["a", "b"] with
		// map {0: false, 1: false}.
		for (int i=0;i<list.length;i++){
			if (list[i]!=null){
				list11.add(list[i]);
			}
		}
		this.mContext = mContext;
		isSelected = new HashMap<Integer, Boolean>();
		for (int i=0;i<list11.size();i++){
			isSelected.put(i,false);
		}
	}
	/**
	 * isSelect must hold a key for every compacted index. A missing key stores null, and
	 * setChecked then throws NullPointerException while unboxing it. set does not notify the view.
	 */
	public void set(HashMap<Integer,Boolean> isSelect,String[] list){

		list11=new ArrayList<>();
		for (int i=0;i<list.length;i++){
			if (list[i]!=null){
				list11.add(list[i]);
			}
		}
		isSelected = new HashMap<Integer, Boolean>();
		for (int i=0;i<list11.size();i++){
			isSelected.put(i,isSelect.get(i));
		}
	}

	@Override
	public int getCount() {

		return list11.size();
	}

	@Override
	public Object getItem(int position) {
		return list11.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		MyViewHoler holder = null;
		if (view == null) {
			holder = new MyViewHoler();
			view = LayoutInflater.from(mContext).inflate(R.layout.item_classify_morelist, null);
			holder.tv = (TextView) view.findViewById(R.id.moreItem_text);
			holder.cb = (CheckBox) view.findViewById(R.id.item_cb);  //实例化checkbox
			view.setTag(holder);
		} else {
			holder = (MyViewHoler) view.getTag();
		}
		//从集合中取出数据
		holder.tv.setText(list11.get(position).toString());
		// Unboxes the stored Boolean, so the map must have an entry for every position.
		holder.cb.setChecked(isSelected.get(position));
		Log.e("ss","------------------------------------");
		Log.e("ss","----list.get(position).get(\"txt\")------"+position+"---" + list11.get(position).toString());


		return view;
	}


}
