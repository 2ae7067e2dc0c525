/*
 * Lists the logged-in doctor's existing patients and hands the chosen one back to the screen that
 * started it. getPatientList sends the doctor id through NetUtil, and mHander turns the JSON reply
 * into NewPatientBeen items. These are appended to patientBeens and given to the adapter.
 * Pull-down refresh empties the list and asks again. Tapping a row puts that patient in a Bundle
 * under "patient", sets result code 1035 and finishes. Row positions index straight into
 * patientBeens, so that list must match what the adapter shows.
 */
package com.example.yimu.tdfdoc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.adapter.NewPatientListAdapter;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.application.LoginReInfoSharedPrefHelper;
import com.example.yimu.tdfdoc.been.NewPatientBeen;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.example.yimu.tdfdoc.util.NetUtil;
import com.example.yimu.tdfdoc.util.Utils;
import com.example.yimu.tdfdoc.viewpageutil.pullview.PullToRefreshLayout;
import com.example.yimu.tdfdoc.viewpageutil.pullview.PullableListView;
import com.example.yimu.tdfdoc.viewpageutil.pullview.RefreshMyListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Describe:已有患者列表
 * * 快速转诊：获取患者列表
 */

public class NewPatientListActivity extends BaseActivity {
    private String TAG = "NewPatientListActivity";
    private NewPatientListAdapter patientListAdapter;
    private String docId;
    private PullableListView hospitalListView;
    private PullToRefreshLayout refreshLayout;
    /**
     * Every patient from replies since the last refresh; it is the adapter's data and the lookup
     * source for row taps.
     */
    private List<NewPatientBeen> patientBeens;
    private int index = 0;
    private Context mContext;
    private ImageView imgBack;
    private TextView title;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_new_patient_list);
    }

    @Override
    public void dealLogicBeforeInitView() {
        patientBeens = new ArrayList<>();
        mContext = this;
        // The doctor id is read here, before dealLogicAfterInitView makes the first request that
        // needs it.
        docId = LoginReInfoSharedPrefHelper.getInstance(mContext).getLoginReInfo(mContext).getId();
        title = (TextView) findViewById(R.id.tv_title_common);
        imgBack = (ImageView) findViewById(R.id.btn_back_common);
        imgBack.setVisibility(View.VISIBLE);
        imgBack.setOnClickListener(this);
        title.setText("已有患者列表");
    }

    @Override
    public void initView() {
        hospitalListView = (PullableListView) findViewById(R.id.list_hospital);
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
    }

    @Override
    public void dealLogicAfterInitView() {
        patientListAdapter = new NewPatientListAdapter(mContext);
        hospitalListView.setAdapter(patientListAdapter);
        getPatientList();//请求网络
        refreshLayout.setOnRefreshListener(new RefreshMyListener() {
            // The adapter gets an empty list first, so old rows disappear while the new request is
            // in flight.
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                Log.e("ll", "-----------onRefresh------------");
                patientBeens = new ArrayList<>();
                patientListAdapter.upData(patientBeens);
                getPatientList();//请求网络
                super.onRefresh(pullToRefreshLayout);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                Log.e("ll", "-----------onLoadMore------------");
                index = index + 1;
                super.onLoadMore(pullToRefreshLayout);
            }
        });

        hospitalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is used directly as an index into patientBeens, which is valid only
                // while the adapter shows that same list.
                Log.e(TAG, "onItemClick" + patientBeens.get(position));//回调给快速转诊页面
                Intent intent = new Intent(mContext, QuickReferral.class);
                Bundle bundle = new Bundle();
                // The cast requires NewPatientBeen to be Serializable, or it throws
                // ClassCastException.
                bundle.putSerializable("patient", (Serializable) patientBeens.get(position));
                intent.putExtras(bundle);
                // The intent is never used to start QuickReferral; it only carries the bundle
                // back. The caller has to check for result code 1035 to read it.
                setResult(1035, intent);
                finish();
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

    /*
    获取医生患者列表信息
     */
    private void getPatientList() {
        Log.e(TAG, "获取医生患者列表信息--------------------");
        // With no network, the user only gets a toast; no dialog is shown and no request is sent.
        if (!NetUtil.isNetDeviceAvailable(mContext)) {
            showToast("请检查网络");
        } else {
            showProgressDialog("正在加载......");
            Map<String, String> map = new TreeMap<>();
            map.put("doctorId", docId);
            // Only doctorId is sent, with no page number, so each request returns the whole list.
            // The reply arrives on mHander as 1002, and failure arrives as 1004.
            NetUtil.executeHttpRequest(mContext, map, "https://server.example:8443/app/rest/" + ServerInterfaceDefinition.OPT_GET_DOC_PATIENTLIST.getOpt(), mHander, 1002);
        }
    }

    //网络请求回调
    private Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1002:
                    dismissProgressDialog();
                    List<NewPatientBeen> beens;
                    JSONObject res = (JSONObject) msg.obj;
                    // "success" is compared as the string "true", so any other value, including
                    // false, takes the generic failure toast.
                    if (res.getString("success").equals("true")) {
                        JSONArray arr = res.getJSONArray("data");
                        // A missing "data" array shows the no-data toast and leaves the list and
                        // adapter as they were.
                        if (arr != null) {
                            beens = new ArrayList<>();
                            JSONArray arr1 = new JSONArray(res.getJSONArray("data"));
                            beens = JSON.parseArray(arr1.toJSONString(), NewPatientBeen.class);
                            // The new patients are appended to what is already loaded. After a
                            // pull-down refresh the list starts empty, so it holds only this
                            // reply.
                            patientBeens.addAll(beens);

                            // An empty array still reaches the adapter after the toast, so the
                            // list shows no rows.
                            if (patientBeens.size() == 0)
                                Utils.showToast(mContext, "没有数据......");
                            patientListAdapter.upData(patientBeens);
                        } else {
                            Utils.showToast(mContext, "没有数据......");
                        }
                    } else {
                        Utils.showToast(mContext, "请求数据失败......");
                    }
                    break;
                case 1004:
                    // On a request failure the progress dialog is closed and only a toast is
                    // shown; patientBeens is not touched.
                    dismissProgressDialog();
                    showToast("请求服务器错误......");
                    break;
            }
        }
    };

}
