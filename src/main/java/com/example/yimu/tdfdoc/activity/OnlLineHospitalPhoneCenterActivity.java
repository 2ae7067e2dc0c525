/*
 * Shows the logged-in doctor's incoming consultation entries in a pull-to-refresh list, and lets
 * the doctor take an entry and open a chat with its customer. Each resume and each pull-down calls
 * getDateList, whose reply reaches mHander as what 1002 and replaces dateListBeens before the list
 * is handed to the adapter. A 1139 message carrying a row position makes sendOrder post a take
 * request for that row. Its reply returns as 1028 and either shows the server's message or starts
 * ChatActivity. Every reply goes through mHander, which closes the progress dialog before looking
 * at msg.what.
 */
package com.example.yimu.tdfdoc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.adapter.OnLineHospitalPhoneCenterAdapter;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.application.Constant;
import com.example.yimu.tdfdoc.application.LoginReInfoSharedPrefHelper;
import com.example.yimu.tdfdoc.been.OnlineHosPhoneCenterBeen;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.example.yimu.tdfdoc.ui.ChatActivity;
import com.example.yimu.tdfdoc.util.NetUtil;
import com.example.yimu.tdfdoc.util.Utils;
import com.example.yimu.tdfdoc.viewpageutil.MyListview;
import com.example.yimu.tdfdoc.viewpageutil.pullview.PullToRefreshLayout;
import com.example.yimu.tdfdoc.viewpageutil.pullview.RefreshMyListener;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class OnlLineHospitalPhoneCenterActivity extends BaseActivity {
    private String logTag = "接诊中心";
    private TextView tvMore;
    private TextView title;
    private ImageView imgBack;
    private MyListview mListDate;
    private PullToRefreshLayout refreshLayout;
    private LinearLayout linNoCount;
    /**
     * Rows from the last successful 1002 reply. The list is replaced, never edited in place, and
     * sendOrder reads rows from it by position.
     */
    private List<OnlineHosPhoneCenterBeen> dateListBeens = new ArrayList<>();
    private Context mContext;
    private OnLineHospitalPhoneCenterAdapter myAdapter;
    private ImageView imgNoDate;
    private TextView tvNoDate;
    private String paID;
    /**
     * Position of the last row received through a 1139 message, which is passed to sendOrder.
     */
    private int index = 0;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_online_hospital_orders);
        mContext = this;
        paID = getIntent().getStringExtra("paID");
    }

    @Override
    public void dealLogicBeforeInitView() {
        title = (TextView) findViewById(R.id.tv_title_common);
        imgBack = (ImageView) findViewById(R.id.btn_back_common);
        imgBack.setVisibility(View.VISIBLE);
        tvMore = (TextView) findViewById(R.id.tv_more_common);
        tvMore.setVisibility(View.VISIBLE);
        title.setText("接诊中心");
        tvMore.setText("历史");
        tvMore.setTextColor(getResources().getColor(R.color.white));
        tvMore.setOnClickListener(this);
        imgBack.setOnClickListener(this);
        linNoCount = (LinearLayout) findViewById(R.id.no_data_bg);
        imgNoDate = (ImageView) findViewById(R.id.no_data_img);
        tvNoDate = (TextView) findViewById(R.id.no_data_tv);
        imgNoDate.setBackgroundResource(R.drawable.tdf_default_page_guanzhu);
        tvNoDate.setText(R.string.no_date_phone_center);
    }

    @Override
    public void initView() {
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.myrefresh_view);
        mListDate = (MyListview) findViewById(R.id.list_my_order);
        // The adapter receives mHander, the same handler that processes the server replies, so it
        // can post messages to this activity.
        myAdapter = new OnLineHospitalPhoneCenterAdapter(mContext, mHander);
        mListDate.setAdapter(myAdapter);
    }

    @Override
    public void dealLogicAfterInitView() {
        refreshLayout.setOnRefreshListener(new RefreshMyListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // The 1002 handler replaces dateListBeens, so the rows the adapter shows stay
                // valid until the reply arrives.
                getDateList("0");
                super.onRefresh(pullToRefreshLayout);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullUpView) {
                super.onLoadMore(pullUpView);
            }

            @Override
            public void setPullToRefreshLayout(PullToRefreshLayout mpullToRefreshLayout) {
                // Pull-up is switched off as soon as the listener is attached, so onLoadMore only
                // passes through to the default behaviour.
                refreshLayout.setPullUp(false);
                super.setPullToRefreshLayout(mpullToRefreshLayout);
            }
        });
    }

    private void getDateList(String index) {
        Log.e(logTag, "----------getDateList----------");
        // With no network, a toast appears and the pull state closes. No message reaches mHander,
        // so the adapter keeps showing what it last received.
        if (!NetUtil.isNetDeviceAvailable(mContext)) {
            Utils.showToast(mContext, "请检查网络");
            refreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
        } else {
            // This dialog is closed at the top of mHander.handleMessage, whichever message
            // arrives.
            Utils.showProgressDialog(this, "正在加载......");
            Map<String, String> map = new HashMap<>();
            // The only parameter sent is the doctor id from the saved login info. The reply is
            // delivered to mHander with what 1002.
            map.put("doctorId", LoginReInfoSharedPrefHelper.getInstance(mContext).getLoginReInfo(mContext).getId());
            NetUtil.executeHttpRequest(mContext, map, "https://www.clinic-service.example:8443/clinic/rest/" + ServerInterfaceDefinition.OPT_GET_ONLINE_PHONECENTER.getOpt(), mHander, 1002);
        }
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.btn_back_common:
                finish();
                break;
            case R.id.tv_more_common:
                startActivity(new Intent(this,OnlLineHospitalHistoryPhoneCenterActivity.class));
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // As in onRefresh, the response handler replaces the list. Fetching on every
        // resume means returning from chat or history shows current entries.
        getDateList("0");
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, which
     * here is the UI thread, so its cases can change views directly.
     */
    private Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Utils.dismissProgressDialog();
            switch (msg.what) {
                case 1002:
                    Log.e(logTag, "SUCCESSFUL");
                    JSONObject res = (JSONObject) msg.obj;
                    // Rows are replaced only when success is "true" and statusCode is "1". Either
                    // way, both refresh indicators stop and the adapter gets the current list.
                    if (res.getString("success").equals("true") && res.getString("statusCode").equals("1")) {
                        List<OnlineHosPhoneCenterBeen> dateBeens = new ArrayList<>();
                        // obj must be a JSON array. Each element is mapped by field name onto
                        // OnlineHosPhoneCenterBeen, and the result is copied into a new list
                        // before it is stored.
                        JSONArray arr = new JSONArray(res.getJSONArray("obj"));
                        dateBeens = JSON.parseArray(arr.toJSONString(), OnlineHosPhoneCenterBeen.class);
                        dateListBeens = new ArrayList<>(dateBeens);
                        // The empty-state panel is toggled only on a successful reply, so after a
                        // failure it keeps its previous visibility.
                        if (dateListBeens.size() == 0) {
                            linNoCount.setVisibility(View.VISIBLE);
                        } else {
                            linNoCount.setVisibility(View.GONE);
                        }
                    }
                    refreshLayout.refreshFinish(0);
                    refreshLayout.loadmoreFinish(0);
                    myAdapter.upData(dateListBeens);
                    break;

                case 1004:
                    Utils.showToast(mContext, "请求服务器错误......");
                    // Only the refresh indicator is closed, with FAIL. The list and the adapter
                    // are left as they were.
                    refreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
                    break;
                case 1028:
                    Utils.dismissProgressDialog();
                    JSONObject response = (JSONObject) msg.obj;
                    // Here success is compared with Boolean values, so it must arrive as a JSON
                    // boolean. A string "true" matches neither branch, and nothing is shown.
                    if (response.get("success").equals(true)) {
                        String s = response.get("message").toString();
                        // These three server messages mean the entry was not taken, so only a
                        // toast appears and no chat opens.
                        if (s.equals("该订单已被他人抢走") || s.equals("请对未完成订单进行咨询总结！") || s.equals("该订单已被客户取消")) {
                            Utils.showToast(mContext, s);
                        } else {
                            String customerId = (String) response.get("str");
                            // The returned id is split at its first underscore. For "abc_x1", top
                            // is "abc" and su is "X1". If the id has no underscore, indexOf gives
                            // -1: su becomes the whole id upper-cased, and substring(0, -1) on the
                            // next line throws.
                            String su = customerId.substring(customerId.indexOf("_") + 1).toUpperCase();
                            String top = customerId.substring(0, customerId.indexOf("_"));

                            // The id goes into the static Constant.CUSTOMID_ID, where any other
                            // code reading that field will see it.
                            Constant.CUSTOMID_ID = customerId;
                            Log.d("环信接收消息用户ID", customerId);

                            Intent intent = new Intent(OnlLineHospitalPhoneCenterActivity.this, ChatActivity.class);
                            // The chat peer is the part before the underscore with a "customer_"
                            // prefix. The upper-cased part after it is passed as the display name.
                            intent.putExtra("userId", "customer_" + top);
                            intent.putExtra("chatType", EMMessage.ChatType.Chat);
                            intent.putExtra("Name", su);
                            startActivity(intent);

                        }

                    } else if (response.get("success").equals(false)) {
                        String s = response.get("message").toString();
                        Utils.showToast(OnlLineHospitalPhoneCenterActivity.this, s);
                    }
                    break;
                case 1139:
                    // msg.obj must be a boxed Integer, or the cast throws.
                    index = (int) msg.obj;
                    sendOrder(index);
                    break;
            }
        }
    };

    /**
     * ii must be a valid position in dateListBeens as it is now. If a 1002 reply shortens the list
     * between the 1139 message and this call, get throws. The request sends the doctor id, the
     * row's orderId and groupId, and a fixed keyWorld of "1", and its reply is handled as 1028.
     */
    private void sendOrder(int ii) {
        Utils.showProgressDialog(OnlLineHospitalPhoneCenterActivity.this, "正在加载...");
        Map<String, String> map = new TreeMap<>();
        map.put("doctorId", LoginReInfoSharedPrefHelper.getInstance(mContext).getLoginReInfo(mContext).getId());
        map.put("orderId", dateListBeens.get(ii).getOrderId());
        map.put("groupId", dateListBeens.get(ii).getGroupId());
        map.put("keyWorld", "1");
        NetUtil.executeHttpRequest(this, map, "https://www.clinic-service.example:8443/clinic/rest/" + ServerInterfaceDefinition.OPT_GET_MESSAGE_NEW_DAN.getOpt(), mHander, 1028);
    }
}
