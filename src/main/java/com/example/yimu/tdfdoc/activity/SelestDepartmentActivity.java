/*
 * Loads the department list from the server and returns the tapped department to the caller.
 * setContentLayout creates the Handler, and dealLogicBeforeInitView then sets mContext and calls
 * getDate, which needs both, so that order must hold. getDate sends a request only when a network
 * is available and shows a progress dialog, which both handler branches dismiss. Message 1002
 * fills the list and 1004 reports a server error. A tap reads deparmentBeens, so it works only
 * after a 1002 reply has delivered data.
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
import com.example.yimu.tdfdoc.adapter.SelectDepartmentNewAdapter;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.been.DeparmentBeen;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.example.yimu.tdfdoc.util.NetUtil;
import com.example.yimu.tdfdoc.util.Utils;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class SelestDepartmentActivity extends BaseActivity {

    private ImageView btn_back_common;
    private List<DeparmentBeen> deparmentBeens;
    private SelectDepartmentNewAdapter selectProvinceAdapter;
    private TextView tv_title_common;
    private Context mContext;
    /**
     * Created in setContentLayout so that it exists before getDate passes it as the reply target.
     */
    private Handler mHander;
    private ListView listView;


    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_select_department);
        mHander = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case 1002:
                        Utils.dismissProgressDialog();
                        JSONObject response2 = (JSONObject) msg.obj;
                        // A null data field leaves the list as it was and shows a no-data toast
                        // instead.
                        if (response2.getString("data") != null) {
                            deparmentBeens = JSON.parseArray(response2.getString("data"), DeparmentBeen.class);
                            selectProvinceAdapter = new SelectDepartmentNewAdapter(mContext, deparmentBeens);
                            listView.setAdapter(selectProvinceAdapter);
                        }else {
                            Utils.showToast(mContext,"没有数据");
                        }
                        break;


                        case 1004:
                            Utils.dismissProgressDialog();
                            // Reads nothing from the message; it only closes the dialog and
                            // reports the failure.
                            Utils.showToast(mContext,"请求服务器错误......");
                            break;
                }
            }
        };
    }

    @Override
    public void dealLogicBeforeInitView() {
        // Set before getDate, because its network check reads this context.
        mContext = this;
        getDate();
    }

    @Override
    public void initView() {
        tv_title_common = (TextView) findViewById(R.id.tv_title_common);
        btn_back_common = (ImageView) findViewById(R.id.btn_back_common);
        listView = (ListView) findViewById(R.id.lv_province);

    }

    @Override
    public void dealLogicAfterInitView() {
        tv_title_common.setText("选择科室");
        btn_back_common.setVisibility(View.VISIBLE);

        btn_back_common.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The caller gets the department's name under "deparment" and its id under "id".
                intent.putExtra("deparment", deparmentBeens.get(position).getName());
                intent.putExtra("id", deparmentBeens.get(position).getId());
                // The caller must match result code 1120; RESULT_OK is not used here.
                setResult(1120, intent);
                finish();
            }
        });
    }

    @Override
    public void onClickEvent(View view) {

    }

    private void getDate() {
        // Without a network, nothing is sent, no dialog appears and the list stays empty.
        if (NetUtil.isNetDeviceAvailable(mContext)) {
            Utils.showProgressDialog(this, "正在加载......");
            Map<String, String> map = new TreeMap<String, String>();

            NetUtil.executeHttpRequest(this, map, "https://www.service.example:8443/app/rest/" + ServerInterfaceDefinition.OPT_getDepartment.getOpt(), mHander, 1002);
        }
    }
}
