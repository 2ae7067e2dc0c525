/*
 * Composes one text message for a group of patients and submits it to the server so each patient
 * receives it separately. setContentLayout reads the doctor id from the stored login info and the
 * comma-separated names and ids from the launching Intent, then stamps the current time. initView
 * fills the header from those values, so both extras must be present. Tapping send posts the
 * message with reply code 1312 to mHandler, which dismisses the progress dialog, shows success or
 * the server's message, and closes the screen either way.
 */
package com.example.yimu.tdfdoc.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.application.LoginReInfoSharedPrefHelper;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.example.yimu.tdfdoc.util.NetUtil;
import com.example.yimu.tdfdoc.util.Utils;
import com.example.yimu.tdfdoc.view.ExpandTextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

public class SendingGroupMessageActivity extends BaseActivity {

    private ImageView iv_back;
    private TextView tv_send_time;
    private TextView tv_person_num;
    private TextView tv_send_mes;
    private ExpandTextView et_persons_name;
    private EditText et_mes_content;
    private LinearLayout ll_person_bg;
    /**
     * Opening time in year-month-day hours:minutes:seconds form; it is only displayed, never sent
     * to the server.
     */
    private String time;
    /**
     * Comma-separated patient names; sendID holds the ids in the same comma-separated form.
     */
    private String sendPersons;
    private String sendID;
    private String docId;
    /**
     * Tracks whether et_persons_name is expanded, so each tap on the recipient area flips it.
     */
    private Boolean isOpen = false;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_sending_group_message);
        docId = LoginReInfoSharedPrefHelper.getInstance(getApplicationContext()).
                getLoginReInfo(getApplicationContext()).getId();
        sendPersons = getIntent().getStringExtra("sendPersons");
        sendID = getIntent().getStringExtra("sendID");
        Log.e("sendPersons", sendPersons + "");
        Log.e("sendID", sendID + "");
        //设置日期格式 
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d1 = new Date(System.currentTimeMillis());
        time = df.format(d1);

    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_send_time = (TextView) findViewById(R.id.tv_send_time);
        tv_person_num = (TextView) findViewById(R.id.tv_person_num);
        tv_send_mes = (TextView) findViewById(R.id.tv_send_mes);
        et_persons_name = (ExpandTextView) findViewById(R.id.et_persons_name);
        et_mes_content = (EditText) findViewById(R.id.et_mes_content);
        ll_person_bg = (LinearLayout) findViewById(R.id.ll_person_bg);

        // Registered with this activity as listener; onClickEvent switches on these three ids.
        iv_back.setOnClickListener(this);
        tv_send_mes.setOnClickListener(this);
        ll_person_bg.setOnClickListener(this);
        et_persons_name.setText(sendPersons);
        tv_send_time.setText(time);
        // The count is the number of comma-separated pieces: "A,B,C" gives 3, and a trailing comma
        // adds nothing, since split drops trailing empty strings.
        String[] result = sendPersons.split(",");
        tv_person_num.setText("消息将分别发送给" + result.length + "位患者");
    }

    @Override
    public void dealLogicAfterInitView() {

    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_person_bg:
                if (isOpen) {
                    et_persons_name.shrink();
                    isOpen = false;
                } else {
                    et_persons_name.expand();
                    isOpen = true;
                }
                break;
            case R.id.tv_send_mes:
                String message = et_mes_content.getText().toString();
                // Only an exactly empty string is rejected; a message made only of spaces is sent
                // as is.
                if(message.equals("")){
                    Toast.makeText(getApplicationContext(), "请输入要发送的内容", Toast.LENGTH_SHORT).show();
                }else{
                    Map<String, String> map = new TreeMap<String, String>();
                    map.put("doctorId", docId);
                    // The server receives lists separated by |, so "12,34" is sent as "12|34"; the
                    // names are converted the same way.
                    map.put("customerIds", sendID.replaceAll(",", "|"));
                    map.put("customerNames", sendPersons.replaceAll(",", "|"));
                    map.put("messageContent", message);
                    NetUtil.executeHttpRequest(getApplicationContext(), map, "https://www.service.example:8443/app/rest/"+ ServerInterfaceDefinition.OPT_DOCTOR_SENDMESSAGE_TOCUSTOMERGROUP.getOpt(), mHandler, 1312);
                    // Shown after the request is queued; the 1312 branch of mHandler dismisses it.
                    Utils.showProgressDialog(this,"提交中");
                }
                break;
        }
    }

    /**
     * Built as a field initializer, so it exists before any click can send a request.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1312:
                    Utils.dismissProgressDialog();
                    JSONObject response = (JSONObject) msg.obj;
                    // statusCode 1 means success; any other value shows the server's "message"
                    // text.
                    if(response.getIntValue("statusCode")==1){
                        Toast.makeText(getApplicationContext(), "发送成功", Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(getApplicationContext(), response.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                    // The screen closes on failure too, so the typed message is not kept for a
                    // retry.
                    finish();
            }
        }
    };

}
