/*
 * Shows a doctor's reception-centre history month by month, ten records per page, with
 * pull-to-refresh and load-more. Paging is one-based here: initView asks for page "1" of the
 * current month, and refresh and month picks reset index to 1. Requests from getDateList come back
 * to mHander, which appends the parsed records to dateListBeens and hands the whole list to the
 * adapter. Any new query therefore first swaps in an empty list. The month keys come from
 * computingTime and must exist before the first request.
 */
package com.example.yimu.tdfdoc.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.adapter.OnLineHospitalOrdersMonthAdapter;
import com.example.yimu.tdfdoc.adapter.OnLineHospitalPhoneCenterHistoryAdapter;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.application.LoginReInfoSharedPrefHelper;
import com.example.yimu.tdfdoc.been.OnlineHosPhoneCenterBeen;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.example.yimu.tdfdoc.util.NetUtil;
import com.example.yimu.tdfdoc.util.Utils;
import com.example.yimu.tdfdoc.util.VeDate;
import com.example.yimu.tdfdoc.view.MyGridView;
import com.example.yimu.tdfdoc.viewpageutil.pullview.PullToRefreshLayout;
import com.example.yimu.tdfdoc.viewpageutil.pullview.RefreshMyListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 接诊中心历史订单列表
 */
public class OnlLineHospitalHistoryPhoneCenterActivity extends BaseActivity {
    private PullToRefreshLayout refreshLayout;
    private MyGridView mListDate;
    private LinearLayout linNoCount;
    private TextView tvDate;
    private OnLineHospitalPhoneCenterHistoryAdapter myAdapter;
    private ImageView imgBack;
    private TextView title;
    private ImageView imgNoDate;
    private TextView tvNoDate;
    private ImageView imgMonthCheck;
    private OnLineHospitalOrdersMonthAdapter monthAdapter;
    private Context mContext;
    private String TGA = " 接诊中心历史订单列表";
    private String paID;
    /**
     * One-based number of the last page asked for. Offline or failed attempts step it back, but
     * never below 1.
     */
    private int index = 1;
    /**
     * Index of the chosen month in dateList and monthList; 0 means the current month and is shown
     * as 本月.
     */
    private int indexCheck = 0;
    /**
     * Entry i of this list and of monthList both describe the month i months back. This list holds
     * the year-month keys sent as time, and monthList holds the labels shown in tvDate.
     */
    private List<String> dateList = new ArrayList<>();
    private List<String> monthList = new ArrayList<>();
    private List<OnlineHosPhoneCenterBeen> dateListBeens = new ArrayList<>();

