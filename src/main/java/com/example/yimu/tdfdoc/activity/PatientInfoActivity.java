/*
 * Shows one patient's records for the logged-in doctor in an expandable list, paging through
 * server results ten at a time. The customer id and name come from the launching intent; the name
 * becomes the title and is also handed to the adapter. Each request goes through NetUtil to the
 * patient-info endpoint, and mHander handles the reply codes 1002 and 1004. On 1002 it appends the
 * parsed items to the shared list, closes both pull indicators and pushes the whole list to the
 * adapter. The page counter index is shared by the refresh listener and the handler, and the
 * handler rolls it back on failure.
 */
package com.example.yimu.tdfdoc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.adapter.StatusPatientAdapter;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.application.LoginReInfoSharedPrefHelper;
import com.example.yimu.tdfdoc.been.PatientInfoBeen;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.example.yimu.tdfdoc.util.NetUtil;
import com.example.yimu.tdfdoc.util.Utils;
import com.example.yimu.tdfdoc.viewpageutil.pullview.PullToRefreshLayout;
import com.example.yimu.tdfdoc.viewpageutil.pullview.RefreshMyListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**患者首页
 * */
public class PatientInfoActivity  extends BaseActivity{

    private Context context;
    private PullToRefreshLayout refreshLayout ;
    private ExpandableListView expandlistView;
    private StatusPatientAdapter mAdapter;
    private TextView title;
    private ImageView mBack;
    private String customerId;
    private String name;
    /**
     * Holds the items from every loaded page. Load-more appends to it, pull-to-refresh swaps in a
     * new empty list, and the adapter is given the whole list each time.
     */
    private List<PatientInfoBeen> patientInfoBeens;
    /**
     * Zero-based number of the last page requested. Example: after two load-mores it is 2; if that
     * request ends in 1004 it drops back to 1, so the next load-more asks for page 2 again.
     */
    private int index = 0;
    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_patient_info);
        patientInfoBeens = new ArrayList<>();

    }

    @Override
    public void dealLogicBeforeInitView() {
        context = this;
        customerId = getIntent().getStringExtra("customerId");
        name = getIntent().getStringExtra("name");

    }

    @Override
    public void initView() {
        mBack = (ImageView)findViewById(R.id.btn_back_common);
        title = (TextView)findViewById(R.id.tv_title_common);
        mBack.setVisibility(View.VISIBLE);
        title.setText(name);
        mBack.setOnClickListener(this);
        findViewById(R.id.rel_submit).setOnClickListener(this);
        refreshLayout = (PullToRefreshLayout)findViewById(R.id.myrefresh_view);
        expandlistView = (ExpandableListView)findViewById(R.id.expandlist);
        // Requests page "0" as soon as the views are bound. The reply is handled later by mHander,
        // which uses the mAdapter created in initExpandListView.
        getCustomerOrders("0");
    }

    @Override
    public void dealLogicAfterInitView() {
        initExpandListView();
        refreshLayout.setOnRefreshListener(new RefreshMyListener(){

            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Refresh starts over: the list is replaced and the counter reset, so page 0 is
                // not appended after the pages already shown.
                patientInfoBeens = new ArrayList<>();
                index = 0;
                getCustomerOrders("0");
                super.onRefresh(pullToRefreshLayout);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // The counter only advances when a network is available. Offline,
                // getCustomerOrders sends nothing, so the same page number is kept for the next
                // try.
                if (NetUtil.isNetDeviceAvailable(context)) {
                    index = index + 1;
                }
                getCustomerOrders("" + index);
                super.onLoadMore(pullToRefreshLayout);
            }
        });
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()){
            case R.id.rel_submit:
                // Opens the quick referral screen for this patient, passing its customerId and a
                // flag of true.
                Intent intent = new Intent(PatientInfoActivity.this,QuickReferral.class);
                intent.putExtra("customerId",customerId);
                intent.putExtra("flag",true);
                startActivity(intent);
                break;
            case R.id.btn_back_common:
                finish();
                break;
        }
    }

    private void initExpandListView(){
        mAdapter = new StatusPatientAdapter(context,name);
        expandlistView.setAdapter(mAdapter);
        // Removes the default expand/collapse arrow from the group rows.
        expandlistView.setGroupIndicator(null);
        expandlistView.setSelection(0);
    }

    private void getCustomerOrders(String index){
        Log.e("fff","MyFragmentDoc--------------------");
        //判断网络状态
        if(NetUtil.isNetDeviceAvailable(context)){
            //获取符合条件的患者的报告
            Utils.showProgressDialog(this, "正在加载......");
            // TreeMap keeps the parameters sorted by key: customerId, doctorId, page, pageSize.
            Map<String, String> map = new TreeMap<String, String>();
            // The doctor id comes from the login info saved in shared preferences.
            map.put("doctorId", LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getId());
            map.put("page",index);
            map.put("customerId",customerId);
            map.put("pageSize","10");
            // The last argument, 1002, is the message code the handler treats as a reply to this
            // request.
            NetUtil.executeHttpRequest(context, map, "https://www.clinic.example:8443/app/rest/" + ServerInterfaceDefinition.OPT_GET_PATIENT_INFO_LIST.getOpt(), mHander, 1002);
        }
    }

    private Handler mHander = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch(msg.what){
                case 1002:
                    //成功返回值
                    Utils.dismissProgressDialog();
                    JSONObject response = (JSONObject)msg.obj;
                    // Only a success value equal to "true" appends data. Anything else shows the
                    // no-data toast and leaves the list as it was, though it is still redrawn
                    // below.
                    if(response.getString("success").equals("true")){
                        //解析json
                        List<PatientInfoBeen> paBeens = new ArrayList<>();
                        // A missing data array leaves paBeens empty, so addAll adds nothing.
                        if(response.getJSONArray("data") != null) {
                            // The array is copied and serialized back to text so fastjson can bind
                            // each element to PatientInfoBeen.
                            JSONArray arr = new JSONArray(response.getJSONArray("data"));
                            paBeens = JSON.parseArray(arr.toJSONString(), PatientInfoBeen.class);
                        }
                        patientInfoBeens.addAll(paBeens);
                    }else{
                        //toast 提醒没有数据了
                        Utils.showToast(context,"没有数据......");
                    }
                    //关闭刷新
                    refreshLayout.refreshFinish(0);
                    // Both the refresh and the load-more indicators are closed, whichever gesture
                    // started the request.
                    refreshLayout.loadmoreFinish(0);
                    //赋值listview
                    mAdapter.upDataUi(patientInfoBeens);
                    // Keeps the first group open after every update.
                    expandlistView.expandGroup(0);
                    break;
                case 1004:
                    // Undoes the increment made in onLoadMore so the failed page is asked for
                    // again. The guard keeps the counter from going below 0.
                    if (index > 0) {
                        index = index - 1;
                    }
                    refreshLayout.refreshFinish(0);
                    refreshLayout.loadmoreFinish(0);
                    Utils.dismissProgressDialog();
                    Utils.showToast(context,"请求服务器错误......");
                    break;
            }

        }
    };
}
