/*
 * Lists health education articles for the logged-in doctor under two tabs: rl_use_lots (orderType
 * 1) and rl_latest_health (orderType 0). A tapped article opens in HealthEducationH5Activity.
 * initData sends the request for one tab, and mHandler replaces the list and the adapter when a
 * non-empty result arrives. The type field remembers the current tab, so onResume reloads it each
 * time the screen returns. While the screen exists, a static instance and a flag in Constant
 * record that it is alive.
 */
package com.example.yimu.tdfdoc.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.adapter.HealthEducationAdapter;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.application.Constant;
import com.example.yimu.tdfdoc.application.LoginReInfoSharedPrefHelper;
import com.example.yimu.tdfdoc.been.HealthEducation;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.example.yimu.tdfdoc.util.NetUtil;
import com.example.yimu.tdfdoc.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class MyHealthEducationActivity extends BaseActivity {

	private ImageView iv_back;
	private LinearLayout ll_search_pt;
	private TextView tv_use_lots;
	private TextView tv_latest_health;
	private View view_lots;
	private View view_latest;
	private ListView lv_health_cotent;
	private List<HealthEducation> HealthEducationList = new ArrayList<>();
	/**
	 * Holds the current tab's orderType, "1" or "0", which onResume reloads with.
	 */
	private String type = "1";
	private HealthEducationAdapter healthEducationAdapter;
	private String docId;
	private RelativeLayout rl_use_lots;
	private RelativeLayout rl_latest_health;

	/**
	 * Set while this screen exists so other code can reach it, and cleared in onDestroy.
	 */
	public static MyHealthEducationActivity instance = null;

	@Override
	public void setContentLayout() {

		setContentView(R.layout.activity_myhealth_education);
		instance = this;
		Constant.MyHealthEducationActivity = true;
		// The doctor id comes from the stored login record and is sent as doctorId on every
		// request.
		docId = LoginReInfoSharedPrefHelper.getInstance(getApplicationContext()).getLoginReInfo(getApplicationContext()).getId();

		Log.e("页面页面", "MyHealthEducationActivity");


	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {

		iv_back = (ImageView) findViewById(R.id.iv_back);
		ll_search_pt = (LinearLayout) findViewById(R.id.ll_search_pt);
		rl_use_lots = (RelativeLayout) findViewById(R.id.rl_use_lots);
		rl_latest_health = (RelativeLayout) findViewById(R.id.rl_latest_health);
		lv_health_cotent = (ListView) findViewById(R.id.lv_health_cotent);
		tv_use_lots = (TextView) findViewById(R.id.tv_use_lots);
		tv_latest_health = (TextView) findViewById(R.id.tv_latest_health);
		view_lots = findViewById(R.id.view_lots);
		view_latest = findViewById(R.id.view_latest);
		ll_search_pt.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		rl_latest_health.setOnClickListener(this);
		rl_use_lots.setOnClickListener(this);
		initData("1");
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The list only becomes non-empty in mHandler, where the adapter is also created. This
		// size check therefore also keeps the still-null adapter from being touched before the
		// first result.
		if (HealthEducationList.size() > 0) {
			HealthEducationList.clear();
			healthEducationAdapter.notifyDataSetChanged();
		}
		initData(type);

	}

	@Override
	public void dealLogicAfterInitView() {

	}

	private void initData(String type) {
		// The TreeMap keeps the keys sorted. One page of up to 100 items, starting at index 0, is
		// requested, and the reply reaches mHandler as message 1310.
		Map<String, String> map = new TreeMap<String, String>();
		map.put("doctorId", docId);
		map.put("orderType", type);
		map.put("pageIndex", "0");
		map.put("pageSize", "100");
		NetUtil.executeHttpRequest(MyHealthEducationActivity.this, map, "https://service.example:8443/app/rest/" + ServerInterfaceDefinition.OPT_GET_MYCUSTOMER_FILE.getOpt(), mHandler, 1310);
		Utils.showProgressDialog(this, "加载中");
	}


	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.ll_search_pt:
				startActivity(new Intent(MyHealthEducationActivity.this, SearchHealthBookActivity.class));
				break;
			case R.id.rl_use_lots:
				// Clearing first empties the view while the new tab loads. The type field is
				// updated so that onResume reloads this tab.
				if (HealthEducationList.size() > 0) {
					HealthEducationList.clear();
					healthEducationAdapter.notifyDataSetChanged();
				}
				initData("1");
				type = "1";
				// The selected tab gets the 0xFFFD7046 text colour and a visible indicator view,
				// while the other tab gets 0xFF222222 with its indicator hidden.
				tv_use_lots.setTextColor(0xFFFD7046);
				view_lots.setVisibility(View.VISIBLE);
				tv_latest_health.setTextColor(0xFF222222);
				view_latest.setVisibility(View.INVISIBLE);
				break;
			case R.id.rl_latest_health:
				if (HealthEducationList.size() > 0) {
					HealthEducationList.clear();
					healthEducationAdapter.notifyDataSetChanged();
				}
				initData("0");
				type = "0";
				tv_use_lots.setTextColor(0xFF222222);
				view_latest.setVisibility(View.VISIBLE);
				tv_latest_health.setTextColor(0xFFFD7046);
				view_lots.setVisibility(View.INVISIBLE);
				break;
		}
	}


	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1310: {
					Utils.dismissProgressDialog();
					final JSONObject response = (JSONObject) msg.obj;
					// Only a statusCode of 1 with a non-empty data array changes the list.
					// Otherwise the list stays as it was cleared before the request, and the
					// dialog is closed either way.
					if (response.getIntValue("statusCode") == 1) {
						JSONArray arr = response.getJSONArray("data");
						if (arr.size() > 0) {
							HealthEducationList = JSON.parseArray(arr.toString(), HealthEducation.class);
							// A new adapter and item listener are attached on each such result, so
							// the adapter always wraps the latest parsed list.
							healthEducationAdapter = new HealthEducationAdapter(getApplicationContext(), HealthEducationList);
							lv_health_cotent.setAdapter(healthEducationAdapter);
							lv_health_cotent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

									Intent intent = new Intent(MyHealthEducationActivity.this, HealthEducationH5Activity.class);
									// The listener reads the HealthEducationList field at tap
									// time, so it indexes the list currently shown. The item's
									// status is passed as "isCollect".
									intent.putExtra("URL", HealthEducationList.get(position).getUrl());
									intent.putExtra("title", HealthEducationList.get(position).getTitle());
									intent.putExtra("isCollect", HealthEducationList.get(position).getStatus());
									intent.putExtra("newsId", HealthEducationList.get(position).getNewsId());
									Log.e("MyHealthEducation", HealthEducationList.get(position).getUrl() + "");
									Log.e("MyHealthEducation", HealthEducationList.get(position).getUrl() + "");

									startActivity(intent);
								}
							});
						}
					}

				}

				break;
				default:
					break;
			}
		}
	};


	@Override
	protected void onDestroy() {
		super.onDestroy();
		Constant.MyHealthEducationActivity = false;
		// Clears instance only if it still points here, so a newer instance that was set in its
		// own setContentLayout is not wiped.
		if (instance == this) {
			instance = null;
		}
	}
}
