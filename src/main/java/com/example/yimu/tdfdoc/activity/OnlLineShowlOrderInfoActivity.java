/*
 * Loads one order's details by the id in the "orderID" extra, fills in the patient fields, image
 * grid and status area, and lets the doctor accept or decline the order. dealLogicAfterInitView
 * calls getDate, whose reply reaches mHander as 1002 and is parsed into been and urlList before
 * upDateUI runs. The two buttons call setSure with status "1" or "0", and those replies return as
 * 1149 or 1150. On success, the handler broadcasts a sendorder action carrying the doctor's name,
 * the customer id and an accept flag, then closes the screen. been is set only by a successful
 * 1002 reply, and both button replies read it.
 */
package com.example.yimu.tdfdoc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.adapter.CardMemInfoCheckViewAdapter;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.application.LoginReInfoSharedPrefHelper;
import com.example.yimu.tdfdoc.been.OnlieShowOrderInfo;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.example.yimu.tdfdoc.util.NetUtil;
import com.example.yimu.tdfdoc.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OnlLineShowlOrderInfoActivity extends BaseActivity {
    private String logTag = "收到订单详情";

    private Context mContext;
    private TextView title;
    private ImageView imgBack;
    private ImageView imgHead;
    private TextView tvName;
    private TextView tvAge;
    private TextView tvSex;
    private TextView tvPhone;
    private TextView tvAddress;
    private TextView tvOtherName;
    private TextView tvOtherPhone;
    private TextView tvNickName;
    private GridView gridImgs;
    private CardMemInfoCheckViewAdapter mAdapter;
    private String docId;
    private TextView tvMainInfo;
    private TextView tvDocWords;
    /**
     * Order parsed from the 1002 reply. It stays null until that reply succeeds, yet the 1149 and
     * 1150 branches dereference it.
     */
    private OnlieShowOrderInfo been;
    /**
     * Copied from the "flag" extra, defaulting to false. For an order in status "1", true shows
     * lin1 and false shows the read-only status row lin2.
     */
    private boolean flag = false;
    private String orderId = "";
    private LinearLayout lin1;
    private LinearLayout lin2;
    private TextView tvSet;
    /**
     * Image URLs from the order's diseaseImg array. An empty list hides the grid.
     */
    private List<String> urlList = new ArrayList<>();

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_medical_application_form);
        mContext = this;

        mAdapter = new CardMemInfoCheckViewAdapter(mContext);
        // The doctor id is read once from the saved login info and sent with every accept or
        // decline request.
        docId = LoginReInfoSharedPrefHelper.getInstance(mContext).getLoginReInfo(mContext).getId();
        orderId = getIntent().getStringExtra("orderID");
        flag = getIntent().getBooleanExtra("flag", false);
    }

    @Override
    public void dealLogicBeforeInitView() {
        title = (TextView) findViewById(R.id.tv_title_common);
        imgBack = (ImageView) findViewById(R.id.btn_back_common);
        imgBack.setVisibility(View.VISIBLE);
        title.setText("订单详情");
    }

    @Override
    public void initView() {
        imgHead = (ImageView) findViewById(R.id.img_service_style);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvAge = (TextView) findViewById(R.id.tv_age);
        tvSex = (TextView) findViewById(R.id.tv_sex);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        tvOtherName = (TextView) findViewById(R.id.tv_name_service);
        tvOtherPhone = (TextView) findViewById(R.id.tv_phone_service);
        tvNickName = (TextView) findViewById(R.id.tv_nickName);
        gridImgs = (GridView) findViewById(R.id.gv_img);
        tvMainInfo = (TextView) findViewById(R.id.tv_main_info);
        tvDocWords = (TextView) findViewById(R.id.tv_doc_words);
        gridImgs.setAdapter(mAdapter);

        imgBack.setOnClickListener(this);

        lin1 = (LinearLayout) findViewById(R.id.lin1);
        lin2 = (LinearLayout) findViewById(R.id.lin2);
        tvSet = (TextView) findViewById(R.id.tv_set);
        findViewById(R.id.tv_cancle).setOnClickListener(this);
        findViewById(R.id.tv_sure).setOnClickListener(this);
    }

    @Override
    public void dealLogicAfterInitView() {
        getDate();
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.tv_cancle:
                // Decline sends status "0" with reply code 1150, and accept sends "1" with 1149,
                // so the handler can tell which button produced a reply.
                setSure("0", 1150);
                break;
            case R.id.tv_sure:
                setSure("1", 1149);
                break;
            case R.id.btn_back_common:
                finish();
                break;
        }
    }

    private void getDate() {
        Log.e(logTag, "----------getDateList----------");
        // With no network, only a toast appears. The fields stay empty, and been stays null.
        if (!NetUtil.isNetDeviceAvailable(mContext)) {
            Utils.showToast(mContext, "请检查网络");
        } else {
            Utils.showProgressDialog(this, "正在加载......");
            Map<String, String> map = new HashMap<>();
            map.put("orderId", orderId);
            NetUtil.executeHttpRequest(mContext, map, "https://www.clinic-service.example:8443/clinic/rest/" + ServerInterfaceDefinition.OPT_GET_ORDER_DETAIL.getOpt(), mHander, 1002);
        }
    }

    /**
     * The flag parameter is the status string sent to the server and hides the boolean field of
     * the same name. count becomes the what value of the reply message.
     */
    private void setSure(String flag, int count) {
        Log.e(logTag, "----------setSure----------");
        if (!NetUtil.isNetDeviceAvailable(mContext)) {
            Utils.showToast(mContext, "请检查网络");
        } else {
            Utils.showProgressDialog(this, "正在加载......");
            Map<String, String> map = new HashMap<>();
            map.put("doctorId", docId);
            map.put("orderId", orderId);
            map.put("status", flag);
            NetUtil.executeHttpRequest(mContext, map, "https://www.clinic-service.example:8443/clinic/rest/" + ServerInterfaceDefinition.OPT_SET_ORDER_DETAIL.getOpt(), mHander, count);
        }
    }

    private Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each reply closes the dialog first, including failures and replies that change
            // nothing.
            Utils.dismissProgressDialog();
            switch (msg.what) {
                case 1002:
                    Log.e(logTag, "SUCCESSFUL");
                    JSONObject res = (JSONObject) msg.obj;
                    if (res.getString("success").equals("true") && res.getString("statusCode").equals("1")) {
                        // The obj payload is parsed twice: once into the bean, and once as a plain
                        // JSONObject so that diseaseImg can be read as a list of strings.
                        been = JSON.parseObject(res.get("obj").toString(), OnlieShowOrderInfo.class);
                        JSONObject response = JSON.parseObject(res.get("obj").toString());
                        JSONArray arr = new JSONArray(response.getJSONArray("diseaseImg"));
                        urlList = JSON.parseArray(arr.toJSONString(), String.class);
                        upDateUI();
                    }
                    break;
                case 1004:
                    Utils.showToast(mContext, "请求服务器错误......");
                    break;
                case 1149:
                    JSONObject resSet1 = (JSONObject) msg.obj;
                    // Only success "true" together with statusCode "1" broadcasts and closes the
                    // screen. Any other reply leaves the screen open with no message.
                    if (resSet1.getString("success").equals("true") && resSet1.getString("statusCode").equals("1")) {
                        Intent intent = new Intent();
                        intent.setAction("com.example.yimu.tdfdoc.sendorder");
                        intent.putExtra("name", LoginReInfoSharedPrefHelper.getInstance(mContext).getLoginReInfo(mContext).getName());
                        // cusid is "customer_" followed by the customer id, so id 42 gives
                        // "customer_42". flag true marks an acceptance.
                        intent.putExtra("cusid", "customer_" + been.getCustomerId());
                        intent.putExtra("flag", true);
                        sendBroadcast(intent);
                        finish();
                    }
                    break;
                case 1150:
                    JSONObject resSet = (JSONObject) msg.obj;
                    if (resSet.getString("success").equals("true") && resSet.getString("statusCode").equals("1")) {
                        Intent intent = new Intent();
                        intent.setAction("com.example.yimu.tdfdoc.sendorder");
                        intent.putExtra("name", LoginReInfoSharedPrefHelper.getInstance(mContext).getLoginReInfo(mContext).getName());
                        // flag false marks a decline. The other extras match the accept branch.
                        intent.putExtra("flag", false);
                        intent.putExtra("cusid", "customer_" + been.getCustomerId());
                        sendBroadcast(intent);
                        finish();
                    }
                    break;
            }
        }
    };

    /**
     * Must run after been and urlList have both been set from the same reply, since it reads both.
     */
    private void upDateUI() {
        tvName.setText(been.getCustomerName());
        tvAge.setText(been.getCustomerAge());
        tvSex.setText(been.getCustomerSex());
        tvPhone.setText(been.getCustomerPhone());
        tvAddress.setText(been.getCustomerAddress());
        tvOtherName.setText(been.getParentCustomerName());
        tvOtherPhone.setText(been.getParentCustomerPhone());
        tvNickName.setText(been.getDiseaseName());
        tvMainInfo.setText(been.getDescription());
        tvDocWords.setText(been.getDoctorBBS());
        // The grid is only hidden here, never shown again, so it stays visible only when images
        // are present.
        if (urlList.size() > 0) {
            mAdapter.upDataUi(urlList);
        } else {
            gridImgs.setVisibility(View.GONE);
        }
        // Only status "1" depends on flag: true shows lin1, and false shows lin2 labelled as
        // awaiting confirmation. Statuses "0", "2" and "3" show lin2 with the cancelled, confirmed
        // and refused labels. Any other value leaves both rows as the layout set them, and a null
        // status makes the string switch throw.
        switch (been.getOrderStatus()) {
            case "0":
                lin2.setVisibility(View.VISIBLE);
                tvSet.setText("已取消");
                break;
            case "1":
                if (flag == true) {
                    lin1.setVisibility(View.VISIBLE);
                } else {
                    lin2.setVisibility(View.VISIBLE);
                    tvSet.setText("待确认");
                }
                break;
            case "2":
                lin2.setVisibility(View.VISIBLE);
                tvSet.setText("已确定");
                break;
            case "3":
                lin2.setVisibility(View.VISIBLE);
                tvSet.setText("已拒绝");
                break;
        }
    }
}
