/*
 * Lists doctors that can be filtered by department or by city, with paging driven by
 * pull-to-refresh. On start it asks the server for the department and city lists, then loads page
 * 0 with the "default" filter. The left and right tabs copy one of those lists into childBeens and
 * show it in a popup. Picking an entry sets searchPame and searchValue, clears the doctor list and
 * reloads page 0. Every server reply arrives on mHander, which sorts it by the message code,
 * appends doctor pages to NewDocListBeens and hands that list to the adapter. A doctor chosen on
 * the search screen opened from the title bar is passed back to this activity's caller.
 */
package com.example.yimu.tdfdoc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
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
import com.example.yimu.tdfdoc.adapter.MyPlaceChildLiscAdapter;
import com.example.yimu.tdfdoc.adapter.NewMyDocLiscAdapter;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.application.LoginReInfoSharedPrefHelper;
import com.example.yimu.tdfdoc.been.DeparmentBeen;
import com.example.yimu.tdfdoc.been.LocationChildBeen;
import com.example.yimu.tdfdoc.been.NewDocListBeen;
import com.example.yimu.tdfdoc.been.SearchCityBeen;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.example.yimu.tdfdoc.util.NetUtil;
import com.example.yimu.tdfdoc.util.Utils;
import com.example.yimu.tdfdoc.util.ViewUtil;
import com.example.yimu.tdfdoc.view.MyGridView;
import com.example.yimu.tdfdoc.viewpageutil.pullview.PullToRefreshLayout;
import com.example.yimu.tdfdoc.viewpageutil.pullview.RefreshMyListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 口袋医生 根据科室挑选 选择界面
 */
public class NewMainDocActivity extends BaseActivity {

    private String TAG = "NewMainDocActivity";
    private Context mcontext;
    private RelativeLayout popupLayout;
    private ImageView imgBg;
    private TextView tvTitle, tvLeft, tvRight, tvNoDate;
    /**
     * popu的列表
     */
    private ListView rootListView;
    /**
     * popu的适配器
     */
    private MyPlaceChildLiscAdapter childLiscAdapter;
    /**
     * Non-null only while a popup is open; isPopuShow and the back button dismiss it, set it to
     * null and hide imgBg, which is the dimmed background behind the popup.
     */
    private PopupWindow mPopupWindow;
    /**
     * 科室选择还是地区选择
     */
    private boolean flagChose = true;
    /**
     * 搜索条件名称
     */
    private String searchPame = "default", searchValue = "default";
    /**
     * 子级条目数据集合
     */
    private List<LocationChildBeen> childBeens = new ArrayList<>();
    /**
     * Scratch object; each tab click creates a new one per entry, so the list never holds the same
     * instance twice.
     */
    private LocationChildBeen childBeen;
    /**
     * 口袋医生列表
     */
    private MyGridView mDocListView;
    /**
     * 下拉 上拉刷新的控件
     */
    private PullToRefreshLayout refreshLayout;
    /**
     * 当前页面
     */
    private int index = 0;
    /**
     * 科室数据集合
     */
    private List<DeparmentBeen> deparmentBeens;
    /**
     * 地区数据集合
     */
    private List<SearchCityBeen> cityBeens;

    /**
     * 无数据时
     */
    private LinearLayout linNoCount;

    private ImageView imgNoDate;

    /**
     * doctor列表数据
     */
    private List<NewDocListBeen> NewDocListBeens = new ArrayList<>();

    /**
     * Both are filled in setContentLayout and sent with every doctor search; doctorId comes from
     * the stored login info, not from the intent.
     */
    private String doctorId, treatWish;

    private NewMyDocLiscAdapter myAdapter;

