/*
 * Shows a seven-day strip starting today where a doctor reviews and edits the phone-consultation
 * open hours for each day, and toggles automatic scheduling. The per-day schedule lives in
 * arrHoses: it arrives as the "times" intent extra and is rebuilt from the server after any add or
 * delete. The selected day index num drives the list adapter, the date header, the add screen's
 * input and the delete request. Every network reply comes back through myHandler, keyed by request
 * code. The ignoreSwitch flag keeps programmatic switch changes from sending another request or
 * opening the confirmation dialog.
 */
package com.example.yimu.tdfdoc.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.adapter.NewMyAppointmentAdapter;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.application.LoginReInfoSharedPrefHelper;
import com.example.yimu.tdfdoc.been.AddPhoneTimeItemBeen;
import com.example.yimu.tdfdoc.been.AddPhoneTimeItemChild;
import com.example.yimu.tdfdoc.been.AppHos;
import com.example.yimu.tdfdoc.been.ArrHos;
import com.example.yimu.tdfdoc.been.DateBeen;
import com.example.yimu.tdfdoc.been.DateListBeen;
import com.example.yimu.tdfdoc.been.HospitalTime;
import com.example.yimu.tdfdoc.been.NewAppointmentTimeBeen;
import com.example.yimu.tdfdoc.been.NewBen;
import com.example.yimu.tdfdoc.been.Scheduling;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.example.yimu.tdfdoc.util.CustomDialog;
import com.example.yimu.tdfdoc.util.NetUtil;
import com.example.yimu.tdfdoc.util.Utils;
import com.example.yimu.tdfdoc.util.VeDate;
import com.example.yimu.tdfdoc.view.ViewListView;
import com.example.yimu.tdfdoc.viewpageutil.switchbutton.SwitchNewButton;
import com.example.yimu.tdfdoc.viewpageutil.timepickView.AlertView;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 *电话咨询开放时间设置
 */
