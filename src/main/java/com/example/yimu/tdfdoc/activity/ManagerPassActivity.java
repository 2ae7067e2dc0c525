/*
 * Resets the hand (gesture) password after confirming the logged-in phone with a text code. The
 * phone and doctor id come from the saved login info. Sending a code (1201) and checking it (1202)
 * go to SMS_HOST, and only an accepted code leads clearPassword to send an empty hand password to
 * PASS_HOST (1203). Replies are routed through mHander by message code, and a cleared password
 * reopens Money and closes this screen.
 */
package com.example.yimu.tdfdoc.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.application.LoginReInfoSharedPrefHelper;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.example.yimu.tdfdoc.util.CountDownButtonHelper;
import com.example.yimu.tdfdoc.util.NetUtil;

import java.util.Map;
import java.util.TreeMap;

/**
 * 忘记手势密码（Money 的"忘记密码"）：给登录手机号发验证码，校验通过后清除手势密码，
 * 回到 Money 重新设置。
 */
public class ManagerPassActivity extends BaseActivity {

    /**
     * Code requests and the password change go to two different servers, so changing one host does
     * not move the other call.
     */
    private static final String SMS_HOST = "https://api.example:8443/service/rest/";
    private static final String PASS_HOST = "https://www.clinic-server.example:8443/service/rest/";

    private TextView tv_title_common;
    private ImageView btn_back_common;
    private TextView tv_pass_phone;
    private EditText et_pass_code;
    private Button btn_pass_send;
    private Button btn_pass_reset;
    /**
     * Both are read once from the stored login info before the views are set up, and neither is
     * refreshed while the screen is open.
     */
    private String phone;
    private String doctorId;
    private CountDownButtonHelper countDown;

    private Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            JSONObject response = (JSONObject) msg.obj;
            switch (msg.what) {
                case 1201://发送验证码
                    // An absent or false "success" counts as failure and stops the countdown, so
                    // another code can be requested right away.
                    if (Boolean.TRUE.equals(response.getBoolean("success"))) {
                        showToast("验证码已发送");
                    } else {
                        stopCountDown();
                        showToast(messageOf(response, "验证码发送失败"));
                    }
                    break;
                case 1202://校验验证码
                    if (Boolean.TRUE.equals(response.getBoolean("success"))) {
                        // The progress dialog opened by checkCode stays up through the reset
                        // request until the 1203 reply arrives.
                        clearPassword();
                    } else {
                        dismissProgressDialog();
                        showToast(messageOf(response, "验证码错误"));
                    }
                    break;
                case 1203://清除手势密码
                    dismissProgressDialog();
                    // This reply is judged by "status" being "OK", not by the "success" flag that
                    // the code replies use.
                    if ("OK".equals(response.getString("status"))) {
                        showToast("手势密码已清除，请重新设置");
                        startActivity(new Intent(ManagerPassActivity.this, Money.class));
                        finish();
                    } else {
                        showToast(messageOf(response, "重置失败，请重试"));
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_manager_pass);
    }

    @Override
    public void dealLogicBeforeInitView() {
        phone = LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getPhone();
        doctorId = LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getId();
    }

    @Override
    public void initView() {
        tv_title_common = (TextView) findViewById(R.id.tv_title_common);
        btn_back_common = (ImageView) findViewById(R.id.btn_back_common);
        tv_pass_phone = (TextView) findViewById(R.id.tv_pass_phone);
        et_pass_code = (EditText) findViewById(R.id.et_pass_code);
        btn_pass_send = (Button) findViewById(R.id.btn_pass_send);
        btn_pass_reset = (Button) findViewById(R.id.btn_pass_reset);
    }

    @Override
    public void dealLogicAfterInitView() {
        tv_title_common.setText("忘记手势密码");
        btn_back_common.setVisibility(View.VISIBLE);
        btn_back_common.setOnClickListener(this);
        // Shows the number the code will go to; the doctor can't edit it on this screen.
        tv_pass_phone.setText("验证码将发送到 " + phone);
        btn_pass_send.setOnClickListener(this);
        btn_pass_reset.setOnClickListener(this);
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.btn_back_common:
                finish();
                break;
            case R.id.btn_pass_send:
                sendCode();
                break;
            case R.id.btn_pass_reset:
                checkCode();
                break;
            default:
                break;
        }
    }

    private void sendCode() {
        // With no stored phone, no request is made and the countdown never starts.
        if (TextUtils.isEmpty(phone)) {
            showToast("没有登录手机号");
            return;
        }
        if (!NetUtil.isNetDeviceAvailable(this)) {
            showToast("请检查网络");
            return;
        }
        Map<String, String> map = new TreeMap<>();
        map.put("phone", phone);
        NetUtil.executeHttpRequest(this, map, SMS_HOST + ServerInterfaceDefinition.OPT_NEW_SEND_SMS.getOpt(), mHander, 1201);
        startCountDown();
    }

    private void checkCode() {
        String code = et_pass_code.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            showToast("请输入验证码");
            return;
        }
        if (!NetUtil.isNetDeviceAvailable(this)) {
            showToast("请检查网络");
            return;
        }
        // The dialog closes on a 1202 failure or on the 1203 reply.
        showProgressDialog();
        Map<String, String> map = new TreeMap<>();
        // The code is checked against the stored phone, the same number sendCode used.
        map.put("phone", phone);
        map.put("code", code);
        NetUtil.executeHttpRequest(this, map, SMS_HOST + ServerInterfaceDefinition.OPT_SET_SMS.getOpt(), mHander, 1202);
    }

    /**
     * An empty hand password makes Money ask for a new one.
     */
    private void clearPassword() {
        Map<String, String> map = new TreeMap<>();
        map.put("doctorId", doctorId);
        map.put("handPassword", "");
        NetUtil.executeHttpRequest(this, map, PASS_HOST + ServerInterfaceDefinition.OPT_SET_PASSWORD.getOpt(), mHander, 1203);
    }

    private void startCountDown() {
        // Each send creates a fresh helper on the send button; unlike the login screen, there is
        // no second control to re-enable.
        countDown = new CountDownButtonHelper(btn_pass_send, "获取验证码", 60, 1);
        countDown.start();
    }

    private void stopCountDown() {
        if (countDown != null) {
            countDown.stop();
            countDown = null;
        }
    }

    /**
     * Falls back to the given text when "message" is null or empty.
     */
    private static String messageOf(JSONObject response, String fallback) {
        String message = response.getString("message");
        return TextUtils.isEmpty(message) ? fallback : message;
    }

    @Override
    protected void onDestroy() {
        // Stops any running countdown before the screen goes away.
        stopCountDown();
        super.onDestroy();
    }
}
