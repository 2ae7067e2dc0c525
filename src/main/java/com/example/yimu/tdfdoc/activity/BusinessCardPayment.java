/*
 * Last step of applying for a business card. The screen registers itself in
 * MyApplyBusCard.activities and takes the TextInformation passed in the "textInformation" extra. A
 * tap on ll_receive posts the card application, built from the stored login info plus those
 * details. NetUtil delivers the reply to mHander under what code 1112, or under 1004 on a server
 * error, and a successful reply opens BusinessCardSuccess. dealLogicBeforeInitView must have set
 * textInformation before the tap, because setDate reads its fields directly.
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

import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.application.LoginReInfoSharedPrefHelper;
import com.example.yimu.tdfdoc.been.TextInformation;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.example.yimu.tdfdoc.util.NetUtil;
import com.example.yimu.tdfdoc.util.Utils;

import java.util.Map;
import java.util.TreeMap;

/**
 * 我-我的名片-成功申请名片 付款成功
 */
public class BusinessCardPayment extends BaseActivity {

    private String TAG = "NewHealthAdvice";

    private ImageView mBack;                                     //返回
    private TextView title;                                      //头标题
    private Context mContext;
    private TextInformation textInformation;

    @Override
    public void setContentLayout() {
        mContext = this;
        // Registering here lets the back button on BusinessCardSuccess finish this screen together
        // with the rest of the flow.
        MyApplyBusCard.activities.add(this);
        setContentView(R.layout.activity_my_business_card_pay);
        mBack = (ImageView) findViewById(R.id.btn_back_common);
        title = (TextView) findViewById(R.id.tv_title_common);
        findViewById(R.id.ll_receive).setOnClickListener(this);
        mBack.setVisibility(View.VISIBLE);
        title.setText("明康名片");
        mBack.setOnClickListener(this);
    }

    @Override
    public void dealLogicBeforeInitView() {
        textInformation = (TextInformation)getIntent().getSerializableExtra("textInformation");
    }

    @Override
    public void initView() {

    }

    @Override
    public void dealLogicAfterInitView() {

    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()){
            case R.id.ll_receive:
//                点击领取去完善名片信息
                // The application goes out first; its success reply opens the success screen.
                setDate(textInformation);
                break;
            case R.id.btn_back_common:
                finish();
                break;
        }
    }
//    申请名片接口
    private void setDate(TextInformation textInformation){
        // Without a network only a toast is shown and no request goes out, so nothing further
        // happens on this tap.
        if (!NetUtil.isNetDeviceAvailable(mContext)) {
            showToast("请检查网络");
        }else {
            // Doctor id, name and phone come from the saved login info; the rest comes from the
            // card details. Title, department and hospital id each get a label prefix, e.g. title
            // X is sent as "doctorTitle:X".
            Map<String, String> map = new TreeMap<>();
//            获取数据
            map.put("doctorId", LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getId());
//            医生名字
            map.put("name", LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getName());
//            手机
            map.put("phone",LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getPhone());
//            医院
            map.put("address",textInformation.getHos());
//            数量
            map.put("number","1");
//            职称
            map.put("field1","doctorTitle:"+textInformation.getZhicheng());
//            科室
            map.put("field2","doctorDepartment:"+textInformation.getDel());
//            医院ID
            map.put("field3","doctorHospital:"+textInformation.getHosId());
            // 1112 is the what code the reply arrives under in mHander, so it must match the case
            // there.
            NetUtil.executeHttpRequest(mContext, map,"https://www.clinic-service.example:8443/clinic/rest/" + ServerInterfaceDefinition
                    .get_saveOrUpdateDoctorCardTemplate.getOpt(), mHander,
                    1112);

        }

    }





    /**
     * 数据设置
     */
    private Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The dialog is dismissed for every message, whichever request produced it.
            Utils.dismissProgressDialog();
            switch (msg.what) {
               case 1112: //申请名片
                    JSONObject re = (JSONObject) msg.obj;
                   Log.e("健康咨詢","re---:"+re);
                   // The card counts as applied only when the reply's success flag is true;
                   // otherwise a failure toast is shown and the user stays on this screen and can
                   // tap again.
                   if (re.getBoolean("success")){
//                       申请名片界面
                       Intent intent = new Intent(mContext,BusinessCardSuccess.class);
                       startActivity(intent);
                   }else {
                       Utils.showToast(mContext, "请求数据失败......");
                   }

                    break;
                case 1004:
                    Utils.showToast(mContext, "请求服务器错误......");
                    break;

            }
        }
    };


}
