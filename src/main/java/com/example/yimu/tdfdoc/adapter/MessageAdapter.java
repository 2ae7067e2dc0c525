/*
 * Backs a swipeable list of doctor-side messages: generateView fills each MessageBeen row with its
 * name, time, service type, status and avatar, and wires a swipe-revealed menu whose click asks
 * the server to delete that row. The delete request carries its own Handler, which finds the row's
 * current index in the shared list and passes the reply to mHander. mHander removes that index on
 * success and refreshes the list. item_count carries the row index from the click, through the
 * reply handler, into mHander, so those steps must run in that order.
 */
package com.example.yimu.tdfdoc.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.been.MessageBeen;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.example.yimu.tdfdoc.swipe.SimpleSwipeListener;
import com.example.yimu.tdfdoc.swipe.SwipeLayout;
import com.example.yimu.tdfdoc.util.NetUtil;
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
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Pattern;

/**
 * desc   :医生端消息列表的适配器
 */
public class MessageAdapter extends BaseSwipeAdapter {

	private Context mContext;
	/**
	 * The constructor casts the given List to ArrayList, so callers must pass an ArrayList or
	 * construction fails with ClassCastException. Deletions remove rows from this same list
	 * object, so the caller's reference sees them too.
	 */
	private ArrayList<MessageBeen> list;
	/**记录数据列表中item的位置*/
	private int item_count;
	/**
	 * One listener instance serves every avatar load of this adapter, and its fade-in history
	 * lives in a static list (see AnimateFirstDisplayLister).
	 */
	private ImageLoadingListener anImageLoadingListener = new AnimateFirstDisplayLister();

	public MessageAdapter(Context context, List<MessageBeen> list) {
		this.mContext = context;
		this.list = (ArrayList<MessageBeen>) list;

	}


	@Override
	public void setHandler(int i) {

	}

