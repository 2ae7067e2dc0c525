/*
 * Shows the doctor's internet-hospital filing screen and routes taps according to a review status
 * cached in shared preferences. Each onResume calls setStatus, which reads the cached review map,
 * sets the status label and stores a code in docStatus; onClickEvent later reads docStatus to
 * choose which screen to open. The content row first asks for storage-write permission and only
 * then may open SignActivity for a result. goInfo and mHander form a request/reply pair: the
 * request carries code 1123, and the handler acts only on that code with a statusCode of 1,
 * opening the personal homepage.
 */
package com.example.yimu.tdfdoc.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.application.LoginReInfoSharedPrefHelper;
import com.example.yimu.tdfdoc.application.SoftApplication;
import com.example.yimu.tdfdoc.been.LoginReInfoBeenAll;
import com.example.yimu.tdfdoc.been.Qualifications;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.example.yimu.tdfdoc.util.NetUtil;
import com.example.yimu.tdfdoc.util.Utils;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 互联网医院
 */
public class NewInternetMedicalRecrd extends BaseActivity {
    private ImageView mBack,im_image;
    private   Context  mcontext;
    private  TextView title,tv_authentication;
    private RelativeLayout rl_content;
    private List<Qualifications> qualificationses;
    /**
     * Every branch of setStatus overwrites this, and onResume runs before the user can tap, so the
     * add-drug row always sees a value from the cached status.
     */
    private  int docStatus = 0; //0  设置头像   1去认证   2等待审核
    private TextView tvTitle1;
    private TextView tvTitle2;
    private TextView tx_content,tx_name;
    private String TAG = "NewInternetMedicalRecrd";

    @Override
    public void setContentLayout() {
        // Kept so the anonymous Runnables and the Handler can build Intents and toasts against
        // this activity.
        mcontext=this;
        setContentView(R.layout.activity_new_internet_medical_record);
        mBack = (ImageView) findViewById(R.id.btn_back_common);
        im_image = (ImageView) findViewById(R.id.im_image);
        title = (TextView) findViewById(R.id.tv_title_common);
        mBack.setVisibility(View.VISIBLE);
        title.setText("互联网医院备案");
        mBack.setOnClickListener(this);
    }


    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView() {
        tvTitle1 = (TextView) findViewById(R.id.tv_title1);
        tvTitle2 = (TextView) findViewById(R.id.tv_title2);
        tx_content = (TextView) findViewById(R.id.tx_content);
        tx_name = (TextView) findViewById(R.id.tx_name);
        findViewById(R.id.rl_content).setOnClickListener(this);
        findViewById(R.id.rl_layout_add_drug).setOnClickListener(this);
        tv_authentication = (TextView) findViewById(R.id.tv_normel);
    }

    @Override
    public void dealLogicAfterInitView() {

    }

