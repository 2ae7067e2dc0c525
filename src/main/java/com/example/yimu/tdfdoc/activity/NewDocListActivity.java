/*
 * Shows a searchable, paged list of NewDocListBeen rows fetched from the server for the logged-in
 * doctor and the treatWish extra, and opens NewDocInfoActivity for a tapped row. Search,
 * pull-to-refresh and load-more all go through getDocList, which sends a request tagged 1002 with
 * mHander as the reply target. handleMessage parses the data array, appends it to NewDocListBeens
 * and hands that list to the adapter. The fields index, flag and searchValue carry the page
 * number, whether a pull gesture has started, and the current query between these callbacks.
 */
package com.example.yimu.tdfdoc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.adapter.NewMyDocLiscAdapter;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.application.LoginReInfoSharedPrefHelper;
import com.example.yimu.tdfdoc.been.NewDocListBeen;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.example.yimu.tdfdoc.util.CheckContainsEmojiEditText;
import com.example.yimu.tdfdoc.util.NetUtil;
import com.example.yimu.tdfdoc.util.Utils;
import com.example.yimu.tdfdoc.viewpageutil.pullview.PullToRefreshLayout;
import com.example.yimu.tdfdoc.viewpageutil.pullview.PullableListView;
import com.example.yimu.tdfdoc.viewpageutil.pullview.RefreshMyListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class NewDocListActivity extends BaseActivity{

    private  String TAG = "NewDocListActivity";

    private Context mcontext;
    private CheckContainsEmojiEditText edtSearch;
    private TextView tvSearch;
    private ImageView imgDele;
    private PullToRefreshLayout refreshLayout;
    private PullableListView mDocListView;
    private NewMyDocLiscAdapter myAdapter;
    private String searchValue;
    private  String doctorId;

    private String treatWish;

    /**
     * True whenever the search box holds text; onClickEvent uses it to decide whether the button
     * searches or closes the activity.
     */
    private boolean flagSearch = false;
    /**
     * Zero-based page last requested; load-more raises it, and the offline path in getDocList
     * rolls it back.
     */
    private int index = 0;

    //定义无数据显示界面
    private LinearLayout linNoCount;
    private ImageView imgNoDate;
    private TextView tvNoDate;

    /**
     * Rows gathered across pages; refresh and a new search replace it with a fresh list, so
     * earlier pages are dropped.
     */
    private List<NewDocListBeen> NewDocListBeens = new ArrayList<>();
    
    /**
     * Set by the first pull gesture and never cleared here, so after that every reply or offline
     * attempt finishes both pull indicators.
     */
    private boolean flag = false;


    private  Handler mHander = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1002:
                    Utils.dismissProgressDialog();
                    JSONObject res = (JSONObject)msg.obj;
                    // Only a missing or null data value shows the empty panel; an empty array
                    // takes this branch and appends nothing.
                    if (!(res.getString("data") == null)){

                        linNoCount.setVisibility(View.GONE);
                        List<NewDocListBeen> docBeens = new ArrayList<>();
                        // The array is copied and re-serialised so fastjson can bind each element
                        // to NewDocListBeen.
                        JSONArray  arr = new JSONArray(res.getJSONArray("data"));
                        docBeens =JSON.parseArray(arr.toJSONString(),NewDocListBeen.class);
                        NewDocListBeens.addAll(docBeens);
                    }else {
                        linNoCount.setVisibility(View.VISIBLE);
                    }
                    // Both indicators are finished because the same reply handler serves pull-down
                    // and pull-up.
                    if (flag) {
                        refreshLayout.refreshFinish(0);
                        refreshLayout.loadmoreFinish(0);
                    }
                    // The list is passed again because refresh and search replace NewDocListBeens
                    // with a new object that the adapter, built with the old one, would not
                    // otherwise receive.
                    myAdapter.upData(NewDocListBeens);
                    break;
                case 1004:
                    Utils.dismissProgressDialog();
                    Utils.showToast(mcontext,"请求服务器错误......");
                    // On the error message the rows already loaded stay on screen.
                    myAdapter.upData(NewDocListBeens);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_new_doc_list);
        mcontext = this;
        treatWish = getIntent().getStringExtra("treatWish");
        doctorId = LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getId();
    }

    @Override
    public void dealLogicBeforeInitView() {

        linNoCount = (LinearLayout)findViewById(R.id.no_data_bg);
        imgNoDate = (ImageView)findViewById(R.id.no_data_img);
        tvNoDate = (TextView)findViewById(R.id.no_data_tv);
        imgNoDate.setBackgroundResource(R.drawable.tdf_default_page_search);
        tvNoDate.setText(R.string.no_date_search);

    }

    @Override
    public void initView() {
        edtSearch = (CheckContainsEmojiEditText)findViewById(R.id.edt_search_common);
        tvSearch = (TextView)findViewById(R.id.tv_btn_search);
        imgDele = (ImageView)findViewById(R.id.img_dele);
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.myrefresh_view);
        mDocListView = (PullableListView)findViewById(R.id.list_my_doc);
        myAdapter = new NewMyDocLiscAdapter(mcontext,NewDocListBeens);
        mDocListView.setAdapter(myAdapter);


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


                // Typing one character shows the delete icon and turns the button into search;
                // clearing the box hides the icon and turns it back into cancel.
                if(s.length()>0){
                    imgDele.setVisibility(View.VISIBLE);
                    tvSearch.setText("搜索");
                    flagSearch = true;


                }else {
                    imgDele.setVisibility(View.GONE);
                    tvSearch.setText("取消");
                    flagSearch = false;

                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });



        refreshLayout.setOnRefreshListener(new RefreshMyListener(){
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Page and list are reset before the request so the reply replaces the old rows
                // instead of appending to them.
                flag = true;
                index = 0;
                NewDocListBeens = new ArrayList<>();
                getDocList("0",searchValue);
                super.onRefresh(pullToRefreshLayout);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                flag = true;
                // After pages 0 and 1 have loaded index is 1, so this asks for "2"; if the device
                // is offline getDocList drops index back to 1.
                index = index+1;
                getDocList(""+index,searchValue);
                super.onLoadMore(pullToRefreshLayout);
            }
        });

        mDocListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The row is read from the adapter, so it is the one shown even while a refresh
                // or search that got no reply has replaced NewDocListBeens.
                NewDocListBeen been = (NewDocListBeen) parent.getItemAtPosition(position);
                Log.e(TAG,"onItemClick"+been);
                Intent intent = new Intent(mcontext,NewDocInfoActivity.class);
                intent.putExtra("id",been.getId());
                intent.putExtra("image",been.getHeader());
                startActivity(intent);

            }
        });
    }

    @Override
    public void onClickEvent(View view) {

        switch (view.getId()){
            case R.id.tv_btn_search:
                // Stored so later refresh and load-more gestures reuse the same query.
                searchValue = edtSearch.getText().toString().trim();
                if (flagSearch) {
                    index = 0;
                    NewDocListBeens = new ArrayList<>();
                    getDocList("0",searchValue);
                }else {
                    finish();
                }
                break;
            case R.id.img_dele:
                // Clearing the text fires onTextChanged with an empty value, which switches the
                // button back to cancel.
                edtSearch.setText("");
                break;
            default:
                break;
        }

    }


    /**
     * The index parameter shadows the field, so the field is reached through this.index below.
     */
    private void getDocList(String index,String paramValue){
        Log.e(TAG,"--------------------");
        linNoCount.setVisibility(View.GONE);
        if (!NetUtil.isNetDeviceAvailable(mcontext)) {
            showToast("请检查网络");
            myAdapter.upData(NewDocListBeens);
            // Undoing the increment makes the next load-more retry the same page; the guard keeps
            // a failed refresh at 0 from going negative.
            if (this.index > 0) {
                this.index = this.index - 1;
            }
            if (flag) {
                refreshLayout.refreshFinish(0);
                refreshLayout.loadmoreFinish(0);
            }
        } else {
            Utils.showProgressDialog(NewDocListActivity.this, "正在加载......");
            // TreeMap keeps the request parameters ordered by key.
            Map<String, String> map = new TreeMap<String, String>();
            map.put("doctorId", doctorId);
            map.put("treatWish", treatWish);
            map.put("paramName", "name");
            map.put("paramValue", paramValue);
            // Page number is sent as the string given by the caller, with a fixed page size of 10.
            map.put("page", index);
            map.put("pageSize", "10");

            // The reply arrives at mHander with what set to 1002, where it is parsed and shown.
            NetUtil.executeHttpRequest(
                    mcontext,
                    map,
                    "https://server.example:8443/app/rest/"
                            + ServerInterfaceDefinition.OPT_SEARCH_DOC.getOpt(),
                    mHander,
                    1002);
        }
    }
}
