/*
 * Health-education hub that shows the doctor's first few articles in a pull-to-refresh scroll view
 * and links to search, the department list and the full article list. Each onResume and each pull
 * refresh clears both lists and requests page "0" with page size 3. The 1310 reply appends to
 * allMyList, rebuilds the adapter and ends the refresh. Load-more is switched off on its first
 * attempt. While the screen is alive, a static instance and a Constant flag mark it, and onDestroy
 * resets both.
 */
package com.example.yimu.tdfdoc.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.adapter.HealthEducationAdapter;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.application.Constant;
import com.example.yimu.tdfdoc.application.LoginReInfoSharedPrefHelper;
import com.example.yimu.tdfdoc.been.HealthEducation;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.example.yimu.tdfdoc.util.NetUtil;
import com.example.yimu.tdfdoc.view.XScrollView;
import com.example.yimu.tdfdoc.viewpageutil.MyListview;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 健康教育中心
 */
public class HealthEducationCenterActivity extends BaseActivity implements XScrollView.IXScrollViewListener {
    private XScrollView mScrollView;
    private LinearLayout ll_search_pt;
    private RelativeLayout rl_newest_sort;
    private TextView look_more;
    private MyListview myListview;

    private ImageView iv_back;
    private TextView tv_new_add; //新增健康教育
    private RelativeLayout rl_all_department;//所有科室

    private String docId;

    private HealthEducationAdapter healthEducationAdapter;

    private int pageIndex = 1;
    /**
     * mList holds only the latest reply's parsed items; allMyList accumulates them and backs both
     * the adapter and the item-click lookup.
     */
    private List<HealthEducation> mList = new ArrayList<>();
    private List<HealthEducation> allMyList = new ArrayList<>();

