/*
 * Shows a seven-day strip of consultation time slots, lets the doctor pick a day, delete a slot,
 * open another screen to add one, and turn automatic scheduling on or off. The per-day slot lists
 * come in through the intent, one entry per day. The setup hooks read the extras, bind the views,
 * build the next days' dates, fill the header and show day 0. The num field holds the selected day
 * index, and the date clicks, the long-press delete, the add screen and the refresh response all
 * read it. Every network call posts its JSON response to mHandler, which picks the branch by the
 * request code passed with the call.
 */
package com.example.yimu.tdfdoc.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.adapter.NewMyHealthAdapter;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.application.LoginReInfoSharedPrefHelper;
import com.example.yimu.tdfdoc.been.AddPhoneTimeItemBeen;
import com.example.yimu.tdfdoc.been.AddPhoneTimeItemChild;
import com.example.yimu.tdfdoc.been.DateBeen;
import com.example.yimu.tdfdoc.been.DateListBeen;
import com.example.yimu.tdfdoc.been.NewAppointmentTimeBeen;
import com.example.yimu.tdfdoc.been.RedPointBeen;
import com.example.yimu.tdfdoc.been.Scheduling;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.example.yimu.tdfdoc.util.CustomDialog;
import com.example.yimu.tdfdoc.util.NetUtil;
import com.example.yimu.tdfdoc.util.Utils;
import com.example.yimu.tdfdoc.view.ViewListView;
import com.example.yimu.tdfdoc.viewpageutil.switchbutton.SwitchNewButton;
import com.example.yimu.tdfdoc.viewpageutil.timepickView.AlertView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

//咨询日程
public class NewHealthAddTimeItem extends BaseActivity {
    private List<NewAppointmentTimeBeen> mAppointmentTimeList;
    private DateBeen been;
    private List<DateListBeen> mDateList0, mDateList1, mDateList2, mDateList3, mDateList4, mDateList5, mDateList6;
    private NewMyHealthAdapter myAppointmentAdapter;
    private String date, sStartTime, sEndTime;
    private TextView tvSure, title, tx1, tx2, tx3, tx4, tx5, tx6, tx7, text_title, tvWeek1, tvWeek2, tvWeek3, tvWeek4, tvWeek5, tvWeek6,
            tvWeek7, tv_date, tv_week;
    /**
     * The red, circle and textDate arrays group the seven date cells by index 0 to 6, so day i's
     * dot, selection circle and label can be reached as red[i], circle[i] and textDate[i].
     */
    private ImageView mBack, red1, red2, red3, red4, red5, red6, red7, red8[], red[], circle[], im1, im2, im3, im4, im5, im6, im7;
    private ViewListView myTimeList;
    private RelativeLayout ra1, ra2, ra3, ra4, ra5, ra6, ra7;
    private TextView textDate[];
    private SwitchNewButton cb_sure1;
    private AlertView mTiemAlertView;
    private String TGA = "NewAppointmentAddTime";
    private Context myContext;
    private boolean redPointFlag = true;
    /**
     * Index of the most recently highlighted day, written by setCircleVisible.
     */
    private int flag = 0;
    private List<DateBeen> dateBeens = new ArrayList<>();
    /**
     * The field initializers run while mDateList0 to mDateList6 are still null, so this array
     * starts as seven nulls. setHeadView later puts a new list in each slot without changing those
     * seven fields.
     */
    private List<DateListBeen>[] mDateListAll = new List[]{mDateList0, mDateList1, mDateList2, mDateList3, mDateList4, mDateList5, mDateList6};
    /**
     * Index of the selected day in dateBeens and addPhoneTimeItemBeens; it starts at 0, which is
     * today.
     */
    private int num = 0;
    private CustomDialog dialog;
    private String flagIsOpen = "0";
    private Calendar calendar = Calendar.getInstance();
    /**
     * One AddPhoneTimeItemBeen per day, in the same order as dateBeens. It is replaced whole when
     * the slot list is fetched again.
     */
    private List<AddPhoneTimeItemBeen> addPhoneTimeItemBeens = new ArrayList<>();
    private List<AddPhoneTimeItemChild> times;
    private boolean flagTime = true;
    /**
     * While true, the switch listener returns at once, so the switch can be set from code without
     * sending a request.
     */
    private boolean switchSilent = false;

