/*
 * Lists the tags the logged-in doctor has created and opens a tag's screen when one is tapped. The
 * doctor id is read once from the saved login info. obtainTagData posts it to the doctor-tag
 * endpoint, and the handler receives the reply as message 1301. A reply with statusCode 1 and at
 * least one tag replaces pLList and installs a new adapter and item listener over it. The request
 * is sent from initView and again from every onResume, so the list is fetched anew when the user
 * comes back from the new-tag screen.
 */
package com.example.yimu.tdfdoc.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.adapter.LabelHomePageAdapter;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.application.LoginReInfoSharedPrefHelper;
import com.example.yimu.tdfdoc.been.PatientsLabel;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.example.yimu.tdfdoc.util.NetUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class PatientTagActivity extends BaseActivity {

    //标签栏
    private ListView lv_patient_label;
    private RelativeLayout rl_new_label;
    //返回
    private ImageView iv_back;
    //数据
    private List<PatientsLabel> pLList;
    //doc的id
    private String docId;
    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_patient_tag);
        // Read once when the layout is set; every tag request sends this id as doctorId.
        docId=LoginReInfoSharedPrefHelper.getInstance(getApplicationContext()).getLoginReInfo(getApplicationContext()).getId();
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView() {
        iv_back= (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        rl_new_label= (RelativeLayout) findViewById(R.id.rl_new_label);
        rl_new_label.setOnClickListener(this);
        lv_patient_label= (ListView) findViewById(R.id.lv_patient_label);
        obtainTagData();
    }

    /**
     * Re-requests the tags each time the screen returns to the foreground, for example after a tag
     * is created in NewLabelActivtiy.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //设置标签数据
        obtainTagData();
    }

    /**
     * 获取标签信息
     */
    private void obtainTagData() {
        Map<String,String>  map =new TreeMap<>();
        map.put("doctorId",docId);
        // The reply reaches mHandler with the code 1301.
        NetUtil.executeHttpRequest(getApplicationContext(), map, "https://www.clinic.example:8443/app/rest/" + ServerInterfaceDefinition.OPT_GET_DOCTOR_CREATE_TAB.getOpt(),
                mHandler, 1301);
    }

    @Override
    public void dealLogicAfterInitView() {

    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.rl_new_label:
                //新建标签
                Intent newlabel=new Intent(PatientTagActivity.this,NewLabelActivtiy.class);
                startActivity(newlabel);
                break;
        }
    }

    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1301:
                    JSONObject response = (JSONObject)msg.obj;
                    int status=response.getIntValue("statusCode");
                    // Any statusCode other than 1 is ignored without a message, leaving the
                    // current list on screen.
                    if(status==1){
                        //解析标签数据
                        JSONArray object = response.getJSONArray("object");
                        List<PatientsLabel> parsed = new ArrayList<PatientsLabel>();

                        // The array is serialized back to text and bound to PatientsLabel objects.
                        // This result replaces the empty list created just above.
                        parsed=JSONArray.parseArray(object.toString(),PatientsLabel.class);
                        // An empty result changes nothing, so the previous list and adapter stay
                        // in place.
                        if(parsed.size()>0){
                            pLList=parsed;
                            //为数据赋值
                            lv_patient_label.setAdapter(new LabelHomePageAdapter(getApplicationContext(),pLList));
                            //点击事件
                            lv_patient_label.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // The position indexes straight into pLList, which is the same
                                    // list just given to the adapter.
                                    String tabId=pLList.get(position).getTabId();
                                    String tabName=pLList.get(position).getTabName();
                                    Intent intent =new Intent(PatientTagActivity.this,HaveLabelActivity.class);
                                    intent.putExtra("tabId",tabId);
                                    intent.putExtra("tabName",tabName);
                                    startActivity(intent);
                                }
                            });
                        }

                    }
                    break;
            }
        }
    };
}
