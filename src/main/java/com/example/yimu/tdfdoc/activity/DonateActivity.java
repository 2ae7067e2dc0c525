/*
 * Shows a donation page and takes a donation through WeChat or Alipay. On start it asks the server
 * for the donation config (reply 1402) and loads the page URL from that config into the WebView.
 * Tapping the donate button makes a new order id in uuid and opens a payment dialog. The chosen
 * channel posts an order request, and its reply comes back as 1404 for WeChat or 1403 for Alipay.
 * A WeChat success broadcast or an Alipay 9000 result then starts a server status query (1406),
 * and only a reply for the current uuid shows the closing dialog. donateConfigBean and uuid are
 * shared by the click path, the request builders and mHandler.
 */
package com.example.yimu.tdfdoc.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.application.Constant;
import com.example.yimu.tdfdoc.application.LoginReInfoSharedPrefHelper;
import com.example.yimu.tdfdoc.been.DonateConfigBean;
import com.example.yimu.tdfdoc.been.WechatPayBean;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.example.yimu.tdfdoc.payzfb.PayResult;
import com.example.yimu.tdfdoc.util.DialogUtils;
import com.example.yimu.tdfdoc.util.NetUtil;
import com.example.yimu.tdfdoc.util.PayUtils;
import com.example.yimu.tdfdoc.util.Utils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * 爱心捐赠
 */
public class DonateActivity extends BaseActivity {


    private ImageView btn_back_common;
    private TextView tv_title_common;
    private TextView tv_more_common;
    private TextView tv_to_donate;
    private WebView webview;


    /**
     * Read once in dealLogicBeforeInitView from the saved login info, and sent as accountId with
     * every order.
     */
    private String docId;

    /**
     * Null until a 1402 reply succeeds. Both the donate click and doPayRequest return early while
     * it or its obj is null, so nothing can be paid before the config arrives.
     */
    private DonateConfigBean donateConfigBean;
    /**
     * Order id shared by doPayRequest, getPayResult and the 1406 check. It stays empty until the
     * first donate tap and gets a new value on every tap.
     */
    private String uuid="";

    private Gson gson;

