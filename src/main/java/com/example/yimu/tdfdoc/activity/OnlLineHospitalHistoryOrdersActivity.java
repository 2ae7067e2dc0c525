/*
 * Shows a doctor's order history one month at a time, ten records per page, with pull-to-refresh
 * and load-more. initView builds six month keys, with the current month first, and requests page 0
 * of the current month. Refresh, load-more and the month popup all go through getDateList, whose
 * reply is delivered to mHander. mHander appends the parsed records to dateListBeens and hands the
 * whole list to the adapter, so any path that starts a new query first swaps in an empty list and
 * resets index. index and indexCheck hold the page and month that every later request reads.
 */
package com.example.yimu.tdfdoc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.example.yimu.tdfdoc.adapter.OnLineHospitalOrdersAdapter;
import com.example.yimu.tdfdoc.adapter.OnLineHospitalOrdersMonthAdapter;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.application.LoginReInfoSharedPrefHelper;
import com.example.yimu.tdfdoc.been.OnLineHosOrdersBeen;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.example.yimu.tdfdoc.util.NetUtil;
import com.example.yimu.tdfdoc.util.Utils;
import com.example.yimu.tdfdoc.util.VeDate;
import com.example.yimu.tdfdoc.view.MyGridView;
import com.example.yimu.tdfdoc.viewpageutil.pullview.PullToRefreshLayout;
import com.example.yimu.tdfdoc.viewpageutil.pullview.RefreshMyListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 历史订单列表
 */
public class OnlLineHospitalHistoryOrdersActivity extends BaseActivity {
    private PullToRefreshLayout refreshLayout;
    private MyGridView mListDate;
    private LinearLayout linNoCount;
    private TextView tvDate;
    private OnLineHospitalOrdersAdapter myAdapter;
    private ImageView imgBack;
    private TextView title;
    private ImageView imgNoDate;
    private TextView tvNoDate;
    private ImageView imgMonthCheck;
    private OnLineHospitalOrdersMonthAdapter monthAdapter;
    private Context mContext;
    private String TGA = "历史订单列表";
    private String paID;
    /**
     * Zero-based number of the last page asked for. Load-more raises it before asking, and an
     * offline or failed request lowers it again, but never below 0.
     */
    private int index = 0;
    /**
     * Position of the chosen month in dateList and monthList. 0 is the current month and is shown
     * as 本月 instead of a label.
     */
    private int indexCheck = 0;
    /**
     * computingTime fills this list and dateList together, so entry i of each describes the month
     * i months back. dateList holds the YYYY-MM keys sent as date, and monthList holds the labels
     * from VeDate.getMonths.
     */
    private List<String> monthList = new ArrayList<>();
    private List<String> dateList = new ArrayList<>();
    /**
     * Every record loaded for the chosen month so far, across pages. After each successful reply
     * the adapter is given this whole list.
     */
    private List<OnLineHosOrdersBeen> dateListBeens = new ArrayList<>();

