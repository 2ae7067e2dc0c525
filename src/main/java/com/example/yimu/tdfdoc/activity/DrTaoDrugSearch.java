/*
 * Drug-name search screen: typing in the search box is debounced through mHander, and only a pause
 * of at least a second sends a paged name query. The reply comes back to the same handler, which
 * adds the parsed DrTaoDrugNameBeen rows to drTaoDrugBeens and passes that list to the grid
 * adapter. Pull-to-refresh reloads page 0 and load-more asks for the next page. Tapping a row or
 * the search button opens DrTaoDrugsSearch with the chosen name. When the screen is started with
 * "mAddDrug", a bar shows how many drugs SoftApplication holds, and checkGroup and onResume keep
 * that count current.
 */
package com.example.yimu.tdfdoc.activity;

import android.content.Context;
import android.content.Intent;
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
import com.example.yimu.tdfdoc.adapter.DrTaoDrugLiscAdapter;
import com.example.yimu.tdfdoc.adapter.DrTaoDrugNameListAdapter;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.application.LoginReInfoSharedPrefHelper;
import com.example.yimu.tdfdoc.application.SoftApplication;
import com.example.yimu.tdfdoc.been.DrTaoDrugNameBeen;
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

/**
 * 药品搜索
 *
 */
public class DrTaoDrugSearch extends BaseActivity implements DrTaoDrugLiscAdapter.CheckInterface {
    private Context mContext;
    private String TAG = "DrTaoDrugSearch";

    private CheckContainsEmojiEditText edtSearch;
    private TextView tvSearch;
    /**
     * True while the box holds text, so the button label reads "搜索" and a tap searches; false
     * makes the same button label "取消" and close the screen.
     */
    private boolean flagSearch = false;
    private ImageView imgDele;

    private PullToRefreshLayout refreshLayout;
    private MyGridView mDrugListView;
    /**
     * Zero-based page number sent as "page"; a new search and a refresh reset it to 0, and
     * load-more raises it.
     */
    private int index = 0;
    private List<DrTaoDrugNameBeen> drTaoDrugBeens = new ArrayList<>();
    /**
     * Set only by the pull gestures and never cleared here, so once a pull has happened every
     * later reply or early return also closes the refresh and load-more indicators.
     */
    private boolean flag = false;
    private String docId;
    private DrTaoDrugNameListAdapter myAdapter;

    private boolean drugHomeFlag;
    private String doctorId;
    private String treatWish;
    private RelativeLayout mAddDrug_rl;
    private ImageView mAddDrug_img;

    // 没有数据背景
    private LinearLayout linNoCount;
    private ImageView imgNoDate;
    private TextView tvNoDate;
    /**
     * Static handle to the live screen; onDestroy clears it only when it still points at this
     * instance.
     */
    public static DrTaoDrugSearch instance;
    private TextView qj_tv;
    private SoftApplication myApp;
    /**
     * lastTime is stamped on every text change and compared when each delayed CHANGETIME message
     * arrives, to tell whether typing has stopped.
     */
    private Long lastTime, currentTime;
    private static final int CHANGETIME = 101010;
    @Override
    public void setContentLayout() {
        mContext = this;
        myApp = (SoftApplication) getApplication();
        instance = this;
        setContentView(R.layout.activity_dr_tao_drug_search);
        drugHomeFlag = getIntent().getBooleanExtra("mAddDrug", false);
        qj_tv = (TextView) findViewById(R.id.qj_tv);
        drugHomeFlag = getIntent().getBooleanExtra("mAddDrug", false);
        mAddDrug_rl = (RelativeLayout) findViewById(R.id.rl_layout_add_drug);
        mAddDrug_img = (ImageView) findViewById(R.id.rl_layout_add_drug_img);
        mAddDrug_img.setOnClickListener(this);

        // The add-drug bar and its count appear only when the caller passed "mAddDrug" as true;
        // otherwise the bar is hidden.
        if (drugHomeFlag) {
            mAddDrug_rl.setVisibility(View.VISIBLE);
            mAddDrug_img.setOnClickListener(this);
            if (SoftApplication.myApp != null) {
                qj_tv.setText(String.valueOf(SoftApplication.getMyApp().size()));
            }
        } else {
            mAddDrug_rl.setVisibility(View.GONE);
        }
    }

