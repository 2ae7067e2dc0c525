/*
 * Shows one pushed consultation order to a doctor and lets them grab it before a countdown runs
 * out. onCreate reads the group and order ids from the launching Intent and the logged-in doctor
 * id, then requests the order details with code 1026. It also wires the close and grab buttons and
 * starts a one-second Timer whose ticks reach the main thread through handler. Server replies
 * arrive on mHander: 1026 fills the price, description, department and avatar, and 1028 handles
 * the grab result, opening ChatActivity when the order is completed. The static instance and
 * Constant.FINISH_GRAD are set in onCreate and reset in onDestroy, which exposes whether this
 * screen is alive.
 */
package com.example.yimu.tdfdoc.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.Constant;
import com.example.yimu.tdfdoc.application.LoginReInfoSharedPrefHelper;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.example.yimu.tdfdoc.ui.ChatActivity;
import com.example.yimu.tdfdoc.util.NetUtil;
import com.example.yimu.tdfdoc.util.NoFastClickUtils;
import com.example.yimu.tdfdoc.util.Utils;
import com.hyphenate.chat.EMMessage;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Calendar;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

/**
 * description：抢单界面
 */
public class GradActivity extends Activity {
    /**
     * Static handle to the live screen; it is set in onCreate and nulled in onDestroy, so reading
     * it after the screen closes yields null.
     */
    public static GradActivity instance = null;
    /**
     * 关闭
     */
    private RelativeLayout close;
    /**
     * 订单描述
     */
    private TextView tv;
    /**
     * 倒计时
     */
    private TextView message_time_liu;
    /**
     * 价格
     */
    private TextView message_push_order_price;
    /**
     * 客户头像
     */
    private ImageView message_photo_order_push;
    /**
     * 抢单按钮
     */
    private RelativeLayout img_addname_submit;
    /**
     * 环信消息ID
     */
    private String messageID;
    private String order1;
    private String orderId;
    private String doctorId;
    /**
     * name and customerId are filled from a successful 1026 order-details reply, as is diseaseId,
     * and they stay null until that reply arrives.
     */
    private String name;
    private String customerId;
    private String grop1;
    /**
     * 科室
     */
    private TextView push_order_ks;
    /**
     * 疾病id
     */
    private String diseaseId;
    /**
     * 倒计时
     */
    private Timer timer;
    /**
     * Runs on the main thread and receives the countdown from the TimerTask, whose what value
     * falls from 60 to 0. Positive values update the button text, and 0 closes the screen and
     * stops the timer. Example: the first tick, one second after onCreate, shows 接单(60s), and the
     * tick carrying 0 arrives about 61 seconds in.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what > 0) {
                //正常倒计时
                Log.e("倒计时---", String.valueOf(msg.what));
                message_time_liu.setText("接单(" + msg.what + "s)");
            } else {
                //倒计时到0时执行倒计时结束方法
                Log.e("倒计时---", "完毕");
                finish();
                timer.cancel();
            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.grad_activity);
        instance = this;
        // The flag is false from this screen's creation until onDestroy sets it back to true.
        Constant.FINISH_GRAD = false;
        Intent intent = getIntent();
        // MainActivity puts the chat group id under "GROP1" and the order id under "ORDER1".
        messageID = intent.getStringExtra("GROP1");
        orderId = intent.getStringExtra("ORDER1");
        // The doctor id comes from the saved login info and is sent in both the details request
        // and the grab request.
        doctorId = LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getId();
        // Needs orderId and doctorId to be set first. The views are looked up after this request
        // starts, so the 1026 reply must reach mHander only after onCreate returns.
        initdata();
        tv = (TextView) findViewById(R.id.desc_collapse_tv_order);
        message_time_liu = (TextView) findViewById(R.id.message_time_liu);
        message_push_order_price = (TextView) findViewById(R.id.message_push_order_price);
        message_photo_order_push = (ImageView) findViewById(R.id.message_photo_order_push);
        close = (RelativeLayout) findViewById(R.id.close);
        push_order_ks = (TextView) findViewById(R.id.push_order_ks);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check covers the case where no Timer was created; the countdown is
                // stopped before the screen closes.
                if (timer != null) {
                    timer.cancel();
                }
                finish();
            }
        });
        // Lets a long order description scroll inside its TextView.
        tv.setMovementMethod(ScrollingMovementMethod.getInstance());

        img_addname_submit = (RelativeLayout) findViewById(R.id.img_addname_submit);
        img_addname_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that NoFastClickUtils reports as too quick are dropped without sending a
                // request.
                if (NoFastClickUtils.isFastClick()) {
//                    当前为快速点击

                } else {
//                    当前为非快速点击
                    Utils.showProgressDialog(GradActivity.this, "正在加载...");
                    // TreeMap keeps the request parameters ordered by key, and the reply comes
                    // back to mHander as code 1028.
                    Map<String, String> map = new TreeMap<>();
                    map.put("doctorId", doctorId);
                    map.put("orderId", orderId);
                    // The group id sent is the one MainActivity put under "GROP1".
                    map.put("groupId", messageID);
                    map.put("keyWorld", "1");
                    NetUtil.executeHttpRequest(GradActivity.this, map, "https://app-server.example:8443/service/rest/"
                            + ServerInterfaceDefinition.OPT_GET_MESSAGE_NEW_DAN.getOpt(), mHander,
                            1028);
                }

            }
        });

        //设置倒计时
        if (tim.equals("1")) {
            // The task runs on the Timer's background thread, so it only posts the count to
            // handler and never touches views. The first run is after 1000 ms, and later runs
            // follow every 1000 ms.
            timer = new Timer();
            timer.schedule(new TimerTask() {
                int i = 60;

                @Override
                public void run() {
                    Message msg = new Message();
                    // Post-decrement sends the current value before lowering it, so the values
                    // sent are 60, 59 and so on down to 0.
                    msg.what = i--;
                    handler.sendMessage(msg);
                }
            }, 1000, 1000);
        }

    }

    /**
     * Although it is declared after onCreate, the field is initialised at construction, so it
     * already holds "1" when onCreate and onKeyDown read it. With "1", the countdown is started
     * and the back key cancels it.
     */
    private String tim = "1";

