/*
 * Lets the user search hospitals by keyword, keep a history of past terms, and pick one result to
 * send back by broadcast. Typed terms and tapped history entries both go through
 * getSearchResultList, which posts a paged request; mHander receives the reply, turns each
 * HospitalBeen into a LocationChildBeen and appends it to hospitalBeens, and refreshUi pushes that
 * list to the adapter. A pull-to-refresh clears the list and restarts at page 0, while load-more
 * asks for the next page, so hospitalBeens and index must be reset together. The history lives in
 * historySearch as comma-terminated text and is saved through SharedPrefHelper.
 */
package com.example.yimu.tdfdoc.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.adapter.MyHistorySearchHospitalAdapter;
import com.example.yimu.tdfdoc.adapter.MyPlaceChildLiscAdapter;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.application.SharedPrefHelper;
import com.example.yimu.tdfdoc.been.HospitalBeen;
import com.example.yimu.tdfdoc.been.LocationChildBeen;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.example.yimu.tdfdoc.util.NetUtil;
import com.example.yimu.tdfdoc.util.Utils;
import com.example.yimu.tdfdoc.viewpageutil.pullview.PullToRefreshLayout;
import com.example.yimu.tdfdoc.viewpageutil.pullview.PullableListView;
import com.example.yimu.tdfdoc.viewpageutil.pullview.RefreshMyListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索医院
 */