    private View view_line;
    /**
     * Static reference that other code can use to reach the running screen; set in
     * setContentLayout and cleared in onDestroy.
     */
    public static HealthEducationCenterActivity instance = null;
    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_health_education_center);
        instance = this;
        // Marks the screen as alive; reset to false in onDestroy.
        Constant.HealthEducationCenterActivity=true;
        docId = LoginReInfoSharedPrefHelper.getInstance(getApplicationContext()).getLoginReInfo(getApplicationContext()).getId();
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView() {
        mScrollView = (XScrollView) findViewById(R.id.scroll_view);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_new_add = (TextView) findViewById(R.id.tv_new_add);
        rl_all_department= (RelativeLayout) findViewById(R.id.rl_all_department);
        iv_back.setOnClickListener(this);
        rl_all_department.setOnClickListener(this);
        tv_new_add.setOnClickListener(this);
        mScrollView.setPullRefreshEnable(true);//滑动刷新
        mScrollView.setIXScrollViewListener(this);
        // The scrolling content is inflated separately and handed to the scroll view, so its views
        // are found on content, not on the activity.
        View content = LayoutInflater.from(this).inflate(R.layout.vw_scroll_health_education, null);
        if (content != null) {
            ll_search_pt = (LinearLayout) content.findViewById(R.id.ll_search_pt);
            rl_newest_sort = (RelativeLayout) content.findViewById(R.id.rl_newest_sort);
            look_more = (TextView) content.findViewById(R.id.look_more);
            view_line = content.findViewById(R.id.view_line);
            myListview = (MyListview) content.findViewById(R.id.content_list);
            look_more.setOnClickListener(this);
            ll_search_pt.setOnClickListener(this);
        }
        mScrollView.setView(content);

        //监听滚动状态
        mScrollView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState > 30) {
                    Log.e("滑动大于30啦","滑动大于30啦");
                }
                Log.e("onScrollStateChanged","滑动大于30啦");
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The adapter is created in the same handler step that first fills allMyList, so a
        // non-empty allMyList guarantees the adapter is not null here.
        if(allMyList.size()>0){
            allMyList.clear();
            healthEducationAdapter.notifyDataSetChanged();
        }
        if(mList.size()>0){
            mList.clear();
        }
        // Reloads on every return to this screen, so edits made in screens opened from here show
        // up.
        initData("0");
    }

    /**
     * 请求指定页的数据
     */
    private void initData(String pageIndex) {
        // The pageIndex parameter shadows the field of the same name; the request sends the string
        // passed in.
        Map<String, String> map = new TreeMap<>();
        map.put("doctorId", docId);
        map.put("orderType", "0");
        map.put("pageIndex", pageIndex);
        map.put("pageSize", "3");
        // The reply is handled in mHandler under code 1310.
        NetUtil.executeHttpRequest(this, map, "https://api.example:8443/service/rest/" + ServerInterfaceDefinition.OPT_GET_MYCUSTOMER_FILE.getOpt(), mHandler, 1310);
    }

    @Override
    public void dealLogicAfterInitView() {

    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_new_add:
                Toast.makeText(getApplicationContext(), "敬请期待", Toast.LENGTH_SHORT).show();
                break;
            case R.id.rl_all_department://所有科室
                Intent depIntent = new Intent(HealthEducationCenterActivity.this, AllDepartmentsActivity.class);
                startActivity(depIntent);
                break;
            case R.id.ll_search_pt://搜索科普知识
                Intent Intent = new Intent(HealthEducationCenterActivity.this, SearchHealthBookActivity.class);
                startActivity(Intent);
                break;
            case R.id.look_more://查看更多
                Intent intent = new Intent(HealthEducationCenterActivity.this, MyHealthEducationActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onRefresh() {
        if(allMyList.size()>0){
            allMyList.clear();
            healthEducationAdapter.notifyDataSetChanged();
        }
        if(mList.size()>0){
            mList.clear();
        }
        // Same clear-and-reload as onResume.
        initData("0");
    }

    @Override
    public void onLoadMore() {
        // Load-more is turned off after its first trigger; the full list is reached through the
        // look_more link instead.
        mScrollView.setPullLoadEnable(false);
        mScrollView.stopLoadMore();
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1310:
                    JSONObject response = (JSONObject) msg.obj;
                    if (response.getIntValue("statusCode") == 1) {
                        JSONArray arr = response.getJSONArray("data");
                        if (arr.size() > 0) {
                            mList = JSON.parseArray(arr.toString(), HealthEducation.class);

                            allMyList.addAll(mList);
                            // A new adapter is built on each reply, over the whole of allMyList.
                            healthEducationAdapter = new HealthEducationAdapter(getApplicationContext(), allMyList);
                            myListview.setAdapter(healthEducationAdapter);
                            myListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    Intent intent = new Intent(HealthEducationCenterActivity.this, HealthEducationH5Activity.class);
                                    intent.putExtra("URL", allMyList.get(position).getUrl());
                                    intent.putExtra("title", allMyList.get(position).getTitle());
                                    // The article's status is passed as the "isCollect" extra.
                                    intent.putExtra("isCollect", allMyList.get(position).getStatus());
                                    intent.putExtra("newsId", allMyList.get(position).getNewsId());
                                    startActivity(intent);
                                    Log.e("URL", allMyList.get(position).getUrl());
                                    Log.e("URL", allMyList.get(position).getUrl());
                                }
                            });

                            view_line.setVisibility(View.VISIBLE);

                        } else {
                            // The divider is hidden when the reply has no items.
                            view_line.setVisibility(View.GONE);

                        }
                    }
                    // Runs for every 1310 reply, including a statusCode other than 1, so the
                    // refresh indicator always stops.
                    mScrollView.stopRefresh();
                    break;
            }
        }


    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Constant.HealthEducationCenterActivity=false;
        // Cleared only when it still points here, so a newer instance keeps its reference when an
        // older one is destroyed later.
        if (instance == this) {
            instance = null;
        }
    }
}
