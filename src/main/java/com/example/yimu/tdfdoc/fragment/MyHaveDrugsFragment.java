/*
 * Shows the drugs stored in the logged-in doctor's bag as a paged grid. getData requests pages of
 * 20 by page number, and mHander appends each page to drTaoDrugItemBeens. It then marks the first
 * item of each run of equal creation times and hands the list to the adapter. Pull-down resets to
 * page 0 with an empty list; pull-up asks for the next page. onResume reloads from page 0 whenever
 * Constant.DRUG_FLAG_DELE is set, clearing that flag. A tap opens DrTaoHaveDrugInfo with the
 * item's objId.
 */
package com.example.yimu.tdfdoc.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.activity.DrTaoHaveDrugInfo;
import com.example.yimu.tdfdoc.adapter.DrTaoHaveDrugListTwoAdapter;
import com.example.yimu.tdfdoc.application.Constant;
import com.example.yimu.tdfdoc.application.LoginReInfoSharedPrefHelper;
import com.example.yimu.tdfdoc.been.DrTaoDrugItemBeen;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.example.yimu.tdfdoc.util.NetUtil;
import com.example.yimu.tdfdoc.util.ThumbnailCreatorUtil;
import com.example.yimu.tdfdoc.util.Utils;
import com.example.yimu.tdfdoc.view.MyGridView;
import com.example.yimu.tdfdoc.viewpageutil.pullview.PullToRefreshLayout;
import com.example.yimu.tdfdoc.viewpageutil.pullview.RefreshMyListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 医生包共有的药品
 */
@SuppressLint("ValidFragment")
public class MyHaveDrugsFragment extends Fragment {
	private DrTaoHaveDrugListTwoAdapter myAdapter; // gridview的适配器
	private View chatView;// 该页面加载的布局
	/**
	 * Zero-based page number of the last page requested; refresh and onResume reset it, and
	 * load-more increments it.
	 */
	private int index = 0;
	/**
	 * Becomes true after the first pull gesture; from then on each reply closes both the refresh
	 * and load-more indicators, while the first load leaves them alone.
	 */
	private boolean flag = false;
	/**
	 * Shown when the list is empty after a successful reply, hidden otherwise.
	 */
	private LinearLayout linNoCount;// 没有数据的背景
	private ImageView imgNoDate;// 没有数据的图片
	private TextView tvNoDate;
	private MyGridView gridViewDrugs;// 已存储的药品
	private String docId; // 该医生的id
	/**
	 * Accumulated items from every page fetched since the last reset; the grid's click handler
	 * reads positions from this list.
	 */
	private List<DrTaoDrugItemBeen> drTaoDrugItemBeens; // 药品列表
	private LinearLayout linNoDate;// 没有数据的情况显示
	private PullToRefreshLayout myrefresh_view; // 下拉刷新上拉加载

	@SuppressLint("ValidFragment")
	public MyHaveDrugsFragment(Context mContext) {
		this.mContext = mContext;
	}

	private Context mContext;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		chatView = inflater.inflate(R.layout.activity_dr_tao_drug_fragment_right, container, false);
		docId = LoginReInfoSharedPrefHelper.getInstance(mContext)
				.getLoginReInfo(mContext).getId();
		// initView must run first because afterView sets up views that initView looks up.
		initView(); // 初始化控件
		afterView(); // 初始化适配器