	/**
	 * Acts on a reply according to its what code. 1004 shows a generic server-error toast. 1031 is
	 * the code the delete request is sent with, and its obj is a fastjson JSONObject with success
	 * and message fields.
	 */
	private Handler mHander = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what){
				case 1004:
					Utils.showToast(mContext,"请求服务器错误......");
					break;
				case 1031:
					JSONObject object = (JSONObject) msg.obj;
					// equals(true) compares against a boxed Boolean, so only a Boolean success
					// value matches either branch; any other type falls through both and only
					// refreshes the list.
					if(object.get("success").equals(true)){
						String massage = object.get("message").toString();
						// item_count is set to the current position of the row this reply
						// belongs to, or -1 if that row is already gone.
						if (item_count >= 0) {
							list.remove(item_count);
						}

						notifyDataSetChanged();
						Toast.makeText(mContext,massage,Toast.LENGTH_SHORT).show();
					}else if (object.get("success").equals(false)){
						String massage = object.get("message").toString();
						Toast.makeText(mContext,massage,Toast.LENGTH_SHORT).show();

					}
					// Runs after either branch, so the list is redrawn even when neither success
					// value matched.
					notifyDataSetChanged();
					break;
			}
		}
	};

	/**
	 * 是否为数字
	 */
	public static boolean isNumeric1(String str) {
		// The * quantifier also matches the empty string, so an empty input returns true; the
		// caller below has already turned blank names away before calling this.
		Pattern pattern = Pattern.compile("[0-9]*");
		return pattern.matcher(str).matches();
	}

	@Override
	public int getSwipeLayoutResourceId(int position) {
		// Every position returns the same id, swipe1, which is the SwipeLayout inside the
		// message_item layout.
		return R.id.swipe1;
	}

	/**
	 * View list_item的初始化
	 */
	@Override
	public View generateView(final int position, View convertView, final ViewGroup parent) {
		View view = convertView;
		final ViewHolder holder;
		// Child views are looked up only when a row is freshly inflated; a recycled row takes its
		// holder from the view's tag instead.
		if (convertView == null) {
			//通过缓存优化listview
			holder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.message_item, parent, false);
			holder.message_name = (TextView) view.findViewById(R.id.message_name);
			holder.message_time = (TextView) view.findViewById(R.id.message_time);
			holder.message_type = (TextView) view.findViewById(R.id.message_type);
			holder.message_zt = (TextView) view.findViewById(R.id.message_zt);
			holder.message_photo = (ImageView) view.findViewById(R.id.message_photo);
			holder.swipeLayout = (SwipeLayout) view.findViewById(R.id.swipe1);

			holder.ll_menu1 = (LinearLayout) view.findViewById(R.id.ll_menu1);
		}else {
			//取出holder
			holder = (ViewHolder) view.getTag();
		}

		// Missing or blank names and names made only of digits show the anonymous-patient label.
		if (list.get(position).getName()==null||TextUtils.isEmpty(list.get(position).getName().toString().trim())||list.get(position).getName().toString().trim() == null){
			holder.message_name.setText("匿名患者");
		}else {
			//是相当于数字
			if (isNumeric1(list.get(position).getName().toString().trim())){
				holder.message_name.setText("匿名患者");
			}else {
				holder.message_name.setText(list.get(position).getName().toString().trim());
			}

		}

		holder.message_time.setText(list.get(position).getAddTime());
		holder.message_type.setText(list.get(position).getServiceType());
		holder.message_zt.setText(list.get(position).getAskSchedule());

		// 头像的显示
		ImageAware imageAware = new ImageViewAware(holder.message_photo, false);
		// The bean's header image path is appended to the fixed server prefix, and
		// tdf_head_default is passed in the display options.
		ImageLoader.getInstance().displayImage("https://server.example:8443/app"+list.get(position).getHeaderImage(), imageAware,
				Utils.getOptions(R.drawable.tdf_head_default), anImageLoadingListener);

		/** 状态 的 颜色 */
		if (list.get(position).getAskSchedule().equals("正在进行")){
			holder.message_zt.setTextColor(Color.parseColor("#f4848f"));
		}else if (list.get(position).getAskSchedule().equals("已完成")){
			holder.message_zt.setTextColor(Color.parseColor("#666666"));
		}else if (list.get(position).getAskSchedule().equals("未完成")){
			holder.message_zt.setTextColor(Color.parseColor("#42d7e7"));
		}

		// This call runs every time a row is bound, not once per list.
		Utils.dismissProgressDialog();

		holder.swipeLayout.addSwipeListener(new SimpleSwipeListener() {
			@Override
			public void onOpen(SwipeLayout layout) {
			}
		});

		// A double-click or a single click on an open row closes it and refreshes the list instead
		// of acting on the row.
		holder.swipeLayout.setOnDoubleClickListener(new SwipeLayout.DoubleClickListener() {
			@Override
			public void onDoubleClick(SwipeLayout layout, boolean surface) {
				if (holder.swipeLayout.getOpenStatus() == SwipeLayout.Status.Open){
					holder.swipeLayout.close();
					notifyDataSetChanged();
				}
			}
		});
		holder.swipeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (holder.swipeLayout.getOpenStatus() == SwipeLayout.Status.Open){
					holder.swipeLayout.close();
					notifyDataSetChanged();
				}

			}
		});
		holder.ll_menu1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				holder.swipeLayout.close();

				// The reply's handler below replaces this with the row's position at reply time,
				// and removes that row when the server reports success.
				item_count = position;

				// Rows that are still in progress or unfinished are refused locally with a toast;
				// only rows with any other status send a request to the server.
				if (list.get(position).getAskSchedule().equals("正在进行")||list.get(position).getAskSchedule().equals("未完成")){
					Toast.makeText(mContext,"正在进行和未完成的订单不能删除",Toast.LENGTH_SHORT).show();
				}else {
					// The TreeMap keeps the two parameters sorted by key, so diseaseId comes
					// before doctorId.
					Map<String, String> parMap = new TreeMap<>();
					parMap.put("doctorId", String.valueOf(list.get(position).getDoctorId()));/** 医生 */
					parMap.put("diseaseId", String.valueOf(list.get(position).getDiseaseId()));//  数据id
					// The bean itself is captured, not its position, so the reply can still find
					// the row after rows above it are removed. For example, a row at position 5 is
					// at index 4 once one row above it is deleted, and indexOf returns 4.
					final MessageBeen item_been = list.get(position);
					NetUtil.executeHttpRequest(mContext,parMap,"https://server.example:8443/app/rest/" + ServerInterfaceDefinition.OPT_GET_MESSAGE_DELETE_DD.getOpt(),
							new Handler(){
								@Override
								public void handleMessage(Message msg) {
									item_count = list.indexOf(item_been);
									// mHander.handleMessage is called directly rather than posted,
									// so item_count is set and then read in a single step.
									mHander.handleMessage(msg);
								}
							}, 1031);
					notifyDataSetChanged();
				}

			}
		});

		// The menu is fixed at 200 pixels wide and fills the parent's height; the params are
		// applied again on every bind.
		FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(200, FrameLayout.LayoutParams.FILL_PARENT);// 获得布局参数

		holder.ll_menu1.setLayoutParams(layoutParam);

		return view;
	}

	@Override
	public void fillValues(int position, View convertView) {
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Returns the position itself, not the MessageBeen at that position.
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	public class ViewHolder {
		public TextView message_name;
		public TextView message_time;
		public TextView message_type;
		public TextView message_zt;
		public TextView position;
		public ImageView message_photo;
		public SwipeLayout swipeLayout;

		public LinearLayout ll_menu1;
	}

	public static class AnimateFirstDisplayLister extends SimpleImageLoadingListener {

		/**
		 * The list is static, so the fade-in history is shared by every adapter using this
		 * listener class and lasts as long as the process.
		 */
		static final List<String> displayImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// A URI fades in over 500 ms only on its first successful load. Later loads of the
			// same URI, in any row, show without animation, and failed loads are not recorded.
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
