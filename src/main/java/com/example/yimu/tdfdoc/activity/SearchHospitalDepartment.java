/*
 * Shows the list returned for one city, fetched by that city's code, and opens SearchHospitalOver
 * for whichever row is tapped. The previous screen supplies the city object under the "been" extra
 * and a province name. The lookup is started from dealLogicBeforeInitView, and its JSON reply
 * comes back through mHander. The handler turns the reply's "data" array into LocationChildBeen
 * objects, keeps them in DepartmentBeens and hands them to the list adapter, so a tapped row
 * position maps back to the same object.
 */
package com.example.yimu.tdfdoc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

/**
 * 医院科室查询
 */

public class SearchHospitalDepartment extends BaseActivity{
	
	private TextView tv_title_common;
	private ImageView btn_back_common;
	private Context mContext;
	private MyPlaceChildLiscAdapter childLiscAdapter;
	private ListView depListView;
	private TextView tvTitle;
	/**
	 * Set only by a successful reply; row clicks index into it by position, so it must be the same
	 * list the adapter was given.
	 */
	private List<LocationChildBeen> DepartmentBeens;
	private LocationChildBeen been;
	private String province;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_search_hospital_department);
	}

	@Override
	public void dealLogicBeforeInitView() {
		mContext = this;
		been = (LocationChildBeen) getIntent().getSerializableExtra("been");
		// Used only for the header text, where it is joined to the city name with one space.
		province = getIntent().getExtras().getString("province");
		// The request is started before any view exists; the reply is handled later through
		// mHander.
		getDepartment();
	}

	@Override
	public void initView() {
		tv_title_common = (TextView) findViewById(R.id.tv_title_common);
		tvTitle = (TextView) findViewById(R.id.tv_provice);
		btn_back_common = (ImageView) findViewById(R.id.btn_back_common);
		depListView = (ListView) findViewById(R.id.list_department);
		findViewById(R.id.lin_my_search).setOnClickListener(this);

	}

	@Override
	public void dealLogicAfterInitView() {
		childLiscAdapter = new MyPlaceChildLiscAdapter(mContext);
		depListView.setAdapter(childLiscAdapter);
		tv_title_common.setText("选择医院");
		btn_back_common.setVisibility(View.VISIBLE);
		btn_back_common.setOnClickListener(this);
		// This "province city" text is passed on as the "title" extra. The next screen takes the
		// part after the last space as the city, so a title of "Hunan Changsha" sends "Changsha".
		tvTitle.setText(province+" "+been.getName());
		findViewById(R.id.lay_titlebar_commom).setOnClickListener(this);
		depListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				Intent in = new Intent(mContext, SearchHospitalOver.class);
				Bundle bd = new Bundle();
				bd.putSerializable("been", DepartmentBeens.get(i));
				// Trimming drops outer spaces only, so the single inner space the next screen
				// splits on is kept.
				bd.putString("title",tvTitle.getText().toString().trim());
				in.putExtras(bd);
				startActivity(in);
			}
		});

	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()){
			case R.id.lin_my_search:
				startActivity(new Intent(SearchHospitalDepartment.this, AddPlaceSearchDocActivity.class));
				break;
			case R.id.btn_back_common:
				finish();
				break;
		}
	}

	/**
	 * 查询城市下面的科室
	 */
	private void getDepartment() {
		// With no network nothing is sent and nothing is shown, so the list stays empty.
		if (NetUtil.isNetDeviceAvailable(mContext)) {
			Utils.showProgressDialog(this, "正在加载......");
			Map<String, String> params = new HashMap<String, String>();
			params.put("cityCode", been.getCode());
			// The reply is posted to mHander with what set to 1002, the value the handler's first
			// case matches.
			NetUtil.executeHttpRequest(this, params,
					"https://clinic.example:8443/api/rest/"
							+ ServerInterfaceDefinition.OPT_DEPARTMENT.getOpt(), mHander, 1002);
		}
	}

	private Handler mHander = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1002:
					Utils.dismissProgressDialog();
					JSONObject json = (JSONObject) msg.obj;
					// The list is replaced only when "success" is the string "true" and a "data"
					// array exists; any other reply leaves the previous rows as they were.
					if (json.getString("success").equals("true") && json.getJSONArray("data")!=null) {
						JSONArray jsonArray = new JSONArray(json.getJSONArray("data"));
						DepartmentBeens = JSON.parseArray(jsonArray.toJSONString(),
								LocationChildBeen.class);
						childLiscAdapter.upData(DepartmentBeens);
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