		/**
		 * 初始化医生包存在的药品信息
		 */
		drTaoDrugItemBeens = new ArrayList<>();
		// The list must exist before the reply arrives, because the handler appends each page to
		// it with addAll.
		getData(0);
		Log.e("dd", "flag:" + ThumbnailCreatorUtil.flagCheck);
		return chatView;
	}

	private void initView() {
		linNoCount = (LinearLayout) chatView.findViewById(R.id.no_data_bg);
		imgNoDate = (ImageView) chatView.findViewById(R.id.no_data_img);
		tvNoDate = (TextView) chatView.findViewById(R.id.no_data_tv);
		gridViewDrugs = (MyGridView) chatView
				.findViewById(R.id.my_drugs_prepared);
		myrefresh_view = (PullToRefreshLayout) chatView
				.findViewById(R.id.myrefresh_view);
		linNoDate = (LinearLayout) chatView.findViewById(R.id.lin_no_date); // 没有数据
		// 上拉下拉操作
		myrefresh_view.setOnRefreshListener(new RefreshMyListener() {
			@Override
			public void setPullToRefreshLayout(
					PullToRefreshLayout pullToRefreshLayout) {

			}

			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				// A refresh clears the list and the adapter before page 0 is requested, so the old
				// pages disappear at once.
				flag = true;
				index = 0;
				drTaoDrugItemBeens = new ArrayList<>();
				myAdapter.upData(drTaoDrugItemBeens);
				getData(0);
				super.onRefresh(pullToRefreshLayout);
			
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				flag = true;
				// The next page is requested and later appended. With pageSize 20, the third
				// pull-up asks for page 3 and would add the 61st to 80th items.
				index++;
				getData(index);
				super.onLoadMore(pullToRefreshLayout);
			}

		});

		// 进入到详细介绍
		gridViewDrugs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Log.e("ddd", "position:" + position);
				Log.e("ddd",
						"mDrugList.get(position).isFlag():"
								+ drTaoDrugItemBeens.get(position).isFlag());
				Intent intent = new Intent(mContext, DrTaoHaveDrugInfo.class);
				// The detail screen gets a true "flag" extra together with the drug's objId.
				intent.putExtra("flag", true);
				intent.putExtra("objId", drTaoDrugItemBeens.get(position)
						.getObjId());
				mContext.startActivity(intent);
			}
		});
	}

	/**
	 * 类的初始化
	 */
	private void afterView() {
		// 设置没有药品的时候显示使用
		imgNoDate.setBackgroundResource(R.drawable.tdf_defaultpage_yaopin);
		tvNoDate.setText(R.string.no_date_pre_drug);
		myAdapter = new DrTaoHaveDrugListTwoAdapter(mContext);
		gridViewDrugs.setAdapter(myAdapter);

	}

	private void getData(int indext) {

		// With no network only a toast is shown, and no request or progress dialog follows.
		if (!NetUtil.isNetDeviceAvailable(mContext)) {
			Utils.showToast(mContext, "请检查网络");
		} else {
			Utils.showProgressDialog(getActivity(), "正在请求.....");
			Map<String, String> map = new TreeMap<String, String>();
			map.put("docid", docId);
			// Pages are fixed at 20 items; "page" is sent as the decimal string of the page index.
			map.put("pageSize", "20");
			map.put("page", indext + "");

			NetUtil.executeHttpRequest(mContext, map, "https://www.service.example:8443/app/rest/"
					+ ServerInterfaceDefinition.OPT_SEARCH_GET_DRUG_PRELIST
							.getOpt(), mHander,
					1002);
		}

	}

	/**
	 * 数据返回的操作
	 */
	private Handler mHander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The progress dialog is closed for every message, including error replies.
			Utils.dismissProgressDialog();
			switch (msg.what) {
			case 1002:
				JSONObject jsonObject = (JSONObject) msg.obj;
				Log.e("Date", "res=" + jsonObject.toJSONString());
				List<DrTaoDrugItemBeen> drugBeens;
				if (jsonObject.getString("success").equals("true")) {
					// Items are appended only when statusCode is "1"; any other status leaves the
					// list unchanged, but the empty-state visibility is still updated below.
					if (jsonObject.getString("statusCode").equals("1")) {
						drugBeens = new ArrayList<>();

						JSONArray jsonArr = new JSONArray(
								jsonObject.getJSONArray("data"));
						drugBeens = JSON.parseArray(jsonArr.toJSONString(),
								DrTaoDrugItemBeen.class);
						drTaoDrugItemBeens.addAll(drugBeens);

					}

					if (drTaoDrugItemBeens.size() > 0) {
						linNoCount.setVisibility(View.GONE);
					} else {
						linNoCount.setVisibility(View.VISIBLE);
					}

				} else {
					Utils.showToast(mContext, "请求数据失败......");
				}
				if (flag) {
					myrefresh_view.refreshFinish(0);
					myrefresh_view.loadmoreFinish(0);
				}
				// Runs after every 1002 reply, success or not, so the adapter always receives the
				// current list with its group markers refreshed.
				myAdapter.upData(getDrTaoHaveDrugBeens(drTaoDrugItemBeens));
				break;
			case 1004:
				// The network state is checked again at error time, to choose between a connection
				// message and a server-error message.
				if (!NetUtil.isNetDeviceAvailable(mContext)) {
					Utils.showToast(mContext, "网络断开，请连接网络");
				} else {
					Utils.showToast(mContext, "服务器错误！！！");
				}
				break;
			}
		}
	};

	/**
	 * 将数据按创建时间分组，标记每组的第一个药品
	 */
	private List<DrTaoDrugItemBeen> getDrTaoHaveDrugBeens(
			List<DrTaoDrugItemBeen> drTaoDrugItemBeens) {
		// Works on the list it is given, not on a copy: the new ArrayList is replaced at once, and
		// the flags are set on the caller's items.
		List<DrTaoDrugItemBeen> drTaoDrugItemBeenList = new ArrayList<>();
		drTaoDrugItemBeenList = drTaoDrugItemBeens;
		int count = 0;
		if (drTaoDrugItemBeenList.size() > 0) {
			String date = drTaoDrugItemBeens.get(0).getCreateTime();
			drTaoDrugItemBeenList.get(0).setIsFlag(true);
			// count is the index of the current item, so an item whose creation time differs from
			// the one before it is flagged. Times A, A, B, B, C flag indices 0, 2 and 4. Flags are
			// set to true and never cleared here.
			for (DrTaoDrugItemBeen item : drTaoDrugItemBeenList) {
				if (!date.equals(item.getCreateTime())) {
					Log.e("ddd", "time:" + date);
					Log.e("ddd", "drTaoDrugItemBeen.getCreateTime():"
							+ item.getCreateTime());
					Log.e("ddd", "count:" + count);
					drTaoDrugItemBeenList.get(count).setIsFlag(true);
					date = item.getCreateTime();

				}
				count++;

			}
		}

		return drTaoDrugItemBeenList;
	}

	/**
	 * Copies the items from index s up to but not including e into a new list. s=20 and e=40 gives
	 * 20 items; both bounds must lie inside the given list.
	 */
	private List<DrTaoDrugItemBeen> setDrug(int s, int e,
			List<DrTaoDrugItemBeen> drTaoDrugItemBeens) {
		List<DrTaoDrugItemBeen> drTaoDrugBeens = new ArrayList<>();
		Log.e("ceshi",
				"---------------------------------------------------------");
		Log.e("ceshi", "setDrug-------start--" + s + "---------end-----" + e);
		for (int i = s; i < e; i++) {
			drTaoDrugBeens.add(drTaoDrugItemBeens.get(i));
			Log.e("ceshi", "setDrug------" + i + "--------"
					+ drTaoDrugItemBeens.get(i).getCreateTime());
		}
		return drTaoDrugBeens;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		Log.e("dd",
				"------------------------------------------------------");
		// DRUG_FLAG_DELE is a shared static flag. It is cleared here before the reload, so one set
		// of the flag causes exactly one refetch of page 0.
		if (Constant.DRUG_FLAG_DELE) {
			Constant.DRUG_FLAG_DELE = false;
			index = 0;
			drTaoDrugItemBeens = new ArrayList<>();
			getData(0);
		}
		super.onResume();
	}

	/**
	 * Same one-second tap filter as in the other fragment. A tap is forwarded only if more than
	 * 1000 ms have passed since the last accepted tap on this instance.
	 */
	public abstract class NoDoubleClickListener implements AdapterView.OnItemClickListener {
		public static final int MIN_CLICK_DELAY_TIME = 1000;
		private long lastClickTime = 0;

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long id) {
			long currentTime = Calendar.getInstance().getTimeInMillis();
			if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
				lastClickTime = currentTime;
				onNoDoubleClick(adapterView, view, position, id);
			}
		}

		protected abstract void onNoDoubleClick(AdapterView<?> parent,
				View view, int position, long id);
	}
}