    /**
     * Runs reply handling on the thread that created the activity. The loading dialog is closed
     * before the switch, so it closes for every message code, including ones neither case handles.
     */
    private Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Utils.dismissProgressDialog();
            switch (msg.what) {
                // A failure shows a toast, steps index back so the failed page is asked for again,
                // and closes both pull states. The list and empty view are left as they were.
                case 1004:
                    Utils.showToast(mContext, "请求服务器错误......");
                    if (index > 0) {
                        index--;
                    }
                    refreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
                    refreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
                    break;
                case 1002:
                    Log.e(TGA, "SUCCESSFUL");
                    JSONObject res = (JSONObject) msg.obj;
                    // Records are added only when success is "true" and statusCode is "1". Any
                    // other reply appends nothing but still reaches the empty check and closes
                    // both pull states, so an empty first page shows the no-data panel.
                    if (res.getString("success").equals("true")) {
                        if (res.getString("statusCode").equals("1")) {
                            List<OnLineHosOrdersBeen> dateBeens = new ArrayList<>();
                            // The data array is re-serialised so fastjson can map each element
                            // onto OnLineHosOrdersBeen. New records go after any earlier pages.
                            JSONArray arr = new JSONArray(res.getJSONArray("data"));
                            dateBeens = JSON.parseArray(arr.toJSONString(), OnLineHosOrdersBeen.class);
                            dateListBeens.addAll(dateBeens);
                        }
                    }
                    if (dateListBeens.size() == 0) {
                        linNoCount.setVisibility(View.VISIBLE);
                    } else {
                        linNoCount.setVisibility(View.GONE);
                    }
                    // Both pull states are closed with 0 rather than FAIL. The handler has no
                    // record of which gesture started the request, so it closes both.
                    refreshLayout.refreshFinish(0);
                    refreshLayout.loadmoreFinish(0);
                    myAdapter.upData(dateListBeens);
                    break;
            }
        }
    };

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_online_hospital_history_orders);
        mContext = this;
        paID = getIntent().getStringExtra("paID");
    }

    @Override
    public void dealLogicBeforeInitView() {
        title = (TextView) findViewById(R.id.tv_title_common);
        imgBack = (ImageView) findViewById(R.id.btn_back_common);
        imgBack.setVisibility(View.VISIBLE);
        title.setText("历史订单");
        imgBack.setOnClickListener(this);
        // This no-data panel is the view that mHander shows or hides, so it has to be looked up
        // before any reply arrives.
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
        myAdapter = new OnLineHospitalOrdersAdapter(mContext);
        mListDate.setAdapter(myAdapter);
        monthAdapter = new OnLineHospitalOrdersMonthAdapter(mContext);
        // computingTime must fill dateList before the first request, because getDateList reads
        // dateList.get(checkIndex). The first load asks for page "0" of month 0, the current
        // month.
        computingTime();
        getDateList("0", 0);
    }

    @Override
    public void dealLogicAfterInitView() {
        refreshLayout.setOnRefreshListener(new RefreshMyListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // A refresh swaps in a new empty list instead of clearing it in place, then
                // restarts at page 0 of the month already chosen. The reply therefore replaces
                // what was shown rather than adding to it.
                dateListBeens = new ArrayList<>();
                index = 0;
                getDateList("0", indexCheck);
                super.onRefresh(pullToRefreshLayout);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // index is raised before the request so that the next page is fetched. For
                // example, after pages 0 and 1 are loaded, index goes from 1 to 2 and page "2" is
                // requested; a failure brings it back to 1.
                index++;
                getDateList(index + "", indexCheck);
                super.onLoadMore(pullToRefreshLayout);
            }
        });
        mListDate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks at positions past the loaded records are ignored. This also covers a
                // click that arrives after a refresh or month change has emptied the list.
                if (position >= dateListBeens.size()) {
                    return;
                }
                Log.e(TGA, "item:" + dateListBeens.get(position).toString());
                // Records whose serverType is 家庭医生 open FamilyOrderInfoActivity; all other records
                // open OnlLineHospitalOrdersInfoActivity. Both get the record under the key
                // cardErmItem.
                if (dateListBeens.get(position).getServerType().equals("家庭医生")) {
                    Log.e(TGA, "item:" + dateListBeens.get(position).toString());
                    Intent intent = new Intent(mContext, FamilyOrderInfoActivity.class);
                    Bundle mBundle = new Bundle();
                    mBundle.putSerializable("cardErmItem", ((Serializable) dateListBeens.get(position)));
                    intent.putExtras(mBundle);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, OnlLineHospitalOrdersInfoActivity.class);
                    Bundle mBundle = new Bundle();
                    mBundle.putSerializable("cardErmItem", ((Serializable) dateListBeens.get(position)));
                    intent.putExtras(mBundle);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 初始化请求数据
     * doctorId：医生ID
     * pageSize：每页显示条数
     * pageIndex：当前页码
     * date：当前选择日期
     */

    private void getDateList(String pageIndex, int checkIndex) {
        Log.e(TGA, "----------getDateList----------");
        // When offline a toast appears, index steps back and the pull states close. No request
        // is sent and no loading dialog is opened.
        if (!NetUtil.isNetDeviceAvailable(mContext)) {
            Utils.showToast(mContext, "请检查网络");
            if (index > 0) {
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
            // doctorId is read from the stored login record on every call, not kept in a field.
            map.put("doctorId", LoginReInfoSharedPrefHelper.getInstance(mContext).getLoginReInfo(mContext).getId());
            map.put("pageSize", "10");
            map.put("pageIndex", pageIndex);
            map.put("date", dateList.get(checkIndex));
            NetUtil.executeHttpRequest(mContext, map, "https://www.app-server.example:8443/service/rest/" + ServerInterfaceDefinition.OPT_GET_ORDERS_LIST.getOpt(), mHander, 1002);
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
        // Builds six months, current month first. Each pass starts from now and steps back i
        // months, so the year rolls back past January. Calendar.MONTH is zero-based, hence the +1.
        // Months below 10 get a leading zero: MONTH 2 gives YYYY-03 and MONTH 10 gives YYYY-11.
        for (int i = 0; i < 6; i++) {
            Calendar cale = Calendar.getInstance();
            cale.setTime(new Date());
            cale.add(Calendar.MONTH, -i);
            if ((cale.get(Calendar.MONTH) + 1) > 9) {
                dateList.add(cale.get(Calendar.YEAR) + "-" + ((cale.get(Calendar.MONTH) + 1)));
            } else {
                dateList.add(cale.get(Calendar.YEAR) + "-0" + ((cale.get(Calendar.MONTH) + 1)));
            }
            monthList.add(VeDate.getMonths(cale.get(Calendar.MONTH) + 1));
        }
    }

    //popmenu方法-----------
    private void showPopupWindow() {
        // Opens a full-screen month picker over a dimmed window. Picking a row resets the list and
        // the page and reloads page 0 of that month.
        View view = View.inflate(mContext, R.layout.show_select_month_setting, null);
        final PopupWindow popupWindow = new PopupWindow(view, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
        popupWindow.update();
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The dimming to 0.5 is undone only by the dismiss listener below, which runs however the
        // popup closes.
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
        // The picker rows are filled from dateList, so they show the YYYY-MM keys, and a row's
        // position is used directly as indexCheck.
        monthAdapter.upData(dateList);
        monthList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e(TGA, "---------------" + dateList.get(position));
                dateListBeens = new ArrayList<>();
                indexCheck = position;
                index = 0;
                getDateList("0", indexCheck);
                popupWindow.dismiss();
            }
        });
        // Any touch that reaches the popup's root view closes it. Returning false leaves the event
        // unconsumed.
        view.findViewById(R.id.parent).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                popupWindow.dismiss();
                return false;
            }
        });
    }
}
