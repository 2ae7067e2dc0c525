/*
 * Lets the logged-in doctor add another doctor by phone contacts, a QQ share of a web link, a
 * scanned QR code, or a business card screen. onClickEvent builds the share content and then
 * dispatches on the clicked view's id. Actions that need a permission either post a PRESSION
 * message to mHander or start the scanner for a result. onActivityResult takes the scanned text
 * after its first '=' as the target doctor id and sends an add request. The reply comes back on
 * mHander with what 1317, the same handler that handles PRESSION.
 */
package com.example.yimu.tdfdoc.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.application.LoginReInfoSharedPrefHelper;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.example.yimu.tdfdoc.util.NetUtil;
import com.example.yimu.tdfdoc.util.Utils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.Map;
import java.util.TreeMap;

public class OnlineHospitalAddDocActivity extends BaseActivity {
    private ImageView iv_back;
    private RelativeLayout rl_phone, rl_qq, rl_weixin, rl_code;
    /**
     * Pairs the scanner launch with the check in onActivityResult; results arriving with any other
     * request code are ignored.
     */
    public static final int REQUEST_CODE = 111;
    private TextView tvCode, tvTitle;
    private String docId;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_add_patient_lhy);
        // The doctor id is cached here, but the share title and the scan request read the login
        // info again instead of using this field.
        docId = LoginReInfoSharedPrefHelper.getInstance(getApplicationContext()).getLoginReInfo(getApplicationContext()).getId();
        Log.e("医生名字有木有", LoginReInfoSharedPrefHelper.getInstance(getApplicationContext()).getLoginReInfo(getApplicationContext()).getName());
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tvTitle = (TextView) findViewById(R.id.titleMiddle);
        rl_phone = (RelativeLayout) findViewById(R.id.rl_phone);
        rl_qq = (RelativeLayout) findViewById(R.id.rl_qq);
        rl_weixin = (RelativeLayout) findViewById(R.id.rl_weixin);
        rl_code = (RelativeLayout) findViewById(R.id.rl_code);
        iv_back.setOnClickListener(this);
        rl_phone.setOnClickListener(this);
        rl_qq.setOnClickListener(this);
        rl_weixin.setOnClickListener(this);
        rl_code.setOnClickListener(this);
        tvCode = (TextView) findViewById(R.id.tv_code);
        tvCode.setText("扫一扫医生的示例大夫二维码，立即添加");
        findViewById(R.id.lin_search).setOnClickListener(this); //搜索按钮
        findViewById(R.id.iv_code).setOnClickListener(this); //名片按钮
    }

    @Override
    public void dealLogicAfterInitView() {
        tvTitle.setText("添加医生");
    }

    @Override
    public void onClickEvent(View view) {
        // The share content is rebuilt on every click, whatever view was clicked, though only the
        // rl_qq case uses it.
        UMImage umImage = new UMImage(getApplicationContext(), R.mipmap.icon);
        UMWeb web = new UMWeb("http://www.share.example/");
        web.setTitle("Hi，我是" + LoginReInfoSharedPrefHelper.getInstance(getApplicationContext()).getLoginReInfo(getApplicationContext()).getName() + "医生，关注我的医生二维码");
        web.setThumb(umImage);
        web.setDescription("这是我的在线医馆，如有什么问题可以随时线上咨询。");
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_code: //名片
                startActivity(new Intent(this, NewMyBusinessCard.class));
                break;
            // lin_search has no statements of its own and falls through to rl_phone, so both open
            // the phone-contacts screen once READ_CONTACTS is granted.
            case R.id.lin_search: //搜索
            case R.id.rl_phone:
                // The first Runnable continues the action by posting PRESSION; the second only
                // shows the permission toast.
                requestPermission(9, Manifest.permission.READ_CONTACTS, new Runnable() {
                    @Override
                    public void run() {
                        mHander.sendMessage(mHander.obtainMessage(PRESSION));
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        Utils.showToast(OnlineHospitalAddDocActivity.this, getString(R.string.setPtession));
                    }
                });
                break;
            case R.id.rl_qq:
                new ShareAction(this).withMedia(web).setPlatform(SHARE_MEDIA.QQ).share();
                break;
            case R.id.rl_weixin:
                // This option only shows a short toast and starts nothing.
                Toast.makeText(getApplicationContext(), "敬请期待", Toast.LENGTH_SHORT).show();
                break;
            case R.id.rl_code:
                requestPermission(6, Manifest.permission.CAMERA, new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(OnlineHospitalAddDocActivity.this, ScanningCodeActivity.class);
                        startActivityForResult(intent, REQUEST_CODE);
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        Utils.showToast(getApplicationContext(), R.string.setPtession);
                    }
                });
        }
    }

    /**
     * Private message code for mHander; it must stay distinct from 1317, the what value used for
     * the scan request's reply.
     */
    private static final int PRESSION = 1001010;
    /**
     * Handles both the local PRESSION message and the network reply that NetUtil delivers with the
     * what value passed to executeHttpRequest.
     */
    private Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case PRESSION:
                    startActivity(new Intent(OnlineHospitalAddDocActivity.this, OnlienHospitalDocPhoneActivity.class));

                    break;
                case 1317://二维码添加医生
                    // For 1317, obj is the parsed JSON reply; a statusCode of 1 counts as added
                    // and any other value as a failure.
                    JSONObject jsonObject = (JSONObject) msg.obj;
                    if (jsonObject.getInteger("statusCode") == 1) {
                        Utils.showToast(OnlineHospitalAddDocActivity.this, "添加成功");
                    } else {
                        Utils.showToast(OnlineHospitalAddDocActivity.this, "添加失败请重试");
                    }
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only scanner results that carry extras are handled: result_type 1 carries a decoded
        // string, 2 means decoding failed, and any other value is ignored.
        if (requestCode == REQUEST_CODE && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }
            if (bundle.getInt("result_type") == 1) {
                String result = bundle.getString("result_string");
                // The target id is everything after the first '='. For example, scanned text
                // ending in "id=42" gives "42". Text with no '=' only shows a toast and sends no
                // request.
                int intIndex = result.indexOf("=");
                if (intIndex == -1) {
                    Toast.makeText(this, "解析二维码失败", Toast.LENGTH_LONG).show();
                    return;
                }
                // TreeMap keeps the parameters ordered by key: doctorId, enable, targetDoctorId.
                Map<String, String> dataMap = new TreeMap<String, String>();
                dataMap.put("doctorId", LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getId());
                dataMap.put("targetDoctorId", result.substring(intIndex + 1, result.length()));
                dataMap.put("enable", "1");

                // The reply is posted to mHander with what 1317, which shows the success or
                // failure toast.
                NetUtil.executeHttpRequest(this, dataMap, "https://api.clinic.example:8443/clinic/rest/" + ServerInterfaceDefinition.OPT_ADD_DOC_BY_SCANCODE.getOpt(), mHander, 1317);
            } else if (bundle.getInt("result_type") == 2) {
                Toast.makeText(this, "解析二维码失败", Toast.LENGTH_LONG).show();
            }
        }
    }
}