    //加载布局并读取传入的日期和时间段数据
    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_new_appointment_add_time);
        myContext = this;
        date = (String) getIntent().getSerializableExtra("date");
        // The red-dot loops index red[i] by position in this list, so it may hold at most seven
        // entries.
        addPhoneTimeItemBeens = ((List<AddPhoneTimeItemBeen>) getIntent().getSerializableExtra("times"));

        // This view is only checked in onBackPressed; nothing shown here opens it.
        mTiemAlertView = new AlertView(myContext);
    }

    //初始化标题栏
    @Override
    public void dealLogicBeforeInitView() {
        mBack = (ImageView) findViewById(R.id.btn_back_common);
        title = (TextView) findViewById(R.id.tv_title_common);
        tvSure = (TextView) findViewById(R.id.tv_more_common);
        title.setText("开放时间设置");
        tvSure.setText("保存");
        tvSure.setVisibility(View.GONE);
        mBack.setVisibility(View.VISIBLE);
        tvSure.setOnClickListener(this);
        mBack.setOnClickListener(this);
    }

    //UI界面和控件初始化工作
    @Override
    public void initView() {
        tvWeek1 = (TextView) findViewById(R.id.tv_week1);
        tvWeek2 = (TextView) findViewById(R.id.tv_week2);
        tvWeek3 = (TextView) findViewById(R.id.tv_week3);
        tvWeek4 = (TextView) findViewById(R.id.tv_week4);
        tvWeek5 = (TextView) findViewById(R.id.tv_week5);
        tvWeek6 = (TextView) findViewById(R.id.tv_week6);
        tvWeek7 = (TextView) findViewById(R.id.tv_week7);
        text_title = (TextView) findViewById(R.id.text_title);

        tv_week = (TextView) findViewById(R.id.tv_week);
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
        tv_date = (TextView) findViewById(R.id.tv_date);

        // Each array lists the cells left to right, so index 0 is today and index 6 is six days
        // ahead.
        red = new ImageView[]{red1, red2, red3, red4, red5, red6, red7};
        circle = new ImageView[]{im1, im2, im3, im4, im5, im6, im7};
        textDate = new TextView[]{tx1, tx2, tx3, tx4, tx5, tx6, tx7};

        ra1.setOnClickListener(this);
        // These lookups return the same layouts already held in ra2 to ra7, so any of them reaches
        // onClickEvent by its id.
        findViewById(R.id.ra_date2).setOnClickListener(this);
        findViewById(R.id.ra_date3).setOnClickListener(this);
        findViewById(R.id.ra_date4).setOnClickListener(this);
        findViewById(R.id.ra_date5).setOnClickListener(this);
        findViewById(R.id.ra_date6).setOnClickListener(this);
        findViewById(R.id.ra_date7).setOnClickListener(this);
        cb_sure1 = (SwitchNewButton) findViewById(R.id.cb_sure);
        myTimeList = (ViewListView) findViewById(R.id.list_my_time);
        findViewById(R.id.rel_add).setOnClickListener(this);
        // Requires a non-empty times extra. The list first shows day 0's slots, matching num = 0.
        myAppointmentAdapter = new NewMyHealthAdapter(myContext, addPhoneTimeItemBeens.get(0).getItem());
    }

    //UI初始完毕后。主线程的 各种逻辑处理，请在该方法里进行
    @Override
    public void dealLogicAfterInitView() {
        // computingTime must fill dateBeens before setHeadView and the tv_date lines below read
        // it; otherwise get(0) would fail on an empty list.
        computingTime();
        setHeadView();

        // Asks the server for the auto-schedule state. The reply arrives as message 11123 and sets
        // the switch.
        getDoctorAutoWork();
        cb_sure1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // setSwitchSilently raises this flag while it reverts the switch, so a revert does
                // not send another request or open the dialog.
                if (switchSilent) {
                    return;
                }
                if (isChecked) {
                    setDoctorAutoWork("1");
                } else {
                    // Turning the switch off sends nothing yet; showSwitchDialog either sends "0"
                    // or puts the switch back on.
                    showSwitchDialog("关闭后将不能自动排班，确定要关闭吗？");
                }
            }


        });
        text_title.setText("健康咨询");
        getDocRedPoint();
        myTimeList.setAdapter(myAppointmentAdapter);
        // Splits the unpadded date string: a value whose parts are year, 3 and 5 shows as year 年 3
        // 月 5 日.
        tv_date.setText(dateBeens.get(0).getDateTimeAll().split("-")[0] + "年" + dateBeens.get(0).getDateTimeAll().split("-")[1] + "月" +
                dateBeens.get(0).getDateTimeAll().split("-")[2] + "日");
        tv_week.setText("星期" + dateBeens.get(0).getWeek());
        myTimeList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Takes the id of the pressed slot from the selected day's list, so position must
                // match the adapter built for that same day.
                showDialog(addPhoneTimeItemBeens.get(num).getItem().get(position).getId());
                Log.e("123", "123");
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
    }

    //计算时间

    private void computingTime() {

        // Builds eight days starting today, though only indexes 0 to 6 are shown. Calendar.add
        // rolls the month and year, so if today is the last day of a month, i = 1 gives day 1 of
        // the next month.
        for (int i = 0; i < 8; i++) {
            Calendar cale = Calendar.getInstance();
            cale.setTime(new Date());
            cale.add(Calendar.DAY_OF_MONTH, i);
            been = new DateBeen();
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday and is passed to getWeek as a
            // string.
            been.setWeek(getWeek(cale.get(Calendar.DAY_OF_WEEK) + ""));
            been.setDate((cale.get(Calendar.DAY_OF_MONTH) + ""));
            // Calendar.MONTH counts from zero, so 1 is added. No part is zero-padded, so the fifth
            // of March gives month 3 and day 5.
            been.setDateTimeAll(cale.get(Calendar.YEAR) + "-" + (cale.get(Calendar.MONTH) + 1) + "-" + cale.get(Calendar.DAY_OF_MONTH));
            dateBeens.add(been);
        }
    }

    /**
     * 医生自动排班接口
     */
    private void getDoctorAutoWork() {
        if (!NetUtil.isNetDeviceAvailable(NewHealthAddTimeItem.this)) {
            showToast("请检查网络");
        } else {
            // TreeMap keeps the request parameters sorted by key.
            Map<String, String> map = new TreeMap<>();
            map.put("doctorId", LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(NewHealthAddTimeItem.this).getId());
            // The reply is routed to the 11123 case of mHandler.
            NetUtil.executeHttpRequest(NewHealthAddTimeItem.this, map, "https://www.doctor-service.example:8443/service/rest/" + ServerInterfaceDefinition.get_DoctorAutoWork.getOpt(), mHandler, 11123);

        }
    }

    /**
     * 设置医生自动排班接口
     */
    private void setDoctorAutoWork(String open) {
        if (!NetUtil.isNetDeviceAvailable(NewHealthAddTimeItem.this)) {
            showToast("请检查网络");
        } else {
            // The 1008 branch of mHandler closes this progress dialog whether the call succeeds or
            // fails.
            showProgressDialog();
            Map<String, String> map = new TreeMap<>();
            map.put("doctorId", LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(NewHealthAddTimeItem.this).getId());
            // A fixed service type value, sent as-is with each toggle.
            map.put("serviceType", "010002");
            map.put("isOpen", open);
            // The reply goes to case 1008, which undoes the switch change on failure.
            NetUtil.executeHttpRequest(NewHealthAddTimeItem.this, map, "https://www.doctor-service.example:8443/service/rest/" + ServerInterfaceDefinition.set_DoctorAutoWork.getOpt(), mHandler, 1008);
        }
    }

    /**
     * Turns a Calendar DAY_OF_WEEK number given as text, "1" for Sunday through "7" for Saturday,
     * into its one-character Chinese weekday. Any other input returns an empty string.
     */
    private String getWeek(String wd) {
        String week = "";
        if ("1".equals(wd)) {//星期天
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
        } else if ("7".equals(wd)) {//星期六
            week = "六";
        }
        return week;
    }

    /**
     * Writes the weekday and day-of-month for the seven cells, with "今" in place of today's
     * number. It then fills each mDateListAll slot with an empty list. It reads dateBeens, so it
     * must run after computingTime.
     */
    public void setHeadView() {
        /*
        填充头部的周
         */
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
        for (int i = 0; i < mDateListAll.length; i++) {

            mDateListAll[i] = new ArrayList<>();
        }

    }

    @Override
    public void onClickEvent(View view) {
        Intent intent;
        switch (view.getId()) {
            // Opens the add screen with the selected day's slots, that day's date string and its
            // index. It uses request code 1114; onActivityResult switches on the result code.
            case R.id.rel_add://添加时间
                intent = new Intent(NewHealthAddTimeItem.this, NewHealthAddTime.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("times", (Serializable) addPhoneTimeItemBeens.get(num).getItem());
                intent.putExtra("date", dateBeens.get(num).getDateTimeAll());
                intent.putExtras(bundle);
                intent.putExtra("num", num);
                startActivityForResult(intent, 1114);
                break;
            case R.id.btn_back_common:
                finish();
                break;
            //日期跳转
            case R.id.ra_date1:
                // Each date cell sets num before redrawing, so the later add, delete and refresh
                // calls all act on that day.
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
     * 添加电话咨询时间接口
     * 用Handler执行请求获取的数据
     */
    private void setPhoneTime() {
        Log.e("fff", "添加时间---------");
        // With no network the call returns without a request or a message.
        if (!NetUtil.isNetDeviceAvailable(myContext)) {
        } else {
            Utils.showProgressDialog(NewHealthAddTimeItem.this, "正在添加.....");
            Map<String, String> map = new TreeMap<>();
            map.put("doctorId", LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getId());
            map.put("startTime", sStartTime);
            map.put("endTime", sEndTime);

            NetUtil.executeHttpRequest(NewHealthAddTimeItem.this, map, "https://www.doctor-service.example:8443/service/rest/" + ServerInterfaceDefinition.OPT_SEND_ADD_PHONE_TIME.getOpt(), mHandler, 1002);
        }
    }

    /**
     * Takes the replies of every request in this screen on the main thread. The request code
     * becomes msg.what, and msg.obj holds the parsed JSON object.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // After a successful delete the slot list is fetched again, and the 1123 branch
                // redraws the selected day.
                case 1129://删除电话时间
                    Utils.dismissProgressDialog();
                    JSONObject respon = (JSONObject) msg.obj;
                    if (respon.getString("success").equals("true")) {
                        showToast("删除成功");
                        getPhoneTime();
                    } else {
                        Utils.showToast(myContext, "没有数据......");

                    }
                    break;
                case 1002:
                    Utils.dismissProgressDialog();
                    JSONObject object = (JSONObject) msg.obj;
                    Log.e("AddPhoneTime", "res=" + object.toJSONString());
                    // On success it returns result code 1114 and closes the screen.
                    if (object.getString("success").equals("true")) {

                        Intent intent = new Intent();
                        setResult(1114, intent);
                        finish();
                        showToast("添加成功....");

                    }
                    break;
                // Dismisses the progress dialog and reports that the server request failed.
                case 1004:
                    Utils.dismissProgressDialog();
                    showToast("请求服务器失败....");
                    break;
                // Replaces the per-day list with the freshly parsed array and redraws the current
                // num. If the object field is null, the old list stays.
                case 1123://获取电话时间 接口的handler
                    Utils.dismissProgressDialog();
                    JSONObject jsonObject1 = (JSONObject) msg.obj;
                    Log.e("dd", "电话咨询=" + jsonObject1.toJSONString());
                    if (jsonObject1.getString("success").equals("true")) {

                        if (jsonObject1.getJSONArray("object") != null) {
                            addPhoneTimeItemBeens = new ArrayList<>();
                            JSONArray array = new JSONArray(jsonObject1.getJSONArray("object"));
                            addPhoneTimeItemBeens = JSON.parseArray(array.toString(), AddPhoneTimeItemBeen.class);
                            // The dots and circle are redrawn before the list, so the selected day
                            // keeps its highlight and loses its dot.
                            setCircleVisible(num);
                            setUiDate(num);
                        }
                    } else {
                        Utils.showToast(myContext, "没有数据......");
                    }

                    break;
                // The switch has already flipped when this reply arrives. On failure it is flipped
                // back silently: if the doctor turned it on and the call failed, isChecked is
                // true, so it is set to false without another request.
                case 1008:
                    JSONObject res = (JSONObject) msg.obj;
                    if (res.getBoolean("success")) {
                    } else {
                        showToast("设置失败");
                        setSwitchSilently(!cb_sure1.isChecked());
                    }
                    dismissProgressDialog();
                    break;

                // Copies the server's phone auto-work flag onto the switch: "1" means on and any
                // other value means off. A failed reply leaves the switch as it is.
                case 11123://查询医生是否开通自动排班接口
                    JSONObject respone123 = (JSONObject) msg.obj;
                    if (respone123.getBoolean("success")) {
                        Scheduling scheduling = JSON.parseObject(respone123.getString("object"), Scheduling.class);
                        if (scheduling.getIsOpenPhoneAutoWork().equals("1")) {
                            cb_sure1.setChecked(true);
                        } else {
                            cb_sure1.setChecked(false);
                        }
                    }

                    break;

            }
        }
    };

    //关闭自动排班前的确认对话框

    private void showSwitchDialog(String count) {
        // Opened only when the switch is turned off. Touching outside the dialog or pressing the
        // cancel label cancels it, which turns the switch back on silently.
        dialog = new CustomDialog(this, R.layout.open_setting_dialog, R.style.Theme_dialog);
        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
        TextView tv_count = (TextView) dialog.findViewById(R.id.tv_content);
        TextView tvSure = (TextView) dialog.findViewById(R.id.tv_ok);
        TextView tvCncle = (TextView) dialog.findViewById(R.id.tv_cancel);
        tv_title.setText("温馨提示！");
        tv_count.setText(count);
        tvSure.setText("确定");
        tvCncle.setText("不了");
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                setSwitchSilently(true);
            }
        });
        dialog.show();

        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss, unlike cancel, does not call the cancel listener, so the switch stays
                // off while the "0" request runs.
                setDoctorAutoWork("0");
                dialog.dismiss();

            }
        });
        tvCncle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }

    /**
     * CompoundButton calls its listener from setChecked when the state changes, so the flag is
     * raised around the call and lowered right after.
     */
    private void setSwitchSilently(boolean checked) {
        switchSilent = true;
        cb_sure1.setChecked(checked);
        switchSilent = false;
    }

    //返回键：时间选择框显示时先关闭它，否则退出
    @Override
    public void onBackPressed() {

        // Closes the time picker first if it is showing; otherwise it leaves the screen.
        if (mTiemAlertView.isShowing()) {
            mTiemAlertView.dismiss();
        } else {
            finish();
        }
    }

    /**
     * Builds a new adapter over day nums's slots and shows that day's full date and weekday. nums
     * must be a valid index in both addPhoneTimeItemBeens and dateBeens.
     */
    private void setUiDate(int nums) {
        myAppointmentAdapter = new NewMyHealthAdapter(myContext, addPhoneTimeItemBeens.get(nums).getItem());
        myTimeList.setAdapter(myAppointmentAdapter);

        tv_date.setText(dateBeens.get(nums).getDateTimeAll().split("-")[0] + "年" + dateBeens.get(nums).getDateTimeAll().split("-")[1] + "月" +
                dateBeens.get(nums).getDateTimeAll().split("-")[2] + "日");
        tv_week.setText("星期" + dateBeens.get(nums).getWeek());

    }

    /**
     * First shows a red dot on each day that has at least one slot and hides it on empty days.
     * Then it highlights day id with its circle and white text, hiding its dot, and sets every
     * other day to unselected. The dot loop must run first, or it would show the dot again on the
     * selected day.
     */
    private void setCircleVisible(int id) {
        flag = id;
        for (int i = 0; i < addPhoneTimeItemBeens.size(); i++) {
            if (addPhoneTimeItemBeens.get(i).getItem().size() != 0) {
                red[i].setVisibility(View.VISIBLE);
            } else {
                red[i].setVisibility(View.GONE);
            }
        }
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
     * Shows a red dot on each day that has slots. It skips the work when the intent gave no list.
     */
    private void getDocRedPoint() {
        if (addPhoneTimeItemBeens != null) {
            for (int i = 0; i < addPhoneTimeItemBeens.size(); i++) {
                if (addPhoneTimeItemBeens.get(i).getItem().size() != 0) {
                    red[i].setVisibility(View.VISIBLE);
                } else {
                    red[i].setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * money holds the id of the slot to delete. Confirming closes the dialog and sends the delete
     * request; cancelling only closes it.
     */
    private void showDialog(final String money) {
        final Dialog dia = new Dialog(this, R.style.dialog);
        dia.setContentView(R.layout.activity_time_clear);
        dia.show();

        Window w = dia.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();

        lp.x = 0;
        // Moves the dialog up by a fixed offset from its default position.
        lp.y = -307;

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
                dia.dismiss();
                delPhoneTime(money);
            }
        });

    }

    /**
     * Shows the dot for each day whose count is not "0", matching the entries to the cells by
     * position.
     */
    private void setRefreshUi(List<RedPointBeen> redPoints) {
        for (int i = 0; i < redPoints.size(); i++) {
            if (!redPoints.get(i).getNumber().equals("0")) {
                red[i].setVisibility(View.VISIBLE);
            } else {
                red[i].setVisibility(View.GONE);
            }

        }
        red8[flag].setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("time", "resultCode:" + resultCode);
        Log.e("time", "requestCode:" + requestCode);
        // The branch is chosen by the result code, not the request code. A result of 1114 fetches
        // the slots again so the new entry appears.
        switch (resultCode) {
            case 1114:

                getPhoneTime();

                break;
        }
    }

    /**
     * 获取医生的电话咨询时间 接口
     */
    private void getPhoneTime() {
        // Fetches every day's slots for the doctor; the reply is handled as message 1123. With no
        // network it does nothing.
        Log.e("fff", "获取电话咨询的时间段----------");
        if (!NetUtil.isNetDeviceAvailable(NewHealthAddTimeItem.this)) {
        } else {
            Map<String, String> map = new TreeMap<>();
            map.put("doctorId", LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getId());
            NetUtil.executeHttpRequest(NewHealthAddTimeItem.this, map, "https://www.doctor-service.example:8443/service/rest/" + ServerInterfaceDefinition.OPT_GET_PHONE_TIME.getOpt(), mHandler, 1123);
        }
    }

    /**
     * 删除电话咨询的时间接口
     */
    private void delPhoneTime(String id) {
        // Sends the doctor id and the slot id as configId. The reply is handled as message 1129,
        // which fetches the list again after a success.
        if (!NetUtil.isNetDeviceAvailable(this)) {
        } else {
            Map<String, String> map = new TreeMap<>();
            map.put("doctorId", LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getId());
            map.put("configId", id);
            NetUtil.executeHttpRequest(NewHealthAddTimeItem.this, map, "https://www.doctor-service.example:8443/service/rest/" + ServerInterfaceDefinition.OPT_DELET_PHONE_TIME.getOpt(), mHandler, 1129);
        }
    }

}
