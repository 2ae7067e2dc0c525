/*
 * Lists the business card styles fetched from the server and returns the one the user taps to the
 * calling screen. dealLogicAfterInitView binds an empty list to MyCardModelAdapter and starts the
 * request. mHander receives the reply, parses the data array into MyCardModelBeen objects and
 * pushes them to the adapter. A tap returns result code 1111 with the chosen bean, and the back
 * button returns 1112 with no data.
 */
package com.example.yimu.tdfdoc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.adapter.MyCardModelAdapter;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.been.MyCardModelBeen;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.example.yimu.tdfdoc.util.NetUtil;
import com.example.yimu.tdfdoc.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class MyCardStyle extends BaseActivity implements AdapterView.OnItemClickListener {

    private ImageView mBack;
    private TextView title;
    private Context mcontext;
    private ListView mCardList;
    private MyCardModelAdapter myCardModelAdapter;
    private List<MyCardModelBeen> myCardModelBeens;
    /**
     * Holds the style picked in onItemClick, so that setIntent can put it in the result.
     */
    private MyCardModelBeen cardStyleCount;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_my_card_style);
        // Kept for the adapter, the toasts and the network calls made later.
        mcontext = this;
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView() {
        mBack = (ImageView) findViewById(R.id.btn_back_common);
        title = (TextView) findViewById(R.id.tv_title_common);
        mBack.setVisibility(View.VISIBLE);
        title.setText("名片样式");
        mCardList=(ListView)findViewById(R.id.card_list);
        mCardList.setOnItemClickListener(this);
        mBack.setOnClickListener(this);
    }

    @Override
    public void dealLogicAfterInitView() {
        // The adapter starts with an empty list, so the ListView is already bound before the reply
        // arrives.
        myCardModelBeens = new ArrayList<>();
        myCardModelAdapter = new MyCardModelAdapter(mcontext, myCardModelBeens);
        mCardList.setAdapter(myCardModelAdapter);
        getCardModel();
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.btn_back_common: {
                setResult(1112);
                finish();
            }
            break;
            default:
                break;
        }
    }

    /**
     * @des 获取名片模式
     */
    private void getCardModel() {
        // With no network the request is skipped entirely, and the list stays empty with no
        // message shown.
        if (NetUtil.isNetDeviceAvailable(mcontext)) {
            Utils.showProgressDialog(MyCardStyle.this, "正在加载......");
            Map<String, String> map = new TreeMap<String, String>();
            // The request carries no parameters, and the reply comes back to mHander as message
            // 1002.
            NetUtil.executeHttpRequest(mcontext, map, "https://service.example:8443/app/rest/" + ServerInterfaceDefinition.OPT_GET_CARD_MODEL.getOpt(), mHander, 1002);
        }
    }

    private Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1002: {
                    Utils.dismissProgressDialog();
                    JSONObject res = (JSONObject) msg.obj;
                    // If data is absent, the earlier empty list is pushed again. Otherwise the
                    // parsed list replaces myCardModelBeens, so onItemClick indexes the same list
                    // that was handed to the adapter.
                    if (res.getString("success").equals("true")) {
                        if (res.getJSONArray("data") != null) {
                            JSONArray arr = new JSONArray(res.getJSONArray("data"));
                            myCardModelBeens = JSON.parseArray(arr.toJSONString(), MyCardModelBeen.class);
                        }
                        myCardModelAdapter.upData(myCardModelBeens);
                    } else {
                        Utils.showToast(mcontext, "获取名片模式失败......");
                    }
                }
                break;
                // Message 1004 is handled as a request failure: the dialog is closed and an error
                // toast is shown.
                case 1004: {
                    Utils.dismissProgressDialog();
                    Utils.showToast(mcontext, "请求服务器错误......");
                }
                break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        cardStyleCount=myCardModelBeens.get(position);
        setIntent();
    }

    /**
     * Packs the chosen bean as a Serializable under "cardStyle", returns it with code 1111 and
     * closes this screen.
     */
    private void setIntent(){
        Intent intent=new Intent();
        intent.setClass(this,MyApplyBusCard.class);
        Bundle bundle=new Bundle();
        bundle.putSerializable("cardStyle",cardStyleCount);
        intent.putExtras(bundle);
        setResult(1111,intent);
        finish();
    }

}
