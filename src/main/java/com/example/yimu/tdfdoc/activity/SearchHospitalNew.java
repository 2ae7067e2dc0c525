/*
 * Lists the provinces returned by the server and opens SearchHospitalCity for the tapped one. The
 * request, which takes no parameters, is sent from dealLogicBeforeInitView. Its reply arrives
 * through mHander, which parses the "data" array into provinceBeens and gives that list to the
 * adapter. Row clicks then read the same list by position and pass the chosen entry on as the
 * "been" extra.
 */
package com.example.yimu.tdfdoc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.adapter.MyPlaceChildLiscAdapter;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.been.LocationChildBeen;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.example.yimu.tdfdoc.util.NetUtil;
import com.example.yimu.tdfdoc.util.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchHospitalNew extends BaseActivity{
	
	private TextView tv_title_common;
	private ImageView btn_back_common;
	private Context mContext;
	private MyPlaceChildLiscAdapter childLiscAdapter;
	private ListView proListView;
	/**
	 * Null until a successful reply arrives; the click handler indexes into it by position.
	 */
	private List<LocationChildBeen> provinceBeens;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_search_hospital_province);
	}

	@Override
	public void dealLogicBeforeInitView() {
		mContext = this;
		// Sent before initView, so the adapter used by the handler is created only afterwards, in
		// dealLogicAfterInitView.
		getProvince();
	}

	@Override
	public void initView() {
		tv_title_common = (TextView) findViewById(R.id.tv_title_common);
		btn_back_common = (ImageView) findViewById(R.id.btn_back_common);
		proListView = (ListView) findViewById(R.id.list_province);
	}

	@Override
	public void dealLogicAfterInitView() {
		childLiscAdapter = new MyPlaceChildLiscAdapter(mContext);
		proListView.setAdapter(childLiscAdapter);
		tv_title_common.setText("选择医院");
		btn_back_common.setVisibility(View.VISIBLE);
		btn_back_common.setOnClickListener(this);
		findViewById(R.id.lin_my_search).setOnClickListener(this);
		proListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// Logs the selected entry before navigating; the log line has no effect on the
				// flow.
				Log.e("dd","----------provinceBeens.get(position)----------"+provinceBeens.get(i));
				Intent in = new Intent(mContext, SearchHospitalCity.class);
				Bundle bd = new Bundle();
				// The next screen reads this entry back with the "been" key.
				bd.putSerializable("been", provinceBeens.get(i));
				in.putExtras(bd);
				startActivity(in);
			}
		});

	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()){
			case R.id.lin_my_search:
				// The search shortcut here opens AddPlaceSearchDocActivity, not the "New" variant.
				startActivity(new Intent(SearchHospitalNew.this, AddPlaceSearchDocActivity.class));
				break;
			case R.id.btn_back_common:
				finish();
				break;
		}
	}

	/**
	 * 获取省
	 */
	private void getProvince() {

		// Unlike the department screens, a missing network is reported with a toast instead of
		// failing silently.
		if (!NetUtil.isNetDeviceAvailable(mContext)) {
			showToast("请检查网络");
		} else {
			Utils.showProgressDialog(this, "正在加载......");
			// The map stays empty because the province list needs no filter.
			Map<String, String> params = new HashMap<String, String>();
			NetUtil.executeHttpRequest(this, params,
					"https://clinic.example:8443/api/rest/"
							+ ServerInterfaceDefinition.OPT_getProvince.getOpt(),
					mHander, 1002);
		}
	}

	private Handler mHander = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1002:
					Utils.dismissProgressDialog();
					JSONObject json = (JSONObject) msg.obj;
					// Rows are replaced only when "success" is the string "true" and "data" is
					// present.
					if (json.getString("success").equals("true") && json.getJSONArray("data")!=null) {
						JSONArray jsonArray = new JSONArray(json.getJSONArray("data"));
						provinceBeens = JSON.parseArray(jsonArray.toJSONString(),
								LocationChildBeen.class);
						childLiscAdapter.upData(provinceBeens);
					}
					break;
				// 请求服务器出错
				case 1004:
					Utils.dismissProgressDialog();
					Utils.showToast(mContext, "请求服务器错误......");
					break;
			}
		}
	};
}
