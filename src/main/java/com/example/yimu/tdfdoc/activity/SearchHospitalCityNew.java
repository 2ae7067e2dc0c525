/*
 * Lists the cities of one province and passes the chosen one to SearchHospitalDepartmentNew. The
 * province comes in as a LocationChildBeen under "been". dealLogicBeforeInitView saves it,
 * requests its cities and adds this screen to SetInfoActivity's static activity list. mHander
 * fills the adapter created in dealLogicAfterInitView. The search entry leads to
 * AddPlaceSearchDocActivityNew.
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
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.adapter.MyPlaceChildLiscAdapter;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.been.LocationChildBeen;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.example.yimu.tdfdoc.util.NetUtil;
import com.example.yimu.tdfdoc.util.Utils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

 /**
 * 模块名称: 选择医院城市界面
 * 主要功能: 选择医院城市
 */

public class SearchHospitalCityNew extends BaseActivity {

    private ImageView btn_back_common; //返回按钮
    private TextView tv_title_common; //界面title
    private TextView tvTitle;
    private ListView cityListView;
    private Context mContext;
    /**
     * Stays null until the city reply is parsed. Taps index it by position, which matches the
     * adapter because both get the same list.
     */
    private List<LocationChildBeen> cityBeens;
    private MyPlaceChildLiscAdapter childLiscAdapter;

    private LocationChildBeen been;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_search_hospital_city);
    }

    @Override
    public void dealLogicBeforeInitView() {
        // getCity reads mContext and been, so both are assigned before the call.
        mContext = this;
        been = (LocationChildBeen) getIntent().getSerializableExtra("been");
        getCity();
        // Adds this screen to the static list in SetInfoActivity, which then holds a reference to
        // it from outside this class.
        SetInfoActivity.activityArrayList.add(this);
    }

    @Override
    public void initView() {
        tv_title_common = (TextView) findViewById(R.id.tv_title_common);
        tvTitle = (TextView) findViewById(R.id.tv_provice);
        btn_back_common = (ImageView) findViewById(R.id.btn_back_common);
        cityListView = (ListView) findViewById(R.id.list_city);
    }

    @Override
    public void dealLogicAfterInitView() {
        // Created empty here. The 1002 branch of mHander passes the parsed cities to it, so this
        // method must have run before that reply is handled.
        childLiscAdapter = new MyPlaceChildLiscAdapter(mContext);
        cityListView.setAdapter(childLiscAdapter);
        tv_title_common.setText("选择医院");
        btn_back_common.setVisibility(View.VISIBLE);
        btn_back_common.setOnClickListener(this);
        // Header text is the province name from the received been.
        tvTitle.setText(been.getName());
        findViewById(R.id.lin_my_search).setOnClickListener(this);
        cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("dd", "----------cityBeens.get(position)----------" + cityBeens.get(position));
                Intent it = new Intent(mContext, SearchHospitalDepartmentNew.class);
                Bundle bundle = new Bundle();
                // The chosen city goes under the same "been" key this screen reads, together with
                // the province name as "province".
                bundle.putSerializable("been", (Serializable) cityBeens.get(position));
                bundle.putString("province",been.getName());
                it.putExtras(bundle);
                startActivity(it);
            }
        });
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.lin_my_search:
                startActivity(new Intent(this, AddPlaceSearchDocActivityNew.class));
                break;
            case R.id.btn_back_common:
                finish();
                break;
            default:
                break;
        }
    }


    private void getCity() {
        // With no network the request and the dialog are both skipped, leaving the list empty.
        if (NetUtil.isNetDeviceAvailable(mContext)) {
            Utils.showProgressDialog(this,"正在加载......");
            Map<String, String> map = new HashMap<>();
            // Cities are requested by province code alone.
            map.put("provinceCode", been.getCode());
            NetUtil.executeHttpRequest(this,
                    map,
                    "https://api.example:8443/app/rest/"
                            + ServerInterfaceDefinition.OPT_getCityList.getOpt(),
                    mHander,
                    1002);
        }
    }

    /**
     * Value 1002 brings the city reply. Value 1004 closes the dialog and shows a server error
     * toast; other values are ignored.
     */
    private Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1002: {
                    Utils.dismissProgressDialog();
                    JSONObject res = (JSONObject) msg.obj;
                    // Only a success value of the string "true" with a data array fills the list;
                    // anything else just closes the dialog.
                    if (res.getString("success").equals("true")) {
                        if (res.getJSONArray("data") != null) {
                            // Copies the array, writes it to JSON text and parses that into
                            // LocationChildBeen objects.
                            JSONArray json = new JSONArray(res.getJSONArray("data"));
                            cityBeens = JSON.parseArray(json.toJSONString(), LocationChildBeen.class);

                            childLiscAdapter.upData(cityBeens);
                        }
                    }
                    break;
                }
                case 1004:
                    Utils.dismissProgressDialog();
                    Utils.showToast(mContext, "请求服务器错误......");
                    break;
            }

        }
    };
}
