/*
 * Runs the start screen: it asks for the phone-state permission and, through that request, sends a
 * login log record. After about three seconds on a background counter it opens either the main
 * screen or the login screen. The logged-in state is fixed in dealLogicBeforeInitView from the
 * saved login id before the counter thread starts, and login() reads it when the count hits 100.
 * The same choice is made again when a result with request code 100 comes back. Network replies go
 * to mHander, which ignores every message.
 */
package com.example.yimu.tdfdoc.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import cn.jpush.android.api.JPushInterface;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.application.LoginReInfoSharedPrefHelper;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.example.yimu.tdfdoc.util.NetUtil;
import com.example.yimu.tdfdoc.util.StatusBarUtil;
import com.example.yimu.tdfdoc.util.Utils;
import com.example.yimu.tdfdoc.util.VeDate;

import java.util.Map;
import java.util.TreeMap;

public class WelcomeActivity extends BaseActivity {
    private Thread thread;//子线程
    /**
     * Counter shared with the background thread; it climbs from 0 to 101 in steps of one.
     */
    private int progress = 0;
    private Context mContext;
    /**
     * Boxed Boolean that stays null until dealLogicBeforeInitView sets it; unboxing it in login()
     * before then would throw NullPointerException.
     */
    private Boolean loggedIn ;//未登录时进入登录界面

    /**
     * Receives the replies with what 1138 and 10086; the switch has only a default branch, so
     * every reply is dropped.
     */
    public Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                default:

                    break;
            }

        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentLayout() {
        mContext = this;
        // Request code 6 for READ_PHONE_STATE; the first Runnable sends the login log, and the
        // second shows a toast asking the user to enable the permission in settings.
        requestPermission(6, Manifest.permission.READ_PHONE_STATE, new Runnable() {
            @Override
            public void run() {
                sendLoginInfo();
            }
        }, new Runnable() {
            @Override
            public void run() {
                showToast("请到设置中开启相关权限");
            }
        });

        setContentView(R.layout.activity_welcome);
    }

    @Override
    public void dealLogicBeforeInitView() {
        StatusBarUtil.setTransparent(this);
        // Fullscreen flags hide the status bar for the splash layout.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // 根据保存的用户信息判断用户是否已登录
        loggedIn =  !TextUtils.isEmpty((LoginReInfoSharedPrefHelper
                .getInstance(getApplicationContext()).getLoginReInfo(getApplicationContext()).getId()));
        // Must come after the loggedIn assignment, because the thread started here reads that
        // value.
        time();
    }

    @Override
    public void initView() {

    }

    @Override
    public void dealLogicAfterInitView() {

    }

    @Override
    public void onClickEvent(View view) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    private void time() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Each pass adds 1 and sleeps 30 ms. login() fires when progress reaches 100,
                // about 3 s in; one more pass then takes it to 101 and the loop ends.
                while (progress <= 100) {

                    progress = progress + 1;
                    try {
                        Thread.sleep(30);


                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (progress == 100) {
                       login();
                    }
                }


            }
        };
        thread = new Thread(runnable);
        thread.start();

    }

    /**
     * 登录
     */
    private void login(){
        // Runs on the counter thread when called from time(), and on the main thread when called
        // from onActivityResult.
        if (loggedIn) {
            // Logged-in users also report their start time before the main screen opens.
            setStartTime();
            startMain();
        } else {
            startLogin();
        }

    }
    private void startMain() {
        startActivity(new Intent(this, MainActivity.class));
        // finish() removes the splash screen, so back from the next screen does not return here.
        finish();
    }
    private void startLogin() {
        startActivity(new Intent(this, LoginNewActivity.class));
        finish();
    }


    /**
     * 设置开始时间
     */
    private void setStartTime() {
        // TreeMap keeps the request parameters ordered by key.
        Map<String, String> map = new TreeMap<String, String>();
        map.put("id", LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getId());
        map.put("time", VeDate.getNowStringDateApp());
        // The reply reaches mHander with what 1138.
        NetUtil.executeHttpRequest(this, map, "https://api.example:8443/service/rest/"
                + ServerInterfaceDefinition.OPT_SET_START_TIME.getOpt(), mHander, 1138);
    }

    /**
     * 发送登录者日志信息
     */
    private void sendLoginInfo(){
        Map<String, String> param = new TreeMap<>();
        // Keys are sent exactly as spelled here. loginUserId is the saved id, which may be empty
        // or null for a user who has not logged in, the same case dealLogicBeforeInitView tests
        // for.
        param.put("diviceNumber", Utils.getPhoneID(mContext));
        param.put("diviceType", "ANDROID");
        param.put("clientVersion", Utils.getVision(mContext));
        param.put("clientType","医生端");
        param.put("loginIp", Utils.getPhoneIP(mContext));
        param.put("loginUserId",LoginReInfoSharedPrefHelper.getInstance(mContext).getLoginReInfo(mContext).getId());
        NetUtil.executeHttpRequest(mContext, param, "https://api.example:8443/service/rest/" + ServerInterfaceDefinition.OPT_SEND_LOGIN_INFO.getOpt(),
                mHander, 10086);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back while the counter thread is alive interrupts it and clears the reference. The
        // method returns true for every key, so all keys, back included, are consumed here.
        if (keyCode == KeyEvent.KEYCODE_BACK && thread != null && thread.isAlive()) {
            thread.interrupt();//中断
            thread = null;
        }

        return true;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request code 100 repeats the logged-in check and opens the matching screen.
        if (requestCode==100){
            login();
        }
    }
}
