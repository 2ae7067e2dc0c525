/*
 * Flattens a list of CommonType groups into one scrolling list of prescription records. Each group
 * contributes item.size() positions; the first position of each group is a header row and the rest
 * are record rows. getCount, getItem and getItemViewType all walk the groups in order with a
 * running start offset, so they agree only while the group sizes stay unchanged. Record rows show
 * the date, name, diagnosis, sex, age and purchase state, and tapping one opens
 * PerdcRecordDescActivity with the record's objId.
 */
package com.example.yimu.tdfdoc.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.activity.PerdcRecordDescActivity;
import com.example.yimu.tdfdoc.been.CommonData;
import com.example.yimu.tdfdoc.been.CommonType;
import com.example.yimu.tdfdoc.util.Utils;
import com.example.yimu.tdfdoc.util.VeDate;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.List;

/**
 * @Description:处方笺列表的适配器
 */

public class MyCommonAdapter extends BaseAdapter{

	private List<CommonType> mList;
	private Context mContext;
	private LayoutInflater inflater;
	private static final int TYPE_HEADER = 0;
	private static final int TYPE_ITEM= 1;
	
	public MyCommonAdapter(Context context, List<CommonType> list){
		this.mList = list;
		this.mContext = context;
		this.inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		// Sums the size of every group; a null list counts as zero rows.
		int count = 0;
		if (mList != null){
			for (CommonType item : mList){
				count += item.size();
			}
		}
		return count;
	}

	//此方法可以根据List需求重写。
	public Object getItem(int position) {
		// Subtracts each group's size until the remaining offset falls inside a group. Example:
		// groups of sizes 3 and 2 give 5 rows, and position 4 skips the first group (count 3) and
		// returns item 1 of the second. A position past the total returns null.
		Object object = null;
		int count = 0;
		for (CommonType item : mList){
			int size = item.size();
			if (position - count < size){
				object = item.getItem(position - count);
				break;
			}else {
				count += size;
			}
		}
		return object; 
	}

	public long getItemId(int position) {
		return position;
	}
	

	//此方法可以根据需求重写
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Each row type inflates its own layout. With getViewTypeCount returning 2, the ListView
		// hands a recycled view only to a row of the same type, so the tag's holder matches.
		int type = getItemViewType(position);
		switch(type){
			case TYPE_HEADER :
				if (convertView == null){
					viewHolder = new ViewHolder();
					convertView = inflater.inflate(R.layout.commonheader, parent,false);
					viewHolder.date = (TextView) convertView.findViewById(R.id.date);
					convertView.setTag(viewHolder);
				}else{
					viewHolder = (ViewHolder) convertView.getTag();
				}
			// The header's date view is hidden on every bind.
			viewHolder.date.setVisibility(convertView.GONE);
				break;
			case TYPE_ITEM :
				if (convertView == null){
					viewHolder = new ViewHolder();
					convertView = inflater.inflate(R.layout.commonadapter, parent,false);
					viewHolder.mImage = (ImageView) convertView.findViewById(R.id.message_photo_record);
					viewHolder.mName = (TextView) convertView.findViewById(R.id.record_name);
					viewHolder.mSex = (TextView) convertView.findViewById(R.id.record_sex);
					viewHolder.mAge = (TextView) convertView.findViewById(R.id.record_age);
					viewHolder.mState = (TextView) convertView.findViewById(R.id.recode_state);
					viewHolder.mZd = (TextView) convertView.findViewById(R.id.record_zd);
					viewHolder.mLl_qb = (LinearLayout) convertView.findViewById(R.id.record_ll);
					viewHolder.date1 = (TextView) convertView.findViewById(R.id.date1);
					convertView.setTag(viewHolder);
				}else{
					viewHolder = (ViewHolder) convertView.getTag();
				}
				final CommonData data = (CommonData) getItem(position);
				// createTime is parsed as a long, so text that is not a number throws
				// NumberFormatException here.
				long createTime = Long.parseLong(data.getCreateTime());
				viewHolder.date1.setText(VeDate.getBirthDateToString(createTime));
				viewHolder.mName.setText(String.valueOf(data.getName()));
				viewHolder.mZd.setText(String.valueOf(data.getDiagnosis()));
				viewHolder.mSex.setText(String.valueOf(data.getSex()));
				String age = getAge(data.getBirth());
				viewHolder.mAge.setText(age+"岁");
				// Only an enable value of 0 or 1 sets a label; any other value leaves the text the
				// recycled view had before.
				String state = String.valueOf(data.getEnable());
				if (state.equals("0")){
					viewHolder.mState.setText("未购买");
				}else if (state.equals("1")){
					viewHolder.mState.setText("已购买");
				}
				ImageViewAware imageAware = new ImageViewAware(viewHolder.mImage, false);
				ImageLoader.getInstance().displayImage("https://server.example:8443/app"+	""+data.getHeaderImage(), imageAware,
						Utils.getOptions(R.drawable.tdf_head_default), null);
				
				
				// A new listener is set on every bind and captures this row's data, so a recycled
				// view always opens the record it now shows.
				viewHolder.mLl_qb.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						String prescSesc = String.valueOf(data.getObjId());

						Intent intent = new Intent(mContext, PerdcRecordDescActivity.class);
						intent.putExtra("PRESC_SESC", prescSesc);
						mContext.startActivity(intent);
					}
				});
				
				break;

				default:
				break;
		}
		return convertView;
	}

	/**
	 * 根据出生日期获得年龄
	 */
	private String getAge(String time) {
		// The age is the difference between the first four characters of the two formatted date
		// strings, so month and day play no part.
		long timeDate = Long.parseLong(time);
		String time1 = VeDate.getDateToString(timeDate);
		String timethere = VeDate.getStringNowDate();
		Long age = (Long.parseLong(timethere.substring(0, 4))) - (Long.parseLong(time1.substring(0, 4)));
		return String.valueOf(age);
	}


	@Override
	public int getViewTypeCount() {
		return 2;
	}

	public int getItemViewType(int position) {
		int type = 1;
		int count = 0;
		for (CommonType item : mList){
			int size = item.size();
			// A position is a header only when it equals some group's start offset. With groups of
			// sizes 3 and 2, positions 0 and 3 are headers, and 1, 2 and 4 are records.
			if (position - count == 0){
				type = TYPE_HEADER;
				break;
			}else{
				count += size;
			}
		}
		return type;
	}
	@Override
	public boolean isEnabled(int position) {
		// Header positions are disabled, and areAllItemsEnabled returns false so that ListView
		// checks each position separately.
		int type =getItemViewType(position);
		if (type == TYPE_HEADER){
			return false;
		}else{
			return true;
		}
	}

	public boolean areAllItemsEnabled() {
		return false;
	}


	private class ViewHolder {

		LinearLayout mLl_qb;
		TextView date;
		TextView date1;
		TextView mName;
		TextView mSex;
		TextView mAge;
		TextView mState;
		ImageView mImage;
		TextView mZd;
	}	

}
