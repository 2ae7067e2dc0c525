/*
 * Shows a paged list of drugs fetched from the server and lets each row add the drug to, or remove
 * it from, the doctor's common drugs. The list is either the doctor's saved list or the results
 * for a keyword. setContentLayout reads the intent extras and uses checkCount to pick the endpoint
 * and base parameters. onResume and pull-to-refresh reset the page and list and call getDrugList;
 * its reply reaches mHander as message 1002 and is appended to drTaoDrugBeens before being handed
 * to the adapter. Row actions come back from the adapter as 1128 or 1129 with a position, go
 * through doCheckDrug, and return as 1130, which updates the row stored in position.
 */
package com.example.yimu.tdfdoc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.adapter.DrTaoDrugLiscAdapter;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.application.LoginReInfoSharedPrefHelper;
import com.example.yimu.tdfdoc.application.SoftApplication;
import com.example.yimu.tdfdoc.been.TaoDrugHomeSearchListsbeen;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.example.yimu.tdfdoc.util.NetUtil;
import com.example.yimu.tdfdoc.util.Utils;
import com.example.yimu.tdfdoc.util.ViewUtil;
import com.example.yimu.tdfdoc.view.MyGridView;
import com.example.yimu.tdfdoc.viewpageutil.pullview.PullToRefreshLayout;
import com.example.yimu.tdfdoc.viewpageutil.pullview.RefreshMyListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Implements the adapter's CheckInterface; setCheckInterface hands this activity to the adapter,
 * and checkGroup is its callback that refreshes the count label.
 */
public class DrTaoDrugsSearch extends BaseActivity implements DrTaoDrugLiscAdapter.CheckInterface {
    private String TAG = DrTaoDrugsSearch.class.getSimpleName();
    private Context mContext;
    private ImageView mBack;
    private TextView title, tvSearch;
    private LinearLayout linSearch;
    private SoftApplication myApp;
    private MyGridView mDrugListView;
    private RelativeLayout mAddDrug_rl;
    private ImageView mAddDrug_img;
    private TextView qj_tv;
    private String docId;
    /**
     * Zero-based page number of the last page requested; onLoadMore pre-increments it and
     * getDrugList rolls it back when the device is offline.
     */
    private int index = 0;
    private DrTaoDrugLiscAdapter myAdapter;
    private List<TaoDrugHomeSearchListsbeen> drTaoDrugBeens = new ArrayList<TaoDrugHomeSearchListsbeen>();
    private PullToRefreshLayout refreshLayout;
    private String myTitle;
    private String drugName;
    private boolean drugHomeFlag;//判断是否来自首页
    private boolean mAddDrugCommon;//判断是否来自常用药品
    /**
     * Set to true by either pull gesture and never set back to false here, so every later reply
     * also closes the refresh and load-more indicators.
     */
    private boolean flag = false; //是否加载
    /**
     * Records whether the last doCheckDrug call was an add or a remove; the 1130 reply reads it to
     * choose the toast text and how to update the row.
     */
    private boolean flagDrug = false; //是否添加常用药
    /**
     * Static reference to the live activity, set in setContentLayout and cleared in onDestroy.
     */
    public static DrTaoDrugsSearch instance;
    private String objId;
    /**
     * Base list-request parameters, reused for every page, so the page and keyword entries
     * overwrite the values from the previous request.
     */
    private Map<String, String> map;
    private String checkUrl;
    /**
     * 1001 loads the saved common-drug list; 1002 sends drugName as a search keyword; any other
     * value uses the search endpoint without a keyword.
     */
    private int checkCount;
    private LinearLayout linNoCount;
    private ImageView imgNoDate;
    private TextView tvNoDate;
    /**
     * Row index taken from a 1128 or 1129 message and kept until the matching 1130 reply arrives.
     */
    private int position;
    private int mUpDataDrugCommon;

