/*
 * Fills a single list with job titles fetched from the server. dealLogicBeforeInitView builds the
 * Handler and then sends the request, with reply code 1. The reply's data array is parsed into
 * TitleBeen rows and set on the ListView that initView assigns. The tap listener wired in
 * dealLogicAfterInitView reads titleBeens, so a tap can only return a value once that reply has
 * arrived.
 */
package com.example.yimu.tdfdoc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.adapter.SelectTitleAdapter;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.been.TitleBeen;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.example.yimu.tdfdoc.util.NetUtil;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Lists the job-title dictionary; a tapped title goes back to the caller as the "title" extra.
 * The back button closes the screen.
 */
public class SelestTitleActivity extends BaseActivity {

    private ImageView btn_back_common;
    private List<TitleBeen> titleBeens;
    private SelectTitleAdapter selectProvinceAdapter;
    private TextView tv_title_common;
    private TextView tv_more_common;
    private Context mContext;
    /**
     * Reply target for the dictionary request; it must exist before initData runs, which is why it
     * is built first.
     */
    private Handler mHander;
    private ListView listView;


    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_select_title);
    }

    @Override
    public void dealLogicBeforeInitView() {
        mContext = getApplicationContext();
        mHander = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:

                        JSONObject response = (JSONObject) msg.obj;
                        // A missing data field leaves the list empty and shows no message.
                        if (response.getString("data") != null) {
                            titleBeens = JSON.parseArray(response.getString("data"), TitleBeen.class);
                            selectProvinceAdapter = new SelectTitleAdapter(mContext, titleBeens, null);
                            listView.setAdapter(selectProvinceAdapter);
                        }
                        break;
                    case 2:
                        JSONObject obj = (JSONObject) msg.obj;
                        break;
                }
            }
        };
        initData();
    }


    @Override
    public void initView() {
        tv_title_common = (TextView) findViewById(R.id.tv_title_common);
        btn_back_common = (ImageView) findViewById(R.id.btn_back_common);
        listView = (ListView) findViewById(R.id.lv_province);

    }

    private void initData() {
        Map<String, String> map = new TreeMap<String, String>();
        // Sends an empty parameter map, so no filter is applied; the reply arrives as what=1.
        NetUtil.executeHttpRequest(this, map, "https://www.service.example:8443/app/rest/" + ServerInterfaceDefinition.OPT_getDictionaryList.getOpt(), mHander, 1);

    }


    @Override
    public void dealLogicAfterInitView() {
        tv_title_common.setText("选择职称");
        btn_back_common.setVisibility(View.VISIBLE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Returns the tapped row's getDicValue with RESULT_OK, rather than its position or
                // id.
                setResult(RESULT_OK, new Intent().putExtra("title", titleBeens.get(position).getDicValue()));
                finish();
            }
        });
        btn_back_common.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {

        }
    }
}
