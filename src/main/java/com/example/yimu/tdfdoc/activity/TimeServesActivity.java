/*
 * Shows one patient's appointment order to a doctor and lets the doctor waive the fee for it.
 * initView reads the doctor, customer, disease and order-type ids from the launching Intent and
 * binds the views. dealLogicAfterInitView sends those ids to the order-info endpoint, and the
 * reply (what=1002) is parsed into OrderInfoDetails and shown by Update. The booked slot number is
 * turned into a quarter-hour time range by day0ChangeTime and setTime. Confirming the 免单 dialog
 * posts doctorId and diseaseId, and the reply (what=1027) is shown as a toast.
 */
package com.example.yimu.tdfdoc.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.been.OrderInfoDetails;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.example.yimu.tdfdoc.util.CacheUtils;
import com.example.yimu.tdfdoc.util.NetUtil;
import com.example.yimu.tdfdoc.util.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TimeServesActivity extends BaseActivity {

    private ImageView im_back_common;
    private TextView tv_more_common;
    private TextView title;
    /**
     * 复诊的信息*/
    private TextView textViewtime;
    private TextView tv_didian;
    private TextView yuyue_hight;
    private TextView yuyue_whigt;
    private TextView yuyue_sex;
    private TextView yuyue_nummber;
    private TextView yuyue_nianling;
    private TextView yuyue_desc;
    private TextView servers_time;
    private TextView yuyue_name;
    /**
     * Set only by a successful what=1002 reply; Update reads it and is called only after that
     * assignment.
     */
    private OrderInfoDetails orderInfoDetails;
    private ImageView yuyue_head;
    /**
     * 复诊docid*/
    private String docid;
    /**
     * 复诊disid*/
    private String disid;
    /**
     * 回复复诊的customid*/
    private String customid;
    /**
     * 复诊网络type*/
    private String type;
    /**
     * Replaced by a new dialog each time showdialog runs.
     */
    private AlertDialog myDialog=null;

    /**
     * Dispatches on msg.what: 1002 is the order details, 1004 a request error toast and 1027 the
     * waive result.
     */
    private Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            /**
             * 资料信息*/
                case 1002:
                    JSONObject res = (JSONObject) msg.obj;
                    // success is compared with Boolean true. The order is parsed and displayed
                    // only when "object" is also present; otherwise nothing changes.
                    if (res.get("success").equals(true)) {
                        if(res.getString("object")!=null){
                            orderInfoDetails=JSONObject.parseObject(res.getString("object"),OrderInfoDetails.class);
                            Log.e("dd","orderInfoDetails:"+orderInfoDetails.toString());
                            Update();
                        }
                    } else
                        if (res.get("success").equals(false)) {
                            // On failure, the server's own message is shown.
                            String s = res.get("message").toString();
                            Utils.showToast(TimeServesActivity.this, s);
                   }
                   break;
                case 1004:
                    Utils.showToast(TimeServesActivity.this, "请求服务器错误......");
                    break;
                case 1027:
                    JSONObject userResult = (JSONObject) msg.obj;
                    // Both outcomes toast the server's message; a success value that is neither
                    // true nor false shows nothing.
                    if (userResult.get("success").equals(true)) {
                            //成功信息
                            String s = userResult.get("message").toString();
                        Toast.makeText(TimeServesActivity.this,s,Toast.LENGTH_SHORT).show();
                    }
                    else if (userResult.get("success").equals(false)) {
                            String s = userResult.get("message").toString();
                        Toast.makeText(TimeServesActivity.this,s,Toast.LENGTH_SHORT).show();
                    }
                    break;
        }
    }
};

    private void Update() {
        // The visit time text comes from the cached "TIME" value, not from this reply; if nothing
        // is cached, null is passed.
        textViewtime.setText(CacheUtils.getString(this,"TIME",null));
        // Sex code "001001" shows 男, and any other code shows 女.
        yuyue_sex.setText("性别："+(orderInfoDetails.getCustomerInfo().getSex().equals("001001")?"男":"女"));
        yuyue_nianling.setText("年龄："+orderInfoDetails.getOrderInfo().getVisitAge()+"岁");
        yuyue_nummber.setText("联系电话："+orderInfoDetails.getOrderInfo().getVisitPhone());
       String num= orderInfoDetails.getOrderInfo().getOpentimeNum();
       String nnn=day0ChangeTime(num);
       // visitTime is in seconds, so it is multiplied by 1000 before formatting; "1000" becomes
       // 1000000 ms. Five spaces and the slot range follow the date.
       servers_time.setText(getStrTime(String.valueOf(Long.parseLong(orderInfoDetails.getOrderInfo().getVisitTime())*1000))+"     "+nnn);
        tv_didian.setText(orderInfoDetails.getOrderInfo().getHospitalName());
        yuyue_desc.setText(orderInfoDetails.getOrderInfo().getDescription());
        ImageAware imageAware = new ImageViewAware(yuyue_head, false);
        // The header image path is appended to the app base address; this call uses the default
        // head drawable through the options.
        ImageLoader.getInstance().displayImage("https://www.server.example:8443/app" + orderInfoDetails.getCustomerInfo().getHeaderImage(), imageAware, Utils.getOptions(R.drawable.tdf_head_default),null);
        ImageLoader.getInstance().displayImage("https://www.server.example:8443/app"+orderInfoDetails.getCustomerInfo().getHeaderImage(),yuyue_head);
        // An empty visit name leaves the name view untouched, and a digits-only name is shown as
        // 匿名患者.
        if(!TextUtils.isEmpty(orderInfoDetails.getOrderInfo().getVisitName())){
            if(isNumeric1(orderInfoDetails.getOrderInfo().getVisitName())){
                yuyue_name.setText("匿名患者");
            }else{
                yuyue_name.setText(orderInfoDetails.getOrderInfo().getVisitName());
            }
        }
    }
    public static boolean isNumeric1(String str){
        // "[0-9]*" must match the whole string, so "138" and the empty string return true, while
        // "张3" returns false.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        return isNum.matches();
    }
    /**
     * 复诊时间*/
    private String day0ChangeTime(String openNum) {
        // Slots come in blocks of 12, starting at 06:00 (24–35), 09:00 (36–47), 12:00 (48–59) and
        // 15:00 (60–71). The offset within a block picks the range: 38 gives setTime(9) entry 2,
        // which is "09:30~09:45". A number outside 24–71 returns null, and text that is not a
        // number throws NumberFormatException.
        int timeNum = Integer.parseInt(openNum);
        List list = null;
        String time = null;
        if ((timeNum <= 35) & (timeNum >= 24)) {
            list = setTime(6);
            time = (String) list.get(timeNum - 24);
        } else if ((timeNum <= 47) & (timeNum >= 36)) {
            list = setTime(9);
            time = (String) list.get(timeNum - 36);
        } else if ((timeNum <= 59) & (timeNum >= 48)) {
            list = setTime(12);
            time = (String) list.get(timeNum - 48);
        } else if ((timeNum <= 71) & (timeNum >= 60)) {
            list = setTime(15);
            time = (String) list.get(timeNum - 60);
        }
        return time;
    }
    private List<String> setTime(int hour) {
        // Builds 12 consecutive 15-minute ranges covering three hours from the given hour. On
        // every fourth entry the end rolls to the next hour and the minute counter resets: from 9,
        // entry 3 is "09:45~10:00" and entry 4 is "10:00~10:15".
        List str = new ArrayList();
        int minute = 15;
        int k = 0;
        int time = hour;
        for (int i = 1; i < 13; i++) {
            if (i % 4 == 0) {
                str.add(setTimeHour(time) + setTimeSecent((k) * minute) + "~" + setTimeHour(time + 1)
                        + setTimeSecent((k+ 1) * minute));
                time++;
                k = 0;
            } else {
                str.add(setTimeHour(time) + setTimeSecent((k) * minute) + "~" + setTimeHour(time)
                        + setTimeSecent((k + 1) * minute));
                k++;
            }
        }
        return str;
    }
    //初始化日期方案
    private String setTimeHour(int time) {
        // Pads single-digit hours, so 6 gives "06:" and 12 gives "12:".
        if (time < 10) {
            return "0" + time + ":";
        } else {
            return time + ":";
        }
    }
    //初始化日期方案
    private String setTimeSecent(int time) {
        // A minute of 60 prints as "00", because the hour in the range end has already been
        // advanced; the other multiples of 15 print as they are.
        if (time == 0 || time == 60) {
            return "00";
        }
        return time + "";
    }
    /**
     * String类型转换日期*/
    public static String getStrTime(String cc_time) {
        // Treats the input as epoch milliseconds and formats it as a date in the device's default
        // time zone; text that is not a number throws NumberFormatException.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        long lcc_time = Long.valueOf(cc_time);
        return sdf.format(new Date(lcc_time));
    }
    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_time_serves);
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView() {
        // The launching Intent must supply DOCID, CUSID, DISID and TYPE; a missing extra gives
        // null, which is then sent as that request parameter.
        Intent intent=getIntent();
        docid=intent.getStringExtra("DOCID");
        customid=intent.getStringExtra("CUSID");
        disid=intent.getStringExtra("DISID");
        type=intent.getStringExtra("TYPE");
        title = (TextView) findViewById(R.id.tv_title_common);
        title.setText("准时预约");
        im_back_common = (ImageView) findViewById(R.id.btn_back_common);
        im_back_common.setVisibility(View.VISIBLE);
        // Both title-bar controls route to onClickEvent: back closes, 免单 asks first.
        im_back_common.setOnClickListener(this);
        tv_more_common = (TextView) findViewById(R.id.tv_more_common);
        tv_more_common.setText("免单");
        tv_more_common.setOnClickListener(this);
        textViewtime= (TextView) findViewById(R.id.yuyue_time);
        tv_didian= (TextView) findViewById(R.id.yuyue_didian);
        yuyue_sex= (TextView) findViewById((R.id.yuyue_sex));
        yuyue_nianling= (TextView) findViewById(R.id.yuyue_nianling);
        yuyue_nummber= (TextView) findViewById(R.id.yuyue_nummber);
        yuyue_name= (TextView) findViewById(R.id.yuyue_name);
        servers_time= (TextView) findViewById(R.id.servers_time);
        yuyue_desc= (TextView) findViewById(R.id.yuyue_desc);
        yuyue_head= (ImageView) findViewById(R.id.yuyue_head);
    }

    @Override
    public void dealLogicAfterInitView() {
        Map<String, String> pamars = new TreeMap<String, String>();//参数
        pamars.put("doctorId",docid);
        pamars.put("customerId",customid);
        pamars.put("diseaseId",disid);
        pamars.put("orderType",type);
        // The reply arrives as what=1002.
        NetUtil.executeHttpRequest(this
                , pamars
                , "https://www.server.example:8443/app/rest/" + ServerInterfaceDefinition.OPT_GET_COUNSE_INFO.getOpt()
                , mHander
                , 1002);
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.btn_back_common:
                finish();
                break;
            case R.id.tv_more_common:
                showdialog();
                break;
        }
    }
    /**
     * 免单确认对话框*/
    private void showdialog() {
        // show() comes before setContentView, because AlertDialog installs its own layout when
        // first shown; replacing the window content afterwards keeps the custom layout.
        myDialog=new AlertDialog.Builder(this).create();
        myDialog.show();
        Window window=myDialog.getWindow();
       window.setContentView(R.layout.phone_mydialog);
        TextView tv_text=(TextView)myDialog.getWindow().findViewById(R.id.tv_dialog);
        TextView button_back_mydialog=(TextView)myDialog.getWindow().findViewById(R.id.button_back_mydialog);
        TextView button_back_submit=(TextView)myDialog.getWindow().findViewById(R.id.button_back_submit);
        tv_text.setText("是否为该用户进行免单操作");
        button_back_mydialog.setText("取消免单");
        button_back_submit.setText("确定免单");
        myDialog.getWindow().findViewById(R.id.button_back_mydialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
        myDialog.getWindow().findViewById(R.id.button_back_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The waive request sends only doctorId and diseaseId; its reply is handled as
                // what=1027, and the dialog closes without waiting for it.
                Map<String, String> pagmr = new TreeMap<String, String>();
                pagmr.put("doctorId", docid);
                pagmr.put("diseaseId", disid);
                NetUtil.executeHttpRequest(TimeServesActivity.this,
                        pagmr,
                        "https://www.server.example:8443/app/rest/" + ServerInterfaceDefinition.OPT_GET_MESSAGE_FREE_DAN.getOpt(),
                        mHander,
                        1027);
                myDialog.dismiss();
            }
        });
        myDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
    @Override
    public void onCancel(DialogInterface dialog) {

    }
});
    }
}
