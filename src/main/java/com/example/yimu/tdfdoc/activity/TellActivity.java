/*
 * Shows a logged-in doctor's phone consultation screen, where they can see the price, switch
 * whether the service is open, and save that choice to the server. At setup, a Handler is built
 * and two requests start: the open status (what=1) and the price (what=3). Their replies set the
 * switch, the service description path and the price text. Turning the switch off opens a
 * confirmation dialog that either keeps it off or turns it back on. The 保存 button sends FLAG as
 * the new status (what=2), and on success stores flagIsOpen in shared preferences. Lifting a
 * finger above the introduction row opens the description page in a web view.
 */
package com.example.yimu.tdfdoc.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.application.LoginReInfoSharedPrefHelper;
import com.example.yimu.tdfdoc.application.SharedPrefHelper;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.example.yimu.tdfdoc.util.CustomDialog;
import com.example.yimu.tdfdoc.util.NetUtil;
import com.example.yimu.tdfdoc.util.Utils;
import com.example.yimu.tdfdoc.viewpageutil.switchbutton.SwitchNewButton;

import java.util.Map;
import java.util.TreeMap;

/**
 * 健康咨询
 */
public class TellActivity extends BaseActivity {

	/**
	 * Receives every request result for this screen; msg.what picks the case: 1 is the open
	 * status, 2 is the save result and 3 is the price.
	 */
	private Handler mHander;
	private LinearLayout ll_service_introduction;
	private SwitchNewButton cb_sure;
	private TextView tv_more_common, tx_price;
	private TextView tv_title_common;
	private ImageView btn_back_common;
	private Context mContext;
	/**
	 * Touch coordinates are relative to the introduction row, so a negative Y on release means the
	 * finger left it upwards; only mCurrentPosY decides anything.
	 */
	private float mPosX, mPosY, mCurrentPosX, mCurrentPosY;

