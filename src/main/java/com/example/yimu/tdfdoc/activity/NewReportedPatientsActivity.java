/*
 * Lists patients newly reported to the logged-in doctor and lets the doctor accept each one.
 * obtainNewRP posts the doctor id, and its reply (code 1302) is parsed into nRPList, which backs a
 * newly built adapter. The adapter's agree callback posts the chosen record id (code 1303). A
 * successful accept shows a toast and calls obtainNewRP again, so the list is rebuilt from the
 * server.
 */
package com.example.yimu.tdfdoc.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.adapter.NewReportedPatientsAdapter;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.application.LoginReInfoSharedPrefHelper;
import com.example.yimu.tdfdoc.been.NewReportedPatients;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.example.yimu.tdfdoc.util.NetUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class NewReportedPatientsActivity extends BaseActivity{

    private ListView lv_news_patient;//消息列表
    private List<NewReportedPatients> nRPList;//消息列表
    private NewReportedPatientsAdapter newReportedPatientsAdapter;
    private ImageView iv_back;
    private String docId;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_new_reported_patients);
        // obtainNewRP, called from initView, sends this id, so it must be read before the views
        // are set up.
        docId = LoginReInfoSharedPrefHelper.getInstance(getApplicationContext()).getLoginReInfo(getApplicationContext()).getId();
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);

        lv_news_patient = (ListView) findViewById(R.id.lv_news_patient);

        // The request starts during view setup, since dealLogicAfterInitView does nothing.
        obtainNewRP();
    }
    /**
     * 获取消息
     */
    private void obtainNewRP() {
        Map<String, String> map = new TreeMap<>();
        map.put("doctorId", docId);//医生id
        String url = "https://www.clinic.example:8443/app/rest/" + ServerInterfaceDefinition.OPT_GET_NEWCUSTOMER_BYDOCTORID.getOpt();
        // The reply returns to mHandler with what set to 1302.
        NetUtil.executeHttpRequest(getApplicationContext(), map, url, mHandler, 1302);
    }
    @Override
    public void dealLogicAfterInitView() {

    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 任务返回结果
                case 1302:
                    JSONObject response = (JSONObject) msg.obj;
                    // Only statusCode 1 is handled; any other reply leaves the current list on
                    // screen unchanged.
                    if(response.getIntValue("statusCode") == 1){
                        JSONArray object = response.getJSONArray("object");
                        nRPList = new ArrayList<NewReportedPatients>();
                        // Records are read from the object field of the reply.
                        nRPList = JSONArray.parseArray(object.toString(), NewReportedPatients.class);
                        if(nRPList.size()>0){
                        // A new adapter is built for each non-empty reply, so the agree callback
                        // below indexes the nRPList from that same reply.
                        newReportedPatientsAdapter = new NewReportedPatientsAdapter(getApplicationContext(),nRPList);
                        newReportedPatientsAdapter.setAgreeInterface(new NewReportedPatientsAdapter.AgreeInterface() {
                            @Override
                            public void agreePatient(int i) {
                                Map<String, String> map = new TreeMap<>();
                                // i is the row position reported by the adapter and is used
                                // directly as an index into nRPList.
                                map.put("id", nRPList.get(i).getId());//新报到患者记录id
                                String url = "https://www.clinic.example:8443/app/rest/" + ServerInterfaceDefinition.OPT_DOCTORAGREE_ADDCUSTOMER.getOpt();
                                NetUtil.executeHttpRequest(getApplicationContext(), map, url, mHandler, 1303);

                                com.example.yimu.tdfdoc.util.Utils.showToast(NewReportedPatientsActivity.this, "提交中");
                            }
                        });
                        lv_news_patient.setAdapter(newReportedPatientsAdapter);
                        }else {
                            // An empty reply builds no adapter; an existing one is notified and detached.
                            if(newReportedPatientsAdapter != null) newReportedPatientsAdapter.notifyDataSetChanged();
                            lv_news_patient.setAdapter(null);
                        }

                    }
                    break;
                case 1303:
                    // This case closes the progress dialog; the 1302 case does not.
                    com.example.yimu.tdfdoc.util.Utils.dismissProgressDialog();
                    JSONObject joinResult = (JSONObject) msg.obj;
                    // On success the list is fetched again so the accepted patient's row matches
                    // the server; on failure the server's message text is shown instead.
                    if (joinResult.getBoolean("success").equals(true)) {
                        Toast.makeText(NewReportedPatientsActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
                        //自动刷新消息列表
                        obtainNewRP();
                    }else {
                        Toast.makeText(NewReportedPatientsActivity.this, joinResult.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                    break;

            }
        }
    };
}
