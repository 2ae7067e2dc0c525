/*
 * Lists the first-level departments for the logged-in doctor and shows the second-level
 * departments of the selected one in a fragment. initView starts a request tagged with what 1311,
 * and mHandler receives its JSON reply. The handler parses the data into AllDepartment objects,
 * fills the list with their father office names, and loads a SecondDepartmentFragment into
 * fragment_container for the position held in the static mPosition. Tapping a row updates
 * mPosition and replaces the fragment with one for the tapped department. The static instance
 * field and Constant.AllDepartmentsActivity are set while the activity exists and are cleared in
 * onDestroy.
 */
package com.example.yimu.tdfdoc.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.adapter.FirstDepartmentAdapter;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.application.Constant;
import com.example.yimu.tdfdoc.application.LoginReInfoSharedPrefHelper;
import com.example.yimu.tdfdoc.been.AllDepartment;
import com.example.yimu.tdfdoc.fragment.SecondDepartmentFragment;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.example.yimu.tdfdoc.util.NetUtil;
import com.example.yimu.tdfdoc.util.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class AllDepartmentsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set in setContentLayout so other classes can reach the live activity; onDestroy nulls it.
     */
    public static AllDepartmentsActivity instance = null;

    private ListView listView;
    private ImageView iv_back;
    private String docId;
    private List<String> strs;
    private FirstDepartmentAdapter firstDepartmentAdapter;
    /**
     * Static, so the selected first-level row survives across instances of this activity and picks
     * the fragment shown after a reload.
     */
    public static int mPosition = 0;
    private List<AllDepartment> allDepartments;

    private SecondDepartmentFragment secondDepartmentFragment;

    /**
     * Set in onDestroy so a reply that arrives late does not start a fragment transaction on a
     * dead activity.
     */
    private boolean destroyed = false;


    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_all_departments);
        instance = this;
        Constant.AllDepartmentsActivity = true;
        // The doctor id comes from the saved login info and is sent as the doctorId parameter in
        // initData.
        docId = LoginReInfoSharedPrefHelper.getInstance(getApplicationContext()).getLoginReInfo(getApplicationContext()).getId();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Constant.AllDepartmentsActivity = false;
        destroyed = true;
        // Clears instance only if it still points to this activity, so a newer instance created
        // before this one is destroyed keeps its reference.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        listView = (ListView) findViewById(R.id.listView);
        iv_back.setOnClickListener(this);
        // Runs after listView is found, because the reply handler sets its adapter.
        initData();
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1311:
                    // The progress dialog shown by initData is dismissed only for the 1311 reply.
                    Utils.dismissProgressDialog();
                    JSONObject response1 = (JSONObject) msg.obj;
                    // A status other than 1, or an empty data array, leaves the list empty and
                    // shows no fragment.
                    if (response1.getIntValue("statusCode") == 1) {
                        JSONArray arr = response1.getJSONArray("data");
                        if (arr.size() > 0) {
                            allDepartments = new ArrayList<>();
                            allDepartments = JSON.parseArray(arr.toString(), AllDepartment.class);
                            strs = new ArrayList<>();
                            for (int i = 0; i < allDepartments.size(); i++) {
                                // strs is parallel to allDepartments, so list row i is department
                                // i.
                                strs.add(allDepartments.get(i).getFatherTechnicalOfficesName());
                            }
                            firstDepartmentAdapter = new FirstDepartmentAdapter(getApplicationContext(), strs);
                            listView.setAdapter(firstDepartmentAdapter);
                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                    // The new mPosition lets the adapter redraw the selected row
                                    // after notifyDataSetChanged.
                                    mPosition = i;
                                    firstDepartmentAdapter.notifyDataSetChanged();
                                    for (int j = 0; j < strs.size(); j++) {
                                        secondDepartmentFragment = new SecondDepartmentFragment();
                                        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                                        fragmentTransaction.replace(R.id.fragment_container, secondDepartmentFragment);
                                        Bundle bundle = new Bundle();
                                        // The tapped department i goes to the fragment under the
                                        // key allDepartment; the cast needs AllDepartment to be
                                        // Serializable.
                                        bundle.putSerializable("allDepartment", (Serializable) allDepartments.get(i));
                                        secondDepartmentFragment.setArguments(bundle);
                                        fragmentTransaction.commit();
                                    }
                                }
                            });

                            // Leaves the switch without touching the fragment manager if the
                            // activity was destroyed while the request ran.
                            if (destroyed) {
                                break;
                            }
                            // A remembered position can exceed a shorter new list; for example
                            // mPosition 5 with 3 departments falls back to 0.
                            if (mPosition >= allDepartments.size()) {
                                mPosition = 0;
                            }
                            secondDepartmentFragment = new SecondDepartmentFragment();
                            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                            fragmentTransaction.replace(R.id.fragment_container, secondDepartmentFragment);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("allDepartment", (Serializable) allDepartments.get(mPosition));
                            secondDepartmentFragment.setArguments(bundle);
                            // Allows the commit after the activity state has been saved, where
                            // commit would throw.
                            fragmentTransaction.commitAllowingStateLoss();
                        }
                    }
                    break;
            }
        }
    };

    private void initData() {
        Map<String, String> map = new TreeMap<>();
        map.put("doctorId", docId);
        // The reply comes back through mHandler with what 1311; the TreeMap keeps the parameters
        // in key order.
        NetUtil.executeHttpRequest(this, map, "https://www.clinic-api.example:8443/service/rest/" + ServerInterfaceDefinition.OPT_GET_TECHNICAL_OFFICESINFO.getOpt(),
                mHandler, 1311);
        Utils.showProgressDialog(this, "加载中");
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
        }
    }
}