    @Override// 刷新已选药品数量
    protected void onResume() {
        super.onResume();
        if (SoftApplication.myApp != null) {
            qj_tv.setText(String.valueOf(SoftApplication.getMyApp().size()));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check keeps a newer instance from being cleared by an older screen that is destroyed
        // later.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void dealLogicBeforeInitView() {
        linNoCount = (LinearLayout) findViewById(R.id.no_data_bg);
        imgNoDate = (ImageView) findViewById(R.id.no_data_img);
        tvNoDate = (TextView) findViewById(R.id.no_data_tv);
        imgNoDate.setBackgroundResource(R.drawable.tdf_default_page_search);
        tvNoDate.setText(R.string.no_date_search);

        // The logged-in doctor's id, sent as "docid" with every search request.
        docId = LoginReInfoSharedPrefHelper.getInstance(mContext).getLoginReInfo(mContext).getId();
    }

    @Override
    public void initView() {
        edtSearch = (CheckContainsEmojiEditText) findViewById(R.id.edt_search_common);
        tvSearch = (TextView) findViewById(R.id.tv_btn_search);
        imgDele = (ImageView) findViewById(R.id.img_dele);
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.myrefresh_view);
        mDrugListView = (MyGridView) findViewById(R.id.list_my_drug);
        // The adapter starts with this list, but refresh and new searches replace drTaoDrugBeens,
        // so the adapter only sees the new list once upData is called in the reply.
        myAdapter = new DrTaoDrugNameListAdapter(mContext, drTaoDrugBeens);
        mDrugListView.setAdapter(myAdapter);
        findViewById(R.id.rel_my_search).setOnClickListener(this);

        tvSearch.setOnClickListener(this);
        imgDele.setOnClickListener(this);
    }

