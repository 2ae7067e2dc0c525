/*
 * Receives the WeChat payment result as an SDK callback activity and routes the app from there.
 * onCreate and onNewIntent both hand the incoming intent to the WeChat API, which calls back
 * onResp; onReq does nothing. On success, onResp reads the shared Constant.payType and the cached
 * PRICE to choose between broadcasting a donation success and opening the pay-complete screen.
 */
package com.example.yimu.tdfdoc.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.example.yimu.tdfdoc.activity.IntentDoctor;
import com.example.yimu.tdfdoc.activity.NewAdvanceOrder;
import com.example.yimu.tdfdoc.activity.NewPatientInfo;
import com.example.yimu.tdfdoc.activity.PayOverActivity;
import com.example.yimu.tdfdoc.activity.QuickReferral;
import com.example.yimu.tdfdoc.application.Constant;
import com.example.yimu.tdfdoc.util.CacheUtils;
import com.example.yimu.tdfdoc.util.Utils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    	api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the redelivered intent when this activity is
		// reused.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}


	@Override
	public void onResp(BaseResp resp) {
		Utils.dismissProgressDialog();// 支付完后，关闭的对话框
		// Codes other than -1, -2 and 0 go to default and leave this activity open.
		switch (resp.errCode) {
		case -1:// 支付失败
			finish();
			Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
			break;
		case -2:// 用户取消了支付
			finish();
			Toast.makeText(this, "订单已取消", Toast.LENGTH_SHORT).show();
			break;
		case 0:// 支付成功
			// Both branches return, so the success case never falls through into default.
			switch (Constant.payType) {
				case 1:
					finish();
					Intent login=new Intent("WECHAT_DONATE_SUCCESS");
					sendBroadcast(login);
					return;
				default:
					Intent i = new Intent(WXPayEntryActivity.this,PayOverActivity.class);
					// This is null when nothing was cached, and PayOverActivity then gets a null
					// PAY extra.
					String PRICE=CacheUtils.getString(this,"PRICE",null);
					i.putExtra("PAY",PRICE);
					startActivity(i);
					finish();
					// A screen that this order's flow did not pass through is null.
					if (NewAdvanceOrder.instance != null) NewAdvanceOrder.instance.finish();// 关闭下单流程中的页面
					if (QuickReferral.instance != null) QuickReferral.instance.finish();
					if (IntentDoctor.instance != null) IntentDoctor.instance.finish();
					if (NewPatientInfo.instance != null) NewPatientInfo.instance.finish();
					return;
			}

		default:
			break;
		}
	}
}
