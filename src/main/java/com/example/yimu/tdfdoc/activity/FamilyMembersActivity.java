/*
 * Shows the patients linked to a customer as a grid and forwards the chosen one to
 * OnlienHospitalDocContantActivity. onResume calls getData each time the screen comes to the
 * foreground, sending the doctor id, the cusID from the intent and type "other". The reply reaches
 * mHander under code 1002. A successful reply is parsed into HealthFile records and their
 * customers are handed to the adapter. A tap reads membersBeens at the tapped position, so the
 * list and the grid stay in step.
 */
package com.example.yimu.tdfdoc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.adapter.FamilyMemberAdapter;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.application.LoginReInfoSharedPrefHelper;
import com.example.yimu.tdfdoc.been.HealthFile;
import com.example.yimu.tdfdoc.been.MembersBeen;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.example.yimu.tdfdoc.util.NetUtil;
import com.example.yimu.tdfdoc.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FamilyMembersActivity extends BaseActivity {
    private String TGA = "就诊人的主页";
    private Context mContext;
    private ImageView imgBack;
    private TextView title;
    private GridView familyGridView;
    private FamilyMemberAdapter myAdapter;
    /**
     * Set from the "cusID" intent extra in setContentLayout; it is sent with each request and
     * passed on to the next screen.
     */
    private String cusID = "";
    private TextView tvMemberCount;
    /**
     * Customers taken from the last successful reply, in reply order; it stays null until one
     * arrives.
     */
    private List<MembersBeen> membersBeens;
    private List<HealthFile> dateListBeens;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_family_members);
        // Uses the activity itself, not the application context, so the startActivity call in the
        // item listener runs from an activity.
        mContext = this;
        cusID = getIntent().getStringExtra("cusID");
    }

    @Override
    public void dealLogicBeforeInitView() {
        title = (TextView) findViewById(R.id.tv_title_common);
        imgBack = (ImageView) findViewById(R.id.btn_back_common);
        imgBack.setVisibility(View.VISIBLE);
        title.setText("就诊人");
        imgBack.setOnClickListener(this);
        dateListBeens = new ArrayList<>();
    }

    @Override
    public void initView() {
        familyGridView = (GridView) findViewById(R.id.gv_list);
        tvMemberCount = (TextView) findViewById(R.id.tv_count);
    }

    @Override
    public void dealLogicAfterInitView() {
        myAdapter = new FamilyMemberAdapter(mContext);
        familyGridView.setAdapter(myAdapter);
        familyGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes membersBeens, the same list last given to myAdapter.upData.
                Log.e(TGA, membersBeens.get(position).toString());
                Intent intent = new Intent(mContext, OnlienHospitalDocContantActivity.class);
                intent.putExtra("cusID", cusID);
                intent.putExtra("transferId", membersBeens.get(position).getCustomerId());
                mContext.startActivity(intent);
                // Closing this screen after launching the next removes it from the back stack.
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

    private void getData() {
        if (!NetUtil.isNetDeviceAvailable(mContext)) {
            Utils.showToast(mContext, "请检查网络......");
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("doctorId", LoginReInfoSharedPrefHelper.getInstance(mContext).getLoginReInfo(mContext).getId());
            map.put("customerId", cusID);
            map.put("type", "other");
            NetUtil.executeHttpRequest(this, map, "https://api.example:8443/service/rest/" + ServerInterfaceDefinition.OPT_GET_ALLORDER.getOpt(), mHander, 1002);
        }
    }

    /**
     * Created when the activity object is constructed, so it already exists when onResume first
     * calls getData.
     */
    private Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs for every message code before the switch.
            Utils.dismissProgressDialog();
            switch (msg.what) {
                case 1002:
                    Log.e(TGA, "SUCCESSFUL");
                    JSONObject res = (JSONObject) msg.obj;
                    // success is compared as text, so only a value reading exactly "true" fills
                    // the grid; otherwise the previous grid stays.
                    if (res.getString("success").equals("true")) {
                        Log.e(TGA, res.getJSONArray("obj").toJSONString());
                        dateListBeens = new ArrayList<>();
                        membersBeens = new ArrayList<>();
                        // Each HealthFile in obj contributes its getCustomer() value, one per
                        // record; for example, three records give three members.
                        JSONArray arr = new JSONArray(res.getJSONArray("obj"));
                        dateListBeens = JSON.parseArray(arr.toJSONString(), HealthFile.class);
                        for (HealthFile been : dateListBeens) {
                            membersBeens.add(been.getCustomer());
                        }
                        myAdapter.upData(membersBeens);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here refreshes the grid whenever the user comes back to this screen.
        getData();
    }
}
