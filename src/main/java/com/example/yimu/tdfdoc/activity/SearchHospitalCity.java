/*
 * Shows the cities of one province and lets the user pick one to go on to
 * SearchHospitalDepartment. The province arrives as a LocationChildBeen in the "been" extra.
 * dealLogicBeforeInitView stores it and asks the server for its cities. mHander passes the parsed
 * cities to the adapter that dealLogicAfterInitView creates. A tapped city is sent on with the
 * province name, and the search entry opens AddPlaceSearchDocActivity.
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

public class SearchHospitalCity extends BaseActivity {

    private ImageView btn_back_common; //返回按钮
    private TextView tv_title_common; //界面title
    private TextView tvTitle;
    private ListView cityListView;
    private Context mContext;
    /**
     * Null until a city reply is parsed. The item listener indexes it by tapped position, matching
     * the list handed to the adapter.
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
        // mContext and been are set before getCity runs, because getCity reads both.
        mContext = this;
        been = (LocationChildBeen) getIntent().getSerializableExtra("been");
        getCity();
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
        // The adapter starts empty. The 1002 branch of mHander hands the parsed cities to it, so
        // it relies on this method having run before the reply is handled.
        childLiscAdapter = new MyPlaceChildLiscAdapter(mContext);
        cityListView.setAdapter(childLiscAdapter);
        tv_title_common.setText("选择医院");
        btn_back_common.setVisibility(View.VISIBLE);
        btn_back_common.setOnClickListener(this);
        // The header shows the name of the province this screen was opened for.
        tvTitle.setText(been.getName());
        findViewById(R.id.lin_my_search).setOnClickListener(this);
        cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("dd", "----------cityBeens.get(position)----------" + cityBeens.get(position));
                Intent it = new Intent(mContext, SearchHospitalDepartment.class);
                Bundle bundle = new Bundle();
                // The tapped city is sent under the same "been" key this screen reads, with the
                // province name added as "province".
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
                startActivity(new Intent(this, AddPlaceSearchDocActivity.class));
                break;
            case R.id.btn_back_common:
                finish();
                break;
            default:
                break;
        }
    }


    private void getCity() {
        // Without a network no request is sent and no dialog is shown, so the list stays empty.
        if (NetUtil.isNetDeviceAvailable(mContext)) {
            Utils.showProgressDialog(this,"正在加载......");
            Map<String, String> map = new HashMap<>();
            // The province's code is the only parameter.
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
     * Handles what value 1002 as the city reply. Value 1004 is treated as a failed request: the
     * dialog closes and an error toast is shown.
     */
    private Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1002: {
                    Utils.dismissProgressDialog();
                    JSONObject res = (JSONObject) msg.obj;
                    // Cities load only when success is the string "true" and data is present.
                    // Otherwise the dialog just closes and the list keeps what it had.
                    if (res.getString("success").equals("true")) {
                        if (res.getJSONArray("data") != null) {
                            // The data array is copied, written back to JSON text and parsed into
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
