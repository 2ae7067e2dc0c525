/*
 * Lets the user drill down one ListView from provinces to cities to a hospital query, or leave
 * through a search screen. dealLogicBeforeInitView builds a Handler and requests the province
 * list. Each reply arrives as a numbered message: 1 for provinces, 2 for cities and 3 for
 * hospitals. Each branch swaps the list's adapter and click listener so the next tap sends the
 * next request, with the next number as its reply code. tx_location shows the path picked so far,
 * and the handler touches views assigned in initView, so replies must arrive after initView has
 * run.
 */
package com.example.yimu.tdfdoc.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.adapter.SelectProvinceAdapter;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.been.ProvinceBeen;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.example.yimu.tdfdoc.util.NetUtil;
import com.example.yimu.tdfdoc.util.Utils;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class SelestCityActivity extends BaseActivity {

    /**
     * Receives every network reply for this screen; msg.what picks the step and msg.obj carries
     * the response as a JSONObject.
     */
    private Handler mHander;
    /**
     * Holds whichever level the list shows now: provinces after step 1, then cities after step 2,
     * both parsed as ProvinceBeen. Item listeners index into it by position.
     */
    private List<ProvinceBeen> provinceBeens;
    private SelectProvinceAdapter selectProvinceAdapter;
    private TextView tv_title_common;
    private ImageView btn_back_common;
    private ListView listView;
    private LinearLayout ll_print,ll_real_et,ll_head;
    private TextView et_print;
    private TextView tv_cancel, tv_more_common;
    /**
     * Application context, used for the adapters and toasts.
     */
    private Context mContext;
    private List<String> stringList;
    /**
     * Shows the selection path: first the province name, then the province and city separated by
     * two spaces.
     */
    private TextView tx_location;


    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_select_hostial);

    }

    @Override
    public void dealLogicBeforeInitView() {
        mContext = getApplicationContext();
        mHander = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // province list loaded
                    case 1:
                        JSONObject response = (JSONObject) msg.obj;
                        // Province rows appear only when the response's success flag is true;
                        // otherwise the list is left as it was.
                        boolean sucess = response.getBoolean("success");
                        if (sucess) {
                            provinceBeens = JSON.parseArray(response.getString("data"), ProvinceBeen.class);
                            selectProvinceAdapter = new SelectProvinceAdapter(mContext, provinceBeens);
                            listView.setAdapter(selectProvinceAdapter);
                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                    ProvinceBeen provinceBeen = provinceBeens.get(position);
                                    // The province name written here is read back in step 2 to
                                    // build the path label.
                                    tx_location.setText(provinceBeen.getName());
                                    Map<String, String> map = new TreeMap<String, String>();
                                    map.put("provinceCode", provinceBeen.getCode());
                                    // Sends the province code as the only parameter; the reply
                                    // comes back as what=2 and is handled below.
                                    NetUtil.executeHttpRequest(SelestCityActivity.this, map, "https://www.service.example:8443/app/rest/" + ServerInterfaceDefinition.OPT_getCityList.getOpt(), mHander, 2);

                                }
                            });

                        }
                        break;
                    // city list loaded
                    case 2:
                        JSONObject response2 = (JSONObject) msg.obj;
                        if (response2.getString("data") != null) {
                            // Captured once, when the cities arrive, so every city tap gets the
                            // same prefix even though tx_location is rewritten on each tap. For
                            // example, province P with a tap on A and then on B shows "P  B", not
                            // "P  A  B".
                            final String provinceName = tx_location.getText().toString();
                            // Overwrites the province list, and the listener below replaces the
                            // province-level one, so taps from here on index cities.
                            provinceBeens = JSON.parseArray(response2.getString("data"), ProvinceBeen.class);
                            selectProvinceAdapter = new SelectProvinceAdapter(mContext, provinceBeens);
                            listView.setAdapter(selectProvinceAdapter);
                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    String sd = provinceName;
                                    tx_location.setText(sd + "  " + provinceBeens.get(position).getName());
                                    Map<String, String> map = new TreeMap<String, String>();
                                    map.put("city", provinceBeens.get(position).getName());
                                    // Fixed value sent with every hospital query; the reply
                                    // arrives as what=3.
                                    map.put("idx", "10");
                                    NetUtil.executeHttpRequest(SelestCityActivity.this, map, "https://www.service.example:8443/app/rest/" + ServerInterfaceDefinition.OPT_getHospitalList.getOpt(), mHander, 3);
                                }
                            });

                        }
                        break;
                    // hospital list loaded
                    case 3:
                        JSONObject response3 = (JSONObject) msg.obj;
                        // The toast appears only when data is exactly the text [].
                        if ("[]".equals(response3.getString("data"))) {
                            Utils.showToast(mContext, "暂时没有");
                        }
                        break;
                }
            }
        };

        // Must follow the Handler's creation, because the request hands mHander over as its reply
        // target.
        initData();
    }

    private void initData() {
        Map<String, String> map = new TreeMap<String, String>();
        NetUtil.executeHttpRequest(this, map, "https://www.service.example:8443/app/rest/" + ServerInterfaceDefinition.OPT_getProvince.getOpt(), mHander, 1);
    }


    @Override
    public void initView() {
        tx_location = (TextView)findViewById(R.id.tx_location);

        ll_print=(LinearLayout)findViewById(R.id.ll_print);
        ll_real_et=(LinearLayout)findViewById(R.id.ll_real_et);
        ll_head=(LinearLayout)findViewById(R.id.ll_head);
        et_print=(TextView)findViewById(R.id.et_print);
        tv_cancel=(TextView)findViewById(R.id.tv_cancel);

        // The search field is a TextView that opens SearchActivity with request code 0, which
        // onActivityResult checks.
        et_print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(SelestCityActivity.this,SearchActivity.class);
                startActivityForResult(i,0);
            }
        });

        tv_title_common = (TextView) findViewById(R.id.tv_title_common);
        btn_back_common = (ImageView) findViewById(R.id.btn_back_common);
        listView = (ListView) findViewById(R.id.lv_province);
    }


    @Override
    public void dealLogicAfterInitView() {
        tv_title_common.setText("选择医院");
        btn_back_common.setVisibility(View.VISIBLE);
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


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results are handled; a "flag" extra of "1" from the search screen closes this
        // screen as well, so both screens close.
        if(resultCode== Activity.RESULT_OK){
            switch (requestCode) {
                case 0:
                    Log.e("DATA",data.getStringExtra("flag"));
                    if(data.getStringExtra("flag").equals("1")){
                        finish();
                    }
                    break;
            }
        }


    }
}