    /**
     * Becomes true on the first pull or load-more and is never reset. Only after that do the
     * result paths call refreshFinish and loadmoreFinish, so the first automatic load does not
     * touch the refresh layout's state.
     */
    private boolean flag = false;


    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_new_main_doc_list);
        mcontext = this;
        treatWish = getIntent().getStringExtra("treatWish");
        doctorId = LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getId();
    }

    @Override
    public void dealLogicBeforeInitView() {
        // Both lookups start before any view is found. Their handler branches (1106, 1034) only
        // assign list fields and never touch views, so this order works.
        getDepartmentDate();
        getCityDate();

        linNoCount = (LinearLayout) findViewById(R.id.no_data_bg);
        imgNoDate = (ImageView) findViewById(R.id.no_data_img);

        tvNoDate = (TextView) findViewById(R.id.no_data_tv);

        imgNoDate.setBackgroundResource(R.drawable.tdf_default_page_guanzhu);

        tvNoDate.setText(R.string.no_date_doc);

    }

    @Override
    public void initView() {
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.myrefresh_view);

        mDocListView = (MyGridView) findViewById(R.id.list_my_doc);

        tvLeft = (TextView) findViewById(R.id.tv_left);

        tvRight = (TextView) findViewById(R.id.tv_right);

        myAdapter = new NewMyDocLiscAdapter(mcontext, NewDocListBeens);

        mDocListView.setAdapter(myAdapter);
        tvLeft.setOnClickListener(this);
        tvRight.setOnClickListener(this);
        findViewById(R.id.img_back).setOnClickListener(this);
        findViewById(R.id.rel_titlebar_commom).setOnClickListener(this);

        imgBg = (ImageView) findViewById(R.id.image_bg);
        imgBg.setOnClickListener(this);
    }

    @Override
    public void dealLogicAfterInitView() {
        // The first load uses page "0" and the "default" name and value set on the fields.
        getDocList("0", searchPame, searchValue);
        refreshLayout.setOnRefreshListener(new RefreshMyListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                flag = true;
                index = 0;
                // A new list replaces the old one so refreshed results are not appended to stale
                // ones. The adapter receives the new list through upData right away.
                NewDocListBeens = new ArrayList<NewDocListBeen>();
                myAdapter.upData(NewDocListBeens);
                getDocList("0", searchPame, searchValue);
                // The new request is sent before the layout's own refresh handling runs. The
                // spinner is stopped later by the result or error path, because flag is now true.
                super.onRefresh(pullToRefreshLayout);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                flag = true;
                // The page counter moves forward before the request. getDocList moves it back if
                // there is no network, so the same page is asked for again on the next pull.
                index += 1;
                getDocList(index + "", searchPame, searchValue);
                super.onLoadMore(pullToRefreshLayout);
            }
        });

        mDocListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes NewDocListBeens directly. This works because every path
                // that changes the list also passes that same list object to the adapter.
                Log.e(TAG, "onItemClick" + NewDocListBeens.get(position));
                Intent intent = new Intent(mcontext, NewDocInfoActivity.class);
                intent.putExtra("id", NewDocListBeens.get(position).getId());
                intent.putExtra("image", NewDocListBeens.get(position).getHeader());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.rel_titlebar_commom:
                Intent intent = new Intent(mcontext, NewDocListActivity.class);
                intent.putExtra("treatWish", treatWish);
                // The chosen doctor comes back through onActivityResult, which forwards it to this
                // activity's caller.
                startActivityForResult(intent, 1036);
                break;
            case R.id.image_bg:
                isPopuShow();
                break;
            case R.id.img_back:
                // Back first closes an open popup; only when no popup is showing does it leave the
                // screen.
                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                    mPopupWindow = null;
                    imgBg.setVisibility(View.GONE);
                } else {
                    finish();
                }
                break;
            case R.id.tv_left:
                // flagChose tells the popup's item click to use the entry's id as a department_id
                // filter.
                flagChose = true;
                // childBeens is rebuilt on every tab click. The popup's click handler reads from
                // it, so it must hold the list that is currently shown.
                childBeens.clear();
                if (deparmentBeens != null) {
                    for (DeparmentBeen been : deparmentBeens) {
                        childBeen = new LocationChildBeen();
                        childBeen.setId(been.getId());
                        childBeen.setName(been.getName());
                        childBeens.add(childBeen);
                    }
                    showPopBtn(ViewUtil.getScreenWidth(mcontext), ViewUtil.getScreenHeight(mcontext) / 2, childBeens, "请选择科室");
                } else {
                    // If the department list has not arrived yet, this tap only sends the request
                    // again and no popup opens; the user has to tap again once it has loaded.
                    getDepartmentDate();
                }
                break;

            case R.id.tv_right:
                // City entries carry only a name. The popup click for cities uses the name instead
                // of an id.
                flagChose = false;
                childBeens.clear();
                if (cityBeens != null) {
                    for (SearchCityBeen been : cityBeens) {
                        childBeen = new LocationChildBeen();
                        childBeen.setName(been.getName());
                        childBeens.add(childBeen);
                    }

                    // Full screen width and half the screen height, the same size as the
                    // department popup.
                    showPopBtn(ViewUtil.getScreenWidth(mcontext), ViewUtil.getScreenHeight(mcontext) / 2, childBeens, "请选择地区");
                } else {
                    getCityDate();
                }
                break;
        }
    }


    /**
     * 根据科室或者地区搜索医生
     *
     * @param index      页码
     * @param paramName  搜索条件名称 科室 or 地区
     * @param paramValue 值
     */
    private void getDocList(String index, String paramName, String paramValue) {
        Log.e(TAG, "--------------------");
        linNoCount.setVisibility(View.GONE);
        // With no network, the request is dropped and the counter is moved back one. For example,
        // a load-more that raised it from 2 to 3 returns it to 2. The counter never goes below 0.
        if (!NetUtil.isNetDeviceAvailable(mcontext)) {
            showToast("请检查网络");
            if (this.index > 0) {
                this.index = this.index - 1;
            }
            if (flag) {
                refreshLayout.refreshFinish(0);
                refreshLayout.loadmoreFinish(0);
            }
        } else {
            Utils.showProgressDialog(NewMainDocActivity.this, "正在加载......");
            // A TreeMap keeps the parameters in key order when they are passed to NetUtil.
            Map<String, String> map = new TreeMap<>();
            map.put("doctorId", doctorId);
            map.put("treatWish", treatWish);
            map.put("paramName", paramName);
            map.put("paramValue", paramValue);
            map.put("page", index);
            // Pages hold 10 doctors each; the page number counts from 0.
            map.put("pageSize", "" + 10);


            // The reply comes back to mHander with code 1002, which searchResult handles.
            NetUtil.executeHttpRequest(mcontext, map, "https://api.service.example:8443/app/rest/"
                    + ServerInterfaceDefinition.OPT_SEARCH_DOC.getOpt(), mHander, 1002);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG, "resultCode:" + resultCode);
        Log.e(TAG, "requestCode:" + requestCode);
        switch (resultCode) {
            case 1036:
                NewDocListBeen been = (NewDocListBeen) data.getSerializableExtra("doctor");
                Log.e(TAG, "搜索的医生" + been.toString());
                Intent intent = new Intent(mcontext, IntentDoctor.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("doctor", been);
                intent.putExtras(bundle);
                setResult(1016, intent);
                finish();
                break;
        }
    }

    /**
     * 显示popu
     *
     * @param screenWidth  popu的宽
     * @param screenHeight popu的高
     * @param beens        popu所需要的集合
     * @param str          popu的标题
     */
    private void showPopBtn(int screenWidth, int screenHeight, List<LocationChildBeen> beens, String str) {
        // Any popup already open is closed first, so only one exists and mPopupWindow always
        // points to the one shown.
        isPopuShow();
        popupLayout = (RelativeLayout) LayoutInflater.from(mcontext).inflate(
                R.layout.activity_new_main_docpopupwindow_layout, null, false);
        rootListView = (ListView) popupLayout.findViewById(R.id.root_listview);
        tvTitle = (TextView) popupLayout.findViewById(R.id.tv_title);
        childLiscAdapter = new MyPlaceChildLiscAdapter(mcontext);
        rootListView.setAdapter(childLiscAdapter);
        childLiscAdapter.upData(beens);
        tvTitle.setText(str);

        imgBg.setVisibility(View.VISIBLE);
        // The last argument makes the popup non-focusable. Both popups are anchored under tvLeft
        // whichever tab opened them.
        mPopupWindow = new PopupWindow(popupLayout,
                screenWidth, screenHeight, false);
        mPopupWindow.showAsDropDown(tvLeft, -5, 5);
        mPopupWindow.update();

        rootListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e(TAG, "------beeb--------" + childBeens.get(position).toString());
                // Department picks send the entry's id. City picks send the name without its last
                // character: for a four-character name, only the first three are sent.
                if (flagChose) {
                    searchPame = "department_id";
                    searchValue = childBeens.get(position).getId();
                } else {
                    searchPame = "city";
                    searchValue = childBeens.get(position).getName().substring(0, childBeens.get(position).getName().length() - 1);
                }
                // The old results are cleared and the page is reset to 0, so the new filter's
                // results are not appended to the previous filter's list.
                NewDocListBeens.clear();
                myAdapter.notifyDataSetChanged();
                index = 0;
                getDocList("" + 0, searchPame, searchValue);
                mPopupWindow.dismiss();
                imgBg.setVisibility(View.GONE);

            }
        });

    }

    /**
     * Appends one page of doctors. The empty view replaces the list only when page 0 returns no
     * data or fails; an empty later page keeps the rows already shown.
     */
    private void searchResult(Message msg) {
        Utils.dismissProgressDialog();
        JSONObject res = (JSONObject) msg.obj;
        if (!TextUtils.isEmpty(res.getString("data")) && res.getString("success").equals("true")) {
            linNoCount.setVisibility(View.GONE);

            refreshLayout.setVisibility(View.VISIBLE);
            List<NewDocListBeen> docBeens = null;
            // The data array is copied and serialised again so fastjson can map it to
            // NewDocListBeen objects.
            JSONArray arr = new JSONArray(res.getJSONArray("data"));
            docBeens = JSON.parseArray(arr.toJSONString(), NewDocListBeen.class);
            NewDocListBeens.addAll(docBeens);
        } else {
            if (index == 0) {
                linNoCount.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.GONE);
            }
        }
        if (flag) {
            refreshLayout.refreshFinish(0);
            refreshLayout.loadmoreFinish(0);
        }
        myAdapter.upData(NewDocListBeens);
    }

    /**
     * All requests in this activity reply here; msg.what picks the branch and msg.obj holds the
     * parsed JSON.
     */
    public Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1002:
                    searchResult(msg);
                    break;
                // 1004 is the error path: it closes the dialog, shows a toast and stops the
                // refresh spinner once the user has pulled.
                case 1004:
                    Utils.dismissProgressDialog();
                    Utils.showToast(mcontext, "请求服务器错误......");
                    if (flag) {
                        refreshLayout.refreshFinish(0);
                        refreshLayout.loadmoreFinish(0);
                    }
                    break;
                case 1106:// 得到科室返回结果
                    JSONObject responseDepartment = (JSONObject) msg.obj;
                    // The list is replaced only when data is present. Otherwise the field stays as
                    // it was, and while it is still null a tab click sends the request again.
                    if (responseDepartment.getString("data") != null) {
                        deparmentBeens = JSON.parseArray(responseDepartment.getString("data"), DeparmentBeen.class);
                    }
                    break;
                case 1034: //得到城市信息
                    JSONObject response = (JSONObject) msg.obj;
                    if (response.getString("data") != null) {
                        JSONArray jsonArray = response.getJSONArray("data");
                        cityBeens = JSON.parseArray(jsonArray.toJSONString(), SearchCityBeen.class);
                    }
                    break;
            }

        }
    };


    /**
     * 获取科室信息数据
     */
    private void getDepartmentDate() {
        if (!NetUtil.isNetDeviceAvailable(mcontext)) {
            showToast("请检查网络");
        } else {
            Map<String, String> map = new TreeMap<>();
            NetUtil.executeHttpRequest(
                    mcontext,
                    map,
                    "https://api.service.example:8443/app/rest/"
                            + ServerInterfaceDefinition.OPT_getDepartment
                            .getOpt(), mHander,
                    1106);
        }
    }

    /**
     * 获取地区信息
     */
    private void getCityDate() {
        if (!NetUtil.isNetDeviceAvailable(NewMainDocActivity.this)) {
            showToast("网络不可用！！");
        } else {
            Map<String, String> map = new TreeMap<>();
            NetUtil
                    .executeHttpRequest(
                            mcontext,
                            map,
                            "https://api.service.example:8443/app/rest/"
                                    + ServerInterfaceDefinition.OPT_GET_ALLCITYS
                                    .getOpt(),
                            mHander,
                            1034);
        }
    }

    @Override
    protected void onResume() {
        // Closes any popup left open, for example when returning from the search screen.
        isPopuShow();
        super.onResume();
    }

    /**
     * 判断popu是否显示
     */
    private void isPopuShow() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
            imgBg.setVisibility(View.GONE);
        }
    }

}
