/*
 * Logs a doctor in with a phone number and a one-time code. A click sends a text or voice code
 * request (1101/1102) and starts a countdown on the send button. The login button first checks the
 * code (1103), and only when the server accepts it does the screen send the login request (1104);
 * every reply comes back through mHander by message code. The phone field holds the number last
 * passed by checkPhone, so login uses the same number that passed code checking. A successful
 * login is parsed and saved before MainActivity opens and this screen closes.
 */
package com.example.yimu.tdfdoc.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.application.LoginReInfoSharedPrefHelper;
import com.example.yimu.tdfdoc.been.LoginReInfoBeenAll;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.example.yimu.tdfdoc.util.CountDownButtonHelper;
import com.example.yimu.tdfdoc.util.NetUtil;
import com.example.yimu.tdfdoc.util.Utils;

import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Pattern;

/**
 * 验证码登录：手机号 + 短信（或语音）验证码。验证码校验通过后登录，登录信息存入
 * LoginReInfoSharedPrefHelper（WelcomeActivity、MainActivity 从这里读取），然后进入 MainActivity。
 */
public class LoginNewActivity extends BaseActivity {

    /**
     * MainActivity sets this before it sends the doctor back here after the account was logged
     * out elsewhere.
     */
    public static boolean FLAGS = false;

    private static final String HOST = "https://api.example:8443/service/rest/";

    private EditText et_phone;
    private EditText et_code;
    private Button btn_send_code;
    private TextView tv_voice_code;
    private Button btn_login;
    private CountDownButtonHelper countDown;
    /**
     * Set only by checkPhone after the input passes both checks; login reads it without checking
     * it again.
     */
    private String phone;

    private Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            JSONObject response = (JSONObject) msg.obj;
            switch (msg.what) {
                case 1101://发送验证码
                case 1102://语音验证码
                    // Boolean.TRUE.equals treats a missing or null "success" as failure instead of
                    // throwing on unboxing.
                    if (Boolean.TRUE.equals(response.getBoolean("success"))) {
                        showToast(msg.what == 1101 ? "验证码已发送" : "请注意接听语音验证码电话");
                    } else {
                        // A failed send ends the countdown at once and re-enables the voice link,
                        // so the doctor can ask again without waiting.
                        stopCountDown();
                        showToast(messageOf(response, "验证码发送失败"));
                    }
                    break;
                case 1103://校验验证码
                    if (Boolean.TRUE.equals(response.getBoolean("success"))) {
                        // The progress dialog opened by checkCode stays up across this second
                        // request and is dismissed in the 1104 branch.
                        login();
                    } else {
                        dismissProgressDialog();
                        showToast(messageOf(response, "验证码错误"));
                    }
                    break;
                case 1104://登录
                    dismissProgressDialog();
                    // Success also needs a non-null "object". The whole response, not just that
                    // object, is then mapped onto LoginReInfoBeenAll and stored for later screens.
                    if (Boolean.TRUE.equals(response.getBoolean("success")) && response.getJSONObject("object") != null) {
                        LoginReInfoBeenAll been = JSON.parseObject(response.toJSONString(), LoginReInfoBeenAll.class);
                        LoginReInfoSharedPrefHelper.getInstance(getApplicationContext()).setLoginReInfo(been);
                        showToast(messageOf(response, "登录成功"));
                        startActivity(new Intent(LoginNewActivity.this, MainActivity.class));
                        finish();
                    } else {
                        showToast(messageOf(response, "登录失败"));
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_login_new);
    }

    @Override
    public void dealLogicBeforeInitView() {
        // The flag is cleared as soon as it is read, so the notice shows once per logout and not
        // again when this screen is opened later.
        if (FLAGS) {
            FLAGS = false;
            showToast("请重新登录");
        }
    }

    @Override
    public void initView() {
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_code = (EditText) findViewById(R.id.et_code);
        btn_send_code = (Button) findViewById(R.id.btn_send_code);
        tv_voice_code = (TextView) findViewById(R.id.tv_voice_code);
        btn_login = (Button) findViewById(R.id.btn_login);
    }

