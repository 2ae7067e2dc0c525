/*
 * Lists health-education articles for the category code passed in by the caller, sorted either by
 * most use or by recency. Each load sends the doctor id, order type, category and one page of up
 * to 100 items. The reply arrives as message 1310, where loadData replaces the list and adapter
 * and makes item taps open an article page. The two tabs switch the order type and reload, and
 * onResume reloads with the last chosen type. Constant.DepartmentHealthEducationActivity is true
 * from setContentLayout until onDestroy.
 */
package com.example.yimu.tdfdoc.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.adapter.HealthEducationAdapter;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.application.Constant;
import com.example.yimu.tdfdoc.application.LoginReInfoSharedPrefHelper;
import com.example.yimu.tdfdoc.been.HealthEducation;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.example.yimu.tdfdoc.util.NetUtil;
import com.example.yimu.tdfdoc.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DepartmentHealthEducationActivity extends BaseActivity {
    /**
     * Static handle to the most recently created instance, set in setContentLayout and cleared
     * by its onDestroy.
     */
    public static DepartmentHealthEducationActivity instance = null;
    private ImageView iv_back;
    private LinearLayout ll_search_pt;
    private RelativeLayout rl_use_lots, rl_latest_health;
    private ListView lv_health_cotent;
    private TextView tv_use_lots, tv_latest_health;
    private View view_lots, view_latest;
    private String docId;
    private HealthEducationAdapter healthEducationAdapter;
    private List<HealthEducation> HealthEducationList = new ArrayList<HealthEducation>();

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_myhealth_education);
        instance = this;
        Constant.DepartmentHealthEducationActivity = true;
        docId = LoginReInfoSharedPrefHelper.getInstance(getApplicationContext()).getLoginReInfo(getApplicationContext()).getId();
        // The "" initializer of categoryCode runs at construction, before this line, so the intent
        // value wins; a missing extra leaves it null, which is logged as "null".
        categoryCode = getIntent().getStringExtra("categoryCode");
        Log.e("categoryCode", "" + categoryCode);
        Log.e("页面页面", "DepartmentHealthEducationActivity");
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        ll_search_pt = (LinearLayout) findViewById(R.id.ll_search_pt);
        rl_use_lots = (RelativeLayout) findViewById(R.id.rl_use_lots);
        rl_latest_health = (RelativeLayout) findViewById(R.id.rl_latest_health);
        lv_health_cotent = (ListView) findViewById(R.id.lv_health_cotent);
        tv_use_lots = (TextView) findViewById(R.id.tv_use_lots);
        tv_latest_health = (TextView) findViewById(R.id.tv_latest_health);
        view_lots = findViewById(R.id.view_lots);
        view_latest = findViewById(R.id.view_latest);
        iv_back.setOnClickListener(this);
        rl_latest_health.setOnClickListener(this);
        rl_use_lots.setOnClickListener(this);
        ll_search_pt.setOnClickListener(this);
        Log.e("categoryCode", "" + categoryCode);
        Log.e("categoryCode", "" + categoryCode);
        // The first load uses "1", which matches the default of type.
        initAllData("1");

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list only becomes non-empty in loadData, right before the adapter is created, so
        // healthEducationAdapter is never null when notified here. Clearing first empties the view
        // while the new request is in flight.
        if (HealthEducationList.size() > 0) {
            HealthEducationList.clear();
            healthEducationAdapter.notifyDataSetChanged();

        }
        initAllData(type);


    }

    private String categoryCode = "";

    /**
     * The current order type, "1" or "0"; it is kept so that onResume reloads the tab chosen last.
     */
    private String type = "1";

    /**
     * 查询所有的或者最近的文章
     *
     * @param type 类型orderType：排序字段 orderType=0表示最近，orderType=1最多使用
     */
    private void initAllData(String type) {
        Map<String, String> map = new TreeMap<String, String>();
        map.put("doctorId", docId);
        map.put("orderType", type);
        map.put("pageIndex", "0");
        map.put("pageSize", "100");
        map.put("categoryCode", categoryCode);
        NetUtil.executeHttpRequest(this, map, "https://api.example:8443/app/rest/" + ServerInterfaceDefinition.OPT_GETMYCUSTOMER_FILE_BYCATEGORY.getOpt(), mHandler, 1310);
        // The progress dialog is dismissed only when message 1310 arrives.
        Utils.showProgressDialog(this, "加载中");
    }


    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1310:
                    Utils.dismissProgressDialog();
                    loadData(msg);
                    break;
            }
        }
    };


    /**
     * Only statusCode 1 with a non-empty data array changes anything. Otherwise the list stays as
     * it was, which on a reload is empty because the caller has already cleared it.
     */
    private void loadData(Message msg) {
        JSONObject jsonObject = (JSONObject) msg.obj;
        int statusCode = jsonObject.getIntValue("statusCode");
        if (statusCode == 1) {
            JSONArray data = jsonObject.getJSONArray("data");
            if (data.size() > 0) {
                // The field is replaced by a new list rather than filled, so a new adapter is
                // built around it on each load. The item listener reads the field at tap time, so
                // positions map to the latest list.
                HealthEducationList = JSON.parseArray(data.toString(), HealthEducation.class);
                healthEducationAdapter = new HealthEducationAdapter(getApplicationContext(), HealthEducationList);
                lv_health_cotent.setAdapter(healthEducationAdapter);
                lv_health_cotent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(DepartmentHealthEducationActivity.this, HealthEducationH5Activity.class);
                        intent.putExtra("URL", HealthEducationList.get(position).getUrl());
                        intent.putExtra("title", HealthEducationList.get(position).getTitle());
                        // isCollect carries the article's status field and newsId carries its id,
                        // for the article page.
                        intent.putExtra("isCollect", HealthEducationList.get(position).getStatus());
                        intent.putExtra("newsId", HealthEducationList.get(position).getNewsId());
                        startActivity(intent);
                    }
                });
            }
        }
    }


    @Override
    public void dealLogicAfterInitView() {

    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_search_pt:
                Intent intent = new Intent(this, SearchHealthAllBookActivity.class);
                intent.putExtra("categoryCode", categoryCode);
                startActivity(intent);
                break;
            case R.id.rl_use_lots:
                // Clearing before the request empties the list at once. type is updated after the
                // request is sent; this works because initAllData uses its own argument, and type
                // is what onResume uses later.
                if (HealthEducationList.size() > 0) {
                    HealthEducationList.clear();
                    healthEducationAdapter.notifyDataSetChanged();
                }
                initAllData("1");
                type = "1";
                // The active tab gets colour 0xFFFD7046 and a visible underline, and the other
                // gets 0xFF222222 and an INVISIBLE underline, which keeps its layout space.
                tv_use_lots.setTextColor(0xFFFD7046);
                view_lots.setVisibility(View.VISIBLE);
                tv_latest_health.setTextColor(0xFF222222);
                view_latest.setVisibility(View.INVISIBLE);
                break;
            case R.id.rl_latest_health:
                if (HealthEducationList.size() > 0) {
                    HealthEducationList.clear();
                    healthEducationAdapter.notifyDataSetChanged();
                }
                initAllData("0");
                type = "0";
                tv_use_lots.setTextColor(0xFF222222);
                view_latest.setVisibility(View.VISIBLE);
                tv_latest_health.setTextColor(0xFFFD7046);
                view_lots.setVisibility(View.INVISIBLE);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Constant.DepartmentHealthEducationActivity = false;
        // The static handle is cleared only if no newer instance has replaced it, so destroying an
        // older instance leaves the current one reachable.
        if (instance == this) {
            instance = null;
        }
    }
}
