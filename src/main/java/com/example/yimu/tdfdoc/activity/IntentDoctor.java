/*
 * Collects a patient's referral intent and submits it as a transfer order. At startup it requests
 * a response-time dictionary and shows it as selectable tags. The user picks one of two treatWish
 * codes and can also pick a wished-for doctor. Every network reply reaches the single Handler
 * mHander, keyed by message code: 1124 fills the tags, 1002 returns the new order id and starts a
 * detail request, 1127 opens the patient info screen, and 1004 reports a server error. The
 * progress dialog opened on submit stays up through the 1002 and 1127 round trips and is closed
 * only by 1127, 1004 or a failure branch.
 */
package com.example.yimu.tdfdoc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.application.Constant;
import com.example.yimu.tdfdoc.application.LoginReInfoSharedPrefHelper;
import com.example.yimu.tdfdoc.been.ConsultationDetailBeen;
import com.example.yimu.tdfdoc.been.DicBeen;
import com.example.yimu.tdfdoc.been.NewDocInfoCountBeen;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.example.yimu.tdfdoc.util.NetUtil;
import com.example.yimu.tdfdoc.viewpageutil.itemcheck.Tag;
import com.example.yimu.tdfdoc.viewpageutil.itemcheck.TagListView;
import com.example.yimu.tdfdoc.viewpageutil.itemcheck.TagView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/*
*就诊意向
 */
public class IntentDoctor extends BaseActivity {
	private String TAG = "IntentDoctor";
	private JSONObject res;
	/**
	 * Filled from the "object" field of the 1002 reply, then sent with the 1127 request and passed
	 * on to NewPatientInfo.
	 */
	private String transferTreatId = "";//转诊订单id
	private String doctorId;
	private String patientId;
	private Context mcontext;
	private String patientName;//就诊人姓名
	private List<DicBeen> beens = new ArrayList<>();
	/**
	 * Dictionary code of the chosen response time. It stays empty until the 1124 reply arrives,
	 * and submit is refused while it is empty.
	 */
	private String timeCount= "";//响应时间

	private List<Tag> mTagsks = new ArrayList<>();//时间列表