    @Override
    public void dealLogicAfterInitView() {
        btn_send_code.setOnClickListener(this);
        tv_voice_code.setOnClickListener(this);
        btn_login.setOnClickListener(this);
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.btn_send_code:
                sendCode(ServerInterfaceDefinition.OPT_SEND_SMS, 1101);
                break;
            case R.id.tv_voice_code:
                sendCode(ServerInterfaceDefinition.OPT_SEND_VOICE_SMS, 1102);
                break;
            case R.id.btn_login:
                checkCode();
                break;
            default:
                break;
        }
    }

    /**
     * 手机号：1 开头的 11 位数字
     */
    public static boolean isMobileNO(String mobile) {
        // The pattern needs 1, then a digit from 3 to 9, then nine more digits, 11 in all. A
        // number starting with 12, or one only ten digits long, is rejected.
        return mobile != null && Pattern.matches("^1[3-9]\\d{9}$", mobile);
    }

    /**
     * Shows the toast and returns false when the phone box is empty or not a mobile number.
     */
    private boolean checkPhone() {
        // Surrounding spaces are trimmed before both checks, so the saved number carries none.
        String input = et_phone.getText().toString().trim();
        if (TextUtils.isEmpty(input)) {
            showToast("请输入手机号");
            return false;
        }
        if (!isMobileNO(input)) {
            showToast("请输入正确的手机号");
            return false;
        }
        phone = input;
        return true;
    }

    private void sendCode(ServerInterfaceDefinition opt, int flag) {
        if (!checkPhone()) {
            return;
        }
        if (!NetUtil.isNetDeviceAvailable(this)) {
            showToast("请检查网络");
            return;
        }
        Map<String, String> map = new TreeMap<>();
        map.put("phone", phone);
        NetUtil.executeHttpRequest(this, map, HOST + opt.getOpt(), mHander, flag);
        // The countdown starts as soon as the request is sent, before any reply; a failed reply
        // stops it through stopCountDown.
        startCountDown();
    }

    private void checkCode() {
        if (!checkPhone()) {
            return;
        }
        String code = et_code.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            showToast("请输入验证码");
            return;
        }
        if (!NetUtil.isNetDeviceAvailable(this)) {
            showToast("请检查网络");
            return;
        }
        // The dialog is dismissed in the 1103 failure branch or after the 1104 reply.
        showProgressDialog("正在登录...");
        Map<String, String> map = new TreeMap<>();
        map.put("phone", phone);
        map.put("code", code);
        NetUtil.executeHttpRequest(this, map, HOST + ServerInterfaceDefinition.OPT_SET_SMS.getOpt(), mHander, 1103);
    }

    /**
     * Called only from the 1103 success branch, so phone has already been validated and no network
     * check is repeated here.
     */
    private void login() {
        Map<String, String> map = new TreeMap<>();
        map.put("phone", phone);
        map.put("diviceNumber", Utils.getPhoneID(this));
        map.put("diviceType", "ANDROID");
        NetUtil.executeHttpRequest(this, map, HOST + ServerInterfaceDefinition.OPT_LOGIN.getOpt(), mHander, 1104);
    }

    private void startCountDown() {
        // The voice link stays disabled while the countdown runs and comes back through the finish
        // listener or stopCountDown, so a voice request can't be made during the countdown.
        tv_voice_code.setEnabled(false);
        countDown = new CountDownButtonHelper(btn_send_code, "获取验证码", 60, 1);
        countDown.setOnFinishListener(new CountDownButtonHelper.OnFinishListener() {
            @Override
            public void finish() {
                tv_voice_code.setEnabled(true);
            }
        });
        countDown.start();
    }

    private void stopCountDown() {
        if (countDown != null) {
            // Dropping the reference makes a second call do nothing except re-enable the voice
            // link.
            countDown.stop();
            countDown = null;
        }
        tv_voice_code.setEnabled(true);
    }

    private static String messageOf(JSONObject response, String fallback) {
        // A null or empty "message" gives the fallback text.
        String message = response.getString("message");
        return TextUtils.isEmpty(message) ? fallback : message;
    }

    @Override
    protected void onDestroy() {
        // Stops a running countdown so it doesn't keep touching the button after the screen is
        // gone.
        stopCountDown();
        super.onDestroy();
    }
}