    /**
     * Registered in dealLogicAfterInitView and unregistered in onDestroy; the two calls must stay
     * paired.
     */
    private DonateWechatPayReceiver donateWechatPayReceiver;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_donate);
    }

    @Override
    public void dealLogicBeforeInitView() {
        gson=new GsonBuilder().create();
        // Needs saved login info, because getLoginReInfo(...).getId() is called on its result
        // without a null check.
        docId= LoginReInfoSharedPrefHelper.getInstance(getApplicationContext()).getLoginReInfo(getApplicationContext()).getId();
    }

    @Override
    public void initView() {
        tv_title_common=(TextView) findViewById(R.id.tv_title_common);
        tv_more_common=(TextView) findViewById(R.id.tv_more_common);
        tv_to_donate=(TextView) findViewById(R.id.tv_to_donate);
        btn_back_common=(ImageView) findViewById(R.id.btn_back_common);
        webview=(WebView) findViewById(R.id.webview);
    }

    @Override
    public void dealLogicAfterInitView() {
        tv_title_common.setText("爱心捐赠");
        btn_back_common.setVisibility(View.VISIBLE);
        btn_back_common.setOnClickListener(this);


        tv_to_donate.setOnClickListener(this);

        // Returning true after loading the URL itself keeps links clicked in the donation page
        // inside this WebView.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {       //获取网页加载的进度
                if (newProgress == 100) {
                    Utils.dismissProgressDialog();
                }
            }
        });
        // The reply arrives on mHandler as what 1402, and the progress dialog opened here stays up
        // until the page reaches 100.
        getDonateConfig(this,mHandler);


        IntentFilter intentFilter=new IntentFilter();
        // Any broadcast with this action counts as a WeChat payment finish and makes the screen
        // query the status of the current uuid.
        intentFilter.addAction("WECHAT_DONATE_SUCCESS");
        donateWechatPayReceiver=new DonateWechatPayReceiver();
        registerReceiver(donateWechatPayReceiver,intentFilter);


    }



    /**
     * 微信支付广播接收者
     */
    public   class DonateWechatPayReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Uses the uuid in place when the broadcast arrives, so a tap on donate after paying
            // would make this query the newer order.
            getPayResult(DonateActivity.this,mHandler);
        }
    }


    /**
     * 获取捐赠配置
     * @param context
     */
    public void getDonateConfig(Context context, Handler mHandler){
        if(!NetUtil.isNetDeviceAvailable(context)){
            Utils.showToast(context, "网络断开，请连接网络");
        }else {
            Utils.showProgressDialog(this, "正在加载...");
            // An empty parameter map, because the config request sends no fields.
            Map<String, String> map=new TreeMap<>();

            String httpUrl= "https://www.app.example:8443/app/rest/"+ServerInterfaceDefinition.GET_DONATION_CONFIG.getOpt();

            NetUtil.executeHttpRequest(getApplicationContext(), map, httpUrl, mHandler, 1402);
        }

    }

    /**
     * 查询支付结果
     * @param context
     */
    public void getPayResult(Context context,Handler mHandler){
        if(!NetUtil.isNetDeviceAvailable(context)){
            Utils.showToast(context, "网络断开，请连接网络");
        }else {
            Utils.showProgressDialog(this, "正在加载...");
            Map<String, String> map=new TreeMap<>();
            // The server looks the order up by this id, and case 1406 checks the same id in its
            // reply.
            map.put("orderId",uuid);

            String httpUrl= "https://www.app.example:8443/app/rest/"+ServerInterfaceDefinition.GET_PAY_RESULT.getOpt();

            NetUtil.executeHttpRequest(getApplicationContext(), map, httpUrl, mHandler, 1406);
        }

    }


    /**
     * 订单支付请求
     * @param context
     * @param payType
     */
    public void doPayRequest(Context context,String payType,Handler mHandler,int what,String url){
        // Returns silently, with no toast and no dialog, while the config is missing.
        if(donateConfigBean==null|| donateConfigBean.getObj()==null){
            return;
        }

        if(!NetUtil.isNetDeviceAvailable(context)){
            Utils.showToast(context, "网络断开，请连接网络");
        }else {
            Utils.showProgressDialog(this, "正在加载...");
            // A TreeMap keeps the parameters in sorted key order.
            Map<String, String> map=new TreeMap<>();
            map.put("orderId",uuid);  //订单号
            map.put("accountId", docId); //用户的id
            // Amount, department and activity name are all copied from the server config, so the
            // user cannot change the amount here.
            map.put("money",donateConfigBean.getObj().getMoney()); //钱数
            map.put("department",donateConfigBean.getObj().getDepartment()); //捐赠系部
            map.put("activeName",donateConfigBean.getObj().getActivename()); //活动名
            map.put("payType",payType); //支付类型

            map.put("osType","ANDROID"); //操作系统
            map.put("clentType","DOCTOR"); //客户端类型

            // The caller's what code decides which case of mHandler handles the reply.
            NetUtil.executeHttpRequest(getApplicationContext(), map, url, mHandler, what);
        }

    }



    @Override
    public void onClickEvent(View v) {
        switch (v.getId()){


            case R.id.tv_to_donate: //我要捐赠

                if(donateConfigBean==null|| donateConfigBean.getObj()==null){
                    return;
                }

                // A 36-character random UUID loses its four hyphens and is upper-cased. The result
                // is a 32-character hex order id, kept for the payment request and the later
                // status check.
                uuid= UUID.randomUUID().toString().replaceAll("-","").toUpperCase();
                DialogUtils.showDonateDialog(this, donateConfigBean.getObj().getMoney(), donateConfigBean.getObj().getDescription(), new DialogUtils.DonateDialogListener() {
                    @Override
                    public void wechatClick(View v) {
                        // WeChat path: sends payType 005001, and the order reply is handled as
                        // 1404.
                        doPayRequest(DonateActivity.this,"005001",mHandler,1404,"https://www.app.example:8443/app/rest/"+ServerInterfaceDefinition.DO_WECHAT_REQUEST.getOpt());
                    }

                    @Override
                    public void alitClick(View v) {
                        // Alipay path: sends payType 005002, and the order reply is handled as
                        // 1403.
                        doPayRequest(DonateActivity.this,"005002",mHandler,1403,"https://www.app.example:8443/app/rest/"+ServerInterfaceDefinition.DO_ALIPAY_REQUEST.getOpt());
                    }

                    @Override
                    public void protocolClick(View v) {
                        Utils.showToast(DonateActivity.this,"支付协议");
                        Intent intent=new Intent(DonateActivity.this, DonateProtocolActivity.class);
                        startActivity(intent);
                    }
                });
                break;
            case R.id.btn_back_common:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {

        if (webview != null) {
            // Blanks the page and clears history before the WebView is detached and destroyed.
            // Setting the field to null afterwards makes a late 1402 reply skip loadUrl.
            webview.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webview.clearHistory();

            ((ViewGroup) webview.getParent()).removeView(webview);
            webview.destroy();
            webview = null;
        }

        // Must match the registerReceiver call in dealLogicAfterInitView.
        unregisterReceiver(donateWechatPayReceiver);

        super.onDestroy();
    }

    /**
     * 请求及支付结果回调
     */
    public  Handler mHandler=new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            JSONObject res;

            switch (msg.what) {
                case 1402: //捐赠配置

                    res = (JSONObject)msg.obj;

                    if(res.getBoolean("success").equals(true)){
                        // Gson maps the whole reply, so the config fields come from its obj
                        // member.
                        donateConfigBean=gson.fromJson(res.toString(),DonateConfigBean.class);
                        // The progress dialog is not dismissed here. The dialog opened by
                        // getDonateConfig is closed by onProgressChanged once this page reaches
                        // 100.
                        // webview is null once the screen is destroyed before the reply.
                        if (webview != null) {
                            webview.loadUrl(donateConfigBean.getObj().getUrl());
                        }
                    }else {
                        // Only on failure does this case close the dialog itself, because no page
                        // load will reach 100 to do it.
                        Utils.dismissProgressDialog();
                        Toast.makeText(getApplicationContext(), res.getString("message"), Toast.LENGTH_SHORT).show();
                    }

                    break;
                case 1403:
                    res = (JSONObject)msg.obj;
                    Utils.dismissProgressDialog();
                    if(res.getBoolean("success").equals(true)){
                        // The signed order string from the object field goes to the Alipay SDK
                        // path with this handler.
                        PayUtils.toPayWithAliPay(DonateActivity.this,mHandler,res.getString("object"));
                    }else {
                        Toast.makeText(getApplicationContext(), res.getString("message"), Toast.LENGTH_SHORT).show();
                    }

                    break;

                case 1404://微信支付




                    // Set to 1 before the reply is checked, so a failed order request still leaves
                    // this shared flag at 1.
                    Constant.payType=1;
                    res = (JSONObject)msg.obj;
                    Utils.dismissProgressDialog();
                    if(res.getBoolean("success").equals(true)){

                        // Gson maps the full reply into WechatPayBean, which PayUtils uses to
                        // start the WeChat client.
                        WechatPayBean wechatPayBean=gson.fromJson(res.toString(),WechatPayBean.class);
                        PayUtils.toPayWithWechat(DonateActivity.this,wechatPayBean);
                    }else {
                        Toast.makeText(getApplicationContext(), res.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 1405:

                    PayResult payResult = new PayResult((String) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    payResult.getResult();
                    // Read after getResult parses the raw String given to the PayResult
                    // constructor.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。

                        getPayResult(DonateActivity.this, mHandler);
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(DonateActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            Toast.makeText(DonateActivity.this, "支付失败", Toast.LENGTH_SHORT).show();

                        }
                    }
                    break;

                case 1406://查询支付结果

                    res = (JSONObject)msg.obj;

                    Utils.dismissProgressDialog();

                    if(res.getBoolean("success").equals(true)){

                        // A reply for any order id other than the current uuid is ignored with no
                        // message.
                        if(uuid.equals(res.getJSONObject("obj").getString("orderId"))){

                           // orderStatus true shows the thank-you text from the config's
                           // endDescription, and false shows a failure toast.
                           if(res.getJSONObject("obj").getBoolean("orderStatus")){  //支付成功，弹出提示框
                                DialogUtils.showNotifyDialog(DonateActivity.this, donateConfigBean.getObj().getEndDescription());

                            }else { //支付失败
                               Toast.makeText(DonateActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                           }
                        }

                    }else {
                        Toast.makeText(getApplicationContext(), res.getString("message"), Toast.LENGTH_SHORT).show();
                    }

                    break;
            }
        }
    };


}