public class NewAppointmentAddTime extends BaseActivity {
    public static final String TGA = "NewAppointmentAddTime";
    private ImageView mBack;
    private TextView title;
    private TextView tvSure;
    private Context myContext;
    private TextView tv_date, tv_week;
    private AlertView mTiemAlertView;
    private TextView tvWeek1, tvWeek2, tvWeek3, tvWeek4, tvWeek5, tvWeek6, tvWeek7;
    private TextView tx1, tx2, tx3, tx4, tx5, tx6, tx7;
    private ImageView im1, im2, im3, im4, im5, im6, im7;
    private RelativeLayout ra1, ra2, ra3, ra4, ra5, ra6, ra7;
    /**
     * Day-number labels, indexed 0..6 in the same order as circle and red, so one index addresses
     * a whole day cell.
     */
    private TextView[] textDate;
    private List<NewAppointmentTimeBeen> mAppointmentTimeList;
    private SwitchNewButton cb_sure1;
    private List<AddPhoneTimeItemBeen> times;
    private String sStartTime;
    private String sEndTime;
    private ViewListView myTimeList;
    private NewMyAppointmentAdapter myAppointmentAdapter;
    private ImageView[] circle;
    private boolean redPointFlag = true;
    /**
     * Schedule per day, where index i is today plus i days. An entry whose appHoses is null has no
     * slots and gets no red dot and no list.
     */
    private List<ArrHos> arrHoses;
    /**
     * Mirrors the highlighted day index; setCircleVisible writes it.
     */
    private int flag = 0;
    private DateBeen been;
    /**
     * Filled by computingTime with eight consecutive days from today; the header and selection use
     * indexes 0..6.
     */
    private List<DateBeen> dateBeens = new ArrayList<>();
    private List<DateListBeen> mDateList0;
    private List<DateListBeen> mDateList1;
    private List<DateListBeen> mDateList2;
    private List<DateListBeen> mDateList3;
    private List<DateListBeen> mDateList4;
    private List<DateListBeen> mDateList5;
    private List<DateListBeen> mDateList6;
    /**
     * The array initializer copies the current values of mDateList0..6, all null at this point.
     * setHeadView then puts a fresh list in each slot, and the mDateListN fields themselves stay
     * null.
     */
    private List<DateListBeen>[] mDateListAll = new List[]{mDateList0, mDateList1, mDateList2, mDateList3, mDateList4, mDateList5, mDateList6};
    /**
     * Selected day index 0..6. It must be set before setUiDate runs, because setUiDate reads num
     * rather than its own argument for the adapter and the date texts.
     */
    private int num = 0;
    private ImageView[] red;
    private ImageView red1, red2, red3, red4, red5, red6, red7;
    private String flagIsOpen="0";
    private boolean flagTime = true;
    /**
     * "year-month-day" text of the selected day, refreshed by setUiDate.
     */
    private String date;
    private CustomDialog dialog;
    private Broadcast broadcast;
    /**
     * Held true around programmatic setChecked calls so the switch listener returns at once
     * instead of sending a request or showing the dialog.
     */
    private boolean ignoreSwitch = false;
    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_new_appointment_add_time);
        myContext = this;
        // A null extra is replaced with an empty list so later size checks and indexing can run
        // without a null test.
        arrHoses = (List<ArrHos>) getIntent().getSerializableExtra("times");
        if(arrHoses == null){
            arrHoses = new ArrayList<>();
        }
        // Created here because onBackPressed queries it, and that check needs a non-null view.
        mTiemAlertView = new AlertView(myContext);
    }

    @Override
    public void dealLogicBeforeInitView() {
        mBack = (ImageView) findViewById(R.id.btn_back_common);
        title = (TextView) findViewById(R.id.tv_title_common);
        tvSure = (TextView) findViewById(R.id.tv_more_common);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_week = (TextView) findViewById(R.id.tv_week);
        title.setText("开放时间设置");
        tvSure.setText("保存");
        // The save button stays hidden, although its click still routes to setPhoneTime.
        tvSure.setVisibility(View.GONE);
        mBack.setVisibility(View.VISIBLE);
        tvSure.setOnClickListener(this);
        mBack.setOnClickListener(this);
        broadcast = new Broadcast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("NewAppointmentAddTime");
        // Any broadcast with this action reaches Broadcast; the registration is paired with
        // unregisterReceiver in onDestroy.
        registerReceiver(broadcast,intentFilter);
    }

    //广播接收
    public class Broadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only broadcasts that carry a "num" extra open the delete confirmation for that id;
            // all others are ignored.
            if(intent.getStringExtra("num") != null){
                showDialog(intent.getStringExtra("num"));
            }
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the receiver registered in dealLogicBeforeInitView so it does not outlive the
        // activity.
        unregisterReceiver(broadcast);
    }
    @Override
    public void initView() {

        tvWeek1 = (TextView) findViewById(R.id.tv_week1);
        tvWeek2 = (TextView) findViewById(R.id.tv_week2);
        tvWeek3 = (TextView) findViewById(R.id.tv_week3);
        tvWeek4 = (TextView) findViewById(R.id.tv_week4);
        tvWeek5 = (TextView) findViewById(R.id.tv_week5);
        tvWeek6 = (TextView) findViewById(R.id.tv_week6);
        tvWeek7 = (TextView) findViewById(R.id.tv_week7);

        tx1 = (TextView) findViewById(R.id.tv_date1);
        tx2 = (TextView) findViewById(R.id.tv_date2);
        tx3 = (TextView) findViewById(R.id.tv_date3);
        tx4 = (TextView) findViewById(R.id.tv_date4);
        tx5 = (TextView) findViewById(R.id.tv_date5);
        tx6 = (TextView) findViewById(R.id.tv_date6);
        tx7 = (TextView) findViewById(R.id.tv_date7);


        im1 = (ImageView) findViewById(R.id.im_date1);
        im2 = (ImageView) findViewById(R.id.im_date2);
        im3 = (ImageView) findViewById(R.id.im_date3);
        im4 = (ImageView) findViewById(R.id.im_date4);
        im5 = (ImageView) findViewById(R.id.im_date5);
        im6 = (ImageView) findViewById(R.id.im_date6);
        im7 = (ImageView) findViewById(R.id.im_date7);

        ra1 = (RelativeLayout) findViewById(R.id.ra_date1);
        ra2 = (RelativeLayout) findViewById(R.id.ra_date2);
        ra3 = (RelativeLayout) findViewById(R.id.ra_date3);
        ra4 = (RelativeLayout) findViewById(R.id.ra_date4);
        ra5 = (RelativeLayout) findViewById(R.id.ra_date5);
        ra6 = (RelativeLayout) findViewById(R.id.ra_date6);
        ra7 = (RelativeLayout) findViewById(R.id.ra_date7);

        red1 = (ImageView) findViewById(R.id.img_red1);
        red2 = (ImageView) findViewById(R.id.img_red2);
        red3 = (ImageView) findViewById(R.id.img_red3);
        red4 = (ImageView) findViewById(R.id.img_red4);
        red5 = (ImageView) findViewById(R.id.img_red5);
        red6 = (ImageView) findViewById(R.id.img_red6);
        red7 = (ImageView) findViewById(R.id.img_red7);

        // These three arrays are parallel, indexed 0..6 from left to right, and setCircleVisible
        // and getDocRedPoint rely on that order.
        red = new ImageView[]{red1, red2, red3, red4, red5, red6, red7};
        circle = new ImageView[]{im1, im2, im3, im4, im5, im6, im7};
        textDate = new TextView[]{tx1, tx2, tx3, tx4, tx5, tx6, tx7};

        // The first cell uses the stored field and the others use fresh lookups of the same ids;
        // every one of them routes clicks to onClickEvent.
        ra1.setOnClickListener(this);
        findViewById(R.id.ra_date2).setOnClickListener(this);
        findViewById(R.id.ra_date3).setOnClickListener(this);
        findViewById(R.id.ra_date4).setOnClickListener(this);
        findViewById(R.id.ra_date5).setOnClickListener(this);
        findViewById(R.id.ra_date6).setOnClickListener(this);
        findViewById(R.id.ra_date7).setOnClickListener(this);

        cb_sure1 = (SwitchNewButton) findViewById(R.id.cb_sure);
        myTimeList = (ViewListView) findViewById(R.id.list_my_time);

        findViewById(R.id.rel_add).setOnClickListener(this);
    }

    @Override
    public void dealLogicAfterInitView() {
        // computingTime must run first because setHeadView and setUiDate read dateBeens, and
        // setHeadView allocates the mDateListAll lists that setUiDate indexes. The switch state
        // arrives later, asynchronously, with code 11123.
        computingTime();
        setHeadView();
        getDoctorAutoWork();

        cb_sure1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Returns early while a programmatic change is in progress.
                if(ignoreSwitch){
                    return;
                }
                // Turning the switch on sends "1" immediately. Turning it off only asks first, and
                // the dialog decides whether "0" is sent or the switch is turned back on.
                if(isChecked){
                    setDoctorAutoWork("1");
                }else {
                    showSwitchDialog("关闭后将不能自动排班，确定要关闭吗？");
                }
            }
        });

        //获取问诊的红点
        getDocRedPoint();
        //设置 时间显示
        setUiDate(0);

    }

    /**
     * Each pass starts a new Calendar at the current time and adds i days, so month and year
     * rollovers are handled. Calendar.MONTH is zero-based, hence the +1, and there is no zero
     * padding, so day 5 of month 3 produces "Y-3-5".
     */
    private void computingTime(){
        for (int i = 0;i<8;i++){
            Calendar cale = Calendar.getInstance();
            cale.setTime(new Date());
            cale.add(Calendar.DATE, i);
            been = new DateBeen();
            // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday) and is passed as text to getWeek.
            been.setWeek(getWeek(cale.get(Calendar.DAY_OF_WEEK) + ""));
            been.setDate(cale.get(Calendar.DAY_OF_MONTH) + "");
            been.setDateTimeAll(cale.get(Calendar.YEAR) + "-" + (cale.get(Calendar.MONTH) + 1) + "-" + cale.get(Calendar.DAY_OF_MONTH));
            dateBeens.add(been);
        }
    }

    /**
     * @方法名称 : getDoctorAutoWork
     * @功能描述 : 获取是否开启自动接诊开关模块
     * @返回值 : void
     */
    private void getDoctorAutoWork(){
        // When offline only a toast appears and the switch keeps its current state. Otherwise the
        // reply is handled in myHandler as code 11123.
        if (!NetUtil.isNetDeviceAvailable(this)) {
            showToast("请检查网络");
        } else {
            Map<String, String> map = new TreeMap<>();
            map.put("doctorId", LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getId());
            NetUtil.executeHttpRequest(this, map,
                    "https://api.clinic.example:8443/app/rest/" + ServerInterfaceDefinition.get_DoctorAutoWork.getOpt(), myHandler, 11123);
        }
    }

    /**
     * 更改排班开关状态
     * @param open
     */
    private void setDoctorAutoWork(String open){
        if (!NetUtil.isNetDeviceAvailable(this)) {
            showToast("请检查网络");
        }else {
            // The progress dialog opened here is closed in handler case 1008, whatever the
            // outcome.
            showProgressDialog();
            Map<String,String> map = new TreeMap<>();
            map.put("doctorId",LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getId());
            map.put("serviceType","010001");
            map.put("isOpen",open);
            // The reply returns as code 1008, which reverts the switch if the server reports
            // failure.
            NetUtil.executeHttpRequest(this,map,"https://api.clinic.example:8443/app/rest/" + ServerInterfaceDefinition.set_DoctorAutoWork.getOpt(),myHandler,
                    1008);
        }
    }

    /**
     * 根据星期序号得到星期几
     * @param wd
     */
    private String getWeek(String wd) {

        // Maps "1".."7" to the weekday character, Sunday first. Any other input returns the empty
        // string.
        String week = "";
        if ("1".equals(wd)) {
            week = "日";
        } else if ("2".equals(wd)) {
            week = "一";
        } else if ("3".equals(wd)) {
            week = "二";
        } else if ("4".equals(wd)) {
            week = "三";
        } else if ("5".equals(wd)) {
            week = "四";
        } else if ("6".equals(wd)) {
            week = "五";
        } else if ("7".equals(wd)) {
            week = "六";
        }
        return week;
    }

    /**
     * The first cell shows a fixed label in place of today's day number, and only dateBeens 0..6
     * reach the header.
     */
    public void setHeadView() {
        tvWeek1.setText(dateBeens.get(0).getWeek());
        tx1.setText("今");
        tvWeek2.setText(dateBeens.get(1).getWeek());
        tx2.setText(dateBeens.get(1).getDate());
        tvWeek3.setText(dateBeens.get(2).getWeek());
        tx3.setText(dateBeens.get(2).getDate());
        tvWeek4.setText(dateBeens.get(3).getWeek());
        tx4.setText(dateBeens.get(3).getDate());
        tvWeek5.setText(dateBeens.get(4).getWeek());
        tx5.setText(dateBeens.get(4).getDate());
        tvWeek6.setText(dateBeens.get(5).getWeek());
        tx6.setText(dateBeens.get(5).getDate());
        tvWeek7.setText(dateBeens.get(6).getWeek());
        tx7.setText(dateBeens.get(6).getDate());
        // Gives every day slot its own empty list, replacing the nulls captured at field
        // initialization.
        for (int i = 0; i < mDateListAll.length; i++) {
            mDateListAll[i] = new ArrayList<DateListBeen>();
        }
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.rel_add://添加时间
                // Flattens every hospital's time slots for the selected day into start/end
                // children. When the day is out of range or has no appHoses, an empty list is
                // passed on.
                List<AddPhoneTimeItemChild> times = new ArrayList<>();
                if(num < arrHoses.size() && arrHoses.get(num).getAppHoses()!=null){
                    for (int i = 0;i < arrHoses.get(num).getAppHoses().size();i++){
                        if(arrHoses.get(num).getAppHoses().get(i).getHospitalTimes() != null){
                            for (int j = 0;j < arrHoses.get(num).getAppHoses().get(i).getHospitalTimes().size();j++){
                                AddPhoneTimeItemChild addPhoneTimeItemChild = new AddPhoneTimeItemChild();
                                // Each start and end string is converted by
                                // VeDate.getStringToDate, and the result is turned back into text
                                // by concatenation with "".
                                addPhoneTimeItemChild.setStartTime(""+VeDate.getStringToDate(arrHoses.get(num).getAppHoses().get(i).getHospitalTimes().get(j).getStartDate()));
                                addPhoneTimeItemChild.setEndTime(""+VeDate.getStringToDate(arrHoses.get(num).getAppHoses().get(i).getHospitalTimes().get(j).getEndDate()));
                                times.add(addPhoneTimeItemChild);
                            }
                        }
                    }
                }
                Log.e("times",""+times.size());
                for (int i = 0;i<times.size();i++){
                    Log.e("timesss",times.get(i).getStartTime());
                    Log.e("timesss",times.get(i).getEndTime());
                }
                Intent intent = new Intent(this,NewAppointmentItemAddTime.class);
                Bundle bundle = new Bundle();
                // ArrayList implements Serializable, so the cast holds for the list object itself.
                bundle.putSerializable("times", (Serializable) times);
                intent.putExtras(bundle);
                // The add screen receives the selected day as "year-month-day". Request code 1114
                // matches the refresh handled in onActivityResult when that screen returns result
                // 1114.
                intent.putExtra("date",dateBeens.get(num).getDateTimeAll());
                startActivityForResult(intent, 1114);
                break;
            case R.id.btn_back_common:
                finish();
                break;
            case R.id.tv_more_common:
                setPhoneTime();
                break;
            case R.id.ra_date1:
                // Each day cell repeats the same three steps: set num, move the highlight, then
                // rebind the list and date header.
                num = 0;
                setCircleVisible(0);
                setUiDate(0);
                break;
            case R.id.ra_date2:
                num = 1;
                setCircleVisible(1);
                setUiDate(1);
                break;
            case R.id.ra_date3:
                num = 2;
                setCircleVisible(2);
                setUiDate(2);
                break;
            case R.id.ra_date4:
                num = 3;
                setCircleVisible(3);
                setUiDate(3);
                break;
            case R.id.ra_date5:
                num = 4;
                setCircleVisible(4);
                setUiDate(4);
                break;
            case R.id.ra_date6:
                num = 5;
                setCircleVisible(5);
                setUiDate(5);
                break;
            case R.id.ra_date7:
                num = 6;
                setCircleVisible(6);
                setUiDate(6);
                break;
        }
    }

    /**
     * The reply arrives as code 1002. When offline nothing happens, not even a toast.
     */
    private void setPhoneTime() {
        Log.e("fff","添加时间---------");
        if (NetUtil.isNetDeviceAvailable(myContext)) {
            Utils.showProgressDialog(this, "正在添加.....");
            Map<String, String> map = new TreeMap<>();
            map.put("doctorId", LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getId());
            map.put("startTime", sStartTime);
            map.put("endTime", sEndTime);
            NetUtil.executeHttpRequest(myContext, map, "https://api.clinic.example:8443/app/rest/" + ServerInterfaceDefinition.OPT_SEND_ADD_PHONE_TIME.getOpt(), myHandler, 1002);
        }
    }

    /**
     * @方法名称 : showSwitchDialog
     * @功能描述 : 开关提示框
     * @返回值 : void
     */
    private void showSwitchDialog(String count){
        // The dialog is not cancelable, so the user must press one of the buttons. Dismissing it
        // any other way would leave the switch off without sending "0".
        dialog = new CustomDialog(this, R.layout.open_setting_dialog, R.style.Theme_dialog);
        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
        TextView tv_count = (TextView) dialog.findViewById(R.id.tv_content);
        TextView tvSure = (TextView) dialog.findViewById(R.id.tv_ok);
        TextView tvCncle = (TextView) dialog.findViewById(R.id.tv_cancel);
        tv_title.setText("温馨提示！");
        tv_count.setText(count);
        tvSure.setText("确定");
        tvCncle.setText("不了");
        dialog.setCancelable(false);
        dialog.show();
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The switch is already unchecked at this point, so only the server needs
                // updating.
                setDoctorAutoWork("0");
                dialog.dismiss();
            }
        });
        tvCncle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restores the checked state with the listener suppressed, so "1" is not sent back
                // to the server.
                ignoreSwitch = true;
                cb_sure1.setChecked(true);
                ignoreSwitch = false;
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // A visible time picker is closed first, and only a second back press leaves the screen.
        if (mTiemAlertView.isShowing()) {
            mTiemAlertView.dismiss();
        } else {
            finish();
        }
    }

    /**
     * 设置UI 时间段
     */
    private void setUiDate(int index) {
        List<DateListBeen> list = mDateListAll[index];
        // Binds the selected day's hospital groups; clearing the adapter removes the rows of the
        // previously selected day.
        if(num < arrHoses.size() && arrHoses.get(num).getAppHoses()!=null){
            myAppointmentAdapter = new NewMyAppointmentAdapter(myContext,arrHoses.get(num).getAppHoses());
            myTimeList.setAdapter(myAppointmentAdapter);
        }else{
            myTimeList.setAdapter(null);
        }
        // Splits "Y-3-5" into its three parts and appends the year, month and day characters,
        // giving "Y年3月5日".
        tv_date.setText(dateBeens.get(num).getDateTimeAll().split("-")[0]+"年"+dateBeens.get(num).getDateTimeAll().split("-")[1]+"月"+dateBeens.get(num).getDateTimeAll().split("-")[2]+"日");
        date = dateBeens.get(num).getDateTimeAll();
        tv_week.setText("星期" + dateBeens.get(num).getWeek());
    }

    private void setCircleVisible(int id) {
        flag = id;
        // Shows a red dot for each day that has slots. The red array holds seven views, matched to
        // arrHoses by index.
        for (int i = 0;i<arrHoses.size();i++){
            if(arrHoses.get(i).getAppHoses() != null){
                red[i].setVisibility(View.VISIBLE);
            }else {
                red[i].setVisibility(View.GONE);
            }
        }
        // The second loop runs after the first so that it can hide the dot of the selected day,
        // which now shows the circle and white text instead.
        for (int i = 0; i < circle.length; i++) {
            if (i == id) {
                circle[i].setVisibility(View.VISIBLE);
                textDate[i].setTextColor(getResources().getColor(R.color.white));
                red[i].setVisibility(View.GONE);
            } else {
                circle[i].setVisibility(View.GONE);
                textDate[i].setTextColor(getResources().getColor(R.color.title_black));
            }
        }
    }

    /**
     * Dispatches network replies by request code; each msg.obj is read as a parsed JSON object.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1002://添加电话咨询的时间段

                    Utils.dismissProgressDialog();
                    JSONObject response = (JSONObject) msg.obj;
                    Log.e("AddPhoneTime", "res=" + response.toJSONString());
                    // The success field is compared as the text "true".
                    if (response.getString("success").equals("true")) {
                        Intent intent = new Intent();
                        // Reports result 1114 to whatever started this activity, then closes the
                        // screen.
                        NewAppointmentAddTime.this.setResult(1114, intent);
                        finish();
                        showToast("添加成功....");
                    }
                    break;
                case 1129://删除
                    JSONObject respo = (JSONObject) msg.obj;
                    // A successful delete reloads the whole schedule. The progress dialog is
                    // closed on either outcome.
                    if(respo.getBoolean("success")){
                        getAppionTime();
                    }
                    dismissProgressDialog();
                    break;
                case 1123://获取
                    JSONObject res1 = (JSONObject) msg.obj;
                    Log.e("健康咨詢","re---:"+res1);
                    if(res1.getString("success").equals("true")){
                        Gson gson = new Gson();
                        // The obj field is a nested list of days, then hospital groups, then time
                        // slots, with the outer index matching the day index.
                        NewBen ben = gson.fromJson(res1.toString(),NewBen.class);
                        arrHoses = new ArrayList<>();
                        for (int i = 0;i<ben.getObj().size();i++){
                            // A day with no groups gets an entry with a fixed hos marker and null
                            // appHoses, which keeps arrHoses aligned with the day indexes.
                            if(ben.getObj().get(i).size()== 0){
                                ArrHos arrHos = new ArrHos();
                                arrHos.setHos("草");
                                arrHoses.add(arrHos);
                            }else {
                                ArrHos arrHos = new ArrHos();
                                List<AppHos> appHoses = new ArrayList<>();
                                for (int j = 0;j<ben.getObj().get(i).size();j++){
                                    AppHos appHos = new AppHos();
                                    List<HospitalTime> hospitalTimes = new ArrayList<>();
                                    for (int b = 0;b<ben.getObj().get(i).get(j).size();b++){
                                        HospitalTime hospitalTime = new HospitalTime();
                                        hospitalTime.setEndDate(ben.getObj().get(i).get(j).get(b).getEndDate());
                                        hospitalTime.setHospitalId(ben.getObj().get(i).get(j).get(b).getHospitalId());
                                        hospitalTime.setHospitalName(ben.getObj().get(i).get(j).get(b).getHospitalName());
                                        hospitalTime.setNum(ben.getObj().get(i).get(j).get(b).getNum());
                                        hospitalTime.setStartDate(ben.getObj().get(i).get(j).get(b).getStartDate());
                                        hospitalTimes.add(hospitalTime);
                                    }
                                    // Assumes each hospital group has at least one slot; the group
                                    // id is taken from the first slot's hospital name.
                                    appHos.setId(hospitalTimes.get(0).getHospitalName());
                                    appHos.setHospitalTimes(hospitalTimes);
                                    appHoses.add(appHos);
                                }
                                arrHos.setHos("1");
                                arrHos.setAppHoses(appHoses);
                                arrHoses.add(arrHos);
                            }
                        }
                        // Redraws the list and the dots for the day that is still selected, using
                        // the rebuilt arrHoses.
                        setUiDate(num);
                        setCircleVisible(num);
                    }else{
                        Utils.showToast(myContext, "请求数据失败......");
                    }
                    dismissProgressDialog();
                    break;
                case 1008:
                    JSONObject respon = (JSONObject) msg.obj;
                    // On success the switch keeps the state the user chose. On failure it flips
                    // back under ignoreSwitch, undoing the user's change without a new request.
                    if (respon.getBoolean("success")){

                    }else{
                        ignoreSwitch = true;
                        cb_sure1.setChecked(!cb_sure1.isChecked());
                        ignoreSwitch = false;
                        showToast("设置失败");
                    }
                    dismissProgressDialog();
                    break;
                case 11123:
                    JSONObject respone = (JSONObject) msg.obj;
                    if (respone.getBoolean("success")){
                        // The object field holds a JSON string that is parsed separately into
                        // Scheduling. A value of "1" means automatic scheduling is on, and
                        // anything else means it is off.
                        Scheduling scheduling = JSON.parseObject(respone.getString("object"),Scheduling.class);
                        if(scheduling.getIsOpenVisitAutoWork().equals("1")){
                            cb_sure1.setChecked(true);
                        }else{
                            cb_sure1.setChecked(false);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 获取问诊的红点
     */
    private void getDocRedPoint(){
        // Shows a dot for each day with slots, using the same index alignment as setCircleVisible
        // but without changing the highlight.
        if(arrHoses != null){
            for (int i = 0;i < arrHoses.size();i++){
                if(arrHoses.get(i).getAppHoses() != null){
                    red[i].setVisibility(View.VISIBLE);
                }else {
                    red[i].setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("time","resultCode:"+resultCode);
        Log.e("time","requestCode:"+requestCode);
        // Chooses by resultCode, so any child returning 1114 triggers a reload from the server,
        // whatever the request code was.
        switch (resultCode){
            case 1114://刷新
                getAppionTime();
                break;
        }
    }

    /**
     * The reply arrives as code 1123, whose handling rebuilds arrHoses and redraws the screen.
     * When offline nothing is requested.
     */
    private void getAppionTime(){
        Log.e("fff","获取电话咨询的时间段----------");
        if (NetUtil.isNetDeviceAvailable(this)) {
            showProgressDialog("请稍等");
            Map<String, String> map = new TreeMap<>();
            map.put("doctorId", LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getId());
            NetUtil.executeHttpRequest(this, map, "https://api.clinic.example:8443/app/rest/" + ServerInterfaceDefinition.get_getDoctorVisitTime.getOpt(), myHandler, 1123);
        }
    }

    /**
     * Sends the id received from the broadcast as "num" together with the currently selected day.
     * The reply arrives as code 1129.
     */
    private void delPhoneTime(String id) {
        if (NetUtil.isNetDeviceAvailable(this)) {
            Map<String, String> map = new TreeMap<>();
            map.put("doctorId", LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getId());
            map.put("num", id);
            map.put("time", dateBeens.get(num).getDateTimeAll());
            NetUtil.executeHttpRequest(this, map, "https://api.clinic.example:8443/app/rest/" + ServerInterfaceDefinition.get_deleteDoctorVisitTime.getOpt(), myHandler, 1129);
        }
    }

    private void showDialog(final String id){
        // Opens a confirmation dialog for deleting the slot with the given id.
        final Dialog dia = new Dialog(this, R.style.dialog);
        dia.setContentView(R.layout.activity_time_clear);
        dia.show();
        Window w = dia.getWindow();
        // The window position is changed through its attributes and then applied to the dialog.
        WindowManager.LayoutParams lp = w.getAttributes();

// 此处可以设置dialog显示的位置
        lp.x = 0;
        lp.y = -307;

// 将属性设置给窗体
        dia.onWindowAttributesChanged(lp);

        dia.findViewById(R.id.ll_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dia.dismiss();
            }
        });
        dia.findViewById(R.id.ll_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming closes the dialog before starting the delete, and cancelling only
                // closes it.
                dia.dismiss();
                delPhoneTime(id);
            }
        });


    }
}
