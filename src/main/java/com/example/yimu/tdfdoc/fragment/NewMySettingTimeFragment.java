/*
 * Shows a doctor's appointment setup for the next seven days. It has a row of day buttons with red
 * dots, a per-hospital list of open slots for the selected day, a grid of phone-consultation
 * periods and the platform price. Every server call goes through NetUtil.executeHttpRequest with
 * mHandler and a reply code, and the switch in mHandler updates the views for that code. The
 * red-point reply is the hub: getDocRedPoint stores the choice, and setRefreshUi then fetches
 * either the phone periods or the appointment slots. The selected day index lives in flag and is
 * read by the replies, the grid click and the add button, so changing days changes which entry
 * each of them uses.
 */
package com.example.yimu.tdfdoc.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.activity.AddPhoneTime;
import com.example.yimu.tdfdoc.activity.DeleAddPhoneTime;
import com.example.yimu.tdfdoc.activity.TellActivity;
import com.example.yimu.tdfdoc.adapter.SettingTimeListAdapterNew;
import com.example.yimu.tdfdoc.adapter.ShowAddPhoneTimeAdapter;
import com.example.yimu.tdfdoc.application.Constant;
import com.example.yimu.tdfdoc.application.LoginReInfoSharedPrefHelper;
import com.example.yimu.tdfdoc.application.SharedPrefHelper;
import com.example.yimu.tdfdoc.been.AddPhoneTimeItemBeen;
import com.example.yimu.tdfdoc.been.AddPhoneTimeItemChild;
import com.example.yimu.tdfdoc.been.AppointmentTime;
import com.example.yimu.tdfdoc.been.AppointmentTimeHospitalNew;
import com.example.yimu.tdfdoc.been.AppointmentTimeItemNew;
import com.example.yimu.tdfdoc.been.AppointmentTimeNew;
import com.example.yimu.tdfdoc.been.DateBeen;
import com.example.yimu.tdfdoc.been.DateListBeen;
import com.example.yimu.tdfdoc.been.RedPointBeen;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.example.yimu.tdfdoc.util.CustomDialog;
import com.example.yimu.tdfdoc.util.NetUtil;
import com.example.yimu.tdfdoc.util.Utils;
import com.example.yimu.tdfdoc.util.ViewUtil;
import com.example.yimu.tdfdoc.view.GuideView;
import com.example.yimu.tdfdoc.view.ViewGridView;
import com.example.yimu.tdfdoc.viewpageutil.pullview.PullToRefreshLayout;
import com.example.yimu.tdfdoc.viewpageutil.pullview.RefreshMyListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class NewMySettingTimeFragment extends Fragment implements View.OnClickListener {


    /**
     * Week labels and date numbers for the seven day buttons, filled once by setHeadView from
     * dateBeens.
     */
    private TextView tvWeek1, tvWeek2, tvWeek3, tvWeek4, tvWeek5, tvWeek6, tvWeek7, tx1, tx2, tx3, tx4, tx5, tx6, tx7;
    /**
     * Scratch holder reused by computingTime; after it runs, it refers to the last DateBeen added.
     */
    private DateBeen been;
    private List<AppointmentTime> appointmentTimes = new ArrayList<>();
    /**
     * Day labels starting today, built by computingTime; setHeadView reads indexes 0 to 6.
     */
    private List<DateBeen> dateBeens = new ArrayList<>();
    private ImageView im1, im2, im3, im4, im5, im6, im7;
    private RelativeLayout ra1, ra2, ra3, ra4, ra5, ra6, ra7;
    private ImageView red1, red2, red3, red4, red5, red6, red7;
    private LinearLayout lin_have;
    private LinearLayout lin_no;
    private Context mcontext;
    private String docId;
    /**
     * Index of the selected day, 0 for today through 6; it is set only by setCircleVisible and
     * used to index mDateListAll, addPhoneTimeItemBeens and red, and it is passed to the list
     * adapter as flag + 1.
     */
    private int flag = 0;
    private ListView lv_settingTime;
    private PullToRefreshLayout refreshLayout;
    private View mBaseView;
    private TextView tv1, tv2;
    private CustomDialog dialog;
    /**
     * These seven fields are never assigned; they only supply the initial null slots of
     * mDateListAll.
     */
    private List<DateListBeen> mDateList0, mDateList1, mDateList2, mDateList3, mDateList4, mDateList5, mDateList6;
    private SettingTimeListAdapterNew mNewAdapter;
    private GuideView guideView;
    private ViewGridView mPhoneTime;
    private LinearLayout relAddPhoneTime;
    private TextView tvPrice;
    private boolean redPointFlag = true;
    /**
     * textDate, circle and red line up with the seven day buttons, index 0 for ra_date1; initView
     * builds them after looking up the views.
     */
    private TextView[] textDate;
    private ImageView[] circle;
    private ImageView[] red;
    /**
     * Seven per-day hospital lists. The mDateList fields are still null when this array is built,
     * so every slot starts null until setHeadView puts empty lists in; setListData later replaces
     * them with parsed data.
     */
    private List<DateListBeen>[] mDateListAll = new List[]{mDateList0, mDateList1, mDateList2, mDateList3, mDateList4, mDateList5, mDateList6};
    /**
     * One entry per day from the phone-period reply; empty until the first 1002 reply replaces the
     * whole list.
     */
    private List<AddPhoneTimeItemBeen> addPhoneTimeItemBeens = new ArrayList<>();
    private ShowAddPhoneTimeAdapter showAddPhoneTimeAdapter;
    /**
     * Per-day red-dot counts from the latest red-point reply, matched to the red array by index.
     */
    private List<RedPointBeen> redPointBeens;
    /**
     * Day entries and hospital list from the latest 1211 reply; setItemData crosses each day with
     * every hospital.
     */
    private List<AppointmentTimeNew> appointmentTimeNews = new ArrayList<>();
    private List<AppointmentTimeHospitalNew> appointmentTimeHospitalNews = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // getOrderTimes reads FLAG_FRAG to decide whether to show its progress dialog.
            Constant.FLAG_FRAG = true;
            mBaseView = inflater.inflate(R.layout.fragment_setting_time, null);

            mcontext = getActivity();
            // docId comes from the stored login record and is sent as the doctor id with the slot,
            // phone-period and red-point requests.
            docId = LoginReInfoSharedPrefHelper.getInstance(getActivity()).getLoginReInfo(getActivity()).getId();

            // The order matters. initView finds the views and computingTime fills dateBeens, and
            // setHeadView needs both. setHeadView also fills the null slots in mDateListAll before
            // any tap or reply can read them. getDocRedPoint(true) then loads the red points and,
            // through setRefreshUi, the phone periods.
            initView();
            computingTime();
            setHeadView();
            getPhoneTimePrice();
            getDocRedPoint(true);


        return mBaseView;
    }

    /**
     * Requests the open appointment slots, answered as code 1211; when offline it only shows a
     * toast and sends nothing.
     */
    private void getOrderTimes() {
        if (!NetUtil.isNetDeviceAvailable(mcontext)) {
            Utils.showToast(getActivity(), "请检查网络");

        } else {
            // This dialog is dismissed in the 1211 and 1004 branches of mHandler.
            if (Constant.FLAG_FRAG) {
                Utils.showProgressDialog(getActivity(), "正在加载......");
            }
            // TreeMap keeps the parameters sorted by key; this request sends the doctor id under
            // "docid", while the phone-period and red-point requests use "doctorId".
            Map<String, String> map = new TreeMap<String, String>();
            map.put("docid", docId);
            NetUtil.executeHttpRequest(mcontext, map, "https://www.clinic-service.example:8443/service/rest/"
                    + ServerInterfaceDefinition.OPT_GET_DOCOPEN_TIME.getOpt(), mHandler, 1211);
        }
    }

    /**
     * Requests the phone-consultation periods for the days, answered as code 1002; when offline it
     * does nothing, not even a toast.
     */
    private void getPhoneTime() {
        Log.e("fff", "获取电话咨询的时间段----------");
        if (NetUtil.isNetDeviceAvailable(mcontext)) {
            Map<String, String> map = new TreeMap<String, String>();
            map.put("doctorId", docId);
            NetUtil.executeHttpRequest(mcontext, map, "https://www.clinic-service.example:8443/service/rest/"
                    + ServerInterfaceDefinition.OPT_GET_PHONE_TIME.getOpt(), mHandler, 1002);
        }
    }

    /**
     * Requests the platform price, answered as code 1115; the parameter map is sent empty, without
     * the doctor id.
     */
    private void getPhoneTimePrice() {
        Log.e("fff", "获取电话咨询的定价---------");
        if (NetUtil.isNetDeviceAvailable(mcontext)) {
            Map<String, String> map = new TreeMap<String, String>();
            NetUtil.executeHttpRequest(mcontext, map, "https://www.clinic-service.example:8443/service/rest/"
                    + ServerInterfaceDefinition.OPT_PRICE.getOpt(), mHandler, 1115);
        }
    }

    /**
     * The flag decides what runs after the red-point reply. With true, setRefreshUi calls
     * getPhoneTime; with false, it calls getOrderTimes. The red points therefore always load
     * before either list, and the choice travels with the request as reply code 1119 (true) or
     * 1120 (false).
     */
    private void getDocRedPoint(boolean flag) {
        redPointFlag = flag;
        Log.e("fff", "获取医生设定时间显示小红点---------");
        if (NetUtil.isNetDeviceAvailable(mcontext)) {
            // Dismissed again in the 1119/1120 branch of mHandler, or in 1004.
            Utils.showProgressDialog(getActivity(), "正在加载......");
            Map<String, String> map = new TreeMap<String, String>();
            map.put("doctorId", docId);
            NetUtil.executeHttpRequest(mcontext, map, "https://www.clinic-service.example:8443/service/rest/"
                    + ServerInterfaceDefinition.OPT_GET_RED_POINT.getOpt(), mHandler, flag ? 1119 : 1120);
        }
    }

    /**
     * 计算显示日期
     */
    private void computingTime() {
        // Each pass takes a fresh Calendar at the current time and adds i days, so month ends roll
        // over. With today Wednesday the 30th of a 31-day month, passes 0, 1 and 2 give
        // ("三","30"), ("四","31") and ("五","1"). Eight entries are built, and setHeadView shows the
        // first seven.
        for (int i = 0; i < 8; i++) {
            Calendar cale = Calendar.getInstance();
            cale.setTime(new Date());
            cale.add(Calendar.DATE, i);
            been = new DateBeen();
            been.setWeek(getWeek(cale.get(Calendar.DAY_OF_WEEK) + ""));
            been.setDate(cale.get(Calendar.DATE) + "");
            dateBeens.add(been);
        }
    }

    /**
     * Maps Calendar.DAY_OF_WEEK, passed as text from "1" for Sunday to "7" for Saturday, onto a
     * one-character Chinese weekday; any other value gives an empty string.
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

    private void initView() {
        mNewAdapter = new SettingTimeListAdapterNew(getActivity());
        lv_settingTime = (ListView) mBaseView.findViewById(R.id.lv_date_settingTime);
        lv_settingTime.setAdapter(mNewAdapter);
        lv_settingTime.setFocusable(false);
        tvWeek1 = (TextView) mBaseView.findViewById(R.id.tv_week1);
        tvWeek2 = (TextView) mBaseView.findViewById(R.id.tv_week2);
        tvWeek3 = (TextView) mBaseView.findViewById(R.id.tv_week3);
        tvWeek4 = (TextView) mBaseView.findViewById(R.id.tv_week4);
        tvWeek5 = (TextView) mBaseView.findViewById(R.id.tv_week5);
        tvWeek6 = (TextView) mBaseView.findViewById(R.id.tv_week6);
        tvWeek7 = (TextView) mBaseView.findViewById(R.id.tv_week7);
        tx1 = (TextView) mBaseView.findViewById(R.id.tv_date1);
        tx2 = (TextView) mBaseView.findViewById(R.id.tv_date2);
        tx3 = (TextView) mBaseView.findViewById(R.id.tv_date3);
        tx4 = (TextView) mBaseView.findViewById(R.id.tv_date4);
        tx5 = (TextView) mBaseView.findViewById(R.id.tv_date5);
        tx6 = (TextView) mBaseView.findViewById(R.id.tv_date6);
        tx7 = (TextView) mBaseView.findViewById(R.id.tv_date7);
        im1 = (ImageView) mBaseView.findViewById(R.id.im_date1);
        im2 = (ImageView) mBaseView.findViewById(R.id.im_date2);
        im3 = (ImageView) mBaseView.findViewById(R.id.im_date3);
        im4 = (ImageView) mBaseView.findViewById(R.id.im_date4);
        im5 = (ImageView) mBaseView.findViewById(R.id.im_date5);
        im6 = (ImageView) mBaseView.findViewById(R.id.im_date6);
        im7 = (ImageView) mBaseView.findViewById(R.id.im_date7);
        ra1 = (RelativeLayout) mBaseView.findViewById(R.id.ra_date1);
        ra2 = (RelativeLayout) mBaseView.findViewById(R.id.ra_date2);
        ra3 = (RelativeLayout) mBaseView.findViewById(R.id.ra_date3);
        ra4 = (RelativeLayout) mBaseView.findViewById(R.id.ra_date4);
        ra5 = (RelativeLayout) mBaseView.findViewById(R.id.ra_date5);
        ra6 = (RelativeLayout) mBaseView.findViewById(R.id.ra_date6);
        ra7 = (RelativeLayout) mBaseView.findViewById(R.id.ra_date7);
        red1 = (ImageView) mBaseView.findViewById(R.id.img_red1);
        red2 = (ImageView) mBaseView.findViewById(R.id.img_red2);
        red3 = (ImageView) mBaseView.findViewById(R.id.img_red3);
        red4 = (ImageView) mBaseView.findViewById(R.id.img_red4);
        red5 = (ImageView) mBaseView.findViewById(R.id.img_red5);
        red6 = (ImageView) mBaseView.findViewById(R.id.img_red6);
        red7 = (ImageView) mBaseView.findViewById(R.id.img_red7);
        lin_have = (LinearLayout) mBaseView.findViewById(R.id.lin_view);
        lin_no = (LinearLayout) mBaseView.findViewById(R.id.lin_view_no);
        tv1 = (TextView) mBaseView.findViewById(R.id.tv_title1);
        tv2 = (TextView) mBaseView.findViewById(R.id.tv_title2);
        red = new ImageView[]{red1, red2, red3, red4, red5, red6, red7};
        circle = new ImageView[]{im1, im2, im3, im4, im5, im6, im7};
        textDate = new TextView[]{tx1, tx2, tx3, tx4, tx5, tx6, tx7};

        // Every day button routes to onClick, which tells them apart by view id.
        ra1.setOnClickListener(this);
        mBaseView.findViewById(R.id.ra_date2).setOnClickListener(this);
        mBaseView.findViewById(R.id.ra_date3).setOnClickListener(this);
        mBaseView.findViewById(R.id.ra_date4).setOnClickListener(this);
        mBaseView.findViewById(R.id.ra_date5).setOnClickListener(this);
        mBaseView.findViewById(R.id.ra_date6).setOnClickListener(this);
        mBaseView.findViewById(R.id.ra_date7).setOnClickListener(this);

        mPhoneTime = (ViewGridView) mBaseView.findViewById(R.id.gv_phone_time_show);
        relAddPhoneTime = (LinearLayout) mBaseView.findViewById(R.id.rel_add_phone_time);
        tvPrice = (TextView) mBaseView.findViewById(R.id.tv_price);
        relAddPhoneTime.setOnClickListener(this);

        refreshLayout = (PullToRefreshLayout) mBaseView.findViewById(R.id.pull);
        refreshLayout.setOnRefreshListener(new RefreshMyListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // A pull runs two loads at once: the slot request directly, and the red-point
                // request, whose reply then fetches the phone periods because its flag is true.
                // Both the 1211 and the 1119 replies call refreshFinish.
                getDocRedPoint(true);
                getOrderTimes();
                super.onRefresh(pullToRefreshLayout);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Loading more finishes at once with status 0; no further data is requested.
                refreshLayout.loadmoreFinish(0);
                super.onLoadMore(pullToRefreshLayout);
            }

            @Override
            public void setPullToRefreshLayout(PullToRefreshLayout pullToRefreshLayout) {
            }
        });

        mPhoneTime.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A grid tap takes the tapped period of the selected day and opens
                // DeleAddPhoneTime with it. The grid shows the items of the day in flag, so
                // position indexes that same list; the result comes back through onActivityResult.
                Log.e("dd", "time:" + String.valueOf(addPhoneTimeItemBeens.get(flag).getItem().get(position)));
                Intent intent = new Intent(mcontext, DeleAddPhoneTime.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("been", (Serializable) addPhoneTimeItemBeens.get(flag).getItem().get(position));
                intent.putExtras(bundle);
                startActivityForResult(intent, 1114);
            }
        });

    }

    public void setHeadView() {
        // Copies the first seven dateBeens into the header, so computingTime must run before this.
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
        // setUiDate reads these empty lists for any day tapped before a slot reply arrives;
        // without this loop it would meet a null slot.
        for (int i = 0; i < mDateListAll.length; i++) {
            mDateListAll[i] = new ArrayList<>();
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each case matches the reply code given when the request was sent. Code 1004 is the
            // shared error case: it stops the pull animation, drops the dialog and shows a toast.
            switch (msg.what) {
                case 1004:
                    refreshLayout.refreshFinish(0);
                    Utils.dismissProgressDialog();
                    Utils.showToast(mcontext, "请求服务器错误......");
                    break;
                case 1211:
                    refreshLayout.refreshFinish(0);
                    Utils.dismissProgressDialog();
                    JSONObject res = (JSONObject) msg.obj;
                    Log.e("dd", "准时预约=" + res.toJSONString());
                    // success is read here as the string "true"; the 1115 branch compares it with
                    // the Boolean true instead.
                    if (res.getString("success").equals("true")) {
                        JSONArray jsonArrayData = res.getJSONArray("data");
                        JSONArray jsonArrayHospital = res.getJSONArray("hospitalList");

                        // The content pane is shown on any successful reply, even when no
                        // hospitals come back and the day lists stay as they were.
                        lin_have.setVisibility(View.VISIBLE);
                        lin_no.setVisibility(View.GONE);
                        appointmentTimeNews = JSON.parseArray(jsonArrayData.toJSONString(), AppointmentTimeNew.class);
                        appointmentTimeHospitalNews = JSON.parseArray(jsonArrayHospital.toJSONString(), AppointmentTimeHospitalNew.class);

                        // With hospitals present, all seven day lists are rebuilt and the selected
                        // day is redrawn. setListData reads data at indexes 0 to 6, so the reply
                        // must hold at least seven day entries.
                        if (appointmentTimeHospitalNews.size() > 0) {
                            setListData(appointmentTimeNews);
                            mNewAdapter.setDate(mDateListAll[flag], flag + 1);
                            ViewUtil.setListViewHeightNew(lv_settingTime, mDateListAll[flag]);
                        }
                    } else {
                        Utils.showToast(mcontext, "没有数据......");
                    }
                    break;
                case 1002:
                    Utils.dismissProgressDialog();
                    JSONObject res1 = (JSONObject) msg.obj;
                    Log.e("dd", "电话咨询=" + res1.toJSONString());
                    if (res1.getString("success").equals("true")) {
                        if (res1.getJSONArray("object") != null) {
                            lin_have.setVisibility(View.VISIBLE);
                            Log.e("yy", "_---------------------------------------");
                            // The guide overlay appears only while the stored time_guide value is
                            // false; setGuideView sets it to true, so later replies skip it.
                            if (!SharedPrefHelper.getInstance(mcontext).getTime_guide()) {
                                setGuideView();
                            }
                            addPhoneTimeItemBeens = new ArrayList<>();
                            JSONArray arr = new JSONArray(res1.getJSONArray("object"));
                            addPhoneTimeItemBeens = JSON.parseArray(arr.toString(), AddPhoneTimeItemBeen.class);
                            //添加电话时间展示
                            showAddPhoneTimeAdapter = new ShowAddPhoneTimeAdapter(mcontext, addPhoneTimeItemBeens.get(flag).getItem());
                            // A new adapter is built on each reply with the items of the selected
                            // day, which needs the object array to reach index flag. setUiDate
                            // later swaps items through upDateAddTime instead. A count of "0"
                            // hides the grid.
                            mPhoneTime.setAdapter(showAddPhoneTimeAdapter);
                            mPhoneTime.setVisibility(addPhoneTimeItemBeens.get(flag).getCount().equals("0") ? View.GONE : View.VISIBLE);
                        }
                    } else {
                        Utils.showToast(mcontext, "没有数据......");
                    }
                    break;
                case 1119:
                // Both codes share one body. If the reply fails or has no object array,
                // setRefreshUi is never reached, so neither the phone periods nor the slots are
                // fetched.
                case 1120:
                    refreshLayout.refreshFinish(0);
                    Utils.dismissProgressDialog();
                    JSONObject resRead = (JSONObject) msg.obj;
                    Log.e("dd", "小红点=" + resRead.toJSONString());
                    if (resRead.getString("success").equals("true")) {
                        if (resRead.getJSONArray("object") != null) {
                            JSONArray arr = new JSONArray(resRead.getJSONArray("object"));
                            redPointBeens = JSON.parseArray(arr.toString(), RedPointBeen.class);
                            // redPointBeens is assigned only here. setCircleVisible reads it on
                            // every date tap and leaves the dots alone while it is still null.
                            setRefreshUi(redPointBeens, msg.what == 1119);
                        }
                    }
                    break;
                case 1115:
                    Utils.dismissProgressDialog();
                    JSONObject response2 = (JSONObject) msg.obj;
                    Log.e("dd", "平台定价=" + response2.toJSONString());
                    if (response2.get("success").equals(true)) {
                        // The object field arrives as a JSON string and is parsed again to read
                        // basePrice, which is shown with a per-visit unit suffix.
                        JSONObject p = JSON.parseObject(response2.getString("object"));
                        String price = p.getString("basePrice");
                        tvPrice.setText(price + "元/次");
                    }
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rel_add_phone_time:
                // The add screen opens only when Utils.setCheckSwithcButton accepts the stored
                // phone-open value; otherwise showDialog offers a way to TellActivity.
                if (Utils.setCheckSwithcButton(SharedPrefHelper.getInstance(mcontext).getOpenPhoneTime())) {

                    Intent intent = new Intent(mcontext, AddPhoneTime.class);
                    Bundle bundle = new Bundle();
                    List<AddPhoneTimeItemChild> item = new ArrayList<>();
                    // Before any phone-period reply the list is empty, so the screen gets an empty
                    // list and an empty date instead of reading index flag.
                    if (addPhoneTimeItemBeens.size() >= 1) {
                        item = addPhoneTimeItemBeens.get(flag).getItem();
                    }
                    bundle.putSerializable("times", (Serializable) item);
                    bundle.putString("date", addPhoneTimeItemBeens.size() < 1 ? "" : addPhoneTimeItemBeens.get(flag).getDay());
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 1114);
                } else {
                    showDialog();
                }
                break;
            case R.id.ra_date1:
                // Day buttons pass their zero-based position. setCircleVisible moves the selection
                // and stores it in flag for later replies, and setUiDate redraws that day's list
                // and grid.
                setCircleVisible(0);
                setUiDate(0);
                break;
            case R.id.ra_date2:
                setCircleVisible(1);
                setUiDate(1);
                break;
            case R.id.ra_date3:
                setCircleVisible(2);
                setUiDate(2);
                break;
            case R.id.ra_date4:
                setCircleVisible(3);
                setUiDate(3);
                break;
            case R.id.ra_date5:
                setCircleVisible(4);
                setUiDate(4);
                break;
            case R.id.ra_date6:
                setCircleVisible(5);
                setUiDate(5);
                break;
            case R.id.ra_date7:
                setCircleVisible(6);
                setUiDate(6);
                break;
        }
    }

    /**
     * 设置显示Ui
     *
     * @param index
     */
    private void setUiDate(int index) {
        // The slot was filled by setHeadView or setListData. index is zero-based, while the
        // adapter gets index + 1, as in the 1211 reply.
        List<DateListBeen> dateListBeens = mDateListAll[index];
        // A tap on a day that has no rows leaves the list on the previous day, and a day that
        // lies past the phone-time data leaves the grid on the previous day. showAddPhoneTimeAdapter
        // is non-null whenever the grid branch runs, because addPhoneTimeItemBeens only grows in
        // the 1002 reply, which also creates the adapter.
        if (dateListBeens.size() > 0) {
            mNewAdapter.setDate(dateListBeens, index + 1);
            ViewUtil.setListViewHeightNew(lv_settingTime, dateListBeens);
        }
        if (addPhoneTimeItemBeens.size() > index) {
            mPhoneTime.setVisibility(addPhoneTimeItemBeens.get(index).getCount().equals("0") ? View.GONE : View.VISIBLE);
            showAddPhoneTimeAdapter.upDateAddTime(addPhoneTimeItemBeens.get(index).getItem());
        }
    }

    /**
     * 日期选择
     *
     * @param id
     */
    private void setCircleVisible(int id) {
        // This is the only place flag changes, so each reply that arrives later draws this day.
        flag = id;
        //全部红点显示
        for (int i = 0; redPointBeens != null && i < redPointBeens.size(); i++) {
            if (!redPointBeens.get(i).getNumber().equals("0")) {
                red[i].setVisibility(View.VISIBLE);
            } else {
                red[i].setVisibility(View.GONE);
            }
        }

        // This pass runs after the restore so the selected day's dot stays hidden. For id 2,
        // circle[2] shows, tx3 turns white and red[2] hides, while the other six circles hide and
        // their dates turn title_black.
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
     * 刷新完成界面显示小红点
     *
     * @param redPoints
     */
    private void setRefreshUi(List<RedPointBeen> redPoints, boolean boolflag) {
        // Uses the same dot rule as setCircleVisible: entry i drives red[i], and any number other
        // than "0" shows the dot. red[flag] is then hidden so the selected day never shows its own
        // dot. For numbers "0","2","1" with flag 1, only red[2] of the first three stays visible.
        for (int i = 0; i < redPoints.size(); i++) {
            if (!redPoints.get(i).getNumber().equals("0")) {
                red[i].setVisibility(View.VISIBLE);
            } else {
                red[i].setVisibility(View.GONE);
            }
        }
        red[flag].setVisibility(View.GONE);
        if (boolflag) {
            getPhoneTime();
        } else {
            getOrderTimes();
        }
    }

    /**
     * 循环添加数据
     *
     * @param appTimes
     */
    private void setListData(List<AppointmentTimeNew> appTimes) {
        // Slot i gets day i of the reply; the empty list created first is replaced at once by the
        // result of setItemData.
        for (int i = 0; i < mDateListAll.length; i++) {
            mDateListAll[i] = new ArrayList<>();
            mDateListAll[i] = setItemData(appTimes.get(i));
        }
    }

    /**
     * 获取lis数据
     *
     * @return
     */
    private List<DateListBeen> setItemData(AppointmentTimeNew appTime) {
        // Builds one row per hospital in appointmentTimeHospitalNews for the given day. Every day
        // list therefore has the same hospitals in the same order, and a hospital with no items
        // that day gets empty day and st lists.
        List<DateListBeen> dateListBeens = new ArrayList<>();
        for (AppointmentTimeHospitalNew been : appointmentTimeHospitalNews) {
            DateListBeen dateListBeen = new DateListBeen();
            dateListBeen.setHosName(been.getName());
            dateListBeen.setHosNameId(been.getHospitalid());
            dateListBeen.setDay(getDayOrIsusre(true, been.getName(), appTime.getItem()));
            dateListBeen.setSt(getDayOrIsusre(false, been.getName(), appTime.getItem()));
            dateListBeens.add(dateListBeen);
        }
        return dateListBeens;
    }

    /**
     * 判断是否选中
     *
     * @param flag
     * @param itemData
     * @param items
     * @return
     */
    private List<String> getDayOrIsusre(boolean flag, String itemData, List<AppointmentTimeItemNew> items) {
        // Collects, for each item whose name equals itemData, its num when flag is true or its
        // isuser when flag is false, in item order. Items with a null name are skipped, and no
        // match gives an empty list. For items (A, num 1, isuser 0), (B, num 2, isuser 1) and (A,
        // num 3, isuser 1) with itemData A, true gives ["1","3"] and false gives ["0","1"]. The
        // parameter flag hides the field of the same name.
        List<String> days = new ArrayList<>();
        if (items.size() > 0) {
            for (AppointmentTimeItemNew item : items) {
                if (item.getName() == null) {
                    continue;
                }
                if (itemData.equals(item.getName())) {
                    if (flag) {
                        days.add(item.getNum());
                    } else {
                        days.add(item.getIsuser());
                    }
                }
            }
        }
        return days;
    }

    private void showDialog() {
        // Builds a fresh dialog on each call and stores it in the dialog field. Its text says the
        // health consultation service is off and asks whether to turn it on. Confirm opens
        // TellActivity and dismisses; cancel, a tap outside or a tap on rel_father only dismisses.
        dialog = new CustomDialog(mcontext, R.layout.open_setting_dialog,
                R.style.Theme_dialog);
        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
        TextView tv_count = (TextView) dialog.findViewById(R.id.tv_content);
        TextView tvSure = (TextView) dialog.findViewById(R.id.tv_ok);
        TextView tvCncle = (TextView) dialog.findViewById(R.id.tv_cancel);
        tv_title.setText("温馨提示！");
        tv_count.setText("您的健康咨询服务已关闭，无法修改准时预约工作时间，是否去开启？");
        tvSure.setText("去开启");
        tvCncle.setText("暂不");
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mcontext.startActivity(new Intent(mcontext, TellActivity.class));
                dialog.dismiss();
            }
        });
        tvCncle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.rel_father).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 设置引导页图片
     */
    private void setGuideView() {
        // Points a custom image at the add button, with an elliptical highlight and the image
        // below it; tapping the guide hides it.
        ImageView iv = new ImageView(getActivity());
        iv.setImageResource(R.drawable.timeguid);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        iv.setLayoutParams(params);
        guideView = GuideView.Builder
                .newInstance(getActivity())
                .setTargetView(relAddPhoneTime)
                .setCustomGuideView(iv)
                .setDirction(GuideView.Direction.BOTTOM)
                .setShape(GuideView.MyShape.ELLIPSE)
                .setBgColor(getResources().getColor(R.color.shadow))
                .setOnclickListener(new GuideView.OnClickCallback() {
                    @Override
                    public void onClickedGuideView() {
                        guideView.hide();
                    }
                })
                .build();
        guideView.show();
        // time_guide is stored as soon as the guide is shown, so later 1002 replies do not show it
        // again.
        SharedPrefHelper.getInstance(mcontext).setTime_guide(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("time", "开放时间:" + Utils.setCheckSwithcButton(LoginReInfoSharedPrefHelper.getInstance(mcontext).getLoginReInfo(mcontext).getEnableOpenTime()));
        // The open-time value from the login record decides the screen. When the check returns
        // false, the slots load: through the red-point chain with flag false when Constant.FLAG is
        // set, or directly otherwise. When it returns true, the content pane gives way to a notice
        // telling the user to turn off the not-open-to-the-public switch in the open settings. On
        // first display this follows onCreateView, whose red-point request may still be pending,
        // so two red-point replies can arrive.
        if (!Utils.setCheckSwithcButton(LoginReInfoSharedPrefHelper.getInstance(mcontext).getLoginReInfo(mcontext).getEnableOpenTime())) {
            if (Constant.FLAG) {
                getDocRedPoint(false);
            } else {
                getOrderTimes();
            }
        } else {
            lin_have.setVisibility(View.GONE);
            lin_no.setVisibility(View.VISIBLE);
            tv1.setText("不对外开放时间处于开启状态！");
            tv2.setText("快去我 ->开放设置里面关闭吧！");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("time", "resultCode:" + resultCode);
        Log.e("time", "requestCode:" + requestCode);
        // The switch is on resultCode, so any screen that returns result 1114 triggers a reload
        // whatever the request code. The phone periods are then requested both directly and again
        // after the red-point reply.
        switch (resultCode) {
            case 1114:
                getDocRedPoint(true);
                getPhoneTime();
                break;
        }
    }
}
