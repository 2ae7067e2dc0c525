/*
 * Shows a paged list of hospitals for one city and region and opens AddPlaceActivity for the
 * tapped hospital. The city comes from the "title" extra and the region from the name of the
 * passed "been" object, while index tracks the page. Pull-to-refresh restarts at page 0 and
 * load-more requests the next page. Each reply is parsed into HospitalBeen objects, converted by
 * setLocationBeen, appended to hospitalBeens and pushed to the adapter by refreshUi, which also
 * closes both pull indicators.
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
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.adapter.MyPlaceChildLiscAdapter;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.been.HospitalBeen;
import com.example.yimu.tdfdoc.been.LocationChildBeen;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.example.yimu.tdfdoc.util.NetUtil;
import com.example.yimu.tdfdoc.util.Utils;
import com.example.yimu.tdfdoc.viewpageutil.pullview.PullToRefreshLayout;
import com.example.yimu.tdfdoc.viewpageutil.pullview.PullableListView;
import com.example.yimu.tdfdoc.viewpageutil.pullview.RefreshMyListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 医院查询
 */
public class SearchHospitalOver extends BaseActivity {

    private TextView tv_title_common;
    private ImageView btn_back_common;
    private Context mContext;
    private MyPlaceChildLiscAdapter childLiscAdapter;
    private PullableListView hospitalListView;
    private PullToRefreshLayout refreshLayout;
    private TextView tvTitle;
    private LocationChildBeen been;
    /**
     * Expected to look like "province city"; only the part after the last space is sent to the
     * server.
     */
    private String title;
    /**
     * Accumulates every page received since the last refresh; row clicks index into it by
     * position.
     */
    private List<LocationChildBeen> hospitalBeens = new ArrayList<>();
    /**
     * Current page number, sent as the "idx" parameter. It starts at 0, grows by one per load-more
     * and returns to 0 on refresh.
     */
    private int index = 0;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_search_hospital_over);
    }

    @Override
    public void dealLogicBeforeInitView() {
        mContext = this;
        been = (LocationChildBeen) getIntent().getSerializableExtra("been");
        title = getIntent().getExtras().getString("title");
        // The first page, "0", is requested before the views exist.
        getHospitalList(index + "");
    }

    @Override
    public void initView() {
        tv_title_common = (TextView) findViewById(R.id.tv_title_common);
        tvTitle = (TextView) findViewById(R.id.tv_provice);
        btn_back_common = (ImageView) findViewById(R.id.btn_back_common);

        hospitalListView = (PullableListView) findViewById(R.id.list_hospital);
        refreshLayout = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
        findViewById(R.id.lin_my_search).setOnClickListener(this);

    }

    @Override
    public void dealLogicAfterInitView() {
        childLiscAdapter = new MyPlaceChildLiscAdapter(mContext);
        hospitalListView.setAdapter(childLiscAdapter);
        tv_title_common.setText("选择医院");
        btn_back_common.setVisibility(View.VISIBLE);
        btn_back_common.setOnClickListener(this);
        tvTitle.setText(title + " " + been.getName());
        findViewById(R.id.lay_titlebar_commom).setOnClickListener(this);
        refreshLayout.setOnRefreshListener(new RefreshMyListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                //刷新
                Log.e("ll", "-----------onRefresh------------");
                // A fresh list is created before the page-0 request because replies are appended;
                // without it a refresh would repeat the old rows. The adapter keeps the old list
                // until refreshUi passes it the new one.
                hospitalBeens = new ArrayList<>();
                index = 0;
                getHospitalList("0");
                super.onRefresh(pullToRefreshLayout);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                //加载
                Log.e("ll", "-----------onLoadMore------------");
                // The counter advances before the request, so successive load-mores ask for pages
                // 1, 2, 3 and so on.
                index++;
                getHospitalList("" + index);
                super.onLoadMore(pullToRefreshLayout);
            }
        });
        hospitalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent in = new Intent(mContext, AddPlaceActivity.class);
                Bundle bd = new Bundle();
                // Passes the converted LocationChildBeen, whose code holds the hospital's adminId.
                bd.putSerializable("been", hospitalBeens.get(i));
                bd.putString("dd", "dd");
                in.putExtras(bd);
                startActivity(in);
            }
        });

    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.lin_my_search:
                startActivity(new Intent(SearchHospitalOver.this, AddPlaceSearchDocActivity.class));
                break;
            case R.id.btn_back_common:
                finish();
                break;
        }
    }

    /**
     * 根据地址获取医院列表
     */
    private void getHospitalList(String index) {
        if (NetUtil.isNetDeviceAvailable(mContext)) {
            Utils.showProgressDialog(this, "正在加载......");
            // A TreeMap keeps the keys in sorted order, so they iterate as city, idx, region.
            Map<String, String> params = new TreeMap<String, String>();
            // For example, a title of "Hunan Changsha" gives "Changsha". If the title has no
            // space, lastIndexOf returns -1, the start becomes 0 and the whole title is sent.
            params.put("city", title.substring(title.lastIndexOf(" ") + 1));
            // The name of the object chosen on the previous screen is sent as the region.
            params.put("region", been.getName());
            // Callers pass the page number already turned into a string.
            params.put("idx", index);
            NetUtil.executeHttpRequest(mContext, params,
                    "https://clinic.example:8443/api/rest/"
                            + ServerInterfaceDefinition.OPT_GET_HOSPITAL_LIST.getOpt(),
                    mHander, 1002);
        }
    }


    private Handler mHander = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1002:
                    Utils.dismissProgressDialog();
                    JSONObject json = (JSONObject) msg.obj;
                    // Success is judged by "statusCode" instead of "success": it must be non-empty
                    // and parse to an integer above zero. A statusCode of "0" or "-1" shows the
                    // "no data" toast instead.
                    if (!TextUtils.isEmpty(json.getString("statusCode")) && Integer.parseInt(json.getString("statusCode")) > 0) {
                        List<HospitalBeen> dieaseAllBeens = new ArrayList<HospitalBeen>();
                        JSONArray jsonArray = new JSONArray(json.getJSONArray("data"));
                        dieaseAllBeens = JSON.parseArray(jsonArray.toJSONString(),
                                HospitalBeen.class);
                        // Appends the page, so earlier pages stay visible after a load-more.
                        hospitalBeens.addAll(setLocationBeen(dieaseAllBeens));
                        Log.e("sss", "dieaseAllBeens--------" + hospitalBeens.toString());
                    } else {
                        Utils.showToast(mContext, "没有数据......");
                    }

                    // Runs for both outcomes, so the pull indicators close even when the page
                    // brought no data.
                    refreshUi();
                    break;
                // 请求服务器出错
                case 1004:
                    Utils.dismissProgressDialog();
                    Utils.showToast(SearchHospitalOver.this, "请求服务器错误......");
                    break;
            }
        }
    };

    /**
     * Both finish calls use 0, and the adapter is re-fed the whole accumulated list, not just the
     * latest page.
     */
    private void refreshUi() {
        // 刷新完成，界面回归
        refreshLayout.refreshFinish(0);
        // 加载完成，界面归位
        refreshLayout.loadmoreFinish(0);
        childLiscAdapter.upData(hospitalBeens);
    }

    /**
     * Builds a new list the length of the input, and an empty input yields an empty list.
     */
    private List<LocationChildBeen> setLocationBeen(List<HospitalBeen> dieaseAllBeens) {
        List<LocationChildBeen> hosBeen = new ArrayList<>();
        for (HospitalBeen been : dieaseAllBeens) {
            LocationChildBeen been1 = new LocationChildBeen();
            been1.setId(been.getId());
            been1.setName(been.getName());
            // The hospital's adminId is stored as the code, which is the value the clicked entry
            // carries forward.
            been1.setCode(been.getAdminId());
            hosBeen.add(been1);
        }
        return hosBeen;
    }
}
