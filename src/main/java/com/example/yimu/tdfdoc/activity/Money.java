/*
 * Guards entry to DrawMoneyActivity with a gesture pattern, checked against a hash kept on the
 * server. On each resume the stored hash is requested, and the reply arrives in mHander under code
 * 1017, which fills spwd and sets the prompt. Each finished pattern is joined into sb. If spwd is
 * empty, password() runs a three-step setup that ends in a POST of the new hash. Otherwise
 * MD5(doctorId + pattern) is compared with spwd. initview() must have built mHander before
 * onResume sends its request.
 */
package com.example.yimu.tdfdoc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.application.LoginReInfoSharedPrefHelper;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.example.yimu.tdfdoc.util.CacheUtils;
import com.example.yimu.tdfdoc.util.MD5Util;
import com.example.yimu.tdfdoc.util.NetUtil;
import com.example.yimu.tdfdoc.util.Utils;
import com.example.yimu.tdfdoc.view.LockPatternView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own pattern listener and click listener, so onPatternDetected and onClick below
 * receive events from the lock view and the forgot-password link.
 */
public class Money extends BaseActivity implements LockPatternView.OnPatternListener, View.OnClickListener {
    private TextView title;
    private ImageView im_back_common;
    private LockPatternView mLockPatternView;
    private Handler mHander;
    /**
     * Rebuilt on every detected pattern and then read by password(), so it always holds the most
     * recent pattern only.
     */
    private StringBuffer sb;
    /**
     * Keeps the first entry during setup, so the confirmation steps have something to compare
     * against.
     */
    private String onemima;
    /**
     * Empty means no pattern is set yet. This choice is what sends onPatternDetected into setup
     * instead of verification. It is overwritten by each 1017 reply.
     */
    private String spwd = "";
    private Context mContext;
    private TextView oblivious_password;
    private TextView tx_tishi;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_lock_pattern_view);
    }

    @Override
    public void dealLogicBeforeInitView() {
        // Builds the response Handler here, before the view is set up, so it already exists when
        // onResume posts the query.
        initview();
    }

    @Override
    public void initView() {
        mContext = this.getApplicationContext();
        title = (TextView) findViewById(R.id.tv_title_common);
        title.setText("手势解锁");
        im_back_common = (ImageView) findViewById(R.id.btn_back_common);
        oblivious_password = (TextView) findViewById(R.id.oblivious_password);
        // Routes taps on the forgot-password text to onClick at the end of this class.
        oblivious_password.setOnClickListener(this);
        im_back_common.setVisibility(View.VISIBLE);
        im_back_common.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mLockPatternView = (LockPatternView) findViewById(R.id.pv);
        mLockPatternView.setOnPatternListener(this);
        tx_tishi = (TextView) findViewById(R.id.tx_tishi);
    }

    @Override
    public void dealLogicAfterInitView() {

    }

    @Override
    public void onClickEvent(View view) {

    }

    /**
     * 创建处理网络响应的 Handler
     */
    private void initview() {
        // The Handler is created without a Looper argument, so it binds to the thread running
        // initview, and handleMessage updates views on that thread.
        mHander = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // 查询手势密码的结果
                    case 1017:
                        // The cast relies on NetUtil putting a parsed JSONObject in msg.obj for
                        // this request code.
                        JSONObject json2 = (JSONObject) msg.obj;
                        if (json2.getString("status").equals("OK")) {
                            // A null or empty handPassword leaves spwd empty, so ToastMiMa asks
                            // the user to set a pattern and the next pattern starts setup.
                            spwd = json2.getString("handPassword");
                            ToastMiMa();
                        } else {
                            Utils.showToast(Money.this, "查询初始密码失败！！！");
                        }
                        Utils.dismissProgressDialog();
                        break;

                    // 服务器错误
                    case 1004:
                        Utils.dismissProgressDialog();
                        Utils.showToast(Money.this, "服务器错误！！！");
                        break;

                    // 提现密码验证结果
                    case 1018:
                        JSONObject json3 = (JSONObject) msg.obj;
                        if (json3.getString("status").equals("OK")) {
                            String message = json3.getString("message");
                            // Opens the withdrawal screen and closes this one, so Back does not
                            // return to the lock.
                            Intent is = new Intent(Money.this, DrawMoneyActivity.class);
                            startActivity(is);
                            finish();
                            Utils.showToast(Money.this, message);
                        } else if (json3.getString("status").equals("NO")) {
                        }
                        Utils.dismissProgressDialog();
                        break;
                }
            }
        };
    }

    /**
     * 提示输入密码
     */
    private void ToastMiMa() {
        // Only updates the prompt. The verify-or-set choice is made later, in onPatternDetected,
        // from the same spwd value.
        if (spwd == null || spwd.equals("")) {
            Log.e("请先设置手势密码","请先设置手势密码");
            Utils.showToast(Money.this, "请先设置手势密码！！！");
            tx_tishi.setText("请先设置手势密码");
        } else {

            Utils.showToast(Money.this, "请输入手势密码！！！");
            tx_tishi.setText("请输入手势密码");
        }


    }


    /**
     * 有网络时查询已设置的手势密码
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (NetUtil.isNetDeviceAvailable(this)) {
            // The id of the logged-in doctor keys both the query and the hash salt used in
            // onPatternDetected and password().
            String did = LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getId();
            Utils.showProgressDialog(this, "正在加载......");
            Map<String, String> hashMap = new HashMap<>();
            hashMap.put("doctorId", did);
            // The reply comes back through mHander with what = 1017. No request is made when there
            // is no network, so spwd stays as it was.
            NetUtil.executeHttpRequest(this, hashMap, "https://www.clinic-server.example:8443/service/rest/"
                            + ServerInterfaceDefinition.OPT_GET_PASSWORD.getOpt(), mHander,
                    1017);
        }
    }

    @Override
    public void onPatternStart() {

    }

    @Override
    public void onPatternCleared() {

    }

    @Override
    public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
    }

    /**
     * 输入手势密码後的接口
     *
     * @param pattern
     */
    @Override
    public void onPatternDetected(List<LockPatternView.Cell> pattern) {
        // Without a network, neither verification nor setup runs, because setup itself ends in a
        // server call.
        if (NetUtil.isNetDeviceAvailable(Money.this)) {
            sb = new StringBuffer();
            for (LockPatternView.Cell cell : pattern) {
                // The pattern becomes a string of the cells' pwd values in drawing order. For
                // example, cells with "1", "2", "5" and "9" give "1259".
                sb.append(cell.getPwd());
            }
            Log.e("SSSSSSSSSS"  ,String.valueOf(sb.length()));
            // Having no stored hash means this pattern belongs to the setup sequence and is not
            // checked.
            if (spwd == null || spwd.equals("")) {
                password();

            } else {
                String did = LoginReInfoSharedPrefHelper.getInstance(Money.this)
                        .getLoginReInfo(Money.this).getId();
                // The doctor id is prefixed before hashing. With id "12" and pattern "1259", the
                // text "121259" is hashed, so the same pattern gives different hashes for
                // different doctors.
                String pwd = did + sb.toString();
                String pwdMd5 = MD5Util.toMD5(pwd);
                // The comparison happens locally against the hash fetched in onResume. No request
                // is sent on a match.
                if (pwdMd5.equals(spwd)) {
                    Intent is = new Intent(Money.this, DrawMoneyActivity.class);
                    startActivity(is);
                    finish();
                } else {
                    Utils.showToast(Money.this, "手势密码错误");
                    tx_tishi.setText("手势密码错误");
                    // Clearing lets the user draw again at once. The hash in spwd is left as it
                    // is.
                    mLockPatternView.clearPattern();

                }
            }

        } else {
            Utils.showToast(Money.this, "网络有误");
        }
    }

    // 设置手势密码的步骤：1 首次输入，2 再次确认，3 提交到服务器
    int i = 1;


    /**
     * 设置手势密码
     */
    private void password() {

        // Patterns shorter than four cells are rejected at every step, and the step counter i is
        // left unchanged.
        if (sb.toString().length() >= 4) {
            // Step 1 records the first entry. The field i then moves to 2, so the next pattern is
            // treated as a confirmation.
            if (i == 1) {
                onemima = sb.toString();
                CacheUtils.putString(Money.this, "miam", "");
                Utils.showToast(Money.this, "请再次输入");
                tx_tishi.setText("请再次输入");
                mLockPatternView.clearPattern();
                i++;
            } else if (i == 2) {

                String s = onemima;
                // A match moves on to step 3, which needs the same pattern a third time before
                // anything is sent.
                if (s.equals(sb.toString())) {

                    onemima = sb.toString();
                    Utils.showToast(Money.this, "请输入密码");
                    tx_tishi.setText("请输入密码");
                    mLockPatternView.clearPattern();
                    i++;

                } else {
                    Utils.showToast(Money.this, "输入错误请重新输入");
                    tx_tishi.setText("输入错误请重新输入");
                    mLockPatternView.clearPattern();
                    // On a mismatch, i drops back to 1, so the next pattern is taken as a fresh
                    // first entry and onemima is replaced.
                    i--;
                }
            } else if (i == 3) {
                String w = onemima;
                // If this third entry differs, i stays at 3, so the user can redraw without
                // repeating steps 1 and 2.
                if (w.equals(sb.toString())) {
                    String did = LoginReInfoSharedPrefHelper.getInstance(Money.this)
                            .getLoginReInfo(Money.this).getId();
                    // Builds the hash the same way as verification in onPatternDetected, so a
                    // later fetched spwd matches this pattern.
                    String pwd = did + sb.toString();
                    String pwdMd5 = MD5Util.toMD5(pwd);
                    Utils.showProgressDialog(Money.this, "正在加载......");
                    HttpUtils httpUtils = new HttpUtils();
                    RequestParams params = new RequestParams();
                    // Both values go in the query string of the POST, not in a form body.
                    params.addQueryStringParameter("doctorId", did);
                    params.addQueryStringParameter("handPassword", pwdMd5);
                    httpUtils.send(HttpRequest.HttpMethod.POST,
                            "https://www.clinic-server.example:8443/service/rest/"
                                    + ServerInterfaceDefinition.OPT_SET_PASSWORD.getOpt(),
                            params, new RequestCallBack<Object>() {
                                @Override
                                public void onSuccess(
                                        ResponseInfo<Object> responseInfo) {
                                    Utils.dismissProgressDialog();
                                    // The response body is parsed as JSON and its status field
                                    // decides the outcome: "OK" continues to withdrawal and "NO"
                                    // keeps the user here.
                                    JSONObject json = JSON.parseObject(responseInfo.result.toString());
                                    Log.e("http", "\u8bf7\u6c42\u7ed3\u679c\uff1a" + json.toJSONString());
                                    if (json.getString("status").equals("OK")) {
                                        String message = json.getString("message");
                                        Intent is = new Intent(Money.this,
                                                DrawMoneyActivity.class);
                                        startActivity(is);
                                        // After a successful save, the withdrawal screen opens
                                        // directly, without asking for the new pattern again.
                                        finish();
                                        Utils.showToast(Money.this, message);
                                    } else if (json.getString("status").equals("NO")) {
                                        Utils.showToast(Money.this, "设置手势密码失败");
                                        mLockPatternView.clearPattern();
                                    }
                                    Utils.dismissProgressDialog();
                                }

                                @Override
                                public void onFailure(HttpException error,
                                                      String msg) {
                                    // On a transport failure the cleared pattern can be redrawn.
                                    // Because i is still 3, one matching entry retries the upload.
                                    Utils.dismissProgressDialog();
                                    Utils.showToast(Money.this, "服务器错误！！！");
                                    mLockPatternView.clearPattern();
                                }

                            });
                } else {
                    Utils.showToast(Money.this, "手势密码错误");
                    tx_tishi.setText("手势密码错误");
                    mLockPatternView.clearPattern();

                }
            }
        } else {
            Utils.showToast(Money.this, "密码至少四个点");
            tx_tishi.setText("密码至少四个点");
            mLockPatternView.clearPattern();

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.oblivious_password:
                // Forgot-password hands over to ManagerPassActivity and closes this screen. Its
                // state, including the setup step, is dropped.
                Intent intent = new Intent(Money.this, ManagerPassActivity.class);
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }


}
