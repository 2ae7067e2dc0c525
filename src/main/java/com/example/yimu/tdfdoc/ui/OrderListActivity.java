/*
 * Shows a doctor's orders with one customer. Intent extras supply the doctor id, the customer id
 * and a type code. The type decides whether the request is narrowed to one category. Both paths
 * post to the same order-list endpoint with result code 1045. The reply reaches mHander, which
 * dismisses the progress dialog, maps the JSON onto OrderListBean and fills listview through an
 * OrderListAdapter that also receives the type, so listview must already be assigned by initView
 * when the reply arrives.
 */
package com.example.yimu.tdfdoc.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.adapter.OrderListAdapter;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.been.OrderListBean;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.example.yimu.tdfdoc.util.NetUtil;
import com.example.yimu.tdfdoc.util.Utils;
import com.example.yimu.tdfdoc.viewpageutil.MyListview;
import com.google.gson.Gson;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class OrderListActivity extends BaseActivity {
    private Context mContext;
    private MyListview listview;
    private String doctorId;
    private String customerId;
    /**
     * Type code from the intent; it picks the request in dealLogicBeforeInitView and is handed on
     * to the adapter.
     */
    private String type;

    private TextView title;
    private ImageView im_back_common;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_order_im_list);
        mContext = OrderListActivity.this;
        Intent intent = getIntent();
        doctorId = intent.getStringExtra("doctorId");
        customerId = intent.getStringExtra("customerId");
        type = intent.getStringExtra("type");

    }


    @Override
    public void dealLogicBeforeInitView() {
        // 类型2只请求健康咨询类订单，类型1、3、4请求全部订单
        switch (type){
            case "1":
                reqestIMList();
                break;
            case "2":
                Utils.showProgressDialog(this, "正在加载...");
                Map<String, String> map = new TreeMap<>();
                map.put("doctorId", doctorId);
                map.put("customerId", customerId);
                // The category key is the only difference from reqestIMList; the endpoint and
                // result code are shared, so one handler case serves both requests.
                map.put("category", "健康咨询");


                NetUtil.executeHttpRequest(OrderListActivity.this, map, "https://www.clinic.example:8443/app/rest/" + ServerInterfaceDefinition.OPT_GET_MORDER_LIST.getOpt(), mHander, 1045);

                break;
            case "3":
                reqestIMList();
                break;
            case "4":
                reqestIMList();
                break;
                default:
                    break;

        }


    }

    /**
     * Requests every order between doctorId and customerId, with the reply delivered to mHander as
     * message 1045.
     */
    private void reqestIMList(){
        Utils.showProgressDialog(this, "正在加载...");
        Map<String, String> map = new TreeMap<>();
        map.put("doctorId", doctorId);
        map.put("customerId", customerId);

        NetUtil.executeHttpRequest(OrderListActivity.this, map, "https://www.clinic.example:8443/app/rest/" + ServerInterfaceDefinition.OPT_GET_MORDER_LIST.getOpt(), mHander, 1045);

    }


    @Override
    public void initView() {
        title = (TextView) findViewById(R.id.tv_title_common);
        title.setText("订单列表");

        im_back_common = (ImageView) findViewById(R.id.btn_back_common);
        im_back_common.setVisibility(View.VISIBLE);
        im_back_common.setOnClickListener(this);

        listview = (MyListview) findViewById(R.id.list_fragment_order_all);

    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.btn_back_common:
                this.finish();
                break;
        }
    }

    @Override
    public void dealLogicAfterInitView() {

    }

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the activity; it dismisses the progress dialog for every message before checking the code.
     */
    private Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Utils.dismissProgressDialog();
            super.handleMessage(msg);
            switch (msg.what) {
                case 1045:

                    JSONObject response = (JSONObject) msg.obj;
                    Gson gsonUUID = new Gson();
                    // The fastjson object is written back to a string so Gson can map it onto
                    // OrderListBean.
                    OrderListBean uuidBean = gsonUUID.fromJson(response.toJSONString(), OrderListBean.class);
                    if (uuidBean.isSuccess()) {
                        List<OrderListBean.ObjBean> list = uuidBean.getObj();
                        // An empty list on success shows the same toast as a failed reply and
                        // leaves the list view untouched.
                        if (list.size() == 0) {
                            Toast.makeText(mContext, "暂无可操作的订单", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        OrderListAdapter adapter = new OrderListAdapter(mContext, list, type);
                        listview.setAdapter(adapter);

                    } else {
                        Toast.makeText(mContext, "暂无可操作的订单", Toast.LENGTH_SHORT).show();
                    }

                    break;
                default:
                    break;
            }

        }
    };
}
