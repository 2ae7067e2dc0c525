/*
 * Shows the logged-in doctor's credit records page by page in an ExpandableListView.
 * getDetailMoney sends a request for one ten-record page, and mHander parses the reply into
 * NewCreditsBeen items. Those items are appended to creditsBeens and pushed to the adapter, and
 * every group is expanded. The refresh listener keeps index and creditsBeens in step: pull-down
 * clears the list and asks for page 0, and pull-up asks for the next page number.
 */
package com.example.yimu.tdfdoc.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.adapter.NewCreditsDetailAdapter;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.application.LoginReInfoSharedPrefHelper;
import com.example.yimu.tdfdoc.been.NewCreditsBeen;
import com.example.yimu.tdfdoc.network.HttpClientConfig;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.example.yimu.tdfdoc.util.NetUtil;
import com.example.yimu.tdfdoc.util.Utils;
import com.example.yimu.tdfdoc.viewpageutil.pullview.PullToRefreshLayout;
import com.example.yimu.tdfdoc.viewpageutil.pullview.RefreshMyListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 积分明细
 */

public class NewMyCreditsDetail extends BaseActivity {

    private ImageView imgBack;
    private PullToRefreshLayout refreshLayout;
    private NewCreditsDetailAdapter mAdapter;
    private ExpandableListView mMoneyListView;
    private TextView title;
    private Context mContext;
    /**
     * The last page number requested. It starts at 0 for the first load, and each pull-up sends
     * the incremented value, for example "1" after the first page.
     */
    private int index = 0;
    /**
     * Records from every page loaded since the last refresh, in arrival order. The adapter is
     * always given this whole list, not just the newest page.
     */
    private List<NewCreditsBeen> creditsBeens = new ArrayList<>();

    /**
     * Records parsed from the latest reply only. It is reset for each reply, so a failed reply
     * adds nothing.
     */
    private List<NewCreditsBeen> itemCreditsBeens;
    private RelativeLayout relNoCount;
    private String customerId;

    @Override
    public void setContentLayout() {
        mContext = this;
        // The id stored with the login info, sent as doctorId on every page request.
        customerId = LoginReInfoSharedPrefHelper.getInstance(mContext).getLoginReInfo(mContext).getId();
        setContentView(R.layout.activity_new_credits_detail);
    }

    @Override
    public void dealLogicBeforeInitView() {
        title = (TextView) findViewById(R.id.tv_title_common);
        imgBack = (ImageView) findViewById(R.id.btn_back_common);
        imgBack.setVisibility(View.VISIBLE);
        title.setText("积分记录");
    }

    @Override
    public void initView() {

        refreshLayout = (PullToRefreshLayout) findViewById(R.id.myrefresh_view);
        mMoneyListView = (ExpandableListView) findViewById(R.id.list_my_money);
        relNoCount = (RelativeLayout) findViewById(R.id.rel_icon);
        imgBack.setOnClickListener(this);
        initExpandListView();
    }

    @Override
    public void dealLogicAfterInitView() {
        // Loads page 0 once before any pull gesture.
        getDetailMoney("0");//首先查询积分明细
        refreshLayout.setOnRefreshListener(new RefreshMyListener() {

            @Override
            public void setPullToRefreshLayout(PullToRefreshLayout pullToRefreshLayout) {

            }

            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                super.onRefresh(pullToRefreshLayout);
                // Only the list reference is replaced. Items already on screen stay until the page
                // 0 reply arrives and the adapter is given the new list.
                creditsBeens = new ArrayList<>();
                index = 0;
                getDetailMoney("0");
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                super.onLoadMore(pullToRefreshLayout);
                // Bumped before the request, so a run of pull-ups asks for 1, 2, 3 and so on.
                index = index + 1;
                getDetailMoney(index + "");
            }
        });
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.btn_back_common:
                finish();
                break;
        }

    }

    private void initExpandListView() {
        mAdapter = new NewCreditsDetailAdapter(mContext);
        mMoneyListView.setAdapter(mAdapter);
        mMoneyListView.setGroupIndicator(null);

        mMoneyListView.setSelection(0);
    }

    /**
     * Asks for one page of the doctor's credit records (as the wallet's detail lists ask for
     * theirs); the reply comes back as 1002, a failure as 1004.
     */
    private void getDetailMoney(String index) {
        Utils.showProgressDialog(this, "正在加载...");
        Map<String, String> map = new TreeMap<String, String>();
        map.put("doctorId", customerId);
        map.put("pageNo", index);
        // Ten records per page. A page shorter than ten is still appended like any other.
        map.put("pageSize", "10");
        NetUtil.executeHttpRequest(mContext, map, HttpClientConfig.SERVER_BASE_URL_API_HOST
                + ServerInterfaceDefinition.OPT_creditsLogs.getOpt(), mHander, 1002);
    }

    //网络请求回调
    private Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1002:
                    Utils.dismissProgressDialog();
                    // The argument differs by outcome: 0 after a reply arrives, and 1 on a request
                    // failure.
                    refreshLayout.refreshFinish(0);
                    Utils.dismissProgressDialog();
                    JSONObject res = (JSONObject) msg.obj;

                    Log.e("RESULT", "获取零钱明细:" + res.toString());
                    itemCreditsBeens = new ArrayList<>();
                    if (res.getString("success").equals("true")) {
                        // The "data" array is copied and re-serialized so that fastjson can bind
                        // each element to NewCreditsBeen.
                        JSONArray arr = new JSONArray(res.getJSONArray("data"));
                        itemCreditsBeens = JSON.parseArray(arr.toJSONString(), NewCreditsBeen.class);
                    } else {
                        Utils.showToast(mContext, res.getString("message"));
                    }

                    // Appending is what makes pages accumulate. A refresh swapped creditsBeens for
                    // an empty list before asking for page 0.
                    creditsBeens.addAll(itemCreditsBeens);
                    mAdapter.upDataUi(creditsBeens);
                    mMoneyListView.setAdapter(mAdapter);
                    // Right after setAdapter every group is collapsed, so the item count equals
                    // the group count. The loop then expands each group so all records show
                    // without a tap.
                    int groupCount = mMoneyListView.getCount();
                    for (int i = 0; i < groupCount; i++) {
                        mMoneyListView.expandGroup(i);
                    }
                    break;
                case 1004:
                    Utils.dismissProgressDialog();
                    refreshLayout.refreshFinish(1);
                    Utils.dismissProgressDialog();
                    Utils.showToast(mContext, "请求服务器错误......");
                    break;
            }

        }
    };
}