	private TagListView tagListView;
	private ImageView imgBack;
	private TextView title, tvHopeDoc, tvHopeOffice, tvHopeHospital;
	private ImageView imgComeDoc, imgIntentDoc;
	private ConsultationDetailBeen orderInfoBeen;
	Tag tag;
	/**
	 * treatWish code sent on submit and handed to NewMainDocActivity. The default matches case 0
	 * of setChoseBg.
	 */
	private String choseId = "015001";
	/**
	 * Set only in onNewIntent, and sent only when the wished-doctor text view is non-empty.
	 */
	private String wishDoctorId;//希望就诊的医生id

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_intent_doctor);
		mcontext = this;
		instance = this;
		patientId = getIntent().getStringExtra("patientId");
		patientName = getIntent().getStringExtra("patientName");
		// The requesting doctor's id comes from the stored login info, not from the intent.
		doctorId = LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getId();
		// The dictionary request starts as soon as the layout is set, and its reply is handled
		// under code 1124 in mHander.
		getDictionaryList();
	}

	@Override
	public void dealLogicBeforeInitView() {
		title = (TextView) findViewById(R.id.tv_title_common);
		imgBack = (ImageView) findViewById(R.id.btn_back_common);
        imgBack.setVisibility(View.VISIBLE);
		title.setText("就诊意向");
	}

	@Override
	public void initView() {
		tvHopeDoc = (TextView) findViewById(R.id.tv_doctor);
		tvHopeOffice = (TextView) findViewById(R.id.tv_office);
		tvHopeHospital = (TextView) findViewById(R.id.tv_hospital);
		tagListView = (TagListView) findViewById(R.id.tag_listview);
		imgComeDoc = (ImageView) findViewById(R.id.img_doc_come);
		imgIntentDoc = (ImageView) findViewById(R.id.img_intent_come);
		findViewById(R.id.rel_come_doc).setOnClickListener(this);
		findViewById(R.id.rel_intent_doc).setOnClickListener(this);
		findViewById(R.id.btn_back_common).setOnClickListener(this);
		findViewById(R.id.rel_hope_doc).setOnClickListener(this);
		findViewById(R.id.rel_hope_office).setOnClickListener(this);
		findViewById(R.id.rel_hope_hospital).setOnClickListener(this);
		findViewById(R.id.lin_submit).setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
			case R.id.rel_come_doc:
				setChoseBg(0);
				break;
			case R.id.rel_intent_doc:
				setChoseBg(1);
				break;
			case R.id.rel_hope_doc:
			case R.id.rel_hope_office:
			case R.id.rel_hope_hospital:
				// All three rows open the same doctor picker, passing the current choseId as
				// treatWish.
				Intent intent = new Intent(mcontext, NewMainDocActivity.class);
				intent.putExtra("treatWish",choseId);
				startActivity(intent);
				break;
			case R.id.lin_submit:
				sendSumit();
				break;
			case R.id.btn_back_common:
				finish();
				break;
			default:
				break;
		}
	}

	/**
	 * Builds one Tag per dictionary entry, using the code as its id and the value as its title.
	 * Only the first tag is checked, matching the default timeCount that case 1124 sets. Tapping a
	 * tag replaces timeCount with that tag's id. For example, with entries A and B, timeCount is A
	 * until B is tapped. An empty list only shows a toast, so timeCount stays empty and submit is
	 * blocked.
	 */
	private void setTimeTag(List<DicBeen> dicBeens) {
		if (dicBeens.size() > 0){
			for (int i = 0;i<dicBeens.size();i++){
				tag = new Tag();
				if (i == 0){
					tag.setChecked(true);
				}
				tag.setId(dicBeens.get(i).getDicCode());
				tag.setTitle(dicBeens.get(i).getDicValue());
				mTagsks.add(tag);
			}
			tagListView.setTags(mTagsks,true);
			tagListView.setOnTagClickListener(new TagListView.OnTagClickListener() {
				@Override
				public void onTagClick(TagView tagView, Tag tag) {
					Log.e(TAG,"tag="+tag.toString());
					timeCount = tag.getId();
				}
			});
		}else{
			showToast("无法获取响应时间");
		}
	}

	/**
	 * Case 0 picks "015001" and highlights the come-doctor image, and case 1 picks "015002" and
	 * highlights the intent image. Any other value changes nothing.
	 */
	private void setChoseBg(int id) {
		switch (id) {
			case 0:
				choseId = "015001";
				imgComeDoc.setBackgroundResource(R.drawable.tdf_me_referral_select_pre);
				imgIntentDoc.setBackgroundResource(R.drawable.tdf_me_referral_select);
				break;
			case 1:
				choseId = "015002";
				imgIntentDoc.setBackgroundResource(R.drawable.tdf_me_referral_select_pre);
				imgComeDoc.setBackgroundResource(R.drawable.tdf_me_referral_select);
				break;
		}
	}


	/*
	 * 提交意向诊断
	 */
	private void sendSumit() {
		String hopeDoc = tvHopeDoc.getText().toString().trim();
		if (!NetUtil.isNetDeviceAvailable(mcontext)){
			showToast("请检查网络");
			return;
		}
		if (TextUtils.isEmpty(timeCount)){
			showToast("请重新获取响应时间！");
			return;
		}
		showProgressDialog("正在请求.....");
		// TreeMap keeps the parameter keys in sorted order.
		Map<String, String> map = new TreeMap<>();
		map.put("doctorId", doctorId);
		map.put("patientId", patientId);
		map.put("treatWish", choseId);
		map.put("responseTime", timeCount);
		// wishDoctorId is added only when a doctor name is shown, which happens after onNewIntent
		// has filled it.
		if (!TextUtils.isEmpty(hopeDoc)){
			map.put("wishDoctorId", wishDoctorId);
		}
		NetUtil.executeHttpRequest(mcontext, map, "https://server.example:8443/app/rest/" + ServerInterfaceDefinition.OPT_ADD_TRANSFERTREAT_RECORD.getOpt(), mHander, 1002);
	}

	/**
	 * Static handle to the live activity, set in setContentLayout and cleared in onDestroy.
	 */
	public static IntentDoctor instance = null;

	private Handler mHander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1002://添加转诊订单
					res = (JSONObject) msg.obj;
					if (res.getString("success").equals("true")) {
						transferTreatId = res.getString("object");
						// The dialog is deliberately left open here, because addOderInfo continues
						// the chain and code 1127 closes it.
						addOderInfo(transferTreatId);
					} else {
						dismissProgressDialog();
						showToast("提交失败......");
					}
					break;
				case 1004:
					dismissProgressDialog();
					showToast("请求服务器错误......");
					break;
				case 1127://订单详情
					dismissProgressDialog();
					// This local res shadows the field, which is why case 1124 writes
					// IntentDoctor.this.res explicitly.
					JSONObject res = (JSONObject) msg.obj;
					if (res.getString("success").equals("true")) {
						Intent intent = new Intent(mcontext, NewPatientInfo.class);//跳转到 患者填写信息页面
						intent.putExtra("patientName",patientName);
						intent.putExtra("transferTreatId",transferTreatId);
						startActivity(intent);
						JSONObject orderInfo = res.getJSONObject("object");
						// The parsed order detail goes into the static Constant.orderInfobeen so
						// other screens can read it.
						orderInfoBeen = JSON.parseObject(orderInfo.toJSONString(), ConsultationDetailBeen.class);
						Constant.orderInfobeen = orderInfoBeen;
					} else {
						showToast("获取失败......");
					}
					break;
				case 1124://获取字典表
					IntentDoctor.this.res = (JSONObject) msg.obj;
					if (IntentDoctor.this.res.getString("success").equals("true")) {
						Log.e(TAG,"获取响应时间数据"+IntentDoctor.this.res.toJSONString());
						if (IntentDoctor.this.res.getJSONArray("data")!=null){
							// The data array is copied and re-parsed into DicBeen objects. A null
							// array skips tag setup without any message.
							JSONArray arr = new JSONArray(IntentDoctor.this.res.getJSONArray("data"));
							beens =JSON.parseArray(arr.toJSONString(),DicBeen.class);
							if (beens.size() > 0) {
								timeCount = beens.get(0).getDicCode();//默认第一项
							}
							setTimeTag(beens);
						}
					} else {
						showToast("失败......");
					}
					break;
			}
		}
	};

	//		医生选择
	@Override
	protected void onNewIntent(Intent intent) {
		// Reads the "doctor" extra as a NewDocInfoCountBeen and copies its id, name, department
		// and hospital into the screen.
		NewDocInfoCountBeen been = (NewDocInfoCountBeen) intent.getSerializableExtra("doctor");
		Log.e(TAG,"been:"+been.toString());
		wishDoctorId = been.getId();
		tvHopeDoc.setText(been.getName());
		tvHopeOffice.setText(been.getDepartment());
		tvHopeHospital.setText(been.getHospitalName());
		super.onNewIntent(intent);
	}

//	获取响应时间
	private void getDictionaryList() {
		if (!NetUtil.isNetDeviceAvailable(mcontext)){
			showToast("请检查网络");
			return;
		}
		Map<String, String> map = new TreeMap<>();
		NetUtil.executeHttpRequest(this, map, "https://server.example:8443/app/rest/" + ServerInterfaceDefinition.OPT_GET_DICTIONARYLIST.getOpt(), mHander, 1124);

	}

	//提交后的订单流水号获取订单详情
	private void addOderInfo(String transferTreatId) {
		Log.e(TAG,"------------------getOderInfo------------------------");
		// The network check dismisses the dialog here, because sendSumit opened it and no reply
		// will arrive to close it.
		if (!NetUtil.isNetDeviceAvailable(mcontext)){
			dismissProgressDialog();
			showToast("请检查网络");
			return;
		}
		Map<String, String> map = new TreeMap<>();
		map.put("transferTreatId", transferTreatId);
		NetUtil.executeHttpRequest(this, map, "https://server.example:8443/app/rest/" + ServerInterfaceDefinition.OPT_GET_ORDERINFO.getOpt(), mHander, 1127);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static handle so it does not outlive this activity.
		instance = null;
	}
}
