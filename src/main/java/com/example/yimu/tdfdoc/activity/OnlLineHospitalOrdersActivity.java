/*
 * Shows the signed-in doctor's order list in pages of ten, optionally filtered by a "date" extra.
 * onResume and pull-to-refresh both discard the loaded rows, bump listGeneration and ask for page
 * 0, while load-more asks for the next page. getDateList sends the request and wraps the reply in
 * a handler that drops stale replies and rolls index back on failure. That handler then hands the
 * message to mHander, which appends the parsed rows, toggles the empty-page view, ends the refresh
 * and load animations and pushes the whole list to the adapter. Tapping a row opens a detail
 * screen chosen by the row's service type.
 */
package com.example.yimu.tdfdoc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.adapter.OnLineHospitalOrdersAdapter;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.application.LoginReInfoSharedPrefHelper;
import com.example.yimu.tdfdoc.been.OnLineHosOrdersBeen;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.example.yimu.tdfdoc.util.NetUtil;
import com.example.yimu.tdfdoc.util.Utils;
import com.example.yimu.tdfdoc.viewpageutil.MyListview;
import com.example.yimu.tdfdoc.viewpageutil.pullview.PullToRefreshLayout;
import com.example.yimu.tdfdoc.viewpageutil.pullview.RefreshMyListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OnlLineHospitalOrdersActivity extends BaseActivity {
    private Context mContext;

    private String TGA = "我的订单列表";

    private TextView title;
    private ImageView imgBack;
    private TextView tvMore;

    private MyListview mListDate;
    private PullToRefreshLayout refreshLayout;
    private OnLineHospitalOrdersAdapter myAdapter;

    private ImageView imgNoDate;
    private TextView tvNoDate;
    private LinearLayout linNoCount;

    /**
     * Zero-based number of the last page requested; load-more increments it before sending, and a
     * failed request steps it back so the same page is asked for again.
     */
    private int index = 0;

    /**
     * Bumped whenever the list is reset, so replies to requests sent before the reset are dropped.
     */
    private int listGeneration = 0;

    /**
     * Rows accumulated over all pages since the last reset; a reset replaces it with a new empty
     * list rather than clearing it, and it is handed to the adapter after each 1002 reply.
     */
    private List<OnLineHosOrdersBeen> dateListBeens = new ArrayList<>();

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_online_hospital_orders);
        mContext = this;
        // May be null when the extra is absent, overwriting the "" initializer; getDateList checks
        // it with TextUtils.isEmpty, which treats null and empty alike, so no date parameter is
        // sent in either case.
        date = getIntent().getStringExtra("date");

    }

    @Override
    public void dealLogicBeforeInitView() {
        title = (TextView) findViewById(R.id.tv_title_common);
        imgBack = (ImageView) findViewById(R.id.btn_back_common);
        imgBack.setVisibility(View.VISIBLE);
        tvMore = (TextView) findViewById(R.id.tv_more_common);
        tvMore.setVisibility(View.VISIBLE);
        title.setText("我的订单");
        tvMore.setText("历史");
        tvMore.setTextColor(getResources().getColor(R.color.white));
        // Both listeners are this activity, so taps on these views reach onClickEvent, which
        // switches on the view id.
        tvMore.setOnClickListener(this);
        imgBack.setOnClickListener(this);

        linNoCount = (LinearLayout) findViewById(R.id.no_data_bg);
        imgNoDate = (ImageView) findViewById(R.id.no_data_img);
        tvNoDate = (TextView) findViewById(R.id.no_data_tv);
        // The visibility of this empty-page block is changed only by mHander, after a successful
        // reply.
        imgNoDate.setBackgroundResource(R.drawable.tdf_default_page_guanzhu);
        tvNoDate.setText(R.string.no_date_orders);
    }

    @Override
    public void initView() {
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.myrefresh_view);
        mListDate = (MyListview) findViewById(R.id.list_my_order);
        myAdapter = new OnLineHospitalOrdersAdapter(mContext);
        mListDate.setAdapter(myAdapter);
    }

    @Override
    public void dealLogicAfterInitView() {
        // Refresh resets the list and bumps the generation before requesting, so any reply still
        // in flight for the old list is dropped and page 0 starts a fresh list.
        refreshLayout.setOnRefreshListener(new RefreshMyListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                dateListBeens = new ArrayList<>();
                index = 0;
                listGeneration++;
                getDateList("0");
                super.onRefresh(pullToRefreshLayout);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Incremented before the request: after pages 0 and 1 are loaded index is 1,
                // becomes 2 and page 2 is requested; if that fails, index returns to 1.
                index++;
                getDateList(index + "");
                super.onLoadMore(pullToRefreshLayout);
            }
        });

        mListDate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //跳转详情页
                // After a reset the list is empty until the reply, while the old rows stay shown.
                if (position >= dateListBeens.size()) {
                    return;
                }
                // Family-doctor orders go to FamilyOrderInfoActivity, all others to
                // OnlLineHospitalOrdersInfoActivity; both receive the row bean under the key
                // "cardErmItem".
                if (dateListBeens.get(position).getServerType().equals("家庭医生")){
                    Log.e(TGA,"item:"+dateListBeens.get(position).toString());
                    Intent intent = new Intent(mContext, FamilyOrderInfoActivity.class);
                    Bundle mBundle = new Bundle();
                    mBundle.putSerializable("cardErmItem", (Serializable) dateListBeens.get(position));
                    intent.putExtras(mBundle);
                    startActivity(intent);
                }else {
                    Log.e(TGA,"item:"+dateListBeens.get(position).toString());
                    Intent intent = new Intent(mContext, OnlLineHospitalOrdersInfoActivity.class);
                    Bundle mBundle = new Bundle();
                    mBundle.putSerializable("cardErmItem", (Serializable) dateListBeens.get(position));
                    intent.putExtras(mBundle);
                    startActivity(intent);
                }

            }
        });

    }

    private void getDateList(String index) {
        Log.e(TGA, "----------getDateList----------");
        if (!NetUtil.isNetDeviceAvailable(mContext)) {
            Utils.showToast(mContext, "请检查网络");
            // With no network nothing is sent, so the page counter is stepped back at once: index
            // "3" leaves this.index at 2, and "0" leaves it at 0 because of the Math.max floor.
            // Both finish calls are made since the caller may be either a refresh or a load-more.
            this.index = Math.max(0, Integer.parseInt(index) - 1);
            refreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
            refreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
        } else {
            Utils.showProgressDialog(this, "正在加载......");
            Map<String, String> map = new HashMap<String, String>();
            map.put("doctorId", LoginReInfoSharedPrefHelper.getInstance(mContext).getLoginReInfo(mContext).getId());
            // pageIndex is the zero-based page string passed in.
            map.put("pageSize", "10");
            map.put("pageIndex", index);
            if (!TextUtils.isEmpty(date)){
                map.put("date", date);
            }
            // The reply is passed on to mHander as what 1002 unless the list was reset since; 1004
            // is handled there as a server error.
            final int generation = listGeneration;
            // Both values are captured at send time: generation to recognise a reply from before a
            // reset, page to know which page to step back from.
            final int page = Integer.parseInt(index);
            NetUtil.executeHttpRequest(mContext, map, "https://api.server.example:8443/service/rest/" + ServerInterfaceDefinition.OPT_GET_ORDERS_LIST.getOpt(), new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // A stale reply only dismisses the progress dialog, as mHander would. It must
                    // not reach mHander, or its rows would be appended to the list built since the
                    // reset and index would be rolled back for the wrong page.
                    if (generation != listGeneration) {
                        Utils.dismissProgressDialog();
                        return;
                    }
                    // The what test comes first, so msg.obj is cast to JSONObject only for 1002
                    // replies. A 1004 reply, or one whose success and statusCode are not "true"
                    // and "1", counts as not loaded.
                    boolean loaded = msg.what == 1002
                            && "true".equals(((JSONObject) msg.obj).getString("success"))
                            && "1".equals(((JSONObject) msg.obj).getString("statusCode"));
                    if (!loaded) {
                        OnlLineHospitalOrdersActivity.this.index = Math.max(0, page - 1);
                    }
                    // Called directly rather than posted, so mHander does its work within this
                    // same message dispatch.
                    mHander.handleMessage(msg);
                }
            }, 1002);

        }
    }


    /*
      按钮点击事件集合
     */
    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.btn_back_common:
                finish();
                break;
            case R.id.tv_more_common:
                //进历史
                startActivity(new Intent(OnlLineHospitalOrdersActivity.this, OnlLineHospitalHistoryOrdersActivity.class));
                break;
        }
    }

    /**
     * Shared end point for list replies; it dismisses the progress dialog for every message before
     * switching on what.
     */
    private Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Utils.dismissProgressDialog();
            switch (msg.what) {
                case 1004:
                    Utils.showToast(mContext, "请求服务器错误......");
                    refreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
                    refreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
                    break;
                case 1002:
                    Log.e(TGA, "SUCCESSFUL");
                    List<OnLineHosOrdersBeen> dateBeens = new ArrayList<>();
                    JSONObject res = (JSONObject) (msg.obj);
                    // Rows are appended only when success is "true" and statusCode is "1".
                    // Otherwise the list is left as is, but refresh and load-more are still
                    // finished with 0 and the adapter is refreshed.
                    if (res.getString("success").equals("true")) {
                        if (res.getString("statusCode").equals("1")) {
                            JSONArray arr = new JSONArray(res.getJSONArray("data"));
                            dateBeens = JSON.parseArray(arr.toJSONString(), OnLineHosOrdersBeen.class);
                            dateListBeens.addAll(dateBeens);
                            // The empty-page view is shown only when no row has been loaded across
                            // all pages since the last reset, for example an empty page 0; an
                            // empty later page keeps it hidden.
                            if (dateListBeens.size() == 0) {
                                linNoCount.setVisibility(View.VISIBLE);
                            } else {
                                linNoCount.setVisibility(View.GONE);
                            }
                        }
                    }
                    refreshLayout.refreshFinish(0);
                    refreshLayout.loadmoreFinish(0);
                    // The adapter receives the full accumulated list, not just this page's rows.
                    myAdapter.upData(dateListBeens);
                    break;
            }
        }
    };
    private String date = "";

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first display and on every return to this screen, including from the detail or
        // history screen, so the list is rebuilt from page 0 each time.
        dateListBeens = new ArrayList<>();
        index = 0;
        listGeneration++;
        getDateList("0");
    }


}
