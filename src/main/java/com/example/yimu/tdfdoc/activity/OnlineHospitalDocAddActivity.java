/*
 * Shows doctors in a list loaded from the server and accepts one when a row is chosen.
 * obtainPtData runs after the views are set up; its reply (1002) replaces mAddDoc1 and refreshes
 * myAdapter1. mHandler is given to both adapters and also handles 1145 and 1146 messages that
 * carry a row position in obj. For 1145, sendPtData sends enable=1 for that row's doctor (reply
 * 1003), and on success the whole list is reloaded. A progress dialog is opened before each
 * request and dismissed at the start of every handled message.
 */
package com.example.yimu.tdfdoc.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.adapter.OnlineHospitalDocAddAdapter;
import com.example.yimu.tdfdoc.adapter.OnlineHospitalDocNoteAdapter;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.application.LoginReInfoSharedPrefHelper;
import com.example.yimu.tdfdoc.been.OnlineDocContantBeen;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.example.yimu.tdfdoc.util.NetUtil;
import com.example.yimu.tdfdoc.util.Utils;
import com.example.yimu.tdfdoc.viewpageutil.MyListview;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class OnlineHospitalDocAddActivity extends BaseActivity {
    private String TGA = "新朋友";
    private MyListview mDateListView1, mDateListView2;
    private Context mContext;
    private ImageView iv_back;
    private OnlineHospitalDocAddAdapter myAdapter1;
    private OnlineHospitalDocNoteAdapter myAdapter2;
    private String docId;
    /**
     * Holds the list last loaded. Row positions in 1145 messages index into it, so it must stay in
     * the same order as the rows myAdapter1 shows.
     */
    private List<OnlineDocContantBeen> mAddDoc1 = new ArrayList<OnlineDocContantBeen>();//添加通讯

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_new_reported_docs);
        docId = LoginReInfoSharedPrefHelper.getInstance(getApplicationContext()).getLoginReInfo(getApplicationContext()).getId();
    }

    @Override
    public void dealLogicBeforeInitView() {
        mContext = this;
    }

    @Override
    public void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        mDateListView1 = (MyListview) findViewById(R.id.lv_news_patient);
        mDateListView2 = (MyListview) findViewById(R.id.lv_news_patient_note);
        // Both adapters receive mHandler, so any message they post is handled by the same switch
        // as the network replies.
        myAdapter1 = new OnlineHospitalDocAddAdapter(this, mHandler);
        myAdapter2 = new OnlineHospitalDocNoteAdapter(this, mHandler);
        mDateListView1.setAdapter(myAdapter1);
        mDateListView2.setAdapter(myAdapter2);
    }

    @Override
    public void dealLogicAfterInitView() {
        //获取数据源
        obtainPtData();
    }

    /**
     * 获取添加的医生数据
     */
    private void obtainPtData() {
        // When the network is unavailable only a toast is shown; no progress dialog is opened and
        // no request is sent.
        if (!NetUtil.isNetDeviceAvailable(mContext)) {
            Utils.showToast(mContext, "网络断开，请连接网络");
        } else {
            Utils.showProgressDialog(this, "正在加载...");
            Map<String, String> dataMap = new TreeMap<String, String>();
            dataMap.put("doctorId", LoginReInfoSharedPrefHelper.getInstance(mContext).getLoginReInfo(mContext).getId());
            // The reply is delivered to mHandler with what 1002.
            NetUtil.executeHttpRequest(getApplicationContext(), dataMap,
                    "https://api.clinic.example:8443/clinic/rest/" + ServerInterfaceDefinition.OPT_GET_TARGET_DOCTORS.getOpt(), mHandler, 1002);
        }
    }

    /**
     * Accepts one doctor by sending the logged-in doctor's id, the row's doctorId as
     * targetDoctorId, and enable=1. The reply comes back with what 1003.
     */
    private void sendPtData(OnlineDocContantBeen data) {
        if (!NetUtil.isNetDeviceAvailable(mContext)) {
            Utils.showToast(mContext, "网络断开，请连接网络");
        } else {
            Utils.showProgressDialog(this, "正在加载...");
            Map<String, String> dataMap = new TreeMap<String, String>();
            dataMap.put("doctorId", LoginReInfoSharedPrefHelper.getInstance(mContext).getLoginReInfo(mContext).getId());
            dataMap.put("targetDoctorId", data.getDoctorId());
            dataMap.put("enable", "1");
            NetUtil.executeHttpRequest(getApplicationContext(), dataMap,
                    "https://api.clinic.example:8443/clinic/rest/" + ServerInterfaceDefinition.OPT_GET_CHANGE_STATUS.getOpt(), mHandler, 1003);
        }
    }

    /**
     * 处理返回的数据
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The dialog is dismissed before the switch, so each reply closes the dialog that its
            // request opened.
            Utils.dismissProgressDialog();
            switch (msg.what) {
                case 1002://请求成功
                    JSONObject jsonObjectPt = (JSONObject) msg.obj;
                    // getIntValue yields 0 when statusCode is absent, so a missing status is
                    // treated like a failure and the current list stays unchanged.
                    if (jsonObjectPt.getIntValue("statusCode") == 1) {
                        JSONArray jsonArrayPt = jsonObjectPt.getJSONArray("obj");
                        // parseArray is static and is called through the instance. It turns the
                        // "obj" array into beans, and mAddDoc1 is then replaced as a whole rather
                        // than merged.
                        List<OnlineDocContantBeen> dateBean = jsonArrayPt.parseArray(jsonArrayPt.toString(), OnlineDocContantBeen.class);
                        mAddDoc1 = dateBean;
                        myAdapter1.upData(mAddDoc1);
                    }
                    break;
                case 1003://请求成功
                    JSONObject jsonObjectPt1 = (JSONObject) msg.obj;
                    if (jsonObjectPt1.getIntValue("statusCode") == 1) {
                        // On success the full list is fetched again, so the accepted doctor's
                        // state is refreshed from the server and not edited locally.
                        obtainPtData();
                    } else {
                        showToast("请求失败");
                        break;
                    }
                    break;
                case 1145://同意
                    // obj is unboxed to the row position; it must be a valid index into mAddDoc1
                    // as it was last loaded.
                    int pos = (int) msg.obj;
                    sendPtData(mAddDoc1.get(pos));
                    break;
                case 1146://忽略
                    int position = (int) msg.obj;
                    break;
            }
        }
    };

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
        }
    }

}