	/**
	 * Switch state from the last change, true meaning open; baocun turns it into the status "1" or
	 * "0", so saving without touching the switch sends "1".
	 */
	private boolean FLAG = true;
	private CustomDialog dialog;
	/**
	 * "1" means open and "0" means closed; the server reply, the switch and the dialog set it, and
	 * it is written to preferences after a fetch and after a successful save.
	 */
	private String flagIsOpen = "0";
	/**
	 * url is the relative description path from the what=1 reply; it stays null until that reply
	 * has been handled.
	 */
	private String status,url;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_tell);
		mContext = getApplicationContext();
	}

	@Override
	public void dealLogicBeforeInitView() {
		mHander = new Handler() {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
					case 1: // 是否在线接口
						JSONObject response = (JSONObject) msg.obj;
						// The "object" field carries the status as a string; only "1" checks the
						// switch, and any other value leaves it unchecked.
						flagIsOpen = response.getString("object");
						cb_sure.setChecked(flagIsOpen.equals("1"));
						url = response.getString("serviceDescription");
						SharedPrefHelper.getInstance(TellActivity.this).setOpenPhoneTime(flagIsOpen);

						break;
					case 2: // 点击开关接口
						JSONObject res = (JSONObject) msg.obj;
						// statusCode is compared as the string "1"; on any other value the
						// preference is left as it was.
						if (res.getString("statusCode").equals("1")) {
							Utils.showToast(mContext, "更改成功");
							// Stored only when the server reported success.
							SharedPrefHelper.getInstance(TellActivity.this).setOpenPhoneTime(flagIsOpen);
						}else {
							Utils.showToast(mContext, "更改失败");
						}
						break;
					case 3:
						//获取服务器返回数据
						JSONObject result = (JSONObject) msg.obj;

						Log.d("RESULT", result.toString());

						// When success is false, the price text keeps its layout default.
						boolean commentStatus = result.getBoolean("success");

						//若返回成功
						if (commentStatus) {

							String object = result.getString("object");
							// "object" is itself a JSON string and is parsed again to reach
							// basePrice; for example, basePrice "30" displays as "30元/次".
							String price = JSON.parseObject(object).getString("basePrice");
							Log.d("price", price);

							tx_price.setText(price + "元/次");
						}
				}
			}
		};
		// The requests start only after mHander exists, because both post their results to it.
		initData();
	}

	private void initData() {
		Map<String, String> pamars = new TreeMap<>();
		pamars.put("docid", LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getId());
		// Sends the logged-in doctor's id; the reply is handled as what=1.
		NetUtil.executeHttpRequest(this, pamars, "https://www.server.example:8443/app/rest/" + ServerInterfaceDefinition.OPT_getOpenPhoneTime.getOpt(), mHander, 1);

		Map<String, String> pmras = new TreeMap<>();
		// The price request takes no parameters; its reply is handled as what=3.
		NetUtil.executeHttpRequest(this, pmras, "https://www.server.example:8443/app/rest/" + ServerInterfaceDefinition.OPT_PRICE.getOpt(), mHander, 3);
	}

	/**
	 * Saves the switch as the server status: FLAG true gives "1" and false gives "0". The reply
	 * comes back as what=2, and nothing is stored until then.
	 */
	private void baocun() {
		if (FLAG) {
			status = "1";
		} else {
			status = "0";
		}
		Map<String, String> pamars = new TreeMap<>();
		pamars.put("docid", LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getId());
		pamars.put("status", status);
		NetUtil.executeHttpRequest(this, pamars, "https://www.server.example:8443/app/rest/" + ServerInterfaceDefinition.OPT_updateIsOpenPhoneTime.getOpt(), mHander, 2);
	}

	@Override
	public void initView() {
		tx_price = (TextView) findViewById(R.id.tx_price);
		ll_service_introduction = (LinearLayout) findViewById(R.id.ll_service_introduction);
		cb_sure = (SwitchNewButton) findViewById(R.id.cb_sure);


		cb_sure.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checking marks the service open at once. Unchecking only opens the dialog, so
				// flagIsOpen keeps its old value until the user chooses in it.
				if (isChecked) {
					flagIsOpen = "1";
					FLAG = true;
				} else {
					showSwitchDialog();
					// show() does not block, so FLAG is false as soon as the switch goes off,
					// before the user answers the dialog.
					FLAG = false;
				}
			}
		});

		tv_more_common = (TextView) findViewById(R.id.tv_more_common);
		tv_title_common = (TextView) findViewById(R.id.tv_title_common);
		btn_back_common = (ImageView) findViewById(R.id.btn_back_common);
		ll_service_introduction.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Records where the finger went down, then decides on release whether to open the
				// description.
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						mPosX = event.getX();
						mPosY = event.getY();
						Log.e("x", mPosX + "");
						Log.e("y", mPosY + "");
						break;
					case MotionEvent.ACTION_UP:
						mCurrentPosX = event.getX();
						mCurrentPosY = event.getY();
						Log.e("mCurrentPosX", mCurrentPosX + "");
						Log.e("mCurrentPosY",mCurrentPosY+"");
						// 抬起位置在控件上方时打开服务介绍
						if (mCurrentPosY < 0) {
							Intent intent = new Intent(TellActivity.this, WebViewStaticsShowActivity.class);
							intent.putExtra("title", "服务介绍");
							Log.e("URL","https://www.server.example:8443/app/"+url);
							intent.putExtra("url", "https://www.server.example:8443/app/"+url);
							startActivity(intent);
						}
						break;
				}
				// Returning true consumes ACTION_DOWN, so this listener also receives the matching
				// ACTION_UP.
				return true;
			}
		});
	}

	@Override
	public void dealLogicAfterInitView() {
		tv_title_common.setText("健康咨询服务");
		btn_back_common.setVisibility(View.VISIBLE);

		btn_back_common.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_more_common.setVisibility(View.VISIBLE);
		tv_more_common.setText("保存");
		tv_more_common.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				baocun();
			}
		});

	}

	@Override
	public void onClickEvent(View view) {
	}

	//开关不在线
	private void showSwitchDialog(){
		// Each call builds a new dialog into the dialog field; it is shown only when the switch is
		// turned off.
		dialog = new CustomDialog(TellActivity.this, R.layout.open_setting_dialog, R.style.Theme_dialog);
		final TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
		final TextView tv_count = (TextView) dialog.findViewById(R.id.tv_content);
		final TextView tvSure = (TextView) dialog.findViewById(R.id.tv_ok);
		TextView tvCncle = (TextView) dialog.findViewById(R.id.tv_cancel);

		tv_title.setText("温馨提示！");
		tv_count.setText("关闭后患者将看不到您的预约时间，确定要关闭吗？");
		tvSure.setText("确定");
		tvCncle.setText("不了");

		// Touching outside cancels the dialog, which restores the switch as the cancel button does.
		dialog.setCanceledOnTouchOutside(true);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface d) {
				// Cancelling counts as keeping the service open, so the value and the switch both
				// go back to on.
				flagIsOpen = "1";
				cb_sure.setChecked(true);
			}
		});
		dialog.show();
		// Confirming keeps the switch off and sets flagIsOpen to "0"; the server hears of it only
		// when 保存 is pressed.
		tvSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				flagIsOpen = "0";
				dialog.dismiss();
			}
		});

		tvCncle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Declining restores the open state, both in flagIsOpen and on the switch.
				flagIsOpen = "1";
				cb_sure.setChecked(true);
				dialog.dismiss();
			}
		});
	}


}
