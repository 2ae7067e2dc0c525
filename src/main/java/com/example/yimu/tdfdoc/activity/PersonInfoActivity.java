/*
 * Fetches one patient's details from the server and shows them. initView binds the views, takes
 * the customer ID from the launching intent's "Person_ID" extra and calls requestOrderAll. That
 * method shows a progress dialog and sends an HTTP request whose reply reaches mHander as message
 * code 1030. For that reply the handler parses the JSON into PersonInfoBean and, on success, hands
 * its object to UpData, which writes into the text views. The views must therefore be bound before
 * the request goes out.
 */
package com.example.yimu.tdfdoc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.been.PersonInfoBean;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.example.yimu.tdfdoc.util.NetUtil;
import com.example.yimu.tdfdoc.util.Utils;
import com.example.yimu.tdfdoc.viewpageutil.MTextView;
import com.google.gson.Gson;

import java.util.Map;
import java.util.TreeMap;

public class PersonInfoActivity extends BaseActivity {



    ImageView btnBackCommon;
    MTextView tvTitleCommon;
    TextView personName;
    TextView personSex;
    TextView personShengri;
    TextView personMinzu;
    TextView personAdress;
    TextView personPhone;
    private Context mContext;

    /**
     * Filled from the intent in initView before requestOrderAll reads it; a missing extra leaves
     * it null.
     */
    private String customerId;

    /**
     * Created with the activity, so it uses the main thread's looper and may touch views. The
     * progress dialog is dismissed for every message, whatever its result.
     */
    private Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Utils.dismissProgressDialog();
            super.handleMessage(msg);
            switch (msg.what) {
                case 1004:
                    Utils.showToast(PersonInfoActivity.this, "请求服务器错误......");
                    break;
                case 1030: {
                    JSONObject response = (JSONObject) msg.obj;
                    Gson gson = new Gson();
                    PersonInfoBean bean = gson.fromJson(response.toString(), PersonInfoBean.class);
                    // A reply whose success flag is false is dropped without notice, and the views
                    // keep their layout text.
                    if (bean.isSuccess()) {
                        UpData(bean.getObj());
                    }
                }
                break;
            }
        }
    };

    private void requestOrderAll() {

        Utils.showProgressDialog(this, "正在加载...");

        Map<String, String> map = new TreeMap<>();
        map.put("customerId", customerId);

        // 1030 is the code the reply arrives with in mHander, so it must match the case there.
        NetUtil.executeHttpRequest(this, map, "https://www.clinic.example:8443/service/rest/" + ServerInterfaceDefinition.OPT_GET_PERSON_INFO.getOpt(), mHander, 1030);


    }

    private void UpData(PersonInfoBean.ObjBean obj) {
        personName.setText(obj.getName());
        // Sex arrives as a code, and only the two codes checked here map to a label. Any other
        // value, null included, leaves personSex unchanged.
        if ("001001".equals(obj.getSex())) {
            personSex.setText("男");
        } else if ("001002".equals(obj.getSex())) {
            personSex.setText("女");
        }
        personShengri.setText(obj.getBirthday2());
        personMinzu.setText(obj.getNation());
        personAdress.setText(obj.getHomeAddress());
        personPhone.setText(obj.getMobilephone());

    }


    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.btn_back_common:
                finish();
                break;
        }
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.person_info_activity);
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView() {
        mContext = this;

        btnBackCommon = (ImageView) findViewById(R.id.btn_back_common);
        tvTitleCommon = (MTextView) findViewById(R.id.tv_title_common);
        personName = (TextView) findViewById(R.id.person_name);
        personSex = (TextView) findViewById(R.id.person_sex);
        personShengri = (TextView) findViewById(R.id.person_shengri);
        personMinzu = (TextView) findViewById(R.id.person_minzu);
        personAdress = (TextView) findViewById(R.id.person_adress);
        personPhone = (TextView) findViewById(R.id.person_phone);

        btnBackCommon.setVisibility(View.VISIBLE);
        btnBackCommon.setOnClickListener(this);
        tvTitleCommon.setText("就诊人信息");

        Intent intent = getIntent();
        // Must run before requestOrderAll, which sends customerId as the only request parameter.
        customerId = intent.getStringExtra("Person_ID");


        requestOrderAll();


    }

    @Override
    public void dealLogicAfterInitView() {

    }

}
