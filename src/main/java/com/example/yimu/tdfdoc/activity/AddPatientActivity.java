/*
 * Offers a doctor several ways to add patients: a phone invitation screen, a QQ web share, a
 * WeChat entry that only shows a toast, and QR code scanning. The scan path asks for camera
 * permission and starts ScanningCodeActivity for a result with REQUEST_CODE. onActivityResult then
 * sends the doctor id and the scanned customer id to the server with code 1317. mHander turns the
 * reply's statusCode into a success or failure toast.
 */
package com.example.yimu.tdfdoc.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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

public class AddPatientActivity extends BaseActivity{


    private ImageView iv_back;
    private RelativeLayout rl_phone;
    private RelativeLayout rl_qq;
    private RelativeLayout rl_weixin;
    private RelativeLayout rl_code;
    private String docId;
    /**
     * Request code that ties the scanner launch to its result in onActivityResult.
     */
    public static final int REQUEST_CODE = 111;

    private Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1317://扫码添加患者的结果
                    JSONObject res = (JSONObject) msg.obj;
                    // A statusCode of 1 means the patient was added; every other value shows the
                    // retry toast.
                    int statusCode =res.getInteger("statusCode");
                    if(statusCode==1){
                        Utils.showToast(AddPatientActivity.this,"添加成功");
                    }else{
                        Utils.showToast(AddPatientActivity.this,"添加失败请重试");
                    }

                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_add_patient_lhy);
        // Reads the logged-in doctor's id from shared preferences as soon as the layout is set.
        docId = LoginReInfoSharedPrefHelper.getInstance(getApplicationContext()).getLoginReInfo(getApplicationContext()).getId();
    }

    @Override
    public void dealLogicBeforeInitView() {

    }


    @Override
    public void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        rl_phone = (RelativeLayout) findViewById(R.id.rl_phone);
        rl_qq = (RelativeLayout) findViewById(R.id.rl_qq);
        rl_weixin = (RelativeLayout) findViewById(R.id.rl_weixin);
        rl_code = (RelativeLayout) findViewById(R.id.rl_code);
        iv_back.setOnClickListener(this);
        rl_phone.setOnClickListener(this);
        rl_qq.setOnClickListener(this);
        rl_weixin.setOnClickListener(this);
        rl_code.setOnClickListener(this);
    }

    @Override
    public void dealLogicAfterInitView() {

    }


    @Override
    public void onClickEvent(View v) {
        // The share payload is built on every click before the switch, including back and phone
        // taps, though only the QQ branch uses it. Its title embeds the logged-in doctor's name.
        UMImage thumb =  new UMImage(getApplicationContext(), R.mipmap.icon);
       UMWeb web = new UMWeb("http://www.doctorsite.example/");
        web.setTitle("Hi，我是" + LoginReInfoSharedPrefHelper.getInstance(getApplicationContext()).getLoginReInfo(getApplicationContext()).getName() + "医生，关注我的医生二维码");//标题
        web.setThumb(thumb);  //缩略图
        web.setDescription("这是我的在线医馆，如有什么问题可以随时线上咨询。");
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_phone:
                Intent intent = new Intent(AddPatientActivity.this, PhoneNumInvitationActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_qq:
                new ShareAction(AddPatientActivity.this)
                        .withMedia(web)
                        .setPlatform(SHARE_MEDIA.QQ)
                        .share();
                break;
            case R.id.rl_weixin:
                Toast.makeText(getApplicationContext(),"敬请期待",Toast.LENGTH_SHORT).show();
                break;
            case R.id.rl_code:
                // Requests camera permission with request code 6. The first Runnable runs when the
                // permission is granted and opens the scanner, and the second shows the permission
                // hint string.
                requestPermission(6, Manifest.permission.CAMERA, new Runnable() {
                    @Override
                    public void run() {
                        Intent intent1 = new Intent(AddPatientActivity.this, ScanningCodeActivity.class);
                        startActivityForResult(intent1, REQUEST_CODE);
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        Utils.showToast(getApplicationContext(),R.string.setPtession);
                    }
                });

                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //处理扫描结果
        if (requestCode == REQUEST_CODE && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                // result_type 1 carries the decoded text in result_string, which is used directly
                // as customerId. Type 2 reports a decode failure, and any other value does
                // nothing.
                if (bundle.getInt("result_type") == 1) {
                    String customerId = bundle.getString("result_string");
                    Map<String,String> map = new TreeMap<>();
                    // The doctor id is read again from the login info here rather than taken from
                    // docId.
                    map.put("doctorId",LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getId());
                    map.put("customerId",customerId);
                    NetUtil.executeHttpRequest(this, map, "https://api.doctorapp.example:8443/taodoctor/rest/"+ServerInterfaceDefinition.OPT_ADD_CUSTOMER_BY_SCANCODE.getOpt(), mHander, 1317);
                } else if (bundle.getInt("result_type") == 2) {
                    Toast.makeText(AddPatientActivity.this, "解析二维码失败", Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
