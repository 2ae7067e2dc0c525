/*
 * Lets a doctor add one phone-consultation time slot on a given date and optionally turn on a
 * reminder. The launching Intent supplies the date and the list of slots already set. The screen
 * opens an AlertView picker for the start and the end, and resultTime joins each picked time to
 * the date, rejecting times that fall on or inside an existing slot. Tapping the done button
 * compares end with start, runs a further enclosure check and then posts start, end and the
 * reminder flag with code 1002. A successful reply sets result 1114 and finishes the screen. The
 * start time must be picked before the end picker opens.
 */
package com.example.yimu.tdfdoc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.application.LoginReInfoSharedPrefHelper;
import com.example.yimu.tdfdoc.been.AddPhoneTimeItemChild;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.example.yimu.tdfdoc.util.NetUtil;
import com.example.yimu.tdfdoc.util.Utils;
import com.example.yimu.tdfdoc.util.VeDate;
import com.example.yimu.tdfdoc.viewpageutil.switchbutton.SwitchNewButton;
import com.example.yimu.tdfdoc.viewpageutil.timepickView.AlertView;
import com.example.yimu.tdfdoc.viewpageutil.timepickView.OnConfirmeListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class AddPhoneTime extends BaseActivity implements OnConfirmeListener {


    private TextView tvStart, tvEnd, title, tvSure;
    private SwitchNewButton switchButton_openTime;
    private ImageView mBack;
    private Context context;
    private AlertView mTiemAlertView;
    /**
     * true while the start picker is in use and false for the end picker; resultTime and
     * isAccoudTime read it to know which value was picked.
     */
    private boolean flagTime = true;
    /**
     * Reminder flag sent as isRemind: "1" when the switch is on and "0" otherwise, including when
     * the switch is never touched.
     */
    private String flag = "0";
    private String date;//日期
    /**
     * Slots already set for the date. Each item's start and end strings are parsed with
     * Long.parseLong, so they must be numeric, and the extra must be present before any time is
     * picked.
     */
    private List<AddPhoneTimeItemChild> times;
    /**
     * Full date-plus-time strings, set only when a picked time passes isAccoudTime; a rejected
     * pick keeps the previous value.
     */
    private String sStartTime;
    private String sEndTime;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_add_phone_time);
        context = this;
        date = (String) getIntent().getSerializableExtra("date");
        times = (List<AddPhoneTimeItemChild>) getIntent().getSerializableExtra("times");
        // Created here so onBackPressed can call isShowing before any picker has been opened; the
        // click handlers replace it with a configured picker.
        mTiemAlertView = new AlertView(context);

    }

    @Override
    public void dealLogicBeforeInitView() {
        mBack = (ImageView) findViewById(R.id.btn_back_common);
        title = (TextView) findViewById(R.id.tv_title_common);
        tvSure = (TextView) findViewById(R.id.tv_more_common);
        title.setText("添加时间");
        tvSure.setText("完成");
        tvSure.setVisibility(View.VISIBLE);
        mBack.setVisibility(View.VISIBLE);
        tvSure.setOnClickListener(this);
        mBack.setOnClickListener(this);

    }

    @Override
    public void initView() {
        tvStart = (TextView) findViewById(R.id.tv_start_time);
        tvEnd = (TextView) findViewById(R.id.tv_end_time);
        switchButton_openTime = (SwitchNewButton) findViewById(R.id.switchButton_note_time);
        tvStart.setOnClickListener(this);
        tvEnd.setOnClickListener(this);

    }

    @Override
    public void dealLogicAfterInitView() {
        switchButton_openTime.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    flag = "1";
                } else {
                    flag = "0";
                }

            }
        });

    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.tv_start_time:
                flagTime = true;
                // setTime seeds the picker from the start label, or from the current time when the
                // label is empty.
                mTiemAlertView = new AlertView("请选择开始时间", AddPhoneTime.this, AddPhoneTime.this,
                        setTime().get(0),
                        setTime().get(1),
                        setTime().get(2),
                        flagTime);
                mTiemAlertView.show();

                break;
            case R.id.tv_end_time:
                if (TextUtils.isEmpty(tvStart.getText().toString().trim())) {
                    showToast("请先选择开始时间....");
                } else {
                    flagTime = false;
                    mTiemAlertView = new AlertView("请选择结束时间", AddPhoneTime.this, AddPhoneTime.this,
                            setTime().get(0),
                            setTime().get(1) + 1,
                            setTime().get(2),
                            flagTime);
                    mTiemAlertView.show();
                }
                break;
            case R.id.btn_back_common:
                finish();
                break;
            case R.id.tv_more_common:
                // Nothing happens unless both times have been accepted.
                if (!TextUtils.isEmpty(sStartTime) && !TextUtils.isEmpty(sEndTime)) {
                    // Both strings go through VeDate.getStringToDate, so they are compared as
                    // numbers; an end equal to the start passes this check.
                    if (VeDate.getStringToDate(sEndTime) < VeDate.getStringToDate(sStartTime)) {
                        showToast("结束时间不能早于开始时间");
                        return;
                    }
                    if (!isSureOk(VeDate.getStringToDate(sStartTime), VeDate.getStringToDate(sEndTime))) {
                        return;
                    }
                    setPhoneTime();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void resultTime(String time) {
        if (flagTime) {
            // The picker returns only the time, so the date and a space are put in front to form
            // the string that VeDate.getStringToDate parses.
            String start = date + " " + time;
            if (isAccoudTime(VeDate.getStringToDate(start))) {
                sStartTime = start;
                tvStart.setText(time);
                tvStart.setTextColor(getResources().getColor(R.color.color_4e6ba7));
            }
        } else {
            String end = date + " " + time;
            if (isAccoudTime(VeDate.getStringToDate(end))) {
                sEndTime = end;
                tvEnd.setText(time);
                tvEnd.setTextColor(getResources().getColor(R.color.color_4e6ba7));
            }
        }

    }
    //在设定时间内 false
    private boolean isAccoudTime(Long Time) {
        boolean isEd = false;
        Long time_end;
        Long time_start;
        // With no slots, every time is accepted. Otherwise the loop rejects a time equal to any
        // slot's start or end, or strictly between them. For example, with a slot of 100 to 200,
        // the values 100, 150 and 200 return false, while 99 and 201 return true. The toast says
        // start or end according to flagTime.
        if (times.size() >= 1) {
            for (int i = 0; i < times.size(); i++) {
                time_start = Long.parseLong(times.get(i).getStartTime());
                time_end = Long.parseLong(times.get(i).getEndTime());
                isEd = true;
                if (Time.equals(time_end) || Time.equals(time_start) || ((Time > time_start && Time < time_end))) {
                    if (flagTime) {
                        showToast("开始时间包含在已设的时间内");
                    }else {
                        showToast("结束时间包含在已设的时间内");
                    }
                    isEd = false;
                    break;
                }
            }
            return isEd;
        } else {
            return true;
        }
    }
//设置的时间段不包含在已设时间段内 true
    private boolean isSureOk(Long start, Long end) {
        // Catches what the point checks in isAccoudTime cannot. It returns false only when start
        // is before and end is after some slot's bounds, for example 50 to 250 around 100 to 200.
        // It then clears both labels, while sStartTime and sEndTime keep their values.
        if (times.size() < 1) {
            return true;
        }
        Long time_end;
        Long time_start;
        boolean isEd = false;
        for (int i = 0; i < times.size(); i++) {
            isEd = true;
            time_start = Long.parseLong(times.get(i).getStartTime());
            time_end = Long.parseLong(times.get(i).getEndTime());
            if (!((start < time_start) && (end > time_end))) {
                isEd = true;
            } else {
                isEd = false;
                showToast("设定的时间段与已设定的时间段有交集");
                tvStart.setText("");
                tvEnd.setText("");
                break;
            }
        }
        return isEd;
    }


    /**
     * 设置时间
     */
    private List<Integer> setTime() {
        List<Integer> listInt = new ArrayList<Integer>();
        String time = tvStart.getText().toString().trim();
        String[] st_time = null;
        if (TextUtils.isEmpty(time)) {
            st_time = VeDate.getStringDate().split(":");
        } else {
            st_time = time.split(":");
        }

        // Splits the time string on ':' into three picker values: a half-day index (0 up to hour
        // 11, 1 from 12), an hour index (hour minus 13 in the second half, hour minus 1 otherwise)
        // and the minute. For example, "14:30" gives [1, 1, 30] and "09:05" gives [0, 8, 5].
        listInt.add(Integer.parseInt(st_time[0]) > 11 ? 1 : 0);//0,1
        listInt.add(Integer.parseInt(st_time[0]) > 11 ? Integer.parseInt(st_time[0]) - 13 : Integer.parseInt(st_time[0]) - 1);
        listInt.add(Integer.parseInt(st_time[1]));

        return listInt;
    }

    private void setPhoneTime() {
        // With no network the method returns silently; otherwise the progress dialog stays up
        // until mHandler gets 1002 or 1004.
        if (NetUtil.isNetDeviceAvailable(context)) {
            Utils.showProgressDialog(AddPhoneTime.this, "正在添加.....");
            Map<String, String> map = new TreeMap<>();
            map.put("doctorId", LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getId());
            map.put("startTime", sStartTime);
            map.put("endTime", sEndTime);
            map.put("isRemind", flag);
            NetUtil.executeHttpRequest(
                    context,
                    map,
                    "https://api.doctorapp.example:8443/taodoctor/rest/" + ServerInterfaceDefinition.OPT_SEND_ADD_PHONE_TIME.getOpt(),
                    mHandler,
                    1002);
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1002://添加电话时间
                    Utils.dismissProgressDialog();
                    JSONObject res = (JSONObject) msg.obj;
                    Log.e("AddPhoneTime", "res=" + res.toJSONString());
                    // success is read as text and must equal "true". On success the screen returns
                    // result code 1114 with an empty Intent; otherwise only the dialog is
                    // dismissed.
                    if (res.getString("success").equals("true")) {
                        Intent mIntent = new Intent();
                        AddPhoneTime.this.setResult(1114, mIntent);
                        finish();
                        showToast("添加成功....");
                    }

                    break;
                case 1004:

                    Utils.dismissProgressDialog();
                    showToast("请求服务器失败....");
                    break;
                default:
                    break;

            }
        }
    };

    @Override
    public void onBackPressed() {
        // Back first closes an open picker instead of leaving the screen.
        if (mTiemAlertView.isShowing()) {
            mTiemAlertView.dismiss();
        } else {
            finish();
        }
    }
}