    @Override
    public void dealLogicAfterInitView() {
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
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
            public void afterTextChanged(Editable s) {
                // Debounce: each change posts its own message 1.5 s later, and the handler
                // searches only if no change came in the last second. Example: keys at 0 ms and
                // 800 ms; the first message runs at 1500 ms with a gap of 700 ms and is skipped,
                // and the second runs at 2300 ms with a gap of 1500 ms and searches.
                lastTime = System.currentTimeMillis();
                Message message = Message.obtain();
                message.obj = s.toString();
                message.what = CHANGETIME;
                mHander.sendMessageDelayed(message, 1500);
            }
        });

        refreshLayout.setOnRefreshListener(new RefreshMyListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // The fresh list is filled by the reply to page 0 and then handed to the adapter.
                flag = true;
                drTaoDrugBeens = new ArrayList<>();
                index = 0;
                getDrugList("0", searchValue);
                super.onRefresh(pullToRefreshLayout);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                flag = true;
                // The page moves forward only when a request can actually go out; otherwise
                // getDrugList is called with the same page, fails early, and closes the
                // indicators.
                if (NetUtil.isNetDeviceAvailable(mContext) && !TextUtils.isEmpty(searchValue)) {
                    index++;
                }
                getDrugList(index + "", searchValue);
                super.onLoadMore(pullToRefreshLayout);
            }
        });
        mDrugListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Refresh and a new search replace drTaoDrugBeens before their reply hands it to
                // the adapter, so a tap on an old row may lie past its end and is ignored.
                if (position < drTaoDrugBeens.size() && drTaoDrugBeens.get(position) != null) {
                    Log.e(TAG, "onItemClick" + drTaoDrugBeens.get(position));
                    Intent intent = new Intent(mContext, DrTaoDrugsSearch.class);
                    intent.putExtra("title", "药房");
                    intent.putExtra("mAddDrug", drugHomeFlag);
                    intent.putExtra("checkCount", 1002);
                    intent.putExtra("drugName", drTaoDrugBeens.get(position).getUsualName());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.tv_btn_search:
                // The trimmed text is stored so later load-more pages and the adapter's upData use
                // the submitted term.
                searchValue = edtSearch.getText().toString().trim();
                if (flagSearch) {
                    Intent intent = new Intent(mContext, DrTaoDrugsSearch.class);
                    intent.putExtra("mAddDrug", drugHomeFlag);
                    intent.putExtra("title", "药房");
                    intent.putExtra("checkCount", 1002);
                    intent.putExtra("drugName", searchValue);
                    startActivity(intent);
                } else {
                    finish();
                }
                break;
            // Clearing the text also fires the watcher, which posts an empty term; the handler
            // skips it, so no request is sent.
            case R.id.img_dele:
                edtSearch.setText("");
                edtSearch.requestFocus();
                break;
            case R.id.rel_my_search:
                edtSearch.requestFocus();
                edtSearch.setSelection(edtSearch.length());
                break;
            case R.id.btn_back_common:
                finish();
                break;
            case R.id.rl_layout_add_drug_img:
                // Opens the prescription drug screen and closes this one.
                Intent intent = new Intent(this, PrescDrugActivity.class);
                startActivity(intent);
                finish();
                break;
        }
    }


    /**
     * The last term delivered by the debounce or the search button; it is used for paging and is
     * passed to the adapter.
     */
    private String searchValue;

    private Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message closes the progress dialog, including each debounce tick.
            Utils.dismissProgressDialog();
            switch (msg.what) {
                case 1002:
                    JSONObject res = (JSONObject) msg.obj;
                    Log.e("药名", "search:" + res);
                    // Rows are added only when "success" is "true" and "statusCode" is "1"; the
                    // "data" array is parsed into beans and appended, so load-more pages build up
                    // in one list.
                    if (res.getString("success").equals("true")) {
                        if (res.getString("statusCode").equals("1")) {
                            List<DrTaoDrugNameBeen> drugLists = new ArrayList<>();
                            JSONArray arr = new JSONArray(res.getJSONArray("data"));
                            List<DrTaoDrugNameBeen> docBeens = JSON.parseArray(arr.toJSONString(), DrTaoDrugNameBeen.class);
                            drTaoDrugBeens.addAll(docBeens);

                        }
                        // An empty list after the reply shows the no-data background and switches
                        // the button back to "取消", so the next tap closes the screen instead of
                        // searching.
                        if (drTaoDrugBeens.size() > 0) {
                            linNoCount.setVisibility(View.GONE);
                        } else {// 取消
                            tvSearch.setText("取消");
                            flagSearch = false;
                            Utils.showToast(mContext, "暂无此药品数据......");
                            linNoCount.setVisibility(View.VISIBLE);
                        }
                    } else {
                        Utils.showToast(mContext, "请求数据失败......");
                    }
                    if (flag) {
                        refreshLayout.refreshFinish(0);
                        refreshLayout.loadmoreFinish(0);
                    }
                    // This runs even when the request was reported as failed, so the grid always
                    // shows the current list.
                    myAdapter.upData(drTaoDrugBeens, searchValue, drugHomeFlag, myApp);
                    break;
                case 1004:
                    Utils.showToast(mContext, "请求服务器错误......");
                    if (flag) {
                        refreshLayout.refreshFinish(0);
                        refreshLayout.loadmoreFinish(0);
                    }
                    break;
                case CHANGETIME:// 去掉重复访问, 时间间隔设定1000毫秒
                    // searchValue takes this message's text even when the search is skipped, so a
                    // later refresh or load-more uses the newest typed term.
                    searchValue = (String) msg.obj;
                    currentTime = System.currentTimeMillis();
                    String drugName= (String) msg.obj;
                    if (drugName.length() > 0 && (currentTime - lastTime) >= 1000) {
                        Log.e(TAG, "大于--:");
                        // A new term starts over with a fresh list at page 0.
                        drTaoDrugBeens = new ArrayList<>();
                        index = 0;
                        getDrugList(index + "", searchValue);
                    } else {
                        Log.e(TAG, "小于");
                    }
                    break;
            }
        }
    };

    /**
     * Returns without a request when there is no network or no term, closing any pull indicators.
     * Otherwise it shows a progress dialog and sends the query, with the reply delivered to
     * mHander as message 1002.
     */
    private void getDrugList(String index, String paramValue) {
        Log.e(TAG, "--------------------");
        if (!NetUtil.isNetDeviceAvailable(mContext)) {
            showToast("请检查网络");
            if (flag) {
                refreshLayout.refreshFinish(0);
                refreshLayout.loadmoreFinish(0);
            }
            return;
        }

        if (TextUtils.isEmpty(paramValue)) {
            showToast("请输入检索的药品名");
            if (flag) {
                refreshLayout.refreshFinish(0);
                refreshLayout.loadmoreFinish(0);
            }
            return;
        }

        Utils.showProgressDialog(this, "正在搜索......");
        // TreeMap keeps the request parameters sorted by key; pages hold 10 rows each.
        Map<String, String> map = new TreeMap<>();
        map.put("docid", docId);
        map.put("beforeWord", paramValue);
        map.put("page", index);
        map.put("pageSize", "10");
        NetUtil.executeHttpRequest(mContext, map, "https://www.pharmacy.example:8443/service/rest/" + ServerInterfaceDefinition.OPT_SEARCH_DRUGNAME.getOpt(), mHander, 1002);
    }

    /**
     * Callback from the list adapter when a drug's selection changes; it refreshes the
     * selected-drug count in the bar.
     */
    @Override
    public void checkGroup() {
        if (SoftApplication.myApp != null) {
            qj_tv.setText(String.valueOf(SoftApplication.getMyApp().size()));
        }
    }
}