    @Override
    public void setContentLayout() {
        mContext = this;
        instance = this;
        myApp = (SoftApplication) getApplication();
        myTitle = getIntent().getStringExtra("title");
        objId = getIntent().getStringExtra("objId");
        drugHomeFlag = getIntent().getBooleanExtra("mAddDrug", false);
        mAddDrugCommon = getIntent().getBooleanExtra("mAddDrugCommon", false);
        drugName = getIntent().getStringExtra("drugName");
        // The logged-in doctor's id, sent as "doctorId" or "docid" depending on which endpoint was
        // chosen below.
        docId = LoginReInfoSharedPrefHelper.getInstance(mContext).getLoginReInfo(mContext).getId();
        setContentView(R.layout.activity_dr_tao_drugs_search);
        checkCount = getIntent().getIntExtra("checkCount", 0);
        linNoCount = (LinearLayout) findViewById(R.id.no_data_bg);
        imgNoDate = (ImageView) findViewById(R.id.no_data_img);
        tvNoDate = (TextView) findViewById(R.id.no_data_tv);
        mUpDataDrugCommon = getIntent().getIntExtra("mUpDataDrugCommon", 0);
        // The two branches differ in the empty-state image and text, in the key name used for the
        // doctor id, and in the endpoint.
        if (checkCount == 1001) {//判断去搜索药品还是常用药品过来
            imgNoDate.setBackgroundResource(R.drawable.tdf_defaultpage_yaopin);
            tvNoDate.setText(R.string.no_date_drug);
            map = new TreeMap<String, String>();
            map.put("doctorId", docId);
            checkUrl = "https://api.clinic.example:8443/taodoctor/rest/" + ServerInterfaceDefinition.OPT_SEARCH_MYDRUGLISTS.getOpt();
        } else {
            imgNoDate.setBackgroundResource(R.drawable.tdf_default_page_search);
            tvNoDate.setText(R.string.no_date_search);
            map = new TreeMap<String, String>();
            map.put("docid", docId);
            checkUrl = "https://api.clinic.example:8443/taodoctor/rest/" + ServerInterfaceDefinition.OPT_SEARCH_DRUGLISTS.getOpt();
        }
        qj_tv = (TextView) findViewById(R.id.qj_tv);
        mAddDrug_rl = (RelativeLayout) findViewById(R.id.rl_layout_add_drug);
        mAddDrug_img = (ImageView) findViewById(R.id.rl_layout_add_drug_img);
        // The click listener is attached even when the row is hidden, so the add-drug button only
        // reacts when the page was opened from the home flow.
        mAddDrug_img.setOnClickListener(this);
        if (drugHomeFlag) {
            mAddDrug_rl.setVisibility(View.VISIBLE);
            mAddDrug_img.setOnClickListener(this);
            if (SoftApplication.myApp != null) {
                // The label shows the size of the collection returned by
                // SoftApplication.getMyApp().
                qj_tv.setText(String.valueOf(SoftApplication.getMyApp().size()));
            }
        } else {
            mAddDrug_rl.setVisibility(View.GONE);
        }
    }

    @Override
    public void dealLogicBeforeInitView() {
        mBack = (ImageView) findViewById(R.id.btn_back_common);
        title = (TextView) findViewById(R.id.tv_title_common);
        mBack.setVisibility(View.VISIBLE);
        title.setText(myTitle);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference so it does not point at a destroyed activity.
        instance = null;
    }

