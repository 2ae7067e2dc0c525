/*
 * Lets the logged-in doctor pick a hospital and a department, then posts the pair to the server as
 * a new practice location. The hospital comes in through onNewIntent as a serialized "been" extra,
 * and the department comes back through onActivityResult for request 1120. Both are stored in
 * fields that savePlace checks before it sends anything. The server reply reaches mHander as
 * message 1002, and message 1004 is shown as a server error. The save button is refused once
 * hosCount, read from the launching intent, reaches 5.
 */
package com.example.yimu.tdfdoc.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.application.LoginReInfoSharedPrefHelper;
import com.example.yimu.tdfdoc.been.LocationChildBeen;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.example.yimu.tdfdoc.util.NetUtil;
import com.example.yimu.tdfdoc.util.Utils;

import java.util.HashMap;
import java.util.Map;

public class AddPlaceActivity extends BaseActivity{


    private ImageView btn_back_common;
    private TextView tv_title_common, tv_more_common;

    private Context mContext;
    private  LocationChildBeen hosBeen;
    private TextView tvHospital,tvOfficer;
    private String officerId;
    /**
     * Read from the "hosCount" extra, defaulting to 0 when absent, and never changed here, so the
     * limit check uses the same value for the whole life of the activity.
     */
    private int hosCount;


    @Override
    public void setContentLayout() {
        mContext = getApplicationContext();
        setContentView(R.layout.activity_add_new);
        hosCount=getIntent().getIntExtra("hosCount",0);
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView() {
        tv_title_common = (TextView) findViewById(R.id.tv_title_common);
        tv_more_common = (TextView) findViewById(R.id.tv_more_common);
        btn_back_common = (ImageView) findViewById(R.id.btn_back_common);
        tvHospital= (TextView) findViewById(R.id.txt_hospital_name);
        tvOfficer= (TextView) findViewById(R.id.tv_officer);
    }

    @Override
    public void dealLogicAfterInitView() {
        tv_title_common.setText("添加新的出诊场所");

        //处理左上角返回键
        btn_back_common.setVisibility(View.VISIBLE);
        btn_back_common.setOnClickListener(this);

        //右上角
        tv_more_common.setVisibility(View.VISIBLE);
        tv_more_common.setText("保存");
        tv_more_common.setOnClickListener(this);

        tvHospital.setOnClickListener(this);
        tvOfficer.setOnClickListener(this);
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.txt_hospital_name:
                startActivity(new Intent(mContext,SearchHospitalProvince.class));
            break;
            case R.id.tv_officer:
                startActivityForResult(new Intent(mContext,SelestDepartmentActivity.class),1120);
                break;
            case R.id.btn_back_common:
                finish();
                break;
            case R.id.tv_more_common:
                // With hosCount 4 the save goes ahead; with 5 or more only the limit toast is
                // shown.
                if (hosCount<5){
                    savePlace();
                }else {
                    showToast("最多只能添加5所医院");
                }
                 break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent would still return the original launch intent, and the
        // "been" extra below would not be found.
        setIntent(intent);
        hosBeen= (LocationChildBeen) getIntent().getSerializableExtra("been");
        // The label changes only when the new intent carries a hospital.
        if (hosBeen!=null){
            tvHospital.setText(hosBeen.getName());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so any reply with data for request 1120 replaces both the
        // department name (key "deparment") and its id.
        if (requestCode==1120 && data!=null){
            tvOfficer.setText(data.getStringExtra("deparment"));
            officerId=data.getStringExtra("id");
        }
    }

    /**
     * The checks run in order: network, then hospital, then department. The first one that fails
     * shows its toast and nothing is sent. Otherwise a progress dialog opens and the reply comes
     * back to mHander as what 1002.
     */
    private void savePlace(){
        /**
         * 先检查网络
         * */
        if (!NetUtil.isNetDeviceAvailable(mContext)) {
            showToast("请检查网络");
        }else if (hosBeen==null){
            showToast("请先选择本地医院");
        }else if (TextUtils.isEmpty(officerId)){
            showToast("请先选择科室");
        }else {
            Utils.showProgressDialog(this,"正在加载......");

            Map<String,String> map=new HashMap<>();

            // The doctor id comes from the login info saved in shared preferences, not from this
            // screen.
            map.put("docid",LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getId());
            map.put("hosid",hosBeen.getId());
            map.put("depid",officerId);

            NetUtil.executeHttpRequest(this, map,
                    "https://www.service.example:8443/app/rest/" + ServerInterfaceDefinition.OPT_ADD_DOC_PLACE.getOpt(),
                    mHander, 1002);
        }
    }

    /**
     * Created during field initialisation on the main thread, so handleMessage runs on the UI
     * thread and can touch views directly.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHander = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case 1002:
                    Utils.dismissProgressDialog();
                    JSONObject res = (JSONObject) msg.obj;
                    if (res.getString("success").equals("true")) {

                        // Within a successful reply, statusCode "0" is treated as a duplicate
                        // hospital and keeps the screen open. Any other code counts as added and
                        // closes the activity.
                        if (res.getString("statusCode").equals("0")){
                            showToast(hosBeen.getName()+"已经添加过了");
                        }else {
                            showToast("添加成功");
                            finish();
                        }

                    }else {
                        showToast("添加失败");
                    }
                    break;

                // Only the dialog is dismissed, so the user stays on the form and can press save
                // again.
                case 1004:
                    Utils.dismissProgressDialog();
                    Utils.showToast(mContext, "请求服务器错误......");
                    break;
            }
        }
    };

}
