/*
 * Prescription home screen: reads an ADD_HOME flag from the launch extras, sets up a see-through
 * title bar and shortcut tiles, and loads an ad list from the server into a list view. Each tile
 * opens a drug or prescription screen and passes the flag on as mAddDrug. In add mode a bottom bar
 * shows how many entries SoftApplication.getMyApp() holds, refreshed on every resume, and opens
 * PrescDrugActivity. initView needs mBack and mBtnAdd, which dealLogicBeforeInitView finds first.
 * The static instance points at the live screen from setContentLayout until onDestroy.
 */
package com.example.yimu.tdfdoc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.adapter.DrTaoDrugImproveLiscAdapter;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.application.LoginReInfoSharedPrefHelper;
import com.example.yimu.tdfdoc.application.SoftApplication;
import com.example.yimu.tdfdoc.been.MySettingRecommendItemBeen;
import com.example.yimu.tdfdoc.been.MySettingRecommendLists;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.example.yimu.tdfdoc.util.NetUtil;
import com.example.yimu.tdfdoc.util.Utils;
import com.example.yimu.tdfdoc.viewpageutil.MyListview;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 *  处方首页
 */
public class DrTaoDrugHome extends BaseActivity{


	private Context mContext;
	private ImageAware imageAware;
	private ImageView mBack;
	private ImageView mBtnAdd;
	private TextView title;
	private TextView qj_tv;
	private RelativeLayout mAddDrug_rl;
	private ImageView mAddDrug_img;
	/**
	 * False unless the launch extras set ADD_HOME to true; it picks add mode in
	 * dealLogicBeforeInitView and is forwarded to every tile's destination.
	 */
	private Boolean mAddDrug = false;

	private MyListview listView;
	private Intent setIntent;
	/**
	 * Set to this screen in setContentLayout and back to null in onDestroy, so it is non-null only
	 * while the screen exists.
	 */
	public static DrTaoDrugHome instance;



	private List<MySettingRecommendLists> mySettingRecommendListses=new ArrayList<MySettingRecommendLists>();
	/**
	 * Ad items built from the server reply; each reply appends to this list and nothing here
	 * clears it.
	 */
	private List<MySettingRecommendItemBeen> itemBeens=new ArrayList<MySettingRecommendItemBeen>();
	private DrTaoDrugImproveLiscAdapter drTaoDrugImproveLiscAdapter;

