/*
 * Searches hospitals by keyword, page by page, and hands the chosen one to AddPlaceActivity. Past
 * keywords are kept as one comma-joined string in SharedPrefHelper's history tag, and
 * setHistoryDate splits it into the history list at start-up. A typed search or a pull-to-refresh
 * resets the results and the page counter to 0, while load-more increments the counter. Each reply
 * reaches mHander, is converted from HospitalBeen to LocationChildBeen and appended to
 * hospitalBeens, and refreshUi then hands the whole list to the adapter. The search button also
 * serves as cancel: flag, kept by the text watcher, decides whether it searches or finishes.
 */
package com.example.yimu.tdfdoc.activity;

import android.annotation.SuppressLint;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddPlaceSearchDocActivity extends BaseActivity {

    private EditText edtSearch;
    private TextView tvSearch;
    /**
     * True while the search box holds text; it makes the search button run a search instead of
     * closing the screen.
     */
    private boolean flag=false;
    private PullableListView hospitalListView;
    private PullToRefreshLayout refreshLayout;
    private MyPlaceChildLiscAdapter childLiscAdapter;
    private Context mContext;
    /**
     * Page counter sent as "idx": 0 for a fresh search, then 1, 2, … on each load-more.
     */
    private int index = 0;
    /**
     * Accumulates results across pages and is what item positions index into, so it must stay the
     * list last given to the adapter.
     */
    private List<LocationChildBeen> hospitalBeens;
    private RelativeLayout relHistoryFather,relNoSearch;
    private MyHistorySearchHospitalAdapter hisoryAdapter;
    /**
     * Keywords each followed by a comma, e.g. "heart,city,", mirroring the stored history tag.
     */
    private StringBuffer historySearch=new StringBuffer();
    private ImageView imgDele;
    private ListView lvHistoryDate;
    private List<String> historys;

    @Override
    public void setContentLayout() {

        setContentView(R.layout.activity_add_place_search_doc);

    }

    @Override
    public void dealLogicBeforeInitView() {

        hospitalBeens=new ArrayList<>();
        mContext=this;
    }

    @Override
    public void initView() {

        edtSearch= (EditText) findViewById(R.id.edt_search_common);
        tvSearch= (TextView) findViewById(R.id.tv_btn_search);
        lvHistoryDate= (ListView) findViewById(R.id.list_history_hospital);
        hospitalListView= (PullableListView) findViewById(R.id.list_hospital);
        refreshLayout= (PullToRefreshLayout) findViewById(R.id.refresh_view);
        relHistoryFather= (RelativeLayout) findViewById(R.id.rel_history_date);
        relNoSearch= (RelativeLayout) findViewById(R.id.rel_icon);
        imgDele= (ImageView) findViewById(R.id.img_dele);

        tvSearch.setOnClickListener(this);
        imgDele.setOnClickListener(this);
        findViewById(R.id.tv_btn_dele_all).setOnClickListener(this);

        // Runs here and not earlier because it needs lvHistoryDate and relHistoryFather to have
        // been found first.
        setHistoryDate();
    }

    @Override
    public void dealLogicAfterInitView() {
        childLiscAdapter=new MyPlaceChildLiscAdapter(mContext);
        hospitalListView.setAdapter(childLiscAdapter);

        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length()>0){
                    imgDele.setVisibility(View.VISIBLE);
                    tvSearch.setText("搜索");
                    flag=true;
                }else {
                    imgDele.setVisibility(View.GONE);
                    tvSearch.setText("取消");
                    flag=false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        /*下拉上拉*/
        refreshLayout.setOnRefreshListener(new RefreshMyListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

                // The list is replaced before the request so that page 0 results are not appended
                // to earlier pages.
                hospitalBeens=new ArrayList<>();
                index=0;
                getSearchResultList(edtSearch.getText().toString().trim(),"0");
                super.onRefresh(pullToRefreshLayout);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Incremented before the request: after the first page (idx 0) the next pull sends
                // "1".
                ++index;
                getSearchResultList(edtSearch.getText().toString().trim(), index + "");
                super.onLoadMore(pullToRefreshLayout);
            }
        });

        hospitalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent=new Intent(mContext,AddPlaceActivity.class);
                Bundle bundle=new Bundle();
                // Position maps straight into hospitalBeens, which works because refreshUi passes
                // that same list to the adapter.
                bundle.putSerializable("been",hospitalBeens.get(position));
                bundle.putString("dd","dd");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        lvHistoryDate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Searches the saved keyword from page 0 without resetting hospitalBeens or index,
                // so the results are appended to whatever list is already shown.
                getSearchResultList(historys.get(position),"0");
            }
        });
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()){
            case R.id.tv_btn_search:
                String search=edtSearch.getText().toString().trim();
                if (flag){
                    // The keyword is matched as a whole comma-delimited entry of the joined
                    // string, so "ab" is still recorded when "abc," is stored.
                    if (!("," + historySearch.toString()).contains("," + search + ",")){
                        // The trailing comma keeps every entry comma-terminated, which both the
                        // contains check above and the split in setHistoryDate rely on.
                        historySearch.append(search+",");
                    }
                    hospitalBeens=new ArrayList<>();
                    index=0;
                    // History is saved before the request, so the keyword is kept even if the
                    // search then fails.
                    SharedPrefHelper.getInstance(this).setHistoryTag(historySearch.toString());
                    getSearchResultList(search,"0");
                }else {
                    finish();
                }
                break;
            case R.id.img_dele:
                // Emptying the box fires the text watcher, which hides this icon and turns the
                // button back into cancel.
                edtSearch.setText("");
                break;
            case R.id.tv_btn_dele_all:
                SharedPrefHelper.getInstance(this).setHistoryTag("");
                historySearch.setLength(0);
                // historys is cleared in place rather than replaced, then the adapter built with
                // it is notified.
                historys.clear();
                relHistoryFather.setVisibility(View.GONE);
                hisoryAdapter.notifyDataSetChanged();
                break;
        }
    }

    /*
    * 从服务器获取医院的数据
    * **/
    private void getSearchResultList(String search,String index) {

        /**
         * 先检查网络
         * */
        if (!NetUtil.isNetDeviceAvailable(mContext)) {

            // Both finish calls are made because the caller may be either a refresh or a
            // load-more, and whichever animation is running must stop.
            refreshLayout.refreshFinish(0);
            refreshLayout.loadmoreFinish(0);
            showToast("请检查网络");
        } else if (TextUtils.isEmpty(search)) {

            refreshLayout.refreshFinish(0);
            refreshLayout.loadmoreFinish(0);

            showToast("请输入医院");

        } else {

           Utils.showProgressDialog(this,"正在加载......");

            Map<String,String> map=new HashMap<>();
            map.put("key",search);
            map.put("idx",index);
            // Each request asks for 10 results; idx says which batch.
            map.put("pagesize","10");
            NetUtil.executeHttpRequest(this, map,
                    "https://www.service.example:8443/app/rest/" + ServerInterfaceDefinition.OPT_SEARCH_HOSPITAL.getOpt(),
                    mHander, 1002);
        }
    }


    @SuppressLint("HandlerLeak")
    private Handler mHander = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {


                case 1002:

                    Utils.dismissProgressDialog();

                    JSONObject res = (JSONObject) msg.obj;

                    if (res.getString("success").equals("true")) {

                        // The history panel is hidden as soon as any successful reply arrives,
                        // even an empty one.
                        relHistoryFather.setVisibility(View.GONE);

                        List<HospitalBeen> hospitalBeens=new ArrayList<>();
                        JSONArray array = new JSONArray(res.getJSONArray("data"));
                        List<HospitalBeen>Beens= JSON.parseArray(array.toJSONString(), HospitalBeen.class);
                        // The field is reached through AddPlaceSearchDocActivity.this because a
                        // local variable of the same name shadows it here.
                        AddPlaceSearchDocActivity.this.hospitalBeens.addAll(setLocationBeen(Beens));
                        // The size checked is the accumulated list, so an empty later page after
                        // earlier results does not bring up the no-result icon.
                        if (AddPlaceSearchDocActivity.this.hospitalBeens.size()==0){
                            relNoSearch.setVisibility(View.VISIBLE);
                            Utils.showToast(mContext, "没有数据......");
                        } else {
                            relNoSearch.setVisibility(View.GONE);
                        }
                    } else {

                        Utils.showToast(mContext, "请求数据失败......");
                    }

                    // Runs after both success and failure so that the pull animations always end
                    // and the adapter is refreshed.
                    refreshUi();
                    break;

                case 1004:
                    Utils.dismissProgressDialog();
                    Utils.showToast(mContext, "请求服务器错误......");
                    refreshUi();
                    break;
            }
        }
    };

    private void refreshUi() {
        refreshLayout.refreshFinish(0);
        refreshLayout.loadmoreFinish(0);
        childLiscAdapter.upData(hospitalBeens);

    }

    /**
     * Copies id, name and adminId (stored as code) into LocationChildBeen, the type
     * AddPlaceActivity reads from the "been" extra.
     */
    private List<LocationChildBeen>setLocationBeen(List<HospitalBeen>Beens){
        List<LocationChildBeen>hosBeen=new ArrayList<>();
        for (HospitalBeen been:Beens){
            LocationChildBeen been1=new LocationChildBeen();
            been1.setId(been.getId());
            been1.setName(been.getName());
            been1.setCode(been.getAdminId());
            hosBeen.add(been1);
        }
        return hosBeen;
    }

    /**
     * 初始化历史搜索的数据
     * */
    private void setHistoryDate(){
        historys=new ArrayList<>();
        // The stored tag is appended to the buffer so that the duplicate check in onClickEvent
        // sees earlier sessions' keywords.
        historySearch.append(SharedPrefHelper.getInstance(this).getHistoryTag());
        String[] rs = historySearch.toString().split(",");
        relHistoryFather.setVisibility(View.VISIBLE);
        for (String s:rs){
            // Splitting a string such as "a,,b," can yield empty pieces, and these are skipped.
            if (!TextUtils.isEmpty(s)){
                historys.add(s);
            }
        }

        hisoryAdapter=new MyHistorySearchHospitalAdapter(mContext,historys);
        lvHistoryDate.setAdapter(hisoryAdapter);
        // The panel is shown only when at least one keyword survived the split.
        relHistoryFather.setVisibility(historys.size()>0?View.VISIBLE:View.GONE);
    }
}
