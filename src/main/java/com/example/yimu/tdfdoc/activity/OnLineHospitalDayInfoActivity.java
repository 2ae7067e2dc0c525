/*
 * Shows a seven-day strip that starts today, lets the doctor pick a day, and lists that day's
 * online schedule in a grid. dealLogicAfterInitView builds the day list first, fills the header,
 * asks the server for per-day red-dot counts, and then selects day 0. Choosing a day goes through
 * setCircleVisible, which highlights the day and starts a schedule request through getDate.
 * Network replies arrive on mHandler, keyed by the what codes passed to
 * NetUtil.executeHttpRequest. The handler and the selection code share flag and redPointBeens, so
 * the red dot of the selected day stays hidden.
 */
package com.example.yimu.tdfdoc.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.adapter.OnLineHospitalDayInfoAdapter;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.application.LoginReInfoSharedPrefHelper;
import com.example.yimu.tdfdoc.been.AddPhoneTimeItemChild;
import com.example.yimu.tdfdoc.been.DateBeen;
import com.example.yimu.tdfdoc.been.DateListBeen;
import com.example.yimu.tdfdoc.been.OnLineHospitalDayInfoBeen;
import com.example.yimu.tdfdoc.been.RedPointBeen;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.example.yimu.tdfdoc.util.NetUtil;
import com.example.yimu.tdfdoc.util.Utils;
import com.example.yimu.tdfdoc.view.MyGridView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class OnLineHospitalDayInfoActivity extends BaseActivity {
    private String TGA = "日程";
    private Context myContext;
    private ImageView mBack;
    private TextView title;

    private MyGridView myTimeList;
    private List<AddPhoneTimeItemChild> times;
    private DateBeen been;
    private List<OnLineHospitalDayInfoBeen> mDayInfoList = new ArrayList<OnLineHospitalDayInfoBeen>();

    private OnLineHospitalDayInfoAdapter myOnlineAdapter;

    /**
     * Index (0 to 6) of the selected day; setRefreshUi reads it to keep that day's red dot hidden.
     */
    private int flag = 0;

    private RelativeLayout ra1, ra2, ra3, ra4, ra5, ra6, ra7;
    private ImageView im1, im2, im3, im4, im5, im6, im7;
    private TextView tx1, tx2, tx3, tx4, tx5, tx6, tx7;
    private TextView tvDateTime;
    private TextView tvDateWeek;

    private TextView tvWeek1, tvWeek2, tvWeek3, tvWeek4, tvWeek5, tvWeek6, tvWeek7;

    /**
     * One entry per day, with index 0 as today; computingTime fills it and every header and
     * selection method reads from it.
     */
    private List<DateBeen> dateBeens = new ArrayList<DateBeen>();
    /**
     * circle, textDate and red are index-aligned with the seven header slots, so index i always
     * refers to the same day.
     */
    private ImageView[] circle;
    private TextView[] textDate;
    private ImageView[] red;

    private ImageView red1, red2, red3, red4, red5, red6, red7;

    private List<DateListBeen> mDateList0, mDateList1, mDateList2, mDateList3, mDateList4, mDateList5, mDateList6;
    private List<DateListBeen>[] mDateListAll = new List[]{mDateList0, mDateList1, mDateList2, mDateList3,
            mDateList4, mDateList5, mDateList6};

    /**
     * Last red-dot list from the server; it stays null until the first successful 1119 reply, and
     * getDate reapplies it on each day change.
     */
    private List<RedPointBeen> redPointBeens;

    /**
     * Receives results posted by NetUtil.executeHttpRequest: 1002 for a schedule, 1119 for red
     * dots, and 1004 for a failed request.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            JSONObject response;
            super.handleMessage(msg);
            switch (msg.what) {
                case 1004:
                    Utils.dismissProgressDialog();
                    showToast("请求服务器失败....");
                    break;
                case 1002:
                    Utils.dismissProgressDialog();
                    response = (JSONObject) msg.obj;
                    Log.e("AddPhoneTime", "res=" + response.toJSONString());
                    // Only a literal "true" success string updates the grid; any other value
                    // leaves the previous day's list showing.
                    if (response.getString("success").equals("true")) {
                        JSONArray jsonArrayData = response.getJSONArray("object");
                        // An absent "object" array becomes an empty list, so the adapter is
                        // cleared rather than left with stale items.
                        mDayInfoList = jsonArrayData == null ? new ArrayList<OnLineHospitalDayInfoBeen>()
                                : JSON.parseArray(jsonArrayData.toJSONString(), OnLineHospitalDayInfoBeen.class);
                        myOnlineAdapter.upData(mDayInfoList);
                    }
                    break;
                case 1119:
                    Utils.dismissProgressDialog();
                    response = (JSONObject) msg.obj;
                    Log.e("dd", "小红点=" + response.toJSONString());
                    // Red dots change only when the reply succeeds and carries an array; otherwise
                    // the current dots stay as they are.
                    if (response.getString("success").equals("true") && response.getJSONArray("object") != null) {
                        JSONArray arr = new JSONArray(response.getJSONArray("object"));
                        redPointBeens = JSON.parseArray(arr.toString(), RedPointBeen.class);
                        setRefreshUi(redPointBeens);
                    }
                    break;
            }
        }
    };

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_online_hospital_dayinfo);
        myContext = this;
    }

    @Override
    public void dealLogicBeforeInitView() {
        mBack = (ImageView) findViewById(R.id.btn_back_common);
        title = (TextView) findViewById(R.id.tv_title_common);
        title.setText("日程");
        mBack.setVisibility(View.VISIBLE);
        mBack.setOnClickListener(this);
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
        // The seven red-dot views, in header order, so red point i from the server maps to day
        // slot i.
        red = new ImageView[]{red1, red2, red3, red4, red5, red6, red7};

        circle = new ImageView[]{im1, im2, im3, im4, im5, im6, im7};
        textDate = new TextView[]{tx1, tx2, tx3, tx4, tx5, tx6, tx7};

        // ra1 and the lookups that follow resolve the same seven layouts; each one routes to
        // onClickEvent.
        ra1.setOnClickListener(this);
        findViewById(R.id.ra_date2).setOnClickListener(this);
        findViewById(R.id.ra_date3).setOnClickListener(this);
        findViewById(R.id.ra_date4).setOnClickListener(this);
        findViewById(R.id.ra_date5).setOnClickListener(this);
        findViewById(R.id.ra_date6).setOnClickListener(this);
        findViewById(R.id.ra_date7).setOnClickListener(this);

        tvDateTime = (TextView) findViewById(R.id.tv_date);
        tvDateWeek = (TextView) findViewById(R.id.tv_week);
        myTimeList = (MyGridView) findViewById(R.id.list_my_day);

        myOnlineAdapter = new OnLineHospitalDayInfoAdapter(myContext);
        myTimeList.setAdapter(myOnlineAdapter);
    }

    @Override
    public void dealLogicAfterInitView() {
        // computingTime must run first, because setHeadView and setCircleVisible both index into
        // dateBeens; setCircleVisible(0) then selects today and loads its schedule.
        computingTime();
        setHeadView();
        getDocRedPoint();
        setCircleVisible(0);
    }

    private void computingTime() {
        // Builds eight consecutive days, starting today; the header and selection code use indices
        // 0 to 6.
        for (int i = 0; i < 8; i++) {
            Calendar cale = Calendar.getInstance();
            cale.setTime(new Date());
            // A fresh Calendar is taken each pass, and add() rolls month and year over, so a day
            // past month end gets the next month's values.
            cale.add(Calendar.DAY_OF_MONTH, i);

            been = new DateBeen();
            been.setWeek(getWeek("" + cale.get(Calendar.DAY_OF_WEEK)));
            been.setDate("" + cale.get(Calendar.DAY_OF_MONTH));
            // Calendar.MONTH is zero-based, hence the +1; month and day are not zero-padded, and
            // the time is fixed at midnight, which is the form getDate sends to the server.
            been.setDateTime(cale.get(Calendar.YEAR) + "-" + (cale.get(Calendar.MONTH) + 1) + "-" + cale.get(Calendar.DAY_OF_MONTH) + " 00:00:00");
            been.setDateTimeAll(cale.get(Calendar.YEAR) + "年" + (cale.get(Calendar.MONTH) + 1) + "月" + cale.get(Calendar.DAY_OF_MONTH) + "日");
            dateBeens.add(been);
            Log.e(TGA, "been---" + been.toString());
        }
    }

    /**
     * Maps a Calendar.DAY_OF_WEEK number to a Chinese weekday character: "1" is Sunday (日) through
     * "7" is Saturday (六). Any other input returns an empty string.
     */
    private String getWeek(String wd) {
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
     * 头部日历设置
     */
    public void setHeadView() {

        tvWeek1.setText(dateBeens.get(0).getWeek());
        tx1.setText(dateBeens.get(0).getDate());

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

        // Gives each of the seven array slots its own empty list.
        for (int i = 0; i < mDateListAll.length; i++) {
            mDateListAll[i] = new ArrayList<DateListBeen>();
        }

    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.btn_back_common:
                finish();
                break;

            case R.id.ra_date1:
                setCircleVisible(0);
                break;
            case R.id.ra_date2:
                setCircleVisible(1);
                break;
            case R.id.ra_date3:
                setCircleVisible(2);
                break;
            case R.id.ra_date4:
                setCircleVisible(3);
                break;
            case R.id.ra_date5:
                setCircleVisible(4);
                break;
            case R.id.ra_date6:
                setCircleVisible(5);
                break;
            case R.id.ra_date7:
                setCircleVisible(6);
                break;
            default:
                break;
        }
    }

    /**
     * Shows the full date and weekday for slot id, marks it selected, and requests its schedule.
     * id must be in 0 to 6, because it indexes the three view arrays.
     */
    private void setCircleVisible(int id) {

        tvDateTime.setText(dateBeens.get(id).getDateTimeAll());
        tvDateWeek.setText("星期" + dateBeens.get(id).getWeek());

        // flag is set before getDate, because getDate's setRefreshUi call reads it to hide the new
        // selection's dot.
        flag = id;
        for (int i = 0; i < circle.length; i++) {
            if (i == id) {
                circle[i].setVisibility(View.VISIBLE);
                textDate[i].setTextColor(getResources().getColor(R.color.white));
                // Only the selected day's dot is hidden here; the other days get their dots back
                // from setRefreshUi inside getDate.
                red[i].setVisibility(View.GONE);
            } else {
                circle[i].setVisibility(View.GONE);
                textDate[i].setTextColor(getResources().getColor(R.color.title_black));
            }
        }
        // Sends the midnight-form date string, not the display string.
        getDate(dateBeens.get(id).getDateTime());

    }

    /**
     * Shows a dot for every entry whose number is not "0", then hides the selected day's dot.
     * Example: numbers "0","3","1" with flag 1 give slot 1 visible, then hidden, and slot 2
     * visible. Slots past the list's size keep their previous state.
     */
    private void setRefreshUi(List<RedPointBeen> redPoints) {
        for (int i = 0; i < redPoints.size(); i++) {

            if (!redPoints.get(i).getNumber().equals("0")) {
                red[i].setVisibility(View.VISIBLE);
            } else {
                red[i].setVisibility(View.GONE);
            }

        }
        red[flag].setVisibility(View.GONE);
    }

    /**
     * Reapplies the cached red dots, then requests the schedule for date; the reply goes to
     * mHandler as 1002, which also closes the progress dialog.
     */
    private void getDate(String date) {

        if (redPointBeens != null) {
            setRefreshUi(redPointBeens);
        }

        // When offline, it shows a toast and returns with no request and no dialog, so the grid
        // keeps the previous day's items.
        if (!NetUtil.isNetDeviceAvailable(myContext)) {
            Utils.showToast(this, "网络断开，请连接网络");
            return;
        }
        Utils.showProgressDialog(this, "正在加载...");
        // Both requests send the logged-in doctor's id, read from LoginReInfoSharedPrefHelper; the
        // TreeMap keeps the parameters in key order.
        Map<String, String> map = new TreeMap<String, String>();
        map.put("doctorId", LoginReInfoSharedPrefHelper.getInstance(myContext).getLoginReInfo(myContext).getId());
        map.put("date", date);
        NetUtil.executeHttpRequest(myContext, map, "https://clinic.example:8443/api/rest/" + ServerInterfaceDefinition.OPT_GET_ONLINE_SCHEDULE.getOpt(), mHandler, 1002);

    }

    /**
     * 获取小红点
     */
    private void getDocRedPoint() {
        Log.e("fff", "获取医生设定时间显示小红点---------");
        // Unlike getDate, it returns silently when offline, so no red dots appear and
        // redPointBeens stays null.
        if (!NetUtil.isNetDeviceAvailable(myContext)) {
            return;
        }
        Map<String, String> map = new TreeMap<String, String>();
        map.put("doctorId", LoginReInfoSharedPrefHelper.getInstance(myContext).getLoginReInfo(myContext).getId());
        NetUtil.executeHttpRequest(myContext, map, "https://clinic.example:8443/api/rest/" + ServerInterfaceDefinition.OPT_GET_RED_POINT.getOpt(), mHandler, 1119);
    }

}
