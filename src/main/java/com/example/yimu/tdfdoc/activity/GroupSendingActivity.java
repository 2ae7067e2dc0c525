/*
 * Lists the doctor's past group-send messages and links to composing a new one. setContentLayout
 * reads the logged-in doctor id, and obtainMessageData posts it to the server with code 1306. That
 * request runs from initView and again on every onResume, so returning to the screen reloads the
 * list. mHandler parses the reply into GroupSending objects, sets a fresh GroupSendingAdapter and
 * scrolls to the last row. The new-send text opens SelectGroupContactsActivity, and the back icon
 * closes the screen.
 */
package com.example.yimu.tdfdoc.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.adapter.GroupSendingAdapter;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.application.LoginReInfoSharedPrefHelper;
import com.example.yimu.tdfdoc.been.GroupSending;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.example.yimu.tdfdoc.util.NetUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 描述：群发界面
 */
public class GroupSendingActivity extends BaseActivity {

    /**群发集合*/
    private List<GroupSending> groupSendingList;

    private ImageView iv_back;
    private TextView tv_new_group_sending;
    private ListView lv_group_sending;
    /**医生id*/
    private String docId;

    /**
     * A reply replaces the adapter only when its statusCode is 1 and its object array is
     * non-empty. Otherwise the list keeps whatever it showed before, and no error is shown.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 群发信息列表
                case 1306:
                    JSONObject response = (JSONObject) msg.obj;
                    int num = response.getIntValue("statusCode");
                    if (num == 1) {
                        JSONArray arr = response.getJSONArray("object");
                        if (arr.size() > 0) {
                            groupSendingList = new ArrayList<GroupSending>();
                            groupSendingList = JSON
                                    .parseArray(arr.toString(), GroupSending.class);
                            lv_group_sending.setAdapter(new GroupSendingAdapter(getApplicationContext(), groupSendingList));
                            // 设置默认显示进行到listview最底部
                            lv_group_sending.setSelection(groupSendingList.size() - 1);
                        }
                    }
                    break;
            }
        }
    };

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_group_sending);
        // docId must be set before initView runs, because obtainMessageData sends it as doctorId.
        docId = LoginReInfoSharedPrefHelper.getInstance(getApplicationContext()).getLoginReInfo(getApplicationContext()).getId();
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_new_group_sending = (TextView) findViewById(R.id.tv_new_group_sending);
        lv_group_sending = (ListView) findViewById(R.id.lv_group_sending);
        tv_new_group_sending.setOnClickListener(this);
        iv_back.setOnClickListener(this);

        // 获取医生群发的信息
        obtainMessageData();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 获取医生群发的信息
        obtainMessageData();
    }

    /**
     * 获取医生群发的信息
     */
    private void obtainMessageData(){
        Map<String,String> map = new TreeMap<>();
        map.put("doctorId", docId);
        // Asks for offset idx 0 with pagesize 100 in one call, and no further page is requested.
        // The reply arrives on mHandler as 1306.
        map.put("idx", "0");
        map.put("pagesize", "100");
        NetUtil.executeHttpRequest(getApplicationContext(), map, "https://app-server.example:8443/service/rest/"
                        + ServerInterfaceDefinition.OPT_GET_SEND_MESSAGEINFO.getOpt(), mHandler,
                1306);
    }

    @Override
    public void dealLogicAfterInitView() {

    }

    @Override
    public void onClickEvent(View view) {
        // Dispatches clicks for the back icon and the new-send text registered in initView.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_new_group_sending:
                startActivity(new Intent(this, SelectGroupContactsActivity.class));
                break;

        }
    }

}
