/*
 * Loads the logged-in doctor's received orders from the server and shows them in a grid inside a
 * pull-to-refresh layout. onCreateView inflates the layout and calls initData to send the request.
 * It then calls initview, which finds the refresh layout and the empty placeholder. The reply
 * arrives in mHander, which parses the "data" array into ConsultationDetailBeen items, installs a
 * NewSAdapter, and opens OrderDetailsActivity for a tapped item. A pull-down re-runs initData, and
 * the fresh reply replaces the whole list.
 */
package com.example.yimu.tdfdoc.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.activity.OrderDetailsActivity;
import com.example.yimu.tdfdoc.adapter.NewSAdapter;
import com.example.yimu.tdfdoc.application.LoginReInfoSharedPrefHelper;
import com.example.yimu.tdfdoc.been.ConsultationDetailBeen;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.example.yimu.tdfdoc.util.NetUtil;
import com.example.yimu.tdfdoc.util.Utils;
import com.example.yimu.tdfdoc.viewpageutil.pullview.PullToRefreshLayout;
import com.example.yimu.tdfdoc.viewpageutil.pullview.RefreshMyListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

@SuppressLint("ValidFragment")
public class LeftFragment extends Fragment {
	/**
	 * Context passed in by the creator; it is used for preferences, requests, toasts and starting
	 * activities, and is cast to FragmentActivity for the adapter, so it must be one.
	 */
	private final Context context;
	private View chatView;

	@SuppressLint("ValidFragment")
	public LeftFragment(Context mContext) {
		this.context = mContext;
	}

	// 下拉刷新
	private PullToRefreshLayout swipe_refresh;
	private GridView gridView;
	private String doctorId;// 医生id

	/**
	 * Items behind the grid; the click handler indexes this list by grid position, so it must be
	 * the same list given to the adapter.
	 */
	private List<ConsultationDetailBeen> list;
	private LinearLayout nullconpon;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		chatView = inflater.inflate(R.layout.activity_fragment_left, container,
				false);
		// The id is read from the stored login info each time the view is created.
		doctorId = LoginReInfoSharedPrefHelper.getInstance(context)
				.getLoginReInfo(context).getId();
		// The request goes out before initview runs, while mHander uses swipe_refresh and
		// nullconpon, which initview assigns; the reply must therefore arrive after initview has
		// finished.
		initData();
		initview();
		return chatView;
	}

	/**
	 * 获取已接收的订单信息
	 */
	private void initData() {
		Utils.showProgressDialog(getActivity(), "正在加载...");
		// TreeMap keeps the request parameters in sorted key order.
		Map<String, String> map = new TreeMap<String, String>();
		map.put("doctorId", LoginReInfoSharedPrefHelper.getInstance(context)
				.getLoginReInfo(context).getId());// 医生id
		map.put("listType", "received");
		// 1037 is the message code that mHander handles as this request's reply.
		NetUtil.executeHttpRequest(
				context,
				map,
				"https://www.service.example:8443/app/rest/"
						+ ServerInterfaceDefinition.OPT_GET_RECEIVED_ZZ
								.getOpt(), mHander,
				1037);
	}

	/*
	 * 得到订单信息返回的数据
	 */
	private Handler mHander = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1037:
				Utils.dismissProgressDialog();
				// The load-more indicator is closed on every reply with this code, whether or not
				// the request succeeded.
				swipe_refresh.loadmoreFinish(0);
				JSONObject jsonObject = (JSONObject) msg.obj;
				if (jsonObject.getString("success").equals("true")) {
					// A new list is built on each reply, so a refresh replaces the shown items
					// instead of appending to them.
					list = new ArrayList<ConsultationDetailBeen>();
					gridView = (GridView) chatView
							.findViewById(R.id.conpon_list_new);
					// A missing or empty "data" array shows the empty placeholder over an empty
					// grid.
					if (jsonObject.getJSONArray("data") != null && !jsonObject.getJSONArray("data").isEmpty()) {
						nullconpon.setVisibility(View.GONE);
						JSONArray jsonArray = new JSONArray(
								jsonObject.getJSONArray("data"));
						// 解析
						list = JSON.parseArray(jsonArray.toJSONString(),
								ConsultationDetailBeen.class);
						Log.e("dd", "orderInfoDetails:555" + list.size());
						// A fully transparent selector hides the grid's press highlight.
						gridView.setSelector(new ColorDrawable(0));
						Log.e("ssssssssssss", "sss" + list.size());
						NewSAdapter adapter = new NewSAdapter(
								(FragmentActivity) context, list);

						gridView.setAdapter(adapter);
						// Taps within a second of the last accepted tap are dropped, so one item
						// cannot open two detail screens.
						gridView.setOnItemClickListener(new NoDoubleClickListener() {
							@Override
							protected void onNoDoubleClick(AdapterView<?> parent,
									View view, int position, long id) {
								ConsultationDetailBeen item = new ConsultationDetailBeen();
								item = list.get(position);
								Intent intent = new Intent(context,
										OrderDetailsActivity.class);
								Bundle bundle = new Bundle();
								// The whole item is passed to the detail screen as a serializable
								// extra under "serinfo".
								bundle.putSerializable("serinfo", item);

								intent.setClass(context,
										OrderDetailsActivity.class);
								intent.putExtras(bundle);
								startActivity(intent);
							}
						});
					} else {
						gridView.setAdapter(new NewSAdapter((FragmentActivity) context, list));
						nullconpon.setVisibility(View.VISIBLE);
					}

				} else {
					// On failure the server's "message" text is shown as a toast and the grid is
					// left as it was.
					String message = jsonObject.get("message").toString();
					Utils.showToast(context, message);
				}
				break;
			// Code 1004 is the failure reply; it only closes the progress dialog and shows a
			// generic error.
			case 1004:
				Utils.dismissProgressDialog();
				Utils.showToast(context, "请求服务器错误......");
				break;

			}
		};
	};

	/**
	 * 实现下拉刷新的操作
	 */
	private void initview() {
		swipe_refresh = (PullToRefreshLayout) chatView
				.findViewById(R.id.swipe_refresh_left);// 下拉刷新
		nullconpon = (LinearLayout) chatView
				.findViewById(R.id.nullconpon);
		swipe_refresh.setOnRefreshListener(new RefreshMyListener() {
			@Override
			public void setPullToRefreshLayout(
					PullToRefreshLayout pullToRefreshLayout) {

			}

			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				// A pull-down sends the full request again, and the reply rebuilds the list from
				// scratch.
				initData();
				super.onRefresh(pullToRefreshLayout);
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				// Nothing is paged here, so load-more is closed at once.
				swipe_refresh.loadmoreFinish(0);
				super.onLoadMore(pullToRefreshLayout);
			}

		});
	}

	/**
	 * Passes a tap on to onNoDoubleClick only when more than MIN_CLICK_DELAY_TIME ms have passed
	 * since the last accepted tap; each listener instance keeps its own lastClickTime.
	 */
	public abstract class NoDoubleClickListener implements AdapterView.OnItemClickListener {
		public static final int MIN_CLICK_DELAY_TIME = 1000;
		private long lastClickTime = 0;

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long id) {
			long currentTime = Calendar.getInstance().getTimeInMillis();
			// The test is strict. Taps at 5000 and 5800 ms: the second is dropped (800 ≤ 1000). A
			// tap at exactly 6000 ms is also dropped, and one at 6001 ms is accepted.
			if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
				lastClickTime = currentTime;
				onNoDoubleClick(adapterView, view, position, id);
			}
		}

		protected abstract void onNoDoubleClick(AdapterView<?> parent,
				View view, int position, long id);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

}