public class AddPlaceSearchDocActivityNew extends BaseActivity {
    private EditText edtSearch;
    private TextView tvSearch;
    private ListView lvHistoryDate;
    private PullableListView hospitalListView;
    private PullToRefreshLayout refreshLayout;
    private RelativeLayout relHistoryFather;
    private ImageView imgDele;
    /**
     * Page number sent as idx: 0 for a new search or refresh, increased by one on each load-more,
     * so three load-mores after a search request pages 1, 2 and 3.
     */
    private int index = 0;
    /**
     * Past terms as text where each term ends with a comma, for example "北京,上海,"; setHistoryDate
     * fills it from storage, a new search appends to it, and delete-all empties it.
     */
    private StringBuffer historySearch = new StringBuffer();
    //输入框有内容时为 true，按钮执行搜索，否则按钮关闭页面
    private boolean flag = false;
    private List<String> historys;
    private MyHistorySearchHospitalAdapter hisoryAdapter;
    private MyPlaceChildLiscAdapter childLiscAdapter;
    /**
     * Rows from every page fetched so far; the result click reads it by list position, so it has
     * to stay in step with what the adapter shows.
     */
    private List<LocationChildBeen> hospitalBeens;
    private Context mContext;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_add_place_search_doc);
    }

    @Override
    public void dealLogicBeforeInitView() {
        hospitalBeens = new ArrayList<>();
        mContext = this;
        // Registering here means that the result click, which finishes every listed activity,
        // closes this screen as well.
        SetInfoActivity.activityArrayList.add(this);
    }

    @Override
    public void initView() {
        edtSearch = findViewById(R.id.edt_search_common);
        tvSearch = findViewById(R.id.tv_btn_search);
        lvHistoryDate = findViewById(R.id.list_history_hospital);
        hospitalListView = findViewById(R.id.list_hospital);
        refreshLayout = findViewById(R.id.refresh_view);
        relHistoryFather = findViewById(R.id.rel_history_date);
        imgDele = findViewById(R.id.img_dele);

        tvSearch.setOnClickListener(this);
        imgDele.setOnClickListener(this);
        findViewById(R.id.tv_btn_dele_all).setOnClickListener(this);

        // Has to run after the lookups above, because it writes to lvHistoryDate and
        // relHistoryFather.
        setHistoryDate();
    }

    @Override
    public void dealLogicAfterInitView() {
        childLiscAdapter = new MyPlaceChildLiscAdapter(mContext);
        hospitalListView.setAdapter(childLiscAdapter);

        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    imgDele.setVisibility(View.VISIBLE);
                    tvSearch.setText("搜索");
                    flag = true;
                } else {
                    imgDele.setVisibility(View.GONE);
                    tvSearch.setText("取消");
                    flag = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        refreshLayout.setOnRefreshListener(new RefreshMyListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // A refresh discards the rows already collected and restarts at page 0, so the
                // reply is not added on top of the old pages.
                hospitalBeens = new ArrayList<>();
                index = 0;
                getSearchResultList(edtSearch.getText().toString().trim(), "0");
                super.onRefresh(pullToRefreshLayout);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Advances the page before the request, and the new rows are appended to
                // hospitalBeens in mHander.
                index++;
                getSearchResultList(edtSearch.getText().toString().trim(), "" + index);
                super.onLoadMore(pullToRefreshLayout);
            }
        });

        hospitalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Broadcasts the chosen row under the key "been" to the receiver that listens for
                // ProfessionalInformationActivity.TAG.
                Intent intent = new Intent(ProfessionalInformationActivity.TAG);
                Bundle bundle = new Bundle();
                bundle.putSerializable("been", (Serializable) hospitalBeens.get(position));
                intent.putExtras(bundle);
                sendBroadcast(intent);
                // Closes every registered screen, this one included, so the user lands back on the
                // screen below them.
                for (Activity activity : SetInfoActivity.activityArrayList) {
                    if (activity != null) activity.finish();
                }
            }
        });

        lvHistoryDate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Requests page 0 for the tapped term without clearing hospitalBeens or index, and
                // without writing the term into the text field.
                getSearchResultList(historys.get(position), "0");
            }
        });
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.tv_btn_search:
                String search = edtSearch.getText().toString().trim();
                if (flag) {
                    // The duplicate check matches whole comma-separated entries, so a term
                    // already stored is not added again.
                    if (!("," + historySearch.toString()).contains("," + search + ",")) {
                        historySearch.append(search + ",");
                    }
                    // Clears the old results and paging before the new term is fetched, so that
                    // rows from different terms are not mixed.
                    hospitalBeens = new ArrayList<>();
                    index = 0;
                    // Saves the whole buffer every time, so the stored history always matches
                    // historySearch.
                    SharedPrefHelper.getInstance(this).setHistoryTag(historySearch.toString());
                    getSearchResultList(search, "0");
                } else {
                    finish();
                }
                break;
            case R.id.img_dele:
                edtSearch.setText("");
                break;
            case R.id.tv_btn_dele_all:
                // Clears the history in storage, in the buffer and in the list, then hides the
                // panel.
                SharedPrefHelper.getInstance(this).setHistoryTag("");
                historySearch.setLength(0);
                historys.clear();
                relHistoryFather.setVisibility(View.GONE);
                hisoryAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * 搜索医院列表信息
     */
    private void getSearchResultList(String search, String index) {
        // Either guard stops both refresh indicators and sends no request, so a pull never leaves
        // a spinner running.
        if (!NetUtil.isNetDeviceAvailable(mContext)) {
            refreshLayout.refreshFinish(0);
            refreshLayout.loadmoreFinish(0);
            showToast("请检查网络");
            return;
        } else if (TextUtils.isEmpty(search)) {
            refreshLayout.refreshFinish(0);
            refreshLayout.loadmoreFinish(0);
            showToast("请输入医院");
            return;
        }
        Utils.showProgressDialog(this, "正在加载......");
        // The server gets the term as key, the page as idx and a fixed page size of 10; the reply
        // comes back to mHander as message 1002.
        Map<String, String> map = new HashMap<>();
        map.put("key", search);
        map.put("idx", index);
        map.put("pagesize", "10");
        NetUtil.executeHttpRequest(this, map, "https://www.service.example:8443/clinic/rest/" + ServerInterfaceDefinition.OPT_SEARCH_HOSPITAL.getOpt(), mHander, 1002);
    }

    private void refreshUi() {
        // Stops both indicators, because a reply may answer either a refresh or a load-more.
        refreshLayout.refreshFinish(0);
        refreshLayout.loadmoreFinish(0);
        childLiscAdapter.upData(hospitalBeens);
    }

    /**
     * Copies only the id and name, and puts adminId into code, which is all the list and the
     * broadcast receiver get.
     */
    private List<LocationChildBeen> setLocationBeen(List<HospitalBeen> Beens) {
        List<LocationChildBeen> hosBeen = new ArrayList<>();
        for (HospitalBeen been : Beens) {
            LocationChildBeen been1 = new LocationChildBeen();
            been1.setId(been.getId());
            been1.setName(been.getName());
            been1.setCode(been.getAdminId());
            hosBeen.add(been1);
        }
        return hosBeen;
    }

    private void setHistoryDate() {
        historys = new ArrayList<>();
        // Appends the stored text to the buffer; split drops trailing empty pieces, and the empty
        // check skips the rest, such as a leading one from ",a".
        historySearch.append(SharedPrefHelper.getInstance(this).getHistoryTag());
        String[] rs = historySearch.toString().split(",");
        relHistoryFather.setVisibility(View.VISIBLE);
        for (String s : rs) {
            if (!TextUtils.isEmpty(s)) historys.add(s);
        }
        hisoryAdapter = new MyHistorySearchHospitalAdapter(mContext, historys);
        lvHistoryDate.setAdapter(hisoryAdapter);
        // The panel is shown only when at least one term was found, which overrides the setting
        // made above.
        relHistoryFather.setVisibility(historys.size() > 0 ? View.VISIBLE : View.GONE);
    }


    private Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1002:
                    Utils.dismissProgressDialog();
                    JSONObject res = (JSONObject) msg.obj;
                    // Compares the raw data text with "[]", so an empty page shows a toast and
                    // keeps the rows already collected.
                    if (res.getString("data").equals("[]")) {
                        Utils.showToast(mContext, "没有数据......");
                    } else {
                        // Results replace the history panel on screen once any row arrives.
                        relHistoryFather.setVisibility(View.GONE);
                        List<HospitalBeen> Beens = new ArrayList<>();
                        JSONArray arr = new JSONArray(res.getJSONArray("data"));
                        Beens = JSON.parseArray(arr.toJSONString(), HospitalBeen.class);
                        hospitalBeens.addAll(setLocationBeen(Beens));
                    }
                    // Runs in both branches, so the indicators stop even when a page comes back
                    // empty.
                    refreshUi();
                    break;
                // Message 1004 is treated as a server error: the dialog closes, both indicators
                // stop and nothing in the list changes.
                case 1004:
                    Utils.dismissProgressDialog();
                    refreshLayout.refreshFinish(0);
                    refreshLayout.loadmoreFinish(0);
                    Utils.showToast(mContext, "请求服务器错误......");
                    break;
            }
        }
    };
}
