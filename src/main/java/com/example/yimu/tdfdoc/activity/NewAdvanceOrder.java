/*
 * Shows a pending consultation order and takes payment for it through WeChat or Alipay. The order
 * details come from the shared Constant.orderInfobeen, and the price is fetched from the server as
 * soon as the views are ready. The submit button opens NoticeActivity; a result code of 20 from it
 * opens a payment popup, and each choice in the popup posts a request whose reply comes back to
 * mHander. For Alipay, the order string is paid on a worker thread, which reports to a second
 * handler, mHandler. For WeChat, the signed fields from the reply are put into a PayReq and handed
 * to the WeChat API object.
 */
package com.example.yimu.tdfdoc.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.application.Constant;
import com.example.yimu.tdfdoc.been.ConsultationDetailBeen;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.example.yimu.tdfdoc.payzfb.PayResult;
import com.example.yimu.tdfdoc.util.CacheUtils;
import com.example.yimu.tdfdoc.util.NetUtil;
import com.example.yimu.tdfdoc.util.Utils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class NewAdvanceOrder extends BaseActivity {

    private Context mcontext;
    /**
     * Static handle to the latest instance, set in setContentLayout, so other screens can reach
     * this activity; it is never cleared here.
     */
    public static NewAdvanceOrder instance=null;
    /**
     * Client that paywx uses to send the WeChat payment request.
     */
    private IWXAPI api;
    /**
     * Filled by upDateUi from the cached order and sent with both payment requests, so the screen
     * must be drawn before the popup is used.
     */
    private String orderId;
    private String TAG = "NewAdvanceOrder";
    private String transferTreatId;
    private ConsultationDetailBeen orderInfoBeen;
    private TextView title;
    private ImageView imgBack;
    private TextView tvOrderNum;
    private TextView tvOrderTime;
    private TextView tvDoc;
    private TextView tvIntent;
    private TextView tvTreatInfo;
    private TextView tvPatientName;
    private PopupWindow popupWindow;
    private PopupWindow popupWindow1 ;
    /**
     * Alipay order string taken from the 1041 reply; payV2 checks it and the worker thread reads
     * it.
     */
    private String  obj ;
    /**
     * The what code the Alipay worker thread uses when it posts to mHandler, kept apart from the
     * request codes that mHander handles.
     */
    private final int SDK_PAY_FLAG = 1;
    /**
     * price is set from the 1043 reply and shown on screen, in the popup and on the success
     * screen; baseprice is only logged.
     */
    private String price,baseprice;
    private TextView tv_catch;
    /**
     * The WeChat fields below are copied from the 1042 reply and read by paywx right after, so
     * they always hold the most recent reply.
     */
    private String wxappId;
    private String  wxmchId;
    private String  wxpartnerid;
    private String  wxprepayid;
    private String   wxnoncestr;
    private String   wxtimetamp;
    private String  wxpackages ;
    private String   wxsign ;


    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_new_advance_order);
        mcontext=this;
        instance=this;
        // api is the object paywx sends with, while msgApi is created only to register the app id
        // with WeChat.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
        msgApi.registerApp("YOUR_WX_APP_ID");
        transferTreatId= getIntent().getStringExtra("transferTreatId");
    }

    @Override
    public void dealLogicBeforeInitView() {
        title = (TextView) findViewById(R.id.tv_title_common);
        imgBack = (ImageView) findViewById(R.id.btn_back_common);
        imgBack.setVisibility(View.VISIBLE);
        title.setText("预约订单");
    }

    @Override
    public void initView() {
        tvOrderNum = (TextView) findViewById(R.id.tv_order_number);
        tvOrderTime = (TextView) findViewById(R.id.tv_order_time);
        tvDoc = (TextView) findViewById(R.id.tv_doctor);
        tvIntent = (TextView) findViewById(R.id.tv_intent_doctor);
        tvTreatInfo = (TextView) findViewById(R.id.tv_treat_info);
        tvPatientName = (TextView) findViewById(R.id.tv_patient_name);
        tv_catch = (TextView) findViewById(R.id.tv_catch);
    }

    @Override
    public void dealLogicAfterInitView() {
        // Must run after initView because it writes into those TextViews; it also needs
        // Constant.orderInfobeen and its detail to be non-null.
        upDateUi();
        findViewById(R.id.btn_back_common).setOnClickListener(this);
        findViewById(R.id.tv_check_more_info).setOnClickListener(this);
        TextView tv_submit_catch = (TextView) findViewById(R.id.tv_submit_catch);

        // Clicks that come less than a second apart are dropped, so one tap cannot open the notice
        // screen twice.
        tv_submit_catch.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(mcontext, NoticeActivity.class);
                intent.putExtra("PAY",true);
                // onActivityResult looks only at the result code 20, not at this request code.
                startActivityForResult(intent, 100);


            }
        });
        // The price request goes out on every start of this screen; its reply is handled under
        // what code 1043.
        getpay();

    }


    /**
     * Copies the order fields from the shared cache into the labels and keeps orderId for the
     * payment requests.
     */
    private void upDateUi() {
        orderInfoBeen = Constant.orderInfobeen;
        orderId = orderInfoBeen.getDetail().getOrderId();
        tvOrderNum.setText(orderInfoBeen.getDetail().getOrderNumber());
        tvOrderTime.setText(orderInfoBeen.getDetail().getCreateTime());
        tvDoc.setText( orderInfoBeen.getDetail().getWishDoctorName());
        tvIntent.setText(orderInfoBeen.getDetail().getTreatWish());
        tvTreatInfo.setText(orderInfoBeen.getDetail().getAdvice());
        tvPatientName.setText(orderInfoBeen.getDetail().getPatientName());

    }
    /**
     * Sends an empty parameter map to the price endpoint; when the device is offline it only shows
     * a toast and price stays null.
     */
    private void getpay() {
        if (!NetUtil.isNetDeviceAvailable(mcontext)) {
            showToast("请检查网络");
        } else {
            showProgressDialog("正在获取数据....");
            Map<String, String> map = new TreeMap<String, String>();
            NetUtil.executeHttpRequest(this, map, "https://server.example:8443/app/rest/" + ServerInterfaceDefinition.OPT_GET_PAY.getOpt(), mHander,
                    1043);
        }


    }


    @SuppressLint("HandlerLeak")
    private Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1002:
                    dismissProgressDialog();
                    JSONObject res = (JSONObject) msg.obj;
                    // success is read as a string and compared to "true"; on success the parsed
                    // order replaces the shared cache before the screen is redrawn.
                    if (res.getString("success").equals("true")) {
                        JSONObject orderInfo = res.getJSONObject("object");
                        orderInfoBeen = JSON.parseObject(orderInfo.toJSONString(), ConsultationDetailBeen.class);
                        Constant.orderInfobeen = orderInfoBeen;
                        upDateUi();
                    } else {
                        showToast("获取失败......");
                    }
                    break;
                // Shared error path for a failed request: it closes the progress dialog and shows
                // a server error toast.
                case 1004:
                    Utils.dismissProgressDialog();
                    Utils.showToast(NewAdvanceOrder.this, "请求服务器错误......");
                    break;
                case 1041:  //payZfb
                {
                    Utils.dismissProgressDialog();
                    // popupWindow1 must already exist here; this request is only sent from inside
                    // the popup, which creates it.
                    popupWindow1.dismiss();
                    JSONObject received = (JSONObject) msg.obj;
                    if (received.getString("success").equals("true")) {
                        // The object is kept as a string and handed to payV2, which refuses to pay
                        // if it is empty.
                        obj = received.get("object").toString();
                        payV2();
                    } else {
                        String s = received.get("message").toString();
                        Utils.showToast(NewAdvanceOrder.this, s);
                    }
                }
               break;
                case 1042:  //payWx
                {
                    Utils.dismissProgressDialog();
                    popupWindow1.dismiss();

                    JSONObject response3 = (JSONObject) msg.obj;
                    // Here success is matched with equals(true), so the field has to parse as a
                    // boolean, not the string "true".
                    if(response3.get("success").equals(true)){
                        // This local obj shadows the Alipay field; the payment fields are read
                        // from the nested JSON under the key names the server uses, such as
                        // "timetamp".
                        String obj = response3.getString("object");
                        if(obj!=null) {
                            JSONObject dd = JSONObject.parseObject(obj);
                            wxappId=dd.getString("appid");
                            wxmchId=dd.getString("id");
                            wxnoncestr=dd.getString("noncestr");
                            wxpartnerid=dd.getString("partnerid");
                            wxprepayid=dd.getString("prepayid");
                            wxsign=dd.getString("sign");
                            wxpackages=dd.getString("packages");
                            wxtimetamp=dd.getString("timetamp");
                            paywx();


                        }
                    }else {
                        String s = response3.get("message").toString();
                        Utils.showToast(NewAdvanceOrder.this, s);
                    }
                }
                break;
                case 1043:

                    dismissProgressDialog();
                    JSONObject res1 = (JSONObject) msg.obj;
                    // The price is also stored in CacheUtils under "PRICE" so other code can read
                    // it, and it is shown with the yuan suffix.
                    if (res1.getString("success").equals("true")) {
                        String object = res1.getString("object");
                        JSONObject dd = JSONObject.parseObject(object);
                        price=dd.getString("price");
                        CacheUtils.putString(NewAdvanceOrder.this,"PRICE",price);
                        baseprice=dd.getString("basePrice");
                        Log.e("price",price);
                        Log.e("baseprice",baseprice);
                        tv_catch.setText(price+"元");

                    } else {
                        showToast("获取失败......");
                    }
                    break;
            }
        }
    };



    /**
     * Handles the two views registered with this activity as their listener in
     * dealLogicAfterInitView.
     */
    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.tv_check_more_info:

                startActivity(new Intent(this,NewOrderDetailsActivity.class));
                break;

            case R.id.btn_back_common:
                finish();
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a result code of 20 from NoticeActivity opens the payment choices; any other code
        // leaves the screen as it is.
        if (20 == resultCode) {
            showSelectImgPopupWindow();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Builds a full-screen payment popup and dims the activity window to 0.4 alpha while it is
     * open; the dismiss listener sets it back to 1.
     */
    private void showSelectImgPopupWindow() {
        View view = View.inflate(mcontext, R.layout.show_select_img_head_popup_notice, null);
        popupWindow1 = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow1.setOutsideTouchable(true);
        popupWindow1.setBackgroundDrawable(new BitmapDrawable());
        popupWindow1.setAnimationStyle(R.style.popupWindowAnim);
        popupWindow1.update();
        popupWindow1.setTouchable(true);
        popupWindow1.setFocusable(true);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.4f;//屏幕透明度0.0-1.0 1表示完全不透明
        getWindow().setAttributes(lp);//设置窗口的属性

        popupWindow1.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;//设置完全不透明
                getWindow().setAttributes(lp);//设置窗口的属性
            }
        });
        TextView tvpay = (TextView)view.findViewById(R.id.pay);
        // Shows the price from the 1043 reply, which stays null if that reply has not arrived yet.
        tvpay.setText(price);


        popupWindow1.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        // A touch on the backdrop closes the popup; returning false lets the touch go on to the
        // views beneath.
        view.findViewById(R.id.parent_notice).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                popupWindow1.dismiss();
                return false;
            }
        });

        view.findViewById(R.id.tv_show_pic_notice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The WeChat request is sent only when the WeChat package is installed; in either
                // case the popup is closed after the click.
                if(isWeixinAvilible(NewAdvanceOrder.this)) {
                    Utils.showProgressDialog(NewAdvanceOrder.this, "正在加载...");
                    Map<String, String> map = new TreeMap<>();
                    String payType = "005001"; //支付类型: 微信支付
                    map.put("orderId", orderId);
                    map.put("payType", payType);
                    map.put("osType", "ANDROID");
                    map.put("clentType", "DOCTOR");

                    NetUtil.executeHttpRequest(NewAdvanceOrder.this, map, "https://server.example:8443/app/rest/" + ServerInterfaceDefinition.OPT_GET_RECEIVED_ZZ_WX.getOpt(), mHander,
                            1042);
                }else {
                    Utils.showToast(mcontext,"请先安装微信");
                }

                popupWindow1.dismiss();

            }
        });
        // The Alipay choice sends its request without an install check, because PayTask runs
        // inside this app.
        view.findViewById(R.id.tv_show_take_photo_notice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.showProgressDialog(NewAdvanceOrder.this, "正在加载...");

                Map<String, String> map = new TreeMap<>();
                String payType = "005002"; //支付类型: 支付宝支付
                map.put("orderId", orderId);
                map.put("payType", payType);
                map.put("osType", "ANDROID");
                map.put("clentType", "DOCTOR");

                NetUtil.executeHttpRequest(NewAdvanceOrder.this, map, "https://server.example:8443/app/rest/" + ServerInterfaceDefinition.OPT_GET_RECEIVED_ZZ_ZFB.getOpt(), mHander,
                        1041);

                popupWindow1.dismiss();
            }
        });
        view.findViewById(R.id.tv_show_cancel_notice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow1.dismiss();
            }
        });
    }

    /**
     * 支付宝支付业务
     */
    public void payV2() {
        // Stops with a dialog that closes the activity when the server gave no order string;
        // otherwise the payment runs off the main thread.
        Log.e("sss","----"+obj);
        if (TextUtils.isEmpty(obj)) {
            new AlertDialog.Builder(this).setTitle("警告").setMessage("网络异常请稍后再试")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialoginterface, int i) {
                            finish();

                        }
                    }).show();
            return;
        }

        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(NewAdvanceOrder.this);
                // PayTask.pay blocks until the user finishes in the Alipay flow, which is why it
                // runs on its own thread; the result string is posted back as SDK_PAY_FLAG.
                String result = alipay.pay(obj, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {

                        // On success it opens PayOverActivity with the price and then finishes
                        // this screen and three earlier ones, whose static instance fields must
                        // all be set, since they are used without a null check.
                        Intent intent2 = new Intent(mcontext, PayOverActivity.class);
                        intent2.putExtra("PAY",price);
                       startActivity(intent2);
                       finish();
                       QuickReferral.instance.finish();
                        IntentDoctor.instance.finish();
                        NewPatientInfo.instance.finish();

                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // "8000"代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(NewAdvanceOrder.this, "支付结果确认中",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            // 其他值就判断为支付失败
                            Toast.makeText(NewAdvanceOrder.this, "支付失败",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                }

                default:
                    break;
            }
        }
    };
    /**
     * Checks whether WeChat is installed by walking every installed package and matching the
     * package name com.tencent.mm; if the list is null it returns false.
     */
    public boolean isWeixinAvilible(Context context) {
        // 获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        // 获取所有已安装程序的包信息
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }


      return false;

    }
    /**
     * A non-static inner click listener that passes a click on only when more than
     * MIN_CLICK_DELAY_TIME ms have passed since the last accepted one. Because lastClickTime
     * starts at 0, the first click always passes. For example, after a click accepted at time T, a
     * click at T+500 is dropped and does not move the timer, a click at exactly T+1000 is also
     * dropped because the test is strict, and a click at T+1001 is accepted.
     */
    public abstract class NoDoubleClickListener implements View.OnClickListener {

        public static final int MIN_CLICK_DELAY_TIME = 1000;
        private long lastClickTime = 0;


        @Override
        public void onClick(View v) {
            long currentTime = Calendar.getInstance().getTimeInMillis();
            if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                lastClickTime = currentTime;
                onNoDoubleClick(v);
            }
        }
        protected abstract void onNoDoubleClick(View v);
    }
    /**
     * Copies the fields stored from the 1042 reply into a PayReq and sends it through api, which
     * hands the payment to the WeChat app; wxmchId is not part of the request.
     */
    private void paywx() {
        Log.e("微信支付","----------调用了");
        PayReq req = new PayReq();
        req.appId			= wxappId;
        req.partnerId		= wxpartnerid;
        req.prepayId		= wxprepayid;
        req.nonceStr		= wxnoncestr;
        req.timeStamp		= wxtimetamp;
        req.packageValue	= wxpackages;
        req.sign			= wxsign;
        Log.e("微信支付wxappId","----------调用了"+wxappId);
        Log.e("微信支付sign","----------调用了"+wxsign);


        api.sendReq(req);

    }
}