    @Override
    public void initView() {
        tvSearch = (TextView) findViewById(R.id.tv_search_common);
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.myrefresh_view);
        mDrugListView = (MyGridView) findViewById(R.id.list_my_drug);
        mBack.setOnClickListener(this);
        linSearch = (LinearLayout) findViewById(R.id.lin_my_search);
        linSearch.setOnClickListener(this);
        // The adapter gets the same list object and mHander, so row buttons report back through
        // handler messages 1128 and 1129.
        myAdapter = new DrTaoDrugLiscAdapter(mContext, drTaoDrugBeens, mHander);
        mDrugListView.setAdapter(myAdapter);
    }

    @Override
    public void dealLogicAfterInitView() {
        if (drugHomeFlag) {
            myAdapter.setCheckInterface(this);
        }
        myAdapter.setCheckInterface(this);
        tvSearch.setText(drugName);
        refreshLayout.setOnRefreshListener(new RefreshMyListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                flag = true;
                index = 0;
                // This replaces the list rather than clearing it, and hands the empty list to the
                // adapter, so rows and taps read the same list until the page 0 reply arrives.
                drTaoDrugBeens = new ArrayList<>();
                myAdapter.upData(drTaoDrugBeens, true, drugHomeFlag, myApp, mAddDrugCommon, mUpDataDrugCommon, objId);
                // The keyword is sent only in mode 1002; an empty string makes getDrugList add no
                // keyword entry.
                getDrugList("0", checkCount == 1002 ? drugName : "");
                super.onRefresh(pullToRefreshLayout);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                flag = true;
                // Pre-increment: after pages 0 and 1 have loaded, index is 1 and this call
                // requests page "2".
                getDrugList(String.valueOf(++index), checkCount == 1002 ? drugName : "");
                super.onLoadMore(pullToRefreshLayout);
            }
        });
        mDrugListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes drTaoDrugBeens, which is the list most recently handed to the
                // adapter.
                Log.e(TAG, "onItemClick" + String.valueOf(drTaoDrugBeens.get(position)));
                Intent intent = new Intent(mContext, DrTaoDrugInfo.class);
                intent.putExtra("meId", drTaoDrugBeens.get(position).getDirId());
                intent.putExtra("objId", drTaoDrugBeens.get(position).getObjId());
                intent.putExtra("isDocMedic", drTaoDrugBeens.get(position).getIsDocMedic());
                intent.putExtra("mAddDrug", drugHomeFlag);
                intent.putExtra("mAddDrugCommon", mAddDrugCommon);
                // Tells the detail screen whether it was opened from the saved-list mode.
                intent.putExtra("flagCheck", checkCount == 1001);
                startActivity(intent);
            }
        });

    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.lin_my_search:
                Intent intent = new Intent(mContext, DrTaoDrugSearch.class);
                intent.putExtra("mAddDrug", drugHomeFlag);
                startActivity(intent);
                // This screen closes itself only when it was opened from the home flow.
                if (drugHomeFlag) finish();
                break;
            case R.id.btn_back_common:
                startActivity(new Intent(mContext, DrTaoDrugHome.class));
                break;
            case R.id.rl_layout_add_drug_img:
                Intent intent1 = new Intent(this, PrescDrugActivity.class);
                startActivity(intent1);
                // In keyword mode the search screen is also closed if it is still alive and not
                // already finishing, and then this screen finishes.
                if (checkCount == 1002) {
                    if (DrTaoDrugSearch.instance != null && !DrTaoDrugSearch.instance.isFinishing())
                        DrTaoDrugSearch.instance.finish();
                }
                finish();
                break;
        }
    }

    /*
   *
   *请求药品列表
   * */
    private void getDrugList(String index, String paramValue) {
        // Sends one list page. When offline it closes the indicators if a gesture started them and
        // undoes the load-more increment for any page other than "0". For example, if page 2
        // fails, index returns to 1 and the next load-more asks for page 2 again.
        Log.e(TAG, "--------------------");
        if (!NetUtil.isNetDeviceAvailable(mContext)) {
            showToast("请检查网络");
            if (flag) {
                refreshLayout.refreshFinish(0);
                refreshLayout.loadmoreFinish(0);
            }
            if (!"0".equals(index)) {
                this.index--;
            }

        } else {
            Utils.showProgressDialog(this, "正在加载......");
            // The keyword is stored only when non-empty; an earlier value stays in the shared map
            // otherwise.
            if (!TextUtils.isEmpty(paramValue)) {
                map.put("medicineKeyWord", paramValue);
            }
            map.put("page", index);
            // Fixed page size of 10 rows, sent as a string like every other parameter.
            map.put("pageSize", "10");
            // The reply comes back on mHander as message 1002, and a server error comes back as
            // 1004.
            NetUtil.executeHttpRequest(mContext, map, checkUrl, mHander, 1002);
        }
    }

    /**
     * Receives the replies for the list request and for the add/remove requests. Each message
     * first dismisses the progress dialog that the request opened.
     */
    private Handler mHander = new Handler() {
        public void handleMessage(Message message) {
            super.handleMessage(message);
            Utils.dismissProgressDialog();
            switch (message.what) {
                case 1002:
                    JSONObject jsonObject = (JSONObject) message.obj;
                    // Both flags are compared as strings; any success value other than "true" only
                    // shows the failure toast.
                    if (jsonObject.getString("success").equals("true")) {
                        // A statusCode other than "1" appends nothing, so an empty list falls
                        // through to the empty-state view below.
                        if (jsonObject.getString("statusCode").equals("1")) {
                            List<TaoDrugHomeSearchListsbeen> docBeens = new ArrayList<>();
                            JSONArray jsonArray = new JSONArray(jsonObject.getJSONArray("data"));
                            List<TaoDrugHomeSearchListsbeen> myFirstDrugBeens = JSON.parseArray(jsonArray.toJSONString(), TaoDrugHomeSearchListsbeen.class);
                            // Pages are appended: after a reset, page 0 fills the empty list, and
                            // each later page of 10 adds to it, for example 10 + 10 gives 20 rows.
                            drTaoDrugBeens.addAll(myFirstDrugBeens);
                        }
                        // A non-empty list shows the search bar and hides the empty-state view; an
                        // empty list does the reverse.
                        if (drTaoDrugBeens.size() > 0) {
                            linSearch.setVisibility(View.VISIBLE);
                            myAdapter.upData(drTaoDrugBeens, true, drugHomeFlag, myApp, mAddDrugCommon, mUpDataDrugCommon, objId);
                            linNoCount.setVisibility(View.GONE);
                        } else {
                            Utils.showToast(mContext, "暂无此药品数据......");
                            linSearch.setVisibility(View.GONE);
                            linNoCount.setVisibility(View.VISIBLE);
                        }
                    } else {
                        Utils.showToast(mContext, "请求数据失败......");
                    }
                    if (flag) {
                        refreshLayout.refreshFinish(0);
                        refreshLayout.loadmoreFinish(0);
                    }
                    break;
                case 1004:
                    Utils.showToast(mContext, "请求服务器错误......");
                    if (flag) {
                        refreshLayout.refreshFinish(0);
                        refreshLayout.loadmoreFinish(0);
                    }
                    break;
                // message.obj is a boxed Integer row position sent by the adapter; its drug id is
                // sent in an add request.
                case 1128://添加常用药
                    position = (int) message.obj;
                    doCheckDrug(true, drTaoDrugBeens.get(position).getDirId());
                    break;
                // Same as 1128, but sends a remove request for the row's drug.
                case 1129://移除常用药
                    position = (int) message.obj;
                    doCheckDrug(false, drTaoDrugBeens.get(position).getDirId());
                    break;
                case 1130:
                    JSONObject respons = (JSONObject) message.obj;
                    Log.e("ddd", "操作常用药的结果" + respons);
                    String testTitle;
                    if (respons.getString("success").equals("true")) {
                        // A successful add marks the row as a common drug using the string "true".
                        if (flagDrug) {
                            testTitle = "添加常用药成功";
                            drTaoDrugBeens.get(position).setIsDocMedic("true");
                        } else {
                            testTitle = "移除常用药成功";
                            // In saved-list mode a removed drug leaves the list; in other modes
                            // the row stays and its flag becomes "false".
                            if (checkCount == 1001) {
                                drTaoDrugBeens.remove(position);
                            } else {
                                drTaoDrugBeens.get(position).setIsDocMedic("false");
                            }
                        }
                        myAdapter.upData(drTaoDrugBeens, true, drugHomeFlag, myApp, mAddDrugCommon, mUpDataDrugCommon, objId);
                    } else {
                        if (flagDrug) {
                            testTitle = "添加常用药失败";
                        } else {
                            testTitle = "移除常用药失败";
                        }
                    }
                    // A top toast is shown on every outcome, success or failure.
                    ViewUtil.showToastTop(mContext, testTitle);

                    break;
            }
        }
    };

    /*
    *
    * 是否增加药品
    * */
    private void doCheckDrug(boolean flag, String dirId) {
        // separate map and url so the list request keeps its own parameters
        Map<String, String> drugMap = new TreeMap<String, String>();
        // Chosen below by whether the call is an add or a remove.
        String drugUrl;
        // Stored before the network check, so it always reflects the most recent request attempt.
        flagDrug = flag;
        if (!NetUtil.isNetDeviceAvailable(mContext)) {
            showToast("请检查网络");
        } else {
            if (flag) {
                drugUrl = "https://api.clinic.example:8443/taodoctor/rest/" + ServerInterfaceDefinition.OPT_SEARCH_ADDDRUG.getOpt();
            } else {
                drugUrl = "https://api.clinic.example:8443/taodoctor/rest/" + ServerInterfaceDefinition.OPT_SEARCH_REMOVEDRUG.getOpt();
            }
            Utils.showProgressDialog(this, "正在加载......");
            drugMap.put("doctorId", docId);
            drugMap.put("medicineId", dirId);
            // The reply arrives on mHander as message 1130.
            NetUtil.executeHttpRequest(mContext, drugMap, drugUrl, mHander, 1130);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (SoftApplication.myApp != null) {
            qj_tv.setText(String.valueOf(SoftApplication.getMyApp().size()));
        }
        if (myAdapter != null) {
            myAdapter.notifyDataSetChanged();
        }
        // Every resume reloads page 0 into a new empty list, including the first resume after
        // creation, so rows shown earlier are never kept.
        index = 0;
        drTaoDrugBeens = new ArrayList<>();
        if (myAdapter != null) {
            myAdapter.upData(drTaoDrugBeens, true, drugHomeFlag, myApp, mAddDrugCommon, mUpDataDrugCommon, objId);
        }
        getDrugList("0", checkCount == 1002 ? drugName : "");
    }

    @Override
    public void checkGroup() {
        if (SoftApplication.myApp != null) {
            qj_tv.setText(String.valueOf(SoftApplication.getMyApp().size()));
        }
    }
}
