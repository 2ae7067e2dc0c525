/*
 * Shows one order's details for the signed-in doctor. setContentLayout reads the list row passed
 * under "cardErmItem", and initView binds the views and immediately calls getDate, which requests
 * the details by the row's order id and service type. On a successful reply mHander stores the
 * parsed details and picture URLs and calls upDateUI to fill the screen; until then the chat entry
 * does nothing. Tapping the chat row opens a one-to-one chat with the order's parent user.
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
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.adapter.CardMemInfoCheckViewAdapter;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.application.LoginReInfoSharedPrefHelper;
import com.example.yimu.tdfdoc.been.OnLineHosOrdersBeen;
import com.example.yimu.tdfdoc.been.OnLineHosOrdersInfoBeen;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.example.yimu.tdfdoc.ui.ChatActivity;
import com.example.yimu.tdfdoc.util.NetUtil;
import com.example.yimu.tdfdoc.util.Utils;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OnlLineHospitalOrdersInfoActivity extends BaseActivity {

    private ImageView imgHead;
    private GridView imgGV;
    private TextView tvHeadTitle;
    private TextView tvHeadService;
    private TextView tvServicePrice;
    private TextView tvPaName;
    private TextView tvPaAge;
    private TextView tvPaSex;
    private TextView tvPaPhone;
    private TextView tvPaAddress;
    private TextView tvPaAName;
    private TextView tvPaAPhone;
    private TextView tvDes;
    private TextView tvOrderId;
    private TextView tvOrderTime;

    private Context mContext;

    private String TGA = "我的订单详情";

    private TextView title;
    private ImageView imgBack;

    /**
     * Row from the list screen; only its order id and service type are used, to build the details
     * request.
     */
    private OnLineHosOrdersBeen been;
    /**
     * Full details from the server; null until a successful reply, which is what the chat click
     * checks.
     */
    private OnLineHosOrdersInfoBeen onLineHosOrdersInfoBeen;

    private CardMemInfoCheckViewAdapter mAdapter;

    /**
     * Disease picture URLs from the reply's "diseasePic" array; it starts empty, and upDateUI
     * hides the grid when it is still empty.
     */
    private List<String> urlList = new ArrayList<>();


    @Override
    public void setContentLayout() {
        setContentView(R.layout.online_hospital_orders_info);
        mContext = this;
        // Cast to the row type that the list screen puts under this key.
        been = (OnLineHosOrdersBeen) getIntent().getSerializableExtra("cardErmItem");
        // Created here so initView can attach it to the grid before any URLs are known.
        mAdapter = new CardMemInfoCheckViewAdapter(mContext);

    }

    @Override
    public void dealLogicBeforeInitView() {
        title = (TextView) findViewById(R.id.tv_title_common);
        imgBack = (ImageView) findViewById(R.id.btn_back_common);
        imgBack.setVisibility(View.VISIBLE);
        title.setText("订单详情");
        imgBack.setOnClickListener(this);

    }

    @Override
    public void initView() {
        imgHead = (ImageView) findViewById(R.id.img_service_style);
        imgGV = (GridView) findViewById(R.id.gv_img);
        tvHeadTitle = (TextView) findViewById(R.id.tv_head_title);
        tvHeadService = (TextView) findViewById(R.id.tv_service);
        tvServicePrice = (TextView) findViewById(R.id.tv_service_price);
        tvPaName = (TextView) findViewById(R.id.tv_pa_name);
        tvPaAge = (TextView) findViewById(R.id.tv_pa_age);
        tvPaSex = (TextView) findViewById(R.id.tv_pa_sex);
        tvPaPhone = (TextView) findViewById(R.id.tv_pa_phone);
        tvPaAddress = (TextView) findViewById(R.id.tv_pa_address);
        tvPaAName = (TextView) findViewById(R.id.tv_pa_al_name);
        tvPaAPhone = (TextView) findViewById(R.id.tv_pa_al_phone);
        tvDes = (TextView) findViewById(R.id.tv_des);
        tvOrderId = (TextView) findViewById(R.id.tv_order_id);
        tvOrderTime = (TextView) findViewById(R.id.tv_order_time);
        imgGV.setAdapter(mAdapter);
        findViewById(R.id.rel_4).setOnClickListener(this);
        // The request starts only after every view is bound, so the views that upDateUI writes to
        // exist before any reply arrives.
        getDate();
    }

    @Override
    public void dealLogicAfterInitView() {


    }

    private void getDate() {
        Log.e(TGA, "----------getDateList----------");
        // With no network only a toast is shown and no request is sent, so the screen keeps its
        // layout defaults.
        if (!NetUtil.isNetDeviceAvailable(mContext)) {
            Utils.showToast(mContext, "请检查网络");
        } else {
            Utils.showProgressDialog(this, "正在加载......");
            Map<String, String> map = new HashMap<String, String>();
            map.put("doctorId", LoginReInfoSharedPrefHelper.getInstance(mContext).getLoginReInfo(mContext).getId());
            map.put("orderId", been.getOrderId());
            map.put("serverType", been.getServerType());
            // 1002 is the what for a reply; mHander treats 1004 as a server error.
            NetUtil.executeHttpRequest(mContext, map, "https://api.server.example:8443/service/rest/" + ServerInterfaceDefinition.OPT_GET_ORDERS_INFO.getOpt(), mHander, 1002);

        }
    }


    /*
      按钮点击事件集合
     */
    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.rel_4:
                // order details not loaded yet
                if (onLineHosOrdersInfoBeen == null) {
                    break;
                }
                Intent intent = new Intent(mContext, ChatActivity.class);
                // The chat peer id is "customer_" followed by the parent id, so parent id 57 gives
                // "customer_57".
                intent.putExtra("userId", "customer_" + onLineHosOrdersInfoBeen.getParentId());
                intent.putExtra("chatType", EMMessage.ChatType.Chat);
                intent.putExtra("Name", onLineHosOrdersInfoBeen.getParentName());
                mContext.startActivity(intent);
                break;
            case R.id.btn_back_common:
                finish();
                break;
        }
    }

    private Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The dialog is dismissed for every message. A 1004 reply, or one that fails the
            // success and statusCode checks, leaves the screen and onLineHosOrdersInfoBeen
            // unchanged.
            Utils.dismissProgressDialog();
            switch (msg.what) {
                case 1004:
                    Utils.showToast(mContext, "请求服务器错误......");
                    break;
                case 1002:
                    Log.e(TGA, "SUCCESSFUL");
                    JSONObject res = (JSONObject) (msg.obj);
                    if (res.getString("success").equals("true")) {
                        if (res.getString("statusCode").equals("1")) {
                            // The "object" field is parsed twice: once into the typed bean for the
                            // text fields, and once as a plain JSONObject to pull the "diseasePic"
                            // string list, which replaces urlList.
                            onLineHosOrdersInfoBeen = JSON.parseObject(res.get("object").toString(), OnLineHosOrdersInfoBeen.class);
                            JSONObject response = JSON.parseObject(res.get("object").toString());
                            JSONArray arr = new JSONArray(response.getJSONArray("diseasePic"));
                            urlList = JSON.parseArray(arr.toJSONString(), String.class);
                            for (String s : urlList) {
                                Log.e(TGA, "url--" + s);
                            }


                            // Reached only after both the bean and urlList are set, which upDateUI
                            // relies on.
                            upDateUI();
                        }
                    }
                    break;
            }
        }
    };

    private void upDateUI() {
        // Cancelled or completed orders get the main_normal background and any other status gets
        // main_pre; the header then reads "咨询" followed by the status.
        if (onLineHosOrdersInfoBeen.getStatus().equals("已取消") || onLineHosOrdersInfoBeen.getStatus().equals("已完成")) {
            tvHeadTitle.setBackgroundResource(R.color.main_normal);
        } else {
            tvHeadTitle.setBackgroundResource(R.color.main_pre);
        }
        tvHeadTitle.setText("咨询" + onLineHosOrdersInfoBeen.getStatus());
        // Only the "准时预约" service type gets the appointment icon; every other type shows the phone
        // icon.
        if (onLineHosOrdersInfoBeen.getServerType().equals("准时预约")) {
            imgHead.setImageResource(R.drawable.tdf_dingdan_jzhyy);
        } else {
            imgHead.setImageResource(R.drawable.tdf_dingdan_tel);
        }
        tvHeadService.setText(onLineHosOrdersInfoBeen.getServerType());
        // Price and age are shown with the units 元 and 岁 appended, so a price of 30 shows "30元".
        tvServicePrice.setText(onLineHosOrdersInfoBeen.getPrice() + "元");
        tvPaName.setText(onLineHosOrdersInfoBeen.getCustomerName());
        tvPaAge.setText(onLineHosOrdersInfoBeen.getCustomerAge() + "岁");
        tvPaSex.setText(onLineHosOrdersInfoBeen.getCustomerSex());
        tvPaPhone.setText(onLineHosOrdersInfoBeen.getCustomerPhone());
        tvPaAddress.setText(onLineHosOrdersInfoBeen.getCustomerAddress());
        tvPaAName.setText(onLineHosOrdersInfoBeen.getParentName());
        tvPaAPhone.setText(onLineHosOrdersInfoBeen.getCustomerPhone());
        tvDes.setText(onLineHosOrdersInfoBeen.getDescription());
        tvOrderId.setText(onLineHosOrdersInfoBeen.getOrderId());
        tvOrderTime.setText(onLineHosOrdersInfoBeen.getCreateTime());
        // A non-empty list is handed to the grid adapter; an empty one hides the grid instead.
        if (urlList.size() > 0) {
            mAdapter.upDataUi(urlList);
        } else {
            imgGV.setVisibility(View.GONE);
        }
    }





}