    /**
     * 返回键退出
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first Back press acts, because its repeat count is 0; it stops the countdown
        // and closes the screen. Returning false reports the key as not handled.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (tim.equals("1")) {
                timer.cancel();
            }
            finish();
        }

        return false;
    }

    /**
     * 获取订单的详细信息
     */
    private void initdata() {
        // Shows the loading dialog that mHander dismisses when the 1026 reply or the 1004 error
        // arrives.
        Utils.showProgressDialog(this, "正在加载...");
        Map<String, String> map = new TreeMap<>();
        map.put("doctorId", doctorId);
        map.put("orderId", orderId);
        Log.d("doctorIddoctorId---", doctorId);
        Log.d("doctorIdorderId---", orderId);
        NetUtil.executeHttpRequest(this, map, "https://app-server.example:8443/service/rest/"
                + ServerInterfaceDefinition.OPT_GET_MESSAGE_PUSH_ORDER.getOpt(), mHander,
                1026
        );
    }

    // 重复点击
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static handle, marks the screen finished in Constant.FINISH_GRAD and cancels
        // any countdown still running.
        instance = null;
        Constant.FINISH_GRAD = true;
        if (timer != null) {
            timer.cancel();
        }

    }

    /**
     * Receives server replies by the request code passed to NetUtil.executeHttpRequest: 1004 for a
     * failed request, 1026 for order details and 1028 for the grab result. Each of these branches
     * dismisses the loading dialog.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHander = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 请求服务器出错
                case 1004:

                    Utils.dismissProgressDialog();
                    Utils.showToast(GradActivity.this, "请求服务器错误......");

                    break;
                // 订单详情
                case 1026: {
                    JSONObject response = (JSONObject) msg.obj;
                    Utils.dismissProgressDialog();
                    // Order fields are read only when success is true. When it is false, the
                    // server message is shown as a toast and the views keep their layout defaults.
                    if (response.get("success").equals(true)) {
                        JSONObject object = response.getJSONObject("object");
                        final String price = object.getString("platformPrice");
                        String desc = object.getString("description");
                        String ks = object.getString("department");
                        String header = object.getString("header");
                        name = object.getString("customerName");
                        customerId = object.getString("customerId");
                        diseaseId = object.getString("diseaseId");
                        message_push_order_price.setText(price + "元");
                        tv.setText(desc);
                        push_order_ks.setText("健康咨询--" + ks);
                        // header is a path appended to the service base URL, and ImageLoader loads
                        // the avatar into the ImageView asynchronously.
                        ImageLoader.getInstance().displayImage("https://app-server.example:8443/service"
                                + header, message_photo_order_push);
                    } else if (response.get("success").equals(false)) {
                        String s = response.get("message").toString();
                        Utils.showToast(GradActivity.this, s);
                    }
                }
                break;
                // 抢单结果
                case 1028: {
                    Utils.dismissProgressDialog();
                    JSONObject response = (JSONObject) msg.obj;
                    // Any success reply stops the countdown and closes the screen. Three known
                    // messages are shown as toasts, only 订单完成 opens a chat before closing, and any
                    // other success message closes the screen without a toast.
                    if (response.get("success").equals(true)) {
                        if (timer != null) {
                            timer.cancel();
                        }
                        String s = response.get("message").toString();
                        if (s.equals("该订单已被他人抢走")) {
                            Utils.showToast(GradActivity.this, s);
                        } else if (s.equals("该订单已被客户取消")) {
                            Utils.showToast(GradActivity.this, s);
                        } else if (s.equals("请对未完成订单进行咨询总结！")) {
                            Utils.showToast(GradActivity.this, s);
                        } else if (s.equals("订单完成")) {
                            // str holds two parts split at the first underscore. Example:
                            // "abc_def" gives strcustomid "abc", so userId becomes "customer_abc",
                            // and the Name extra becomes "DEF".
                            String datatime = (String) response.get("str");
                            String id = datatime.substring(datatime.indexOf("_") + 1);
                            String name = id.toUpperCase();
                            String strcustomid = datatime.substring(0, datatime.indexOf("_"));
                            // Stores the unsplit str value in Constant.CUSTOMID_ID, which outlives
                            // this screen.
                            Constant.CUSTOMID_ID = datatime;
                            Log.d("环信接收消息用户ID", datatime);
                            Intent intent = new Intent(GradActivity.this, ChatActivity.class);
                            intent.putExtra("userId", "customer_" + strcustomid);
                            intent.putExtra("chatType", EMMessage.ChatType.Chat);
                            intent.putExtra("Name", name);
                            startActivity(intent);
                        }
                        finish();

                    } else if (response.get("success").equals(false)) {
                        // On failure the screen stays open and the countdown keeps running, so the
                        // grab button can be tapped again.
                        String s = response.get("message").toString();
                        Utils.showToast(GradActivity.this, s);
                    }
                }
                break;
            }
        }

        ;
    };
}