    @Override
    public void onClickEvent(View v) {

        switch (v.getId()) {
            case R.id.rl_content:

                // Request code 6 and two Runnables go to requestPermission: the first holds the
                // normal path, and the second only shows the permission toast.
                requestPermission(6, Manifest.permission.WRITE_EXTERNAL_STORAGE, new Runnable() {
                    @Override
                    public void run() {
                        //执行正常逻辑
                        if (!(tx_name.getText().equals("已备案") | tx_name.getText().equals("审核中") | TextUtils.isEmpty(tx_name.getText()))) {

                            startActivityForResult(new Intent(mcontext, SignActivity.class), 1);
                        }
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        //提示用户
                        Utils.showToast(mcontext, getString(R.string.setPtession));
                    }
                });


                break;
            case R.id.rl_layout_add_drug:
                // Each docStatus value picks one destination: 1 opens professional info, 2 opens
                // the awaiting-audit screen with flag "1", and 0 opens avatar setup.
                if (docStatus == 1) {
                    startActivity(new Intent(this, ProfessionalInformationActivity.class));
                }
                if (docStatus == 2) {
                    Intent intent = new Intent(this, AwaitingAuditActivity.class);
                    intent.putExtra("flag", "1");
                    startActivity(intent);
                    // Finishing here removes this screen from the back stack, so returning from
                    // the awaiting-audit screen does not come back to it.
                    finish();
                    break;
                }
                if (docStatus == 0) {
                    startActivity(new Intent(this, SetAvatarActivity.class));
                }
                break;
            case R.id.btn_back_common:
                this.finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-reads the cached status every time the activity returns to the foreground, so the
        // label and docStatus follow whatever the preferences hold now.
        setStatus();
    }

    private void setStatus() {
        // The map comes from shared preferences, not the network, and its values are compared as
        // strings. A missing key yields null, which the "1".equals form treats as no match instead
        // of throwing.
        TreeMap<String, String> review = LoginReInfoSharedPrefHelper.getInstance(SoftApplication.getContext()).getReviewStatus();
        if ("1".equals(review.get("istrue"))) {
            // With istrue=1, status=1, headerStatus=0 and signatureStatus=0, fourcard "1" gives
            // "认证医生" with code 0, and any other fourcard gives "注册医生" with code 1. Status 2 or 4
            // gives "等待审核" with code 2. Anything else, including istrue not "1", gives "去认证" with
            // code 1.
            if ("1".equals(review.get("status")) && "0".equals(review.get("headerStatus")) && "0".equals(review.get("signatureStatus"))) {

                // equals is called on the returned fourcard value, so that value must be non-null
                // here.
                if (LoginReInfoSharedPrefHelper.getInstance(mcontext).getLoginReInfo(mcontext).getFourcard().equals("1")) {
                    tx_content.setText("认证医生");
                    docStatus = 0;
                } else  {
                    tx_content.setText("注册医生");
                    docStatus = 1;
                }

            } else if ("2".equals(review.get("status")) || "4".equals(review.get("status"))) {
                tx_content.setText("等待审核");
                docStatus = 2;
            } else {
                tx_content.setText("去认证");
                docStatus = 1;
            }
        } else {
            tx_content.setText("去认证");
            docStatus = 1;
        }
    }

    //认证状态
    private Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Dismissed for every message before the code is checked, so even an unexpected reply
            // clears the dialog that goInfo opened.
            Utils.dismissProgressDialog();
            switch (msg.what) {
                case 1123:
                    JSONObject response2 = (JSONObject) msg.obj;
                    // Only statusCode 1 leads anywhere; any other code leaves the screen
                    // unchanged.
                    int i = response2.getIntValue("statusCode");
                    if (i == 1) {
                        // The reply is re-serialized and parsed into LoginReInfoBeenAll so that
                        // its object's status can be passed on as an extra.
                        LoginReInfoBeenAll been = JSON.parseObject(response2.toString(), LoginReInfoBeenAll.class);
                        Intent intentgeren = new Intent(mcontext, PersonalHomepageActivity.class);
                        intentgeren.putExtra("status", been.getObject().getStatus());
                        intentgeren.putExtra("tv_authentication", tv_authentication.getText().toString());
                       startActivity(intentgeren);
                        Utils.dismissProgressDialog();
                    }
                    break;
            }
        }
    };

    private void goInfo() {
        // This dialog is closed by mHander when the reply arrives.
        Utils.showProgressDialog(this, "请稍等");
        // 获取个人信息
        Map<String, String> map02 = new TreeMap<String, String>();
        map02.put("docid", LoginReInfoSharedPrefHelper.getInstance(mcontext).getLoginReInfo(mcontext).getId());
        // The reply reaches mHander with what = 1123, which matches the only case handled there.
        NetUtil.executeHttpRequest(mcontext, map02, "https://www.doctor-app.example:8443/app/rest/" + ServerInterfaceDefinition.OPT_getAuthenticationInfo.getOpt(), mHander, 1123);
    }

}