	@Override
	public void setContentLayout() {
		mContext = this;
		setContentView(R.layout.activity_dr_tao_drug_home);
		instance = this;



		//读取启动参数
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if(bundle!=null){
			// getBoolean gives false when ADD_HOME is missing; with no extras mAddDrug stays false.
			mAddDrug=bundle.getBoolean("ADD_HOME");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(SoftApplication.myApp!=null){
			// qj_tv is found in dealLogicBeforeInitView, so it must run before the first onResume.
			// The count is redrawn here so that changes made on other screens show on return.
			qj_tv.setText(String.valueOf(SoftApplication.getMyApp().size()));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
	}

	@Override
	public void dealLogicBeforeInitView() {


		mBack = (ImageView) findViewById(R.id.btn_back_common);
		LinearLayout head_top=(LinearLayout)findViewById(R.id.head_top);
		RelativeLayout lay_titlebar_commom=(RelativeLayout)findViewById(R.id.lay_titlebar_commom);
		head_top.setBackgroundResource(R.color.transparent);
		lay_titlebar_commom.setBackgroundResource(R.color.transparent);
		mBtnAdd = (ImageView) findViewById(R.id.btn_more_common);
		title = (TextView) findViewById(R.id.tv_title_common);
		qj_tv=(TextView)findViewById(R.id.qj_tv);
		mBack.setVisibility(View.VISIBLE);
		mBtnAdd.setVisibility(View.VISIBLE);

		title.setText("涛医堂");

		mAddDrug_rl=(RelativeLayout)findViewById(R.id.rl_layout_add_drug);
		mAddDrug_img=(ImageView)findViewById(R.id.rl_layout_add_drug_img);
		mBtnAdd.setImageResource(R.drawable.tdf_pharmacy_add);


		// Add mode shows the bottom bar, wires its image and fills the count badge; otherwise the
		// bar is GONE.
		if(mAddDrug) {
			mAddDrug_rl.setVisibility(View.VISIBLE);
			mAddDrug_img.setOnClickListener(this);
			if (SoftApplication.myApp != null) {
				qj_tv.setText(String.valueOf(SoftApplication.getMyApp().size()));
			}
		}else{
			mAddDrug_rl.setVisibility(View.GONE);
		}

	}

	@Override
	public void initView() {
		listView = (MyListview)findViewById(R.id.list_my_improve);
		// mBack and mBtnAdd are null until dealLogicBeforeInitView has run, so that method must
		// come before this one.
		mBack.setOnClickListener(this);
		mBtnAdd.setOnClickListener(this);
		listView.setFocusable(false);
		findViewById(R.id.rel_my_search).setOnClickListener(this);

		findViewById(R.id.lin_myCommonDrug).setOnClickListener(this);
		findViewById(R.id.lin_officeCommonDrug).setOnClickListener(this);
		findViewById(R.id.lin_commonRecipe).setOnClickListener(this);
		findViewById(R.id.lin_startMedicine).setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {
		getDate();
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
			case R.id.rel_my_search:
				setIntent = new Intent(mContext, DrTaoDrugSearch.class);
				// Every destination gets mAddDrug, so add mode carries through the search and list
				// screens.
				setIntent.putExtra("mAddDrug",mAddDrug);
				startActivity(setIntent);
				break;
			case R.id.lin_myCommonDrug://我的常用药
				Intent	intent = new Intent(mContext,DrTaoDrugsSearch.class);
				intent.putExtra("title", "我的常用药");
				// checkCount is read by the destination screen, and the values 1001, 2001 and 2002
				// tell its tiles apart.
				intent.putExtra("checkCount", 1001);
				intent.putExtra("mAddDrug",mAddDrug);
				startActivity(intent);
				break;
			case R.id.lin_officeCommonDrug://科室用药
				Intent	intent2=new Intent(mContext,DrTaoDrugsOfficeAndStart.class);
				intent2.putExtra("title", "科室用药");
				intent2.putExtra("mAddDrug",mAddDrug);
				intent2.putExtra("checkCount", 2001);
				startActivity(intent2);
				break;
			case R.id.lin_commonRecipe://常用处方
				Intent	intents=new Intent(mContext,CommonPrescActivity.class);
				intents.putExtra("mAddDrug",mAddDrug);
				startActivity(intents);
				break;
			case R.id.lin_startMedicine://明星用药
				Intent	intent3=new Intent(mContext,DrTaoDrugsOfficeAndStart.class);
				intent3.putExtra("mAddDrug",mAddDrug);
				intent3.putExtra("title", "明星用药");
				intent3.putExtra("checkCount", 2002);
				startActivity(intent3);
				break;


			case R.id.btn_back_common://返回
				finish();
				break;
			case R.id.btn_more_common://添加
				// The add button opens DrTaoDrugsPrepareActivity without the mAddDrug extra.
				startActivity(new Intent(mContext,DrTaoDrugsPrepareActivity.class));
				break;
			case R.id.rl_layout_add_drug_img://跳转到处方列表
				Intent intent4 = new Intent(this, PrescDrugActivity.class);
				startActivity(intent4);
				break;
			default:
				break;
		}
	}


	/**
	 * @Description：获取广告图
	 */
	private void getDate() {
		if (!NetUtil.isNetDeviceAvailable(mContext)) {
			Utils.showToast(mContext, "网络断开，请连接网络");
		}else{
			Utils.showProgressDialog(this, "正在请求.....");
			Map<String, String> map = new TreeMap<String, String>();
			// doctorId is the saved login id, read each time the ads are requested.
			map.put("doctorId", LoginReInfoSharedPrefHelper.getInstance(mContext).getLoginReInfo(mContext).getId());
			map.put("requestMark", "2");
			String httpUrl = "https://www.app.example:8443/app/rest/" + ServerInterfaceDefinition.OPT_GET_IMGURL.getOpt();
			// The reply is handled by mHandler as what 1002.
			NetUtil.executeHttpRequest(mContext, map, httpUrl, mHandler, 1002);
		}
	}


	private Handler mHandler =new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The progress dialog is closed first for every message, whatever its code.
			Utils.dismissProgressDialog();
			switch (msg.what) {
				case 1002:
					JSONObject response= (JSONObject) msg.obj;
					Log.e("Date","res="+response.toJSONString());
					// success and statusCode are compared as strings, so a list is built only when
					// success reads "true" and statusCode reads "1".
					if (response.getString("success").equals("true")) {
						if (response.getString("statusCode").equals("1")) {
							JSONArray jsonArrayData = response.getJSONArray("object");
							mySettingRecommendListses = JSON.parseArray(jsonArrayData.toJSONString(), MySettingRecommendLists.class);
							// An empty array leaves the list view with no adapter.
							if (mySettingRecommendListses.size() > 0) {
								for (MySettingRecommendLists dateList : mySettingRecommendListses) {
									MySettingRecommendItemBeen mySettingRecommendItemBeen = new MySettingRecommendItemBeen();
									mySettingRecommendItemBeen.setUrl(dateList.getAdSetting().getAdUrl());
									// Only the first file of each ad is used as its image, so
									// every ad needs at least one file, or get(0) throws.
									mySettingRecommendItemBeen.setImgUrl(dateList.getAdSettingFiles().get(0).getFilePath());
									itemBeens.add(mySettingRecommendItemBeen);
								}
								// A new adapter is made over the whole itemBeens list every time a
								// reply fills it.
								drTaoDrugImproveLiscAdapter=new DrTaoDrugImproveLiscAdapter(mContext,itemBeens);
								listView.setAdapter(drTaoDrugImproveLiscAdapter);
							}
						}
					} else {
						Utils.showToast(mContext, "请求失败！！！");
					}
					break;

				case 1004:
					// getDate itself only asks for 1002, so this case handles a 1004 posted to
					// this handler by other code.
					showToast("请求服务器失败....");
					break;
				default:
					break;

			}
		}
	};




}