    /**
     * Closes the loading dialog first for every message. Code 1004 shows a toast, steps index back
     * and fails both pull states, leaving the list and the no-data panel as they were.
     */
    private Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Utils.dismissProgressDialog();
            switch (msg.what) {
                case 1004:
                    Utils.showToast(mContext, "请求服务器错误......");
                    if (index > 1) {
                        index--;
                    }
                    refreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
                    refreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
                    break;
                case 1002:
                    Log.e(TGA, "SUCCESSFUL");
                    JSONObject res = (JSONObject) msg.obj;
                    // Only a reply with success "true" and statusCode "1" adds records, which are
                    // read from the obj array. Other replies add nothing but still update the
                    // no-data panel and close both pull states.
                    if (res.getString("success").equals("true")) {
                        if (res.getString("statusCode").equals("1")) {
                            List<OnlineHosPhoneCenterBeen> dateBeens = new ArrayList<>();
                            JSONArray arr = new JSONArray(res.getJSONArray("obj"));
                            dateBeens = JSON.parseArray(arr.toJSONString(), OnlineHosPhoneCenterBeen.class);
                            dateListBeens.addAll(dateBeens);
                        }
                    }
                    if (dateListBeens.size() == 0) {
                        linNoCount.setVisibility(View.VISIBLE);
                    } else {
                        linNoCount.setVisibility(View.GONE);
                    }
                    // Both pull states close with 0, because the handler has no record of whether
                    // a refresh or a load-more started the request.
                    refreshLayout.refreshFinish(0);
                    refreshLayout.loadmoreFinish(0);
                    myAdapter.upData(dateListBeens);
                    break;
            }
        }
    };

    @Override
    public void setContentLayout() {
        // Uses the same layout as the order-history list, so the view ids looked up below are the
        // same as on that screen.
        setContentView(R.layout.activity_online_hospital_history_orders);
        mContext = this;
        paID = getIntent().getStringExtra("paID");
    }

    @Override
    public void dealLogicBeforeInitView() {
        title = (TextView) findViewById(R.id.tv_title_common);
        imgBack = (ImageView) findViewById(R.id.btn_back_common);
        imgBack.setVisibility(View.VISIBLE);
        title.setText("历史接诊订单");
        imgBack.setOnClickListener(this);
        linNoCount = (LinearLayout) findViewById(R.id.no_data_bg);
        imgNoDate = (ImageView) findViewById(R.id.no_data_img);
        tvNoDate = (TextView) findViewById(R.id.no_data_tv);
        imgNoDate.setBackgroundResource(R.drawable.tdf_default_page_guanzhu);
        tvNoDate.setText(R.string.no_date_orders);
    }

    @Override
    public void initView() {
        tvDate = (TextView) findViewById(R.id.tv_date);
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.myrefresh_view);
        mListDate = (MyGridView) findViewById(R.id.list_my_order);
        imgMonthCheck = (ImageView) findViewById(R.id.img_select);
        imgMonthCheck.setOnClickListener(this);
        myAdapter = new OnLineHospitalPhoneCenterHistoryAdapter(mContext);
        mListDate.setAdapter(myAdapter);
        monthAdapter = new OnLineHospitalOrdersMonthAdapter(mContext);
        // computingTime must fill dateList before the first request, which reads dateList.get(0).
        // The first page requested here is "1", not "0".
        computingTime();
        getDateList("1", 0);
    }

    @Override
    public void dealLogicAfterInitView() {
        refreshLayout.setOnRefreshListener(new RefreshMyListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // A refresh replaces the list with an empty one and restarts at page 1 of the
                // chosen month, so the reply replaces the old rows instead of adding to them.
                dateListBeens = new ArrayList<>();
                index = 1;
                getDateList("1", indexCheck);
                super.onRefresh(pullToRefreshLayout);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // For example, after pages 1 and 2 are loaded, index becomes 3 and startPage "3"
                // is sent. A failed reply puts index back to 2.
                index++;
                getDateList(index + "", indexCheck);
                super.onLoadMore(pullToRefreshLayout);
            }
        });
    }

    /**
     * 初始化请求数据
     * doctorId：医生ID
     * endPage：每页显示条数
     * startPage：当前页码
     * time：当前选择日期
     */

    private void getDateList(String pageIndex, int checkIndex) {
        Log.e(TGA, "----------getDateList----------");
        if (!NetUtil.isNetDeviceAvailable(mContext)) {
            Utils.showToast(mContext, "请检查网络");
            if (index > 1) {
                index--;
            }
            refreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
            refreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
        } else {
            if (checkIndex == 0) {
                tvDate.setText("本月");
            } else {
                tvDate.setText(monthList.get(checkIndex));
            }
            Utils.showProgressDialog(this, "正在加载......");
            Map<String, String> map = new HashMap<String, String>();
            // doctorId is read from the stored login record on each call.
            map.put("doctorId", LoginReInfoSharedPrefHelper.getInstance(mContext).getLoginReInfo(mContext).getId());
            map.put("endPage", "10");
            map.put("startPage", pageIndex);
            map.put("time", dateList.get(checkIndex));
            NetUtil.executeHttpRequest(mContext, map, "https://www.app-server.example:8443/service/rest/" + ServerInterfaceDefinition.OPT_GET_ONLINE_PHONECENTER_HISTORY.getOpt(), mHander, 1002);
        }
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.img_select:
                showPopupWindow();
                break;
            case R.id.btn_back_common:
                finish();
                break;
        }
    }

    // 计算最近六个月的日期
    private void computingTime() {
        // Each pass starts from now and steps back i months, so the year rolls back past January,
        // and +1 turns the zero-based month into 1 to 12. No zero is added in front: MONTH 2 gives
        // YYYY-3 and MONTH 10 gives YYYY-11.
        for (int i = 0; i < 6; i++) {
            Calendar cale = Calendar.getInstance();
            cale.setTime(new Date());
            cale.add(Calendar.MONTH, -i);
            dateList.add(cale.get(Calendar.YEAR) + "-" + ((cale.get(Calendar.MONTH) + 1)));
            monthList.add(VeDate.getMonths(cale.get(Calendar.MONTH) + 1));
        }
    }

    //popmenu方法-----------
    private void showPopupWindow() {
        // Opens a full-screen month picker and dims the window to 0.5 until the dismiss listener
        // restores it. Picking a row resets the list and index and reloads page 1 of that month.
        View view = View.inflate(mContext, R.layout.show_select_month_setting, null);
        final PopupWindow popupWindow = new PopupWindow(view, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
        popupWindow.update();
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        popupWindow.showAtLocation(imgMonthCheck, Gravity.BOTTOM, 0, 1000);
        ListView monthList = (ListView) view.findViewById(R.id.list_month);
        monthList.setAdapter(monthAdapter);
        // The rows show the dateList keys, and a row's position becomes indexCheck directly.
        monthAdapter.upData(dateList);
        monthList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dateListBeens = new ArrayList<>();
                indexCheck = position;
                index = 1;
                getDateList("1", indexCheck);
                popupWindow.dismiss();
            }
        });
        // A touch reaching the popup's root view closes the popup without consuming the event.
        view.findViewById(R.id.parent).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                popupWindow.dismiss();
                return false;
            }
        });
    }
}
