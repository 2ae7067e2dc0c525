/*
 * Shows a consultation-summary form for an order passed in through the intent, lets the doctor
 * attach prescriptions, and posts the summary to the server. setContentLayout reads the order bean
 * before initView fills the patient fields from it, so that call order matters. Prescription ids
 * are held in the shared static list Constant.listCFQ: onRestart reveals one label per stored id,
 * the labels open the detail screen, and subIntent joins the ids into the request. A successful
 * save broadcasts the new summary id, clears the list and closes the screen.
 */
package com.example.yimu.tdfdoc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.application.Constant;
import com.example.yimu.tdfdoc.application.SoftApplication;
import com.example.yimu.tdfdoc.been.OrderListBean;
import com.example.yimu.tdfdoc.been.SaveAddBean;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.example.yimu.tdfdoc.util.NetUtil;
import com.example.yimu.tdfdoc.util.Utils;
import com.google.gson.Gson;

import java.util.Map;
import java.util.TreeMap;

// 问诊总结
public class CousultNewActivity extends BaseActivity {

	private TextView tv_more_common;
	/**
	 * add_cf starts the drug screen for adding a prescription, while jian_cha_dan is the
	 * exam-sheet row, which only shows a toast.
	 */
	private LinearLayout add_cf, jian_cha_dan;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.cousult_new_activity);
		// mContext is set here, before initView and the click handlers use it as the Intent
		// context.
		mContext = this;
		// 获取总结对象
		bean = (OrderListBean.ObjBean) getIntent().getSerializableExtra("OBJ");

	}

	private Context mContext;
	private TextView sum_name, sum_age, sum_sex, sum_desc;
	private TextView cfq_1, cfq_2, cfq_3;
	private EditText sum_xbs, sum_jws, sum_cbjy, sum_cljy;

	@Override
	public void dealLogicBeforeInitView() {

	}

	private OrderListBean.ObjBean bean;

	@Override
	public void initView() {
		((TextView) findViewById(R.id.tv_title_common)).setText("咨询总结");
		// 返回键
		ImageView im_back_common = (ImageView) findViewById(R.id.btn_back_common);
		im_back_common.setVisibility(View.VISIBLE);
		im_back_common.setOnClickListener(this);
		tv_more_common = (TextView) findViewById(R.id.tv_more_common);
		jian_cha_dan = (LinearLayout) findViewById(R.id.jian_cha_dan);
		jian_cha_dan.setOnClickListener(this);
		tv_more_common.setVisibility(View.VISIBLE);
		tv_more_common.setText("保存");
		tv_more_common.setOnClickListener(this);
		// 姓名年龄性别
		sum_name = (TextView) findViewById(R.id.sum_name);
		sum_age = (TextView) findViewById(R.id.sum_age);
		sum_sex = (TextView) findViewById(R.id.sum_sex);
		sum_desc = (TextView) findViewById(R.id.sum_desc);
		// 处方
		cfq_1 = (TextView) findViewById(R.id.cfq_1);
		cfq_2 = (TextView) findViewById(R.id.cfq_2);
		cfq_3 = (TextView) findViewById(R.id.cfq_3);
		// 现病史 既往史 初步建议 处理建议
		sum_xbs = (EditText) findViewById(R.id.sum_xbs);
		sum_jws = (EditText) findViewById(R.id.sum_jws);
		sum_cbjy = (EditText) findViewById(R.id.sum_cbjy);
		sum_cljy = (EditText) findViewById(R.id.sum_cljy);
		add_cf = (LinearLayout) findViewById(R.id.add_cf);

		// The watchers cap these three fields at num characters; sum_cljy gets no watcher and so
		// has no length cap.
		sum_cbjy.addTextChangedListener(new MyTextWatch(sum_cbjy));
		sum_xbs.addTextChangedListener(new MyTextWatch(sum_xbs));
		sum_jws.addTextChangedListener(new MyTextWatch(sum_jws));

		// While the field is touched, the enclosing parent is asked not to intercept, so the field
		// can scroll its own text; returning false still lets the EditText handle the event.
		sum_cbjy.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.getParent().requestDisallowInterceptTouchEvent(true);
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_UP:
					// On finger lift interception is handed back to the parent.
					v.getParent().requestDisallowInterceptTouchEvent(false);
					break;
				}
				return false;
			}
		});
		sum_cljy.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.getParent().requestDisallowInterceptTouchEvent(true);
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_UP:
					v.getParent().requestDisallowInterceptTouchEvent(false);
					break;
				}
				return false;
			}
		});

		add_cf.setOnClickListener(this);
		cfq_1.setOnClickListener(this);
		cfq_2.setOnClickListener(this);
		cfq_3.setOnClickListener(this);

		// 设置名字
		sum_name.setText(bean.getCustomerName());
		sum_age.setText(bean.getCustomerAge());
		sum_sex.setText(bean.getCustomerSex());
		sum_desc.setText(bean.getDescription());

	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View view) {
		Intent intent = null;
		switch (view.getId()) {
		// 处方1 跳转到处方详情
		case R.id.cfq_1:
			// Each label sends the prescription id at its position, as a string, under the
			// "PRESC_SESC" extra.
			if (Constant.listCFQ.size() != 0) {
				Intent intenprint = new Intent(mContext, PerdcRecordDescActivity.class);
				intenprint.putExtra("PRESC_SESC", Constant.listCFQ.get(0)+"");
				intenprint.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intenprint);
			}
			break;
		case R.id.cfq_2:
			if (Constant.listCFQ.size() != 0) {
				Intent intentprint = new Intent(mContext, PerdcRecordDescActivity.class);
				intentprint.putExtra("PRESC_SESC", Constant.listCFQ.get(1)+"");
				intentprint.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intentprint);
			}
			break;
		case R.id.cfq_3:
			// The third label checks that the list holds exactly three ids before reading index 2.
			if (Constant.listCFQ.size() == 3) {
				Intent intentprint = new Intent(mContext, PerdcRecordDescActivity.class);
				intentprint.putExtra("PRESC_SESC", Constant.listCFQ.get(2)+"");
				intentprint.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intentprint);
			}
			break;
		// 检查单
		case R.id.jian_cha_dan:
			 showToast("暂未开放");
			break;
		case R.id.add_cf:
			// The order is handed over through a static field and Constant.flagCFQ is set to "2"
			// before the drug screen starts with ADD_HOME true.
			SoftApplication.orderListBean = bean;
			intent = new Intent(mContext, DrTaoDrugHome.class);
			intent.putExtra("ADD_HOME", true);
			Constant.flagCFQ = "2";
			mContext.startActivity(intent);
			break;
		case R.id.btn_back_common:
			finish();
			break;
		case R.id.tv_more_common:
			subMit();
			break;
		}

	}

	// save sum
	private void subMit() {
		// Trimming makes whitespace-only input count as empty.
		diseaseCurrent = sum_xbs.getText().toString().trim();
		diseaseHistory = sum_jws.getText().toString().trim();
		firstDiagnosis = sum_cbjy.getText().toString().trim();
		lastDiagnosis = sum_cljy.getText().toString().trim();
		// 先判断所有东西是否输入
		if (!TextUtils.isEmpty(diseaseCurrent)) {
			if (!TextUtils.isEmpty(diseaseHistory)) {
				if (!TextUtils.isEmpty(firstDiagnosis)) {
					if (!TextUtils.isEmpty(lastDiagnosis)) {
						subIntent();
					} else {
						showToast("请输入处理建议");
					}
				} else {
					showToast("请输入初步建议");
				}
			} else {
				showToast("请输入既往史");
			}
		} else {
			showToast("请输入现病史");
		}
	}

	// 现病史
	private String diseaseCurrent;
	// 既往史
	private String diseaseHistory;
	// 初步诊断
	private String firstDiagnosis;
	// 末次诊断
	private String lastDiagnosis;
	// 处方id
	private String id = "";

	// 提交总结
	private void subIntent() {
		Log.d("Constant.listCFQ.", Constant.listCFQ.size() + "");
		// Example: ids 12 and 34 build "12|34|", and dropping the last character gives "12|34".
		// With an empty list, id keeps its previous value, "" at first.
		if (Constant.listCFQ.size() != 0) {
			String prescriptionId = "";
			for (int i = 0; i < Constant.listCFQ.size(); i++) {
				prescriptionId += Constant.listCFQ.get(i) + "|";
			}
			Log.d("prescriptionId", prescriptionId);
			id = prescriptionId.substring(0, prescriptionId.length() - 1);
		}
		// 参数整理
		Utils.showProgressDialog(this, "正在加载...");
		// A TreeMap keeps the parameters sorted, so anything iterating the map sees them in
		// alphabetical key order.
		Map<String, String> map = new TreeMap<String, String>();
		map.put("patientId", bean.getCustomerId());
		map.put("fromerType", "1");
		// The server type text selects orderType 1, 2 or 4; any other type leaves orderType out of
		// the request.
		if (bean.getServerType().equals("健康咨询")) {
			map.put("orderType", "1");
		} else if (bean.getServerType().equals("准时预约")) {
			map.put("orderType", "2");
		} else if (bean.getServerType().equals("家庭医生")) {
			map.put("orderType", "4");
		}
		map.put("orderId", bean.getOrderId());
		map.put("diseaseCurrent", diseaseCurrent);
		map.put("diseaseDescription", bean.getDescription());
		map.put("examinationText", "");
		map.put("examinationImg", "");
		map.put("firstDiagnosis", firstDiagnosis);
		map.put("lastDiagnosis", lastDiagnosis);
		map.put("lastDiagnosisImg", "");
		map.put("prescriptionId", id);
		map.put("doctorId", bean.getDoctorId());
		map.put("doctorName", bean.getDoctorName());
		map.put("diseaseHistory", diseaseHistory);
		map.put("visitTime", bean.getCreateTime());
		map.put("department", "");
		// 检查单是否开启
		map.put("enableCheck", "1");
		// The 1048 passed here is the message code the handler matches in order to parse this
		// reply.
		NetUtil.executeHttpRequest(this, map, "https://www.server.example:8443/app/rest/"
				+ ServerInterfaceDefinition.OPT_GET_MORDER_SUM.getOpt(), mHander, 1048);
	}

	// 接收数据
	private Handler mHander = new Handler() {
		// The dialog is closed first, so it disappears on errors and on success alike.
		public void handleMessage(Message msg) {
			Utils.dismissProgressDialog();
			super.handleMessage(msg);
			switch (msg.what) {
			// Code 1004 gets a generic error toast; any code other than 1004 or 1048 only closes
			// the dialog.
			case 1004:
				Utils.showToast(CousultNewActivity.this, "请求服务器错误......");
				break;
			case 1048:
				JSONObject json = (JSONObject) msg.obj;
				// 解析
				Gson gsonUUID = new Gson();
				// The fastjson object is turned back into a string and parsed again by Gson into
				// SaveAddBean.
				SaveAddBean uuidBean = gsonUUID.fromJson(json.toJSONString(), SaveAddBean.class);
				if (uuidBean.isSuccess()) {
					// A save counts only with success true and status "1001"; success with another
					// status shows the server message, and success false shows nothing.
					if (uuidBean.getStatusCode().equals("1001")) {
						Constant.listCFQ.clear();
						// The returned data is the summary id, broadcast under "SumID" before the
						// screen closes.
						String SumID = uuidBean.getData();
						Intent intent = new Intent();
						intent.setAction("com.example.yimu.tdfdoc.sum");
						intent.putExtra("SumID", SumID);
						sendBroadcast(intent);
						finish();
					} else {
						showToast(uuidBean.getMessage());
					}
				}
				break;
			}
		}
	};

	// 最大字数
	private int num = 10;

	// 限制字数
	class MyTextWatch implements TextWatcher {
		EditText tv;

		public MyTextWatch(EditText editText) {
			tv = editText;
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		/**
		 * Example: pasting until the field holds 12 characters with the cursor at 12 trims it to
		 * the first 10 and moves the cursor back to 10. setText calls this watcher again, but the
		 * length is then 10, so nothing more is trimmed.
		 */
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			Editable editable = tv.getText();
			int len = editable.length();
			if (len > num) {
				showToast("您最多可以输入十个字");
				int selEndIndex = Selection.getSelectionEnd(editable);
				String str = editable.toString();
				String newStr = str.substring(0, num);
				tv.setText(newStr);
				// The text is read again after setText so that the length and selection use the
				// field's new contents.
				editable = tv.getText();
				int newLen = editable.length();
				if (selEndIndex > newLen) {
					selEndIndex = editable.length();
				}
				Selection.setSelection(editable, selEndIndex);
			}
		}

		public void afterTextChanged(Editable s) {
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// This only makes labels visible, one per stored id; a list longer than three matches no
		// case.
		if (Constant.listCFQ.size() != 0) {
			switch (Constant.listCFQ.size()) {
			case 1:
				cfq_1.setVisibility(View.VISIBLE);
				break;
			case 2:
				cfq_1.setVisibility(View.VISIBLE);
				cfq_2.setVisibility(View.VISIBLE);
				break;
			case 3:
				cfq_1.setVisibility(View.VISIBLE);
				cfq_2.setVisibility(View.VISIBLE);
				cfq_3.setVisibility(View.VISIBLE);
				break;
			}

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the shared list here keeps this summary's prescription ids out of the next
		// summary screen.
		Constant.listCFQ.clear();
	}
}
