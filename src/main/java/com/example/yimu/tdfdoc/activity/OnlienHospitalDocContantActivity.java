/*
 * Shows the logged-in doctor's contacts as a list grouped by initial letter, with a side bar for
 * jumping between groups. Each time the screen resumes it fetches contacts from the server and
 * splits them by their enable value. Enabled contacts get a pinyin initial, are sorted and are
 * listed. The rest only set a count badge in the list header. Tapping a contact either opens a
 * chat with that doctor or, when the launching intent's "flag" extra is false, hands the doctor to
 * the send-order screen and closes this one.
 */
package com.example.yimu.tdfdoc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.adapter.DocContactAdapter;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.application.LoginReInfoSharedPrefHelper;
import com.example.yimu.tdfdoc.been.OnlineDocContantBeen;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.example.yimu.tdfdoc.ui.ChatActivity;
import com.example.yimu.tdfdoc.util.NetUtil;
import com.example.yimu.tdfdoc.util.PinyinDocComparator;
import com.example.yimu.tdfdoc.util.PinyinUtils;
import com.example.yimu.tdfdoc.util.Utils;
import com.example.yimu.tdfdoc.view.LSideBar;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class OnlienHospitalDocContantActivity extends BaseActivity {

	private ListView lv_pt_contact;
	private LSideBar sidebar;
	private View vHead;
	private ImageView imgHeadSet, iv_back;
	private RelativeLayout rl_new_pt_report;
	private Context mContext;
	private TextView tvHeadTitle, tvHeadSearchTitle, tvCount, tvTitle;
	/**
	 * Both values come from the launching intent and are only forwarded to the send-order screen
	 * when a contact is tapped.
	 */
	private String cusID = "", cusTransferId = "";
	/**
	 * Chooses what a contact tap does: true opens a chat, false opens the send-order screen.
	 */
	private boolean flag;
	/**
	 * Collects one initial for each contact whose initial is a letter, duplicates included;
	 * setDate removes the duplicates when it builds the side bar list.
	 */
	private List<String> allInitials = new ArrayList<String>();
	private String Fpinyin;
	private String pinyin;
	private String TGA = "医脉联系人";
	private DocContactAdapter DocsContactAdapter;
	/**
	 * dateBeens holds the whole parsed response, dateBeens1 the contacts whose enable is "1"
	 * (listed), and dateBeens2 all other contacts (only counted).
	 */
	private List<OnlineDocContantBeen> dateBeens = new ArrayList<OnlineDocContantBeen>();
	private List<OnlineDocContantBeen> dateBeens1 = new ArrayList<OnlineDocContantBeen>();
	private List<OnlineDocContantBeen> dateBeens2 = new ArrayList<OnlineDocContantBeen>();

	/**
	 * Works on the list it is given: it sets each contact's pinyin and initial, sorts the list in
	 * place, then installs the adapter and the side bar and click listeners. With an empty list it
	 * installs an empty adapter and leaves the side bar's visibility unchanged.
	 */
	private void setDate(final List<OnlineDocContantBeen> dateBeens){

		if (dateBeens.size()>0) {
			sidebar.setVisibility(View.VISIBLE);
			for (int i = 0; i < dateBeens.size(); i++) {
				// Reset for each contact, so a contact with empty pinyin keeps "#" as its group.
				Fpinyin = "#";
				if (dateBeens.get(i).getDoctorName().equals("")) {

					pinyin = PinyinUtils.getPingYin(dateBeens.get(i).getDoctorName());
					Log.e("pinyin", ""+pinyin);
					if (pinyin.length() > 0) {
						Fpinyin = pinyin.substring(0, 1).toUpperCase();
					}
				} else {
					pinyin = PinyinUtils.getPingYin(dateBeens.get(i).getDoctorName());
					if (pinyin.length() > 0) {
						Fpinyin = pinyin.substring(0, 1).toUpperCase();
					}
				}
				dateBeens.get(i).setPinYin(pinyin);
				// Only a single letter A to Z counts as an initial. For example, pinyin "wang"
				// gives "W", which is stored and added to allInitials. Pinyin "3abc" gives "3", so
				// that contact falls under "#".
				if (Fpinyin.matches("[A-Z]")) {
					dateBeens.get(i).setFirstPinYin(Fpinyin);
					allInitials.add(""+Fpinyin);
				} else {
					dateBeens.get(i).setFirstPinYin("#");
				}
			}

			// Removes duplicate initials and sorts them, then appends "#" last so the catch-all
			// group follows the letters.
			List<String> list = new ArrayList<String>();
			for (int i = 0; i < allInitials.size(); i++) {
				if (!list.contains(allInitials.get(i))) {
					list.add(allInitials.get(i));
				}
			}
			Collections.sort(list);
			list.add("#");
			String[] ss = list.toArray(new String[0]);
			// Sorts the caller's list in place, so the indexes used by the click listener match
			// the row order the adapter shows.
			Collections.sort(dateBeens, new PinyinDocComparator());

			DocsContactAdapter = new DocContactAdapter(getApplicationContext(),dateBeens);
			lv_pt_contact.setAdapter(DocsContactAdapter);
			sidebar.setOnTouchingLetterChangedListener(new LSideBar.OnTouchingLetterChangedListener() {
				@Override
				public void onTouchingLetterChanged(String s) {

					// The adapter returns -1 when no contact starts with the touched letter, and
					// the list does not scroll in that case.
					int position = DocsContactAdapter.getPositionForSelection(s.charAt(0));
					if (position != -1) {
						lv_pt_contact.setSelection(position + 1); // row 0 is the header
					}
				}
			});

			lv_pt_contact.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Taps on the header row are ignored.
					if (position < lv_pt_contact.getHeaderViewsCount()) {
						return;
					}
					// Subtracting 1 turns a list row into an index in the list passed to setDate
					// (the enabled contacts), because exactly one header sits above the rows.
					Log.e(TGA, "-----OnlineDocContantBeens--------------"+dateBeens.get(position-1).toString());
					// The chat id is the doctor id with a "doctor_" prefix. The send-order branch
					// finishes this screen, so the user does not return to the contact list.
					if (flag){
						Intent intent = new Intent(mContext, ChatActivity.class);
						intent.putExtra("userId", "doctor_"+dateBeens.get(position-1).getDoctorId());
						intent.putExtra("chatType", EMMessage.ChatType.Chat);
						intent.putExtra("Name", dateBeens.get(position-1).getDoctorName());
						mContext.startActivity(intent);
					}else{
						Intent intent = new Intent(mContext, OnlineSendOrderActivity.class);
						intent.putExtra("cusID", cusID);
						intent.putExtra("sendDocId", dateBeens.get(position-1).getDoctorId());
						intent.putExtra("sendDocName", dateBeens.get(position-1).getDoctorName());
						intent.putExtra("transferId", cusTransferId);
						mContext.startActivity(intent);
						finish();
					}
				}
			});

		}else {
			// No adapter data or listeners are set here, so only the header row stays visible.
			lv_pt_contact.setAdapter(new DocContactAdapter(getApplicationContext()));
		}
	}

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_online_all_doc_contant);

		vHead = View.inflate(this, R.layout.online_hos_prescrebing_head, null);
		mContext = this;
		// Read before any view exists. Missing string extras come back as null, and a missing flag
		// defaults to false, which selects the send-order branch.
		flag = getIntent().getBooleanExtra("flag", false);
		cusTransferId = getIntent().getStringExtra("transferId");
		cusID = getIntent().getStringExtra("cusID");
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.titleMiddle);
		tvTitle.setText("医脉联系人");
		lv_pt_contact = (ListView) findViewById(R.id.lv_search_contact);
		sidebar = (LSideBar) findViewById(R.id.sidebar);
		vHead.findViewById(R.id.lin_search).setOnClickListener(this);
		tvCount = (TextView) vHead.findViewById(R.id.tv_count);
		imgHeadSet = (ImageView) vHead.findViewById(R.id.iv_pt_report);
		tvHeadTitle = (TextView) vHead.findViewById(R.id.tv_head_title);
		tvHeadSearchTitle = (TextView) vHead.findViewById(R.id.et_search_common);
		rl_new_pt_report = (RelativeLayout) vHead.findViewById(R.id.rl_new_pt_report);
		rl_new_pt_report.setOnClickListener(this);
		// The header is added before setDate sets any adapter, and it shifts every contact row
		// down by one position.
		lv_pt_contact.addHeaderView(vHead);
		findViewById(R.id.iv_add_pt).setOnClickListener(this);
	}

	// Splits the doctor contacts into enabled ones (listed) and pending ones (counted)
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The progress dialog started in obtainPtData is closed first, whatever the message
			// is.
			Utils.dismissProgressDialog();
			switch (msg.what) {
				case 1004:
					Utils.showToast(mContext, "服务器错误！！！");
					break;
				case 1002:
					JSONObject obj1 = (JSONObject) msg.obj;
					// Only statusCode 1 counts as success; any other value shows the "no contacts"
					// toast and leaves the list unchanged.
					if (obj1.getIntValue("statusCode") == 1) {
						JSONArray patientsJson = new JSONArray(obj1.getJSONArray("obj"));
						dateBeens = JSON.parseArray(patientsJson.toJSONString(), OnlineDocContantBeen.class);
						for(OnlineDocContantBeen onlineDocContantBeen : dateBeens){
							// Only the exact string "1" marks a contact as enabled; any other
							// value goes to the counted group.
							if(onlineDocContantBeen.getEnable().equals("1")){
								dateBeens1.add(onlineDocContantBeen);
							}else {
								dateBeens2.add(onlineDocContantBeen);
							}
						}
						// The badge shows how many contacts are not enabled and is hidden when
						// that count is zero.
						tvCount.setVisibility(dateBeens2.size() > 0 ? View.VISIBLE : View.GONE);
						tvCount.setText(dateBeens2.size()+"");
						setDate(dateBeens1);
					} else {
						Utils.showToast(mContext, "没有联系人！！！");
					}
					break;
			}
		}
	};

	private void obtainPtData() {
		if (!NetUtil.isNetDeviceAvailable(mContext)) {
			Utils.showToast(mContext, "网络断开，请连接网络");
		} else {
			Utils.showProgressDialog(this, "正在加载...");
			// The only request parameter is the logged-in doctor's id. The reply reaches mHandler
			// with code 1002, and the handler treats 1004 as a server error.
			Map<String, String> map = new TreeMap<String, String>();
			map.put("doctorId", LoginReInfoSharedPrefHelper.getInstance(mContext).getLoginReInfo(mContext).getId());
			NetUtil.executeHttpRequest(getApplicationContext(), map, "https://www.server.example:8443/service/rest/" + ServerInterfaceDefinition.OPT_GET_TARGET_DOCTORS.getOpt(), mHandler, 1002);
		}
	}

	@Override
	public void dealLogicAfterInitView() {
		tvHeadSearchTitle.setHint("搜索我的医生朋友");
		tvHeadTitle.setText("新朋友");
		imgHeadSet.setImageResource(R.drawable.tdf_yimai_xpy);
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.lin_search:
				startActivity(new Intent(this, OnlineHospitalDocSearchDocsActivity.class));
				break;
			case R.id.iv_add_pt:
				startActivity(new Intent(this, OnlineHospitalAddDocActivity.class));
				break;
			case R.id.rl_new_pt_report:
				startActivity(new Intent(this, OnlineHospitalDocAddActivity.class));
				break;
		}
	}

   @Override
	protected void onResume() {
		super.onResume();
		   // The lists are recreated before each fetch because the handler appends to dateBeens1
		   // and dateBeens2. Without this, returning from the search or add screens would list
		   // every contact twice.
		   dateBeens = new ArrayList<OnlineDocContantBeen>();
		   dateBeens1 = new ArrayList<OnlineDocContantBeen>();
		   dateBeens2 = new ArrayList<OnlineDocContantBeen>();
		    obtainPtData();
	}




}
