/*
 * Lists system announcements in a pull-to-refresh ListView and loads them eight at a time.
 * initView either shows the no-network background or calls data(), which resets the page counter
 * num to 0 and asks for page 0. Each pull-down refresh calls onRefresh1, which asks for the page
 * at the current num. Every reply arrives on mHander as what 1025: num is raised first, new items
 * are appended to dateList and a new SystemAdapter is set, and after the first page the view
 * scrolls to the bottom. num is therefore shared between requests and replies, and its value when
 * a reply arrives marks whether it is the first page.
 */
package com.example.yimu.tdfdoc.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.adapter.SystemAdapter;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.application.LoginReInfoSharedPrefHelper;
import com.example.yimu.tdfdoc.been.SystemBeen;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.example.yimu.tdfdoc.util.NetUtil;
import com.example.yimu.tdfdoc.util.Utils;
import com.example.yimu.tdfdoc.viewpageutil.pullview.PullToRefreshLayout;
import com.example.yimu.tdfdoc.viewpageutil.pullview.PullableScrollView;
import com.example.yimu.tdfdoc.viewpageutil.pullview.RefreshMyListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 系统公告
 */
public class SystemActivity extends BaseActivity {
    private TextView title;
    private ImageView im_back_common;//返回按钮
    private LinearLayout mBagroud;
    private TextView mBagroudTv;
    private ImageView no_data_img;
    private PullToRefreshLayout swipe_refresh;
    private ListView listView;//数据加载
    private PullableScrollView scrollView;

    private String doctorId;//登录医生的ID
    private String doctorName;//登录医生的姓名
    private Handler handler;

