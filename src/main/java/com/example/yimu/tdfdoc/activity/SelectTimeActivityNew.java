/*
 * Shows a time-slot picker for one hospital and one day in a window docked to the bottom of the
 * screen. dealLogicBeforeInitView reads the hospital index, the day offset and the date list from
 * the intent extras. It copies the chosen day's slot list into Constant.timeCounts_check and turns
 * the day into a seconds timestamp. Four tabs each cover a three-hour window between 06:00 and
 * 18:00, and picking one rebuilds the grid adapter with that window's twelve 15-minute slots. The
 * sure button sends whatever Constant.timeCounts_check holds as JSON and closes the screen when
 * the reply reports success.
 */
package com.example.yimu.tdfdoc.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.adapter.SelectTimeAdapterNew;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.application.Constant;
import com.example.yimu.tdfdoc.application.LoginReInfoSharedPrefHelper;
import com.example.yimu.tdfdoc.been.DateListBeen;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.example.yimu.tdfdoc.util.NetUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择时间
 */
public class SelectTimeActivityNew extends BaseActivity {
    // 存放所有时间
    private List<String> mlList;
    // 医院Id
    private String hospatialId;
    // 时间头
    private String time_head;
    /**
     * sign1 is a 1-based index into mDateList and is used as sign1 - 1; sign2 is a day offset
     * where 1 means the current day.
     */
    private int sign1 = 0;
    private int sign2 = 0;
    private List<DateListBeen> mDateList;
    private DateListBeen dateListBeen;
    private SelectTimeAdapterNew mSelectTimeAdapter;
    private GridView grid_time_view;
    private TextView tvSelect1, tvSelect2, tvSelect3, tvSelect4;
    private Button btnSure;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_select_time);

    }

    @Override
    public void dealLogicBeforeInitView() {
        // 初次进入设置判定不是添加时间。界面回显
        Constant.FLAG = false;
        // Starts from the current date and time, so the timestamp keeps the present time of day.
        Calendar cale = Calendar.getInstance();
        cale.setTime(new Date());
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            // 获取第几个医院
            sign1 = bundle.getInt("sign1");
            // 获取第几天
            sign2 = bundle.getInt("sign2");
            mDateList = (List<DateListBeen>) bundle.getSerializable("mDates");
            dateListBeen = mDateList.get(sign1 - 1);
            // A copy is stored, so changes to the shared Constant.timeCounts_check list do not
            // alter the list held by dateListBeen.
            Constant.timeCounts_check = setGetList(dateListBeen.getDay());
            // For example, sign2 = 1 keeps today and sign2 = 3 moves two days ahead.
            cale.add(Calendar.DATE, sign2 - 1);
            // Milliseconds as text; dropping the last three digits below gives whole seconds, e.g.
            // "12345678901" becomes "12345678".
            String resultTime = cale.getTimeInMillis() + "";
            // 获取选中的医院id
            hospatialId = dateListBeen.getHosNameId();
            // 选中时间段
            time_head = resultTime.substring(0, resultTime.length() - 3);
        }
        Log.e("sele", "第几个医院：" + sign1);
        Log.e("sele", "第几天：" + sign2);
        Log.e("sele", "选定时间段的时间戳：" + time_head);
        settingSelectTimeActivity();

    }

    /**
     * 复制时间集合
     */
    private List<String> setGetList(List<String> s) {
        // Copies element by element into a new list; an empty input gives an empty list.
        List<String> mList = new ArrayList<String>();
        for (int i = 0; i < s.size(); i++) {
            mList.add(s.get(i));
        }
        return mList;
    }

    @Override
    public void initView() {
        // 界面控件初始化
        grid_time_view = (GridView) findViewById(R.id.grid_time_view);
        // A transparent selector hides the grid's default touch highlight.
        grid_time_view.setSelector(new ColorDrawable(Color.TRANSPARENT));
        tvSelect1 = (TextView) findViewById(R.id.tv_show_select1);
        tvSelect2 = (TextView) findViewById(R.id.tv_show_select2);
        tvSelect3 = (TextView) findViewById(R.id.tv_show_select3);
        tvSelect4 = (TextView) findViewById(R.id.tv_show_select4);
        findViewById(R.id.time_show_layout1).setOnClickListener(this);
        findViewById(R.id.time_show_layout2).setOnClickListener(this);
        findViewById(R.id.time_show_layout3).setOnClickListener(this);
        findViewById(R.id.time_show_layout4).setOnClickListener(this);
        btnSure = (Button) findViewById(R.id.btn_sure);
        btnSure.setOnClickListener(this);

    }

    @Override
    public void dealLogicAfterInitView() {
        setOtherTimeView();
        // The first grid matches the first tab: twelve slots from 06:00, with 24 as the last
        // argument, which is four times the start hour, as in setSelect.
        mSelectTimeAdapter = new SelectTimeAdapterNew(this, setTime(6), mDateList, sign1 - 1, 24);
        grid_time_view.setAdapter(mSelectTimeAdapter);
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.time_show_layout1:
                setSelect(0);
                break;
            case R.id.time_show_layout2:
                setSelect(1);
                break;
            case R.id.time_show_layout3:
                setSelect(2);
                break;
            case R.id.time_show_layout4:
                setSelect(3);
                break;
            case R.id.btn_sure:
                // Set to true here, reversing the false value set on entry to the screen.
                Constant.FLAG = true;
                // The button is disabled to block repeated submits. It is re-enabled when the
                // network is unavailable, on a 1004 failure or on any reply.
                btnSure.setEnabled(false);
                sentHttpSetTimes();
                break;
            default:
                break;
        }
    }

    /**
     * 发送号源设置
     */
    private void sentHttpSetTimes() {
        // 检查网络
        if (!NetUtil.isNetDeviceAvailable(this)) {
            btnSure.setEnabled(true);
            showToast("请检查网络");
        } else {
            // did is the logged-in user's id, and the reply arrives at mHandler as message 122.
            Map<String, String> mapJson = new HashMap<String, String>();
            mapJson.put("did", LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getId());
            mapJson.put("time", jsonGetData(Constant.timeCounts_check));
            NetUtil.executeHttpRequest(this, mapJson, "https://www.clinic-app.example:8443/clinic/rest/"
                    + ServerInterfaceDefinition.OPT_SEND_DOCTOR.getOpt(), mHandler, 122);
        }
    }

    // 转为json
    public String jsonGetData(List<String> times_check) throws JSONException {
        // Builds {"times":[{"addrid":hospital id,"day":[{"time":time_head,"num":n},...]}]}, with
        // one day entry per checked value, all sharing time_head.
        JSONObject json = new JSONObject();
        JSONArray jsonMembers = new JSONArray();
        JSONObject memberALL = new JSONObject();
        JSONArray jsonMemberALL = new JSONArray();
        memberALL.put("addrid", hospatialId);
        // An empty list still sends one entry, with num "-1".
        if (times_check.size() < 1) {
            JSONObject member = new JSONObject();
            member.put("time", time_head);
            member.put("num", "-1");
            jsonMemberALL.add(member);
        } else {
            for (int i = 0; i < times_check.size(); i++) {
                JSONObject member = new JSONObject();
                member.put("time", time_head);
                member.put("num", times_check.get(i));
                jsonMemberALL.add(member);
            }
        }
        memberALL.put("day", jsonMemberALL);
        jsonMembers.add(memberALL);
        json.put("times", jsonMembers);
        return json.toString();
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 1004 is the failure message this screen handles; the button is re-enabled so the
                // user can retry.
                case 1004:
                    btnSure.setEnabled(true);
                    showToast("请求服务器失败....");
                    break;
                case 122:
                    JSONObject resSendNum = (JSONObject) msg.obj;
                    Log.e("SelectTimeActivityNew", "res=" + resSendNum.toJSONString());
                    btnSure.setEnabled(true);
                    // success is compared as text, so either a boolean true or the string "true"
                    // passes; on any other value the screen stays open.
                    if ("true".equals(resSendNum.getString("success"))) {
                        finish();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 选填设置大小界面
     */
    private void settingSelectTimeActivity() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        WindowManager m = window.getWindowManager();
        Display d = m.getDefaultDisplay();
        // The height is 80% of the display, e.g. 1920 px gives 1536 px, and BOTTOM gravity docks
        // the window at the lower edge.
        params.height = (int) (d.getHeight() * 0.8);
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);

    }

    // 选择时间界面的设置
    private void setOtherTimeView() {
        // Four three-hour labels from 06:00 to 18:00, one for each tab.
        mlList = setHoure(6, 18);
        grid_time_view.setAdapter(mSelectTimeAdapter);
    }

    /**
     * 设置时间集合
     */
    private List<String> setTime(int timeStart) {
        List<String> mList = new ArrayList<String>();
        // 当前时间start
        int timeCount = timeStart;
        // 时间跨度
        int timeLong = 15;
        int timeCounts = 0;
        // Twelve iterations cover three hours in 15-minute steps, and every fourth slot ends on
        // the next hour. For example, from 6 the slots run 06:00~06:15 up to 06:45~07:00, then the
        // hour moves to 07.
        for (int i = 1; i < 13; i++) {
            if (i % 4 == 0) {
                mList.add(setTimeHour(timeCount) + setTimeSecent(timeCounts * timeLong) + "~"
                        + setTimeHour(timeCount + 1) + setTimeSecent((timeCounts + 1) * timeLong));
                timeCount++;
                timeCounts = 0;
            } else {
                mList.add(setTimeHour(timeCount) + setTimeSecent(timeCounts * timeLong) + "~"
                        + setTimeHour(timeCount) + setTimeSecent((timeCounts + 1) * timeLong));
                timeCounts++;
            }
        }

        return mList;

    }

    /**
     * 按三小时分段的时间集合
     */
    private List<String> setHoure(int timeStart, int timeEnd) {
        // 时间跨度为3
        List<String> mlList = new ArrayList<String>();
        // 当前时间start
        int timeCounts = timeStart;
        // (18 - 6) / 3 = 4 ranges: 06:00~09:00, 09:00~12:00, 12:00~15:00 and 15:00~18:00.
        for (int i = 0; i < (timeEnd - timeStart) / 3; i++) {
            mlList.add(setTimeHour(i * 3 + timeCounts) + "00~" + setTimeHour((i + 1) * 3 + timeCounts) + "00");
        }
        return mlList;
    }

    /**
     * 插入冒号
     */
    private String setTimeHour(int times) {
        // Pads single-digit hours, e.g. 6 gives "06:" and 15 gives "15:".
        if (times < 10) {
            return "0" + times + ":";
        } else {
            return times + ":";
        }
    }

    /**
     * 分钟格式化，0和60显示为00
     */
    private String setTimeSecent(int seconds) {
        // 60 is the end of an hour's last quarter and prints as "00", because setTime advances the
        // hour separately; 15, 30 and 45 print unchanged.
        if (seconds == 0 || seconds == 60) {
            return "00";
        } else {
            return seconds + "";
        }
    }

    // 切换选中的时间段
    private void setSelect(int j) {
        // Tab j is highlighted and the other tabs are reset. Tab j starts at hour (j + 2) * 3, so
        // tabs 0 to 3 start at 6, 9, 12 and 15, and the last adapter argument (j + 2) * 12 is four
        // times that hour.
        TextView views[] = new TextView[]{tvSelect1, tvSelect2, tvSelect3, tvSelect4,};
        for (int i = 0; i < views.length; i++) {
            if (i == j) {
                // 选中后数据设置
                views[i].setBackgroundResource(R.drawable.btn_show_on_time_backgroud);
                views[i].setTextColor(getResources().getColor(R.color.white));
            } else {
                views[i].setBackgroundResource(R.drawable.btn_show_time_backgroud);
                views[i].setTextColor(getResources().getColor(R.color.color_4e6ba7));
            }
            mSelectTimeAdapter = new SelectTimeAdapterNew(this, setTime((j + 2) * 3), mDateList, sign1 - 1, (j + 2) * 12);
            grid_time_view.setAdapter(mSelectTimeAdapter);
            mSelectTimeAdapter.notifyDataSetChanged();
        }
    }

}
