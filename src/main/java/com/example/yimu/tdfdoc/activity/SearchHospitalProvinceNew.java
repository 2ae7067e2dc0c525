/*
 * Fetches the province list when the screen starts and lets the user pick one to continue to
 * SearchHospitalCityNew, with the province as the "been" extra. getProvince posts an empty
 * parameter map. mHander replaces provinceBeens and the adapter's data only when the reply reports
 * success and carries a data array. The activity records itself in
 * SetInfoActivity.activityArrayList, so choosing a hospital further along finishes it with the
 * rest of the chain. The search bar opens AddPlaceSearchDocActivityNew.
 */
package com.example.yimu.tdfdoc.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchHospitalProvinceNew extends BaseActivity {
    private ImageView btn_back_common;
    private TextView tv_title_common;
    private ListView proListView;
    /**
     * Null until a successful reply arrives. It is set together with the adapter's data, so
     * clicked positions index into the same list.
     */
    private List<LocationChildBeen> provinceBeens;
    private Context mContext;
    private MyPlaceChildLiscAdapter childLiscAdapter;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_search_hospital_province);
    }

    @Override
    public void dealLogicBeforeInitView() {
        mContext = this;
        getProvince();
        // Recorded so that SearchHospitalOverNew can finish this screen once a hospital is chosen.
        SetInfoActivity.activityArrayList.add(this);

    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Shows a confirmation dialog. ll_cancel finishes the activity, while ll_sure only closes the
     * dialog and keeps the user on this screen.
     */
    private void shouTellDialog() {
        final Dialog dia =new Dialog(this,R.style.dialog);
        dia.setContentView(R.layout.activity_dialog_back_jinggao);
        dia.show();
        Window w =dia.getWindow();
        WindowManager.LayoutParams lp =w.getAttributes();
        // The window offset is set after show() and applied through onWindowAttributesChanged,
        // placing the dialog 300 units from its default position on the y axis.
        lp.x=0;
        lp.y=-300;
        dia.onWindowAttributesChanged(lp);
        dia.findViewById(R.id.ll_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });
        dia.findViewById(R.id.ll_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               dia.dismiss();
            }
        });
    }

    @Override
    public void initView() {

        tv_title_common = (TextView) findViewById(R.id.tv_title_common);
        btn_back_common = (ImageView) findViewById(R.id.btn_back_common);
        proListView = (ListView) findViewById(R.id.list_province);

    }

    @Override
    public void dealLogicAfterInitView() {
        childLiscAdapter = new MyPlaceChildLiscAdapter(mContext);
        proListView.setAdapter(childLiscAdapter);
        tv_title_common.setText("选择医院");
        btn_back_common.setVisibility(View.VISIBLE);
        btn_back_common.setOnClickListener(this);
        findViewById(R.id.lin_my_search).setOnClickListener(this);
        proListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("dd", "----------provinceBeens.get(position)----------" + provinceBeens.get(position));
                Intent intent = new Intent(mContext, SearchHospitalCityNew.class);
                Bundle bundle =new Bundle();
                // The whole province bean is passed on, so the next screen gets its id, name and
                // code without another lookup.
                bundle.putSerializable("been",provinceBeens.get(position));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.lin_my_search:
                startActivity(new Intent(SearchHospitalProvinceNew.this, AddPlaceSearchDocActivityNew.class));
                break;
            case R.id.btn_back_common:
                finish();
                break;

        }
    }

    private Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1002:
                    Utils.dismissProgressDialog();
                    JSONObject res = (JSONObject) msg.obj;
                    // Requires success to be exactly the string "true" and data to be present.
                    // Otherwise only the dialog closes and the list stays as it was.
                    if (res.getString("success").equals("true") && res.getJSONArray("data") != null) {
                        JSONArray arr = new JSONArray(res.getJSONArray("data"));
                        provinceBeens = JSON.parseArray(arr.toJSONString(), LocationChildBeen.class);
                        childLiscAdapter.upData(provinceBeens);
                    }
                    break;
                // An error reply only closes the dialog and shows a toast; nothing retries the
                // request.
                case 1004:
                    Utils.dismissProgressDialog();
                    Utils.showToast(mContext, "请求服务器错误......");
                    break;
            }
        }
    };

    private void getProvince() {
        // Offline, a toast asks the user to check the network, and neither the request nor the
        // progress dialog starts, so the list stays empty.
        if (!NetUtil.isNetDeviceAvailable(mContext)) {
            showToast("请检查网络");
        } else {
            Utils.showProgressDialog(this, "正在加载......");
            Map<String, String> map = new HashMap<>();
            NetUtil.executeHttpRequest(this, map, "https://www.app-server.example:8443/app/rest/" + ServerInterfaceDefinition.OPT_getProvince
                    .getOpt(), mHander, 1002);
        }
    }

}