    private List<SystemBeen> dateList = new ArrayList<>();
    /**
     * After each successful page this points at the same list as dateList; the adapter and the
     * item click listener read from it.
     */
    private List<SystemBeen> dateLists;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_system);
        doctorId = LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getId();
        doctorName = LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getName();
        // TextUtils.isEmpty already covers null; an empty name falls back to getDiseaseName from
        // the same login record.
        if (TextUtils.isEmpty(doctorName) || doctorName == null) {
            doctorName = LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getDiseaseName();
        }
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView() {
        //标题文本
        title = (TextView) this.findViewById(R.id.tv_title_common);
        title.setText("系统公告");
        //返回按钮
        im_back_common = (ImageView) this.findViewById(R.id.btn_back_common);
        im_back_common.setVisibility(View.VISIBLE);
        im_back_common.setOnClickListener(this);

        scrollView = (PullableScrollView) this.findViewById(R.id.MainGridViewScroll);
        swipe_refresh = (PullToRefreshLayout) this.findViewById(R.id.swip);
        mBagroud = (LinearLayout) this.findViewById(R.id.no_data_bg);
        listView = (ListView) this.findViewById(R.id.system_grid);
        mBagroudTv = (TextView) this.findViewById(R.id.no_data_tv);
        no_data_img = (ImageView) this.findViewById(R.id.no_data_img);


        // The network is checked once at start: when offline, the no-wifi image and text are
        // shown, the list is hidden and no request is sent.
        if (!NetUtil.isNetDeviceAvailable(SystemActivity.this)) {
            mBagroud.setVisibility(View.VISIBLE);
            no_data_img.setImageDrawable(getResources().getDrawable(R.drawable.tdf_default_page_nowifi));
            mBagroudTv.setText("没有网络连接哦~");
            listView.setVisibility(View.GONE);
            Utils.showToast(SystemActivity.this, "无网络");
        } else {
            data();//数据加载
        }
        // The refresh listener is installed in both branches, so a later pull can still load data
        // once the network is back.
        init();
    }

    private void init() {
        //定义下拉上拉刷新监听器
        swipe_refresh.setOnRefreshListener(new RefreshMyListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Each refresh repeats the offline check before it sends any request.
                if (!NetUtil.isNetDeviceAvailable(SystemActivity.this)) {
                    mBagroud.setVisibility(View.VISIBLE);
                    no_data_img.setImageDrawable(getResources().getDrawable(R.drawable.tdf_default_page_nowifi));
                    mBagroudTv.setText("没有网络连接哦~");
                    listView.setVisibility(View.GONE);
                    swipe_refresh.loadmoreFinish(0);
                    Utils.showToast(SystemActivity.this, "无网络");
                } else {
                    // After the first reply num is 1, so each pull asks for the next page; for
                    // example, the second pull asks for page 2.
                    onRefresh1();
                }

                super.onRefresh(pullToRefreshLayout);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Pull-up does no loading here and is ended straight away.
                swipe_refresh.loadmoreFinish(0);
                super.onLoadMore(pullToRefreshLayout);
            }

            @Override
            public void setPullToRefreshLayout(PullToRefreshLayout pullToRefreshLayout) {
                // Pulling up is turned off for this layout.
                swipe_refresh.setPullUp(false);
            }
        });
    }

    /**
     * Next page to ask for: data() sets it to 0, each 1025 reply adds one, and a refused reply
     * takes one away.
     */
    private int num = 0;

    //系统公告
    private void data() {
        num = 0;
        Utils.showProgressDialog(this, "正在加载...");
        Map<String, String> requestData = new TreeMap<String, String>();
        String page = String.valueOf(num);
        // Page size is fixed at "8", the same value onRefresh1 uses.
        String pageSize = "8";
        requestData.put("page", page);
        requestData.put("pageSize", pageSize);
        NetUtil.executeHttpRequest(this, requestData, "https://www.clinic.example:8443/app/rest/" + ServerInterfaceDefinition.OPT_GET_MESSAGE_SYSTEM_GG.getOpt(), mHander, 1025);
    }

    //  服务器交互代码
    private Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1025://服务器请求返回，返回码：1025
                    // The loading state and the progress dialog are closed before the body is
                    // read, whatever the reply holds.
                    swipe_refresh.loadmoreFinish(0);
                    Utils.dismissProgressDialog();
                    JSONObject obj = (JSONObject) msg.obj;
                    // Raised before branching, so num - 1 == 0 below marks the reply to page 0.
                    num++;

                    // equals(true) compares against a boxed Boolean; a success value that is
                    // neither true nor false matches neither branch, and the reply is ignored.
                    if (obj.get("success").equals(true)) {
                        JSONArray jsonArray = obj.getJSONArray("data");//data
                        // With no data array, the server message is shown, and the empty
                        // background appears only if nothing has loaded yet.
                        if (jsonArray == null) {//jsonarray判空
                            String o = obj.get("message").toString();
                            Toast.makeText(SystemActivity.this, o, Toast.LENGTH_SHORT).show();
                            if (dateList.size() == 0) {
                                mBagroud.setVisibility(View.VISIBLE);
                                listView.setVisibility(View.GONE);
                                mBagroudTv.setText("暂无系统公告哦~");
                                no_data_img.setImageDrawable(getResources().getDrawable(R.drawable.tdf_default_page_tongzhi));
                            }
                        } else {
                            dateLists = new ArrayList<>();
                            mBagroud.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                            List<SystemBeen> dateLists1 = JSON.parseArray(jsonArray.toJSONString(), SystemBeen.class);
                            // The first page replaces the empty list; later pages are appended, so
                            // two pages of eight give sixteen items.
                            if (dateList.size() == 0) {
                                dateList = dateLists1;
                                dateLists = dateList;
                            } else {
                                dateList.addAll(dateLists1);
                                dateLists = dateList;
                            }
                            // A new adapter is built over the whole list on every reply instead of
                            // notifying the old one.
                            SystemAdapter systemAdapter = new SystemAdapter(SystemActivity.this, dateLists);
                            listView.setAdapter(systemAdapter);

                            // Only for the first page: post queues the scroll to run after the
                            // current message, after the new adapter is set, and then scrolls to
                            // the bottom and selects the last item.
                            if (num - 1 == 0) {
                                // 设置选中项
                                handler = new Handler();
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        scrollView.fullScroll(View.FOCUS_DOWN);
                                        listView.setSelection(dateList.size() - 1);
                                    }
                                });
                            }
                            //点击不变色
                            listView.setSelector(new ColorDrawable(0));
                            //点击事件
                            final List<SystemBeen> finalDateLists = dateLists;
                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    Intent intent = new Intent(SystemActivity.this, WebViewStaticsShowActivity.class);
                                    // The index counts from the end of the list: with sixteen
                                    // items, row 0 reads element 15 and row 15 reads element 0.
                                    intent.putExtra("title", finalDateLists.get(finalDateLists.size() - 1 - position).getMessageTitle());
                                    intent.putExtra("url", finalDateLists.get(finalDateLists.size() - 1 - position).getMessageUrl());
                                    intent.putExtra("flag", true);
                                    startActivity(intent);
                                }
                            });
                        }

                    } else if (obj.get("success").equals(false)) {
                        // A refused first page shows the empty background along with the server
                        // message; a refused later page only shows the message.
                        if (num - 1 == 0) {
                            mBagroud.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                            mBagroudTv.setText("暂无系统公告哦~");
                            no_data_img.setImageDrawable(getResources().getDrawable(R.drawable.tdf_default_page_tongzhi));
                            String o = obj.get("message").toString();
                            Utils.showToast(SystemActivity.this, o);
                        } else {
                            String o = obj.get("message").toString();
                            Utils.showToast(SystemActivity.this, o);
                        }
                        // A refused page is asked for again on the next refresh.
                        num--;
                    }
                    break;
                case 1004://服务请求失败，返回码：1004
                    // A failed request only shows a toast; num is left unchanged.
                    Utils.showToast(SystemActivity.this, "请求服务器错误......");
                    break;
            }

        }
    };

    @Override
    public void dealLogicAfterInitView() {

    }

    // 点击事件监听
    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.btn_back_common:
                finish();
                break;
        }
    }

    /**
     * 刷新时按当前页码加载数据
     */
    public void onRefresh1() {
        // Unlike data(), this does not reset num, so it asks for the page after the last one that
        // replied.
        Utils.showProgressDialog(this, "加载更多数据...");
        Map<String, String> requestData = new TreeMap<String, String>();
        String page = String.valueOf(num);
        String pageSize = "8";
        requestData.put("page", page);
        requestData.put("pageSize", pageSize);
        NetUtil.executeHttpRequest(this, requestData, "https://www.clinic.example:8443/app/rest/" + ServerInterfaceDefinition.OPT_GET_MESSAGE_SYSTEM_GG.getOpt(), mHander, 1025);
    }
}
