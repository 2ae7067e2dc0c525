/*
 * Shows the doctor's wallet: available and unavailable amounts, a scrolling notice, and entry
 * points to withdrawal, details, rules and FAQ pages. initData posts the logged-in doctor id, and
 * mHander code 1002 fills the views and records the available amount in price. Tapping the
 * withdrawal row requests the card list (code 1013). The reply then opens the withdrawal screen
 * with price and the first card, or the add-card screen when there are no cards. A broadcast
 * receiver, registered in dealLogicBeforeInitView and unregistered in onDestroy, reloads the
 * wallet when its "data" extra equals "tixian".
 */
package com.example.yimu.tdfdoc.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.application.LoginReInfoSharedPrefHelper;
import com.example.yimu.tdfdoc.been.SeleteCankBeen;
import com.example.yimu.tdfdoc.been.Wallet;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.example.yimu.tdfdoc.util.NetUtil;
import com.example.yimu.tdfdoc.view.MarqueeTextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 描述：钱包管理
 */
public class DrawMoneyActivity extends BaseActivity {

    private LinearLayout ll_Withdrawals, ll_tonggao, im_close;
    private TextView title, tv_more_common, tx_availableAmount, tx_disavailableAmount, tx_tixian_tx, tx_pro;
    private ImageView im_describe, im_back_common;
    private Wallet wallet;
    private MarqueeTextView tx_notice;
    /**
     * Registered in dealLogicBeforeInitView and unregistered in onDestroy; the two calls must stay
     * paired, because unregistering a receiver that was never registered throws.
     */
    private ReceiveBroadCast receiveBroadCast;
    /**
     * Available amount as text, set only by a successful 1002 reply and forwarded as the "price"
     * extra; it stays null until the first wallet loads.
     */
    private String price;

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_wallet);
    }

    @Override
    public void dealLogicBeforeInitView() {
        receiveBroadCast = new ReceiveBroadCast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("MyNewSettingFragment");
        // Listens only for the "MyNewSettingFragment" action; ReceiveBroadCast decides which
        // payload triggers a reload.
        registerReceiver(receiveBroadCast, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiveBroadCast);
    }

    @Override
    public void initView() {
        ll_Withdrawals = (LinearLayout) findViewById(R.id.ll_Withdrawals);
        tx_notice = (MarqueeTextView) findViewById(R.id.tx_notice);
        ll_tonggao = (LinearLayout) findViewById(R.id.ll_tonggao);
        im_close = (LinearLayout) findViewById(R.id.im_close);
        tx_availableAmount = (TextView) findViewById(R.id.tx_availableAmount);
        tx_disavailableAmount = (TextView) findViewById(R.id.tx_disavailableAmount);
        im_describe = (ImageView) findViewById(R.id.im_describe);
        title = (TextView) findViewById(R.id.tv_title_common);
        im_back_common = (ImageView) findViewById(R.id.btn_back_common);
        im_back_common.setOnClickListener(this);
        tv_more_common = (TextView) findViewById(R.id.tv_more_common);
        findViewById(R.id.tx_tixian_tx).setOnClickListener(this);
        findViewById(R.id.tx_pro).setOnClickListener(this);
        tv_more_common.setOnClickListener(this);
    }

    @Override
    public void dealLogicAfterInitView() {
        ll_Withdrawals.setOnClickListener(this);
        // The request starts before the listeners below are attached; a successful reply replaces
        // the im_describe listener set two lines later.
        initData();
        // Until a wallet reply arrives, taps go to onClickEvent, which has no im_describe case and
        // does nothing.
        im_describe.setOnClickListener(this);
        im_close.setOnClickListener(this);
        title.setText("钱包管理");
        im_back_common.setVisibility(View.VISIBLE);
        tv_more_common.setVisibility(View.VISIBLE);
        tv_more_common.setText("明细");
    }

    private void initData() {
        showProgressDialog();
        Map<String, String> map = new TreeMap<>();
        map.put("doctorId", LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getId());
        // The reply comes back on mHander as what 1002.
        NetUtil.executeHttpRequest(this, map, "https://www.clinic.example:8443/app/rest/" + ServerInterfaceDefinition.OPT_info.getOpt(), mHander, 1002);
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {

            case R.id.im_close:
                ll_tonggao.setVisibility(View.GONE);
                break;
            case R.id.ll_Withdrawals:
                // No progress dialog is shown for this request; the reply comes back as what 1013.
                Map<String, String> map = new HashMap<>();
                map.put("doctorId", LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getId());
                //查询我的银行卡列表
                NetUtil.executeHttpRequest(this, map, "https://www.clinic.example:8443/app/rest/" + ServerInterfaceDefinition.OPT_SELETE_BLANK.getOpt(), mHander, 1013);
                break;
            case R.id.tx_tixian_tx:
                Intent intentJie = new Intent(this, WebViewStaticsShowActivity.class);
                intentJie.putExtra("title", "提现规则");
                intentJie.putExtra("url", "https://www.clinic.example:8443/app/statichtml/wyMoneyRules.html");
                startActivity(intentJie);
                break;
            case R.id.tx_pro:
                Intent intentPro = new Intent(this, WebViewStaticsShowActivity.class);
                intentPro.putExtra("title", "常见问题");
                intentPro.putExtra("url", "https://www.clinic.example:8443/app/statichtml/wyFAQ.html");
                startActivity(intentPro);
                break;
            case R.id.btn_back_common:
                finish();
                break;
            case R.id.tv_more_common:
                Intent intent = new Intent(this, DetailedActivity.class);
                startActivity(intent);
                break;
        }
    }

    //提现
    public class ReceiveBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getStringExtra("data").equals("tixian")) {
                // Any other "data" value is ignored; a match reruns initData, redrawing the
                // amounts and the notice.
                initData();
            }
        }
    }

    private Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1002://请求网络返回
                    JSONObject response = (JSONObject) msg.obj;
                    // On a failed reply the views keep their previous values, but the dialog is
                    // still dismissed after the if.
                    if (response.getBoolean("success")) {
                        wallet = JSON.parseObject(response.getString("data"), Wallet.class);
                        // Concatenating with an empty string turns the amount into text, whatever
                        // type the getter returns.
                        price = wallet.getAvailableAmount() + "";
                        tx_availableAmount.setText(wallet.getAvailableAmount() + "");
                        tx_disavailableAmount.setText(wallet.getDisavailableAmount());
                        // The listener reads the wallet field at tap time, so the dialog always
                        // shows the most recently loaded description.
                        im_describe.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                showSaveDialog(wallet.getDisavailableAmountDesc());
                            }
                        });
                        StringBuffer notice = new StringBuffer("");
                        Log.e("notice", wallet.getNotice());
                        // The notice is itself a JSON array of strings; its entries are joined
                        // with no separator, so ["a","b"] becomes "ab".
                        JSONArray strings = JSON.parseArray(wallet.getNotice());
                        for (int i = 0; i < strings.size(); i++) {
                            Log.e("wallet.getNotice()",strings.get(i)+"");
                            notice.append(strings.getString(i));
                        }
                        Log.e("notice",notice.toString());
                        Log.e("noticess", strings.size() + "");
                        // An empty array, or one whose entries are all empty, hides the notice
                        // bar; otherwise the marquee shows the joined text.
                        if(notice.toString().equals("")){
                            ll_tonggao.setVisibility(View.GONE);
                        }else{
                            tx_notice.setText(notice.toString());
                        }
                    }
                    dismissProgressDialog();
                    break;
                case 1013:
                    JSONObject response2 = (JSONObject) msg.obj;
                    JSONArray jsonArray = response2.getJSONArray("cardList");
                    // A reply without a cardList array is dropped without any message.
                    if (jsonArray == null) {
                        break;
                    }
                    // The raw text is compared, so only an exactly empty "[]" counts as no cards
                    // and sends the user to add one first.
                    if (response2.getString("cardList").equals("[]")) {//没有银行卡列表先添加银行卡
                        startActivity(new Intent(DrawMoneyActivity.this, AddBlanknewActivity.class));
                        return;
                    } else {
                        List<SeleteCankBeen> list = JSON.parseArray(jsonArray.toJSONString(), SeleteCankBeen.class);
                        Intent intent = new Intent(DrawMoneyActivity.this, AddBlankActivity.class);
                        intent.putExtra("price", price);
                        Bundle bundle = new Bundle();
                        // Only the first card is forwarded, under the key "hang", together with
                        // price.
                        bundle.putSerializable("hang", list.get(0));
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                    break;

            }
        }
    };


    private void showSaveDialog(String s) {
        final Dialog dia = new Dialog(this, R.style.dialog);
        dia.setContentView(R.layout.activity_dialog_wall);
        dia.show();
        Window w = dia.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.x = 0;
        lp.y = -307;
        // Pushes the changed x and y to the window, which is already showing.
        dia.onWindowAttributesChanged(lp);
        dia.findViewById(R.id.ll_cancel).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dia.dismiss();
                    }
                }
        );
        TextView textView = (TextView) dia.findViewById(R.id.tv_content);
        // The text is the unavailable-amount description handed over by the im_describe listener.
        textView.setText(s);
    }
}
