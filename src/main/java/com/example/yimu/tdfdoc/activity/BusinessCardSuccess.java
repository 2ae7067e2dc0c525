/*
 * Confirmation screen shown after a card application succeeds. Like the payment screen, it adds
 * itself to MyApplyBusCard.activities, and its back button finishes every activity in that list,
 * closing the whole application flow at once. It also holds setDate, which posts the same fields
 * to the same endpoint under what code 1112. Its handler shows a toast for a failed reply or a
 * server error and does nothing on a successful reply.
 */
package com.example.yimu.tdfdoc.activity;

import android.app.Activity;
import android.content.Context;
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
 * 我-我的名片-成功申请名片 付款成功&& 完善名片信息
 */
public class BusinessCardSuccess extends BaseActivity {

    private String TAG = "NewHealthAdvice";

    private ImageView mBack;                                     //返回
    private TextView title;                                      //头标题
    private Context mContext;
    private TextInformation textInformation;

    @Override
    public void setContentLayout() {
        mContext = this;
        // Adding itself lets the back-button loop below finish this screen along with the earlier
        // ones.
        MyApplyBusCard.activities.add(this);
        setContentView(R.layout.success_card);
        mBack = (ImageView) findViewById(R.id.btn_back_common);
        title = (TextView) findViewById(R.id.tv_title_common);
        mBack.setVisibility(View.VISIBLE);
        title.setText("申请成功");
        mBack.setOnClickListener(this);
    }

    @Override
    public void dealLogicBeforeInitView() {
        // setDate reads this object's fields directly, so it relies on the "textInformation" extra
        // being present.
        textInformation = (TextInformation)getIntent().getSerializableExtra("textInformation");

    }

    @Override
    public void initView() {
        findViewById(R.id.ll_next).setOnClickListener(this);

    }

    @Override
    public void dealLogicAfterInitView() {

    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()){
            case R.id.btn_back_common:
                // Finishes each registered activity in insertion order, this one included, so the
                // user leaves the whole card flow rather than returning to the payment screen.
                for (Activity m : MyApplyBusCard.activities){
                    m.finish();
                }
                break;
        }
    }

    //    申请名片接口
    private void setDate(TextInformation textInformation){
        if (!NetUtil.isNetDeviceAvailable(mContext)) {
            showToast("请检查网络");
        }else {
            // Same fields as on the payment screen: login id, name and phone, plus hospital, a
            // fixed count of 1, and the label-prefixed title, department and hospital id.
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
            // Called on every message, so any progress dialog from Utils is closed whether the
            // reply succeeded or failed.
            Utils.dismissProgressDialog();
            switch (msg.what) {
               case 1112: //申请名片
                    JSONObject re = (JSONObject) msg.obj;
                   Log.e("健康咨詢","re---:"+re);
                   if (!re.getBoolean("success")){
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
