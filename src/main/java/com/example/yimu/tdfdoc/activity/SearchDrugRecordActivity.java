/*
 * Searches the doctor's prescription records by keyword and shows them in a grid with
 * pull-to-refresh and load-more. freshData sends doctorId, a page index, a page size of 10 and the
 * trimmed keyword, and mHander handles the reply. flag marks a request started by a pull gesture,
 * whose indicators the handler must close. flag1 decides whether the reply replaces or extends
 * list1, and num holds the next page index for load-more. The search button also works as cancel:
 * the text watcher keeps flagSearch and the button label in step with whether the field has text.
 */
package com.example.yimu.tdfdoc.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.adapter.MyRecordAdapter;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.application.LoginReInfoSharedPrefHelper;
import com.example.yimu.tdfdoc.been.CommonData;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.example.yimu.tdfdoc.util.CheckContainsEmojiEditText;
import com.example.yimu.tdfdoc.util.NetUtil;
import com.example.yimu.tdfdoc.util.Utils;
import com.example.yimu.tdfdoc.view.MyGridView;
import com.example.yimu.tdfdoc.viewpageutil.pullview.PullToRefreshLayout;
import com.example.yimu.tdfdoc.viewpageutil.pullview.RefreshMyListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class SearchDrugRecordActivity extends BaseActivity {
    private ImageView imgDele;
    private RelativeLayout relNoCount;
    private TextView tvSearch;
    private CheckContainsEmojiEditText edtSearch;
    private Context mcontext;
    private PullToRefreshLayout refreshLayout; //下拉刷新布局
    /**
     * Null until the first request; every path that calls freshData sets flag and flag1 first, so
     * the handler always unboxes a value.
     */
    private Boolean flag;//下拉刷新
    /**
     * When true, the next response appends a page and, if it has data, advances num. When false, it replaces the
     * list.
     */
    private Boolean flag1;//上拉加载下一页
    private MyGridView mDrugListView;
    private String doctorId;
    private List<CommonData> list;
    private LinearLayout noDataBg;
    private TextView noDataTv;
    private ImageView noDataImg;
    private String searchValue;
    private String treatWish;


    private Long currentTime;
    private Long lastTime;
    /**
     * Declared here but not read in the code below.
     */
    private static final int CHANGETIME = 101010;
    //是否是有输入内容
    private boolean flagSearch = false;
    /**
     * Page 0 is fetched by a search or refresh, which reset num to 1, so load-more fetches page 1,
     * then 2, and so on; num only advances when a load-more reply has data.
     */
    private int num = 1;
    @Override
    public void setContentLayout() {
        mcontext = this;
        setContentView(R.layout.activity_search_drug_record);
        // list1 holds every row shown so far; a replacing reply swaps it for a new empty list
        // before adding rows.
        list1 = new ArrayList<CommonData>();
        doctorId = LoginReInfoSharedPrefHelper.getInstance(mcontext)
                .getLoginReInfo(mcontext).getId();
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView() {
        edtSearch = (CheckContainsEmojiEditText) findViewById(R.id.edt_search_common);
        tvSearch = (TextView) findViewById(R.id.tv_btn_search);
        imgDele = (ImageView) findViewById(R.id.img_dele);
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.myrefresh_view);
        mDrugListView = (MyGridView) findViewById(R.id.list_my_drug);
        relNoCount = (RelativeLayout) findViewById(R.id.rel_icon);
        findViewById(R.id.rel_my_search).setOnClickListener(this);
        tvSearch.setOnClickListener(this);
        imgDele.setOnClickListener(this);
        //没有数据时的布局
        noDataBg = (LinearLayout) findViewById(R.id.no_data_bg);
        noDataImg = (ImageView) findViewById(R.id.no_data_img);
        noDataTv = (TextView) findViewById(R.id.no_data_tv);
        noDataBg.setVisibility(View.VISIBLE);
        noDataImg.setImageDrawable(getResources().getDrawable(R.drawable.tdf_default_page_search));
        noDataTv.setText("请搜索您的处方记录");
    }

    @Override
    public void dealLogicAfterInitView() {
        //EditText添加事件监听器
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                //对EditText进行监听，如果初始化时候有文字，就让清空的按钮显示，便于删除
                if (charSequence.length() > 0) {
                    imgDele.setVisibility(View.VISIBLE);
                    tvSearch.setText("搜索");
                    flagSearch = true;
                } else {
                    imgDele.setVisibility(View.GONE);
                    tvSearch.setText("取消");
                    flagSearch = false;
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        //下拉刷新监听
        refreshLayout.setOnRefreshListener(new RefreshMyListener(){
            //下拉刷新数据
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                super.onRefresh(pullToRefreshLayout);
                flag = true;
                flag1 = false;
                num = 1;
                // With no request sent the handler won't run, so the refresh indicator is closed
                // here straight away.
                if (TextUtils.isEmpty(edtSearch.getText().toString().trim())) {
                    Utils.showToast(mcontext, "请填写药搜索的关键字");
                    refreshLayout.refreshFinish(0);
                } else {
                    freshData(0);
                }
                Log.e("刷新开始", num + "-------");
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                super.onLoadMore(pullToRefreshLayout);
                flag = true;
                flag1 = true;
                if (TextUtils.isEmpty(edtSearch.getText().toString().trim())) {
                    Utils.showToast(mcontext, "请填写药搜索的关键字");
                    // As with refresh, no request is made, so the load-more indicator is closed
                    // here.
                    refreshLayout.loadmoreFinish(0);
                } else {
                    // Example: after a refresh num is 1, so page 1 is requested. When its data
                    // arrives, num becomes 2.
                    freshData(num);
                }
                Log.e("下拉开始", num + "-------");
            }
        });
        mDrugListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.tv_btn_search: {
                // flagSearch false means the field is empty, and the button then closes the screen
                // instead of searching.
                if (flagSearch) {
                    flag1 = false;
                    // flag stays false because no pull indicator is open when the button starts
                    // the search.
                    flag = false;
                    num = 1;

                    // A field of only spaces has flagSearch true but trims to empty, so it gets a
                    // toast instead of a request.
                    if (TextUtils.isEmpty(edtSearch.getText().toString().trim())) {
                        Utils.showToast(mcontext, "关键字不能为空格");
                    } else {
                        freshData(0);
                    }

                } else {
                    finish();
                }
            }
            break;
            case R.id.img_dele: {
                edtSearch.setText("");
                edtSearch.requestFocus();
            }
            break;
            case R.id.rel_my_search: {
                edtSearch.requestFocus();
                edtSearch.setSelection(edtSearch.length());
            }
            break;
            case R.id.btn_back_common: {
                finish();
            }
            break;

        }
    }

    /**
     * The parameter num shadows the field; the page sent is the argument, not the current field
     * value.
     */
    private void freshData(int num) {
        Utils.showProgressDialog(this, "加载更多数据...");
        String nameOrKeyWord = edtSearch.getText().toString().trim();
        // TreeMap keeps the request parameters ordered by key name.
        Map<String, String> map = new TreeMap<String, String>();
        String page = String.valueOf(num);//当前页为page+1 如 0代表第一页
        String pageSize = "10";
        map.put("doctorId", doctorId);
        map.put("page", page);
        map.put("pageSize", pageSize);
        map.put("nameOrKeyWord", nameOrKeyWord);
        // Replies come back to mHander under 1220, the case it handles; 1004 is the other code it
        // handles.
        NetUtil.executeHttpRequest(mcontext, map, "https://server.example:8443/app/rest/" + ServerInterfaceDefinition.OPT_RECIPE_RECORD.getOpt(), mHander, 1220);
    }

    private List<CommonData> list1 = new ArrayList<CommonData>();
    private Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Dismissing before the switch closes the progress dialog for every reply code,
            // including the 1004 error case.
            Utils.dismissProgressDialog();
            switch (msg.what) {
                case 1004:
                    Utils.showToast(mcontext, "请求服务器错误......");
                    break;
                case 1220:
                    // Both indicators are closed because either the refresh or the load-more
                    // gesture may have started the request.
                    if (flag) {
                        refreshLayout.loadmoreFinish(0);
                        refreshLayout.refreshFinish(0);
                    }
                    if (flag1) {
                        Log.e("下拉成功", num + "-------");
                    } else {
                        // A non-load-more reply starts from a new empty list1, and this happens
                        // before success is checked, so a failed search also clears the
                        // accumulated rows.
                        list1 = new ArrayList<CommonData>();
                    }
                    Utils.dismissProgressDialog();
                    JSONObject response = (JSONObject) msg.obj;
                    final JSONObject recClass = (JSONObject) msg.obj;
                    if (response.get("success").equals(true)) {
                        if ("1".equals(String.valueOf(response.get("statusCode")))) {
                            // A null data array counts as no data, but an empty array takes this
                            // branch: the grid is shown with no new rows, and on load-more num
                            // still advances.
                            if (recClass.getJSONArray("data") != null) {
                                noDataBg.setVisibility(View.GONE);
                                mDrugListView.setVisibility(View.VISIBLE);
                                // The array is copied, written back to JSON text and parsed into
                                // CommonData objects by field name.
                                JSONArray arr = new JSONArray(recClass.getJSONArray("data"));
                                list = JSON.parseArray(arr.toJSONString(), CommonData.class);
                                list1.addAll(list);
                                if (flag1) {
                                    num = num + 1;
                                }
                                // A new adapter over the whole of list1 is bound on each reply, so
                                // appended pages appear together with the earlier rows.
                                MyRecordAdapter adapter = new MyRecordAdapter(mcontext, list1);
                                mDrugListView.setAdapter(adapter);
                            }else{
                                //没有数据
                                if (!flag1) {
                                    noDataBg.setVisibility(View.VISIBLE);
                                    noDataImg.setImageDrawable(getResources().getDrawable(R.drawable.tdf_default_page_search));
                                    noDataTv.setText("没有处方记录哦~");
                                    mDrugListView.setVisibility(View.GONE);
                                }
                            }
                        } else if ("0".equals(String.valueOf(response.get("statusCode")))) {
                            String s = response.get("message").toString();
                            Utils.showToast(mcontext, s);
                            if (!flag1) {
                                noDataBg.setVisibility(View.VISIBLE);
                                noDataImg.setImageDrawable(getResources().getDrawable(R.drawable.tdf_default_page_search));
                                noDataTv.setText("没有处方记录哦~");
                                mDrugListView.setVisibility(View.GONE);
                            }
                        }
                    } else if (response.get("success").equals(false)) {
                        String s = response.get("message").toString();
                        Utils.showToast(mcontext, s);
                        // Rebinding list1 clears the grid after a failed search or refresh,
                        // because list1 was already reset above; after a failed load-more it shows
                        // the rows gathered so far.
                        mDrugListView.setAdapter(new MyRecordAdapter(mcontext, list1));
                    }
                    break;

                default:
                    break;
            }

        }
    };

}
