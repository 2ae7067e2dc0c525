/*
 * Runs a three-step flow for changing a gesture lock password, with the step held in the counter
 * i. First the drawn pattern is hashed with the logged-in id and matched against the hash fetched
 * from the server in onResume. Then a new pattern is drawn, and then drawn again to confirm it.
 * When the two match, the new hash is sent to the server. Both network replies come back through
 * one Handler, which updates the screen or finishes the activity.
 */
package com.example.yimu.tdfdoc.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.application.LoginReInfoSharedPrefHelper;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.example.yimu.tdfdoc.util.MD5Util;
import com.example.yimu.tdfdoc.util.NetUtil;
import com.example.yimu.tdfdoc.util.Utils;
import com.example.yimu.tdfdoc.view.LockPatternView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 修改手势密码的界面
 */

public class UpdatePasActivity extends BaseActivity implements LockPatternView.OnPatternListener {
    /**
     * Receives the replies to both requests, matched by their what codes (1017 for the
     * stored-password query, 1018 for the update), plus the 1004 failure code.
     */
    private Handler mHander;
    private TextView title;
    private ImageView im_back_common;
    private TextView oblivious_password;
    private LockPatternView mLockPatternView;
    /**
     * Digits of the pattern just drawn, rebuilt on each detected pattern and read again by
     * password().
     */
    private StringBuffer sb;
    /**
     * Step counter: 1 checks the old pattern, 2 takes the new pattern, 3 confirms it. A failed
     * confirmation drops it back to 2.
     */
    int i = 1;
    /**
     * First drawing of the new pattern, kept as plain digits until the confirmation drawing is
     * compared with it.
     */
    private String onemima;
    private TextView tx_tishi;
    /**
     * Stored hash from the server. It stays null until the 1017 reply says OK, so until then
     * onPatternDetected refuses every pattern.
     */
    private String spwd;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_lock_pattern_view);
    }

    @Override
    public void dealLogicBeforeInitView() {
        // Builds the Handler here so the network callbacks have a target for the requests made in
        // onResume and password().
        initview();

    }

    @Override
    public void initView() {
        tx_tishi = (TextView) findViewById(R.id.tx_tishi);
        title = (TextView) findViewById(R.id.tv_title_common);

        title.setText("修改手势锁密码");
        im_back_common = (ImageView) findViewById(R.id.btn_back_common);
        oblivious_password = (TextView) findViewById(R.id.oblivious_password);
        oblivious_password.setVisibility(View.INVISIBLE);
        tx_tishi.setText("请输入原密码");
        im_back_common.setVisibility(View.VISIBLE);
        im_back_common.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdatePasActivity.this.finish();
            }
        });
        mLockPatternView = (LockPatternView) findViewById(R.id.pv);
        mLockPatternView.setOnPatternListener(this);
    }

    @Override
    public void dealLogicAfterInitView() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public void onClickEvent(View view) {

    }


    private void initview() {
        // Every branch that shows a progress dialog dismisses it here, whatever the status.
        mHander = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // 服务器请求失败
                    case 1004:
                        Utils.dismissProgressDialog();
                        Utils.showToast(UpdatePasActivity.this, "服务器错误！！！");
                        break;
                    // 查询原手势密码的结果
                    case 1017:
                        JSONObject parseObject1 = (JSONObject) msg.obj;
                        // The query reply uses OK, while the update reply uses YES or NO. Any
                        // other status here keeps spwd unchanged.
                        if (parseObject1.getString("status").equals("OK")) {
                            spwd = parseObject1.getString("handPassword");
                        } else {
                            Utils.showToast(UpdatePasActivity.this, "查询初始密码失败！！！");
                            tx_tishi.setText("查询初始密码失败");
                        }
                        Utils.dismissProgressDialog();
                        break;
                    // 设置新手势密码的结果
                    case 1018:
                        JSONObject parseObject2 = (JSONObject) msg.obj;
                        // The activity closes only on YES. On NO the toast shows the server
                        // message and i stays 3, so the next drawing is checked against onemima
                        // again.
                        if (parseObject2.getString("status").equals("YES")) {
                            String message = parseObject2.getString("message");
                            Utils.showToast(UpdatePasActivity.this, message);
                            UpdatePasActivity.this.finish();

                        } else if (parseObject2.getString("status").equals("NO")) {
                            String message = parseObject2.getString("message");
                            Utils.showToast(UpdatePasActivity.this, message);
                        }

                        Utils.dismissProgressDialog();
                        break;
                    default:
                        break;
                }
            }
        };


    }

    @Override
    protected void onResume() {
        super.onResume();
        // The stored hash is fetched again on every resume, so spwd tracks the server's current
        // value. Without a network it stays as it was.
        if (NetUtil.isNetDeviceAvailable(this)) {
            String did = LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getId();
            Utils.showProgressDialog(UpdatePasActivity.this, "正在加载......");
            Map<String, String> map = new HashMap<String, String>();
            map.put("doctorId", did);
            String url = "https://server.example:8443/api/rest/" + ServerInterfaceDefinition.OPT_GET_PASSWORD.getOpt();
            NetUtil.executeHttpRequest(UpdatePasActivity.this, map, url, mHander, 1017);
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

    @Override
    public void onPatternDetected(List<LockPatternView.Cell> pattern) {

        if (NetUtil.isNetDeviceAvailable(this)) {
            // A fresh buffer for each pattern. Each cell adds its own digit string in drawing
            // order.
            sb = new StringBuffer();
            for (LockPatternView.Cell cell : pattern) {
                sb.append(cell.getPwd());// 将集合里面的数字添加到 sb里面去
            }
            // With no stored hash there is nothing to check against, so the flow cannot move past
            // step 1.
            if (spwd != null && !spwd.equals("")) {
                String did = LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getId();
                // The hash input is the id followed by the digits. For example, id 7 and cells
                // 1,2,3,5 give MD5 of "71235", the same form password() sends.
                String s = did + sb.toString();
                String toMD5 = MD5Util.toMD5(s);
                // Only step 1 compares against spwd. At step 1 a wrong pattern falls through to
                // the error branch below, and i does not change.
                if (i == 1 && toMD5.equals(spwd)) {
                    i++;
                    oblivious_password.setText("请重新设置自己的手势密码");
                    tx_tishi.setText("请重新设置自己的手势密码");
                    mLockPatternView.clearPattern();
                } else if (i == 2) {
                    password();
                } else if (i == 3) {
                    password();

                } else {
                    Utils.showToast(this, "手势密码错误");
                    tx_tishi.setText("手势密码错误");
                    mLockPatternView.clearPattern();
                }

            } else {
                Utils.showToast(this, "请先设置自己的手势密码");
                tx_tishi.setText("请先设置自己的手势密码");
            }

        } else {
            Utils.showToast(this, "网络有误");
        }
    }


    private void password() {
        // The four-point minimum applies only to new patterns. At step 1 any length is hashed and
        // compared.
        if (sb.toString().length() >= 4) {
            if (i == 2) {
                onemima = sb.toString();
                oblivious_password.setText("请再次确认手势密码");
                tx_tishi.setText("请再次确认手势密码");
                mLockPatternView.clearPattern();
                i++;

            } else if (i == 3) {
                // Plain digit strings are compared, so the confirmation must repeat the same cells
                // in the same order.
                String firstPattern = onemima;
                if (firstPattern.equals(sb.toString())) {
                    String did = LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getId();
                    String s = did + sb.toString();
                    String toMD5 = MD5Util.toMD5(s);
                    Utils.showProgressDialog(UpdatePasActivity.this, "正在加载......");
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("doctorId", did);
                    // Only the salted hash is sent, built the same way as in the step 1 check.
                    map.put("handPassword", toMD5);
                    String url = "https://server.example:8443/api/rest/" + ServerInterfaceDefinition.OPT_SET_PASSWORD.getOpt();
                    NetUtil.executeHttpRequest(UpdatePasActivity.this, map, url, mHander, 1018);
                } else {
                    Utils.showToast(this, "输入错误请你重新输入");
                    tx_tishi.setText("输入错误请你重新输入");
                    mLockPatternView.clearPattern();
                    // Goes back to step 2, so the user must draw a new first pattern, which then
                    // overwrites onemima.
                    i--;
                }
            }
        } else {
            // A short pattern leaves i unchanged, so the same step is simply retried.
            Utils.showToast(this, "密码至少四个点");
            tx_tishi.setText("密码至少四个点");
            mLockPatternView.clearPattern();
        }
    }
}
