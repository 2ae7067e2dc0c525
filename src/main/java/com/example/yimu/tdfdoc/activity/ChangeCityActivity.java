/*
 * Lets the user pick a city from the server's full list and returns it. The list is requested
 * before the views exist; the reply arrives in mHander under code 1002, replaces beens and fills
 * SearchCityAdapter. Each change to the search box rebuilds filterDateList by name or pinyin match
 * and sorts it with PinyinComparator. The side bar jumps to the first row for a letter, and a tap
 * returns the city at that position of filterDateList with result code 1034. filterDateList must
 * always be the list last given to the adapter, so that positions agree.
 */
package com.example.yimu.tdfdoc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.adapter.SearchCityAdapter;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.been.SearchCityBeen;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.example.yimu.tdfdoc.util.NetUtil;
import com.example.yimu.tdfdoc.viewpageutil.CharacterParser;
import com.example.yimu.tdfdoc.viewpageutil.PinyinComparator;
import com.example.yimu.tdfdoc.viewpageutil.SideBar;
import com.example.yimu.tdfdoc.viewpageutil.timepickView.ClearEditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择城市
 */
public class ChangeCityActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private SideBar sideBar;
    private TextView dialog;
    private SearchCityAdapter adapter;

    private ClearEditText mClearEditText;
    /**
     * The list starts empty so the adapter can be built before the server reply arrives; the reply
     * replaces this reference rather than filling the list.
     */
    private List<SearchCityBeen> beens = new ArrayList<>();
    private ImageView imgBack;
    private TextView title;
    private ListView listView;

    /**
     * 汉字转换成拼音的类
     */
    private CharacterParser characterParser;
    /**
     * Holds the rows currently shown. After a load or an empty search it is the same list object
     * as beens, so sorting it also sorts beens.
     */
    private List<SearchCityBeen> filterDateList;
    /**
     * 根据拼音来排列ListView里面的数据类
     */
    private PinyinComparator pinyinComparator;

    // TODO: 暂未处理gps定位当前城
    private String nativeCity;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_change_city);
    }

    @Override
    public void dealLogicBeforeInitView() {
        nativeCity = getIntent().getStringExtra("native");
        // The request goes out before initView. The reply is handled later through mHander and
        // uses adapter, which initView creates.
        getCityDate();
    }

    @Override
    public void initView() {
        imgBack = (ImageView) findViewById(R.id.btn_back_common);
        title = (TextView) findViewById(R.id.tv_title_common);
        imgBack.setVisibility(View.VISIBLE);
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        mClearEditText = (ClearEditText) findViewById(R.id.clearEditText);
        listView = (ListView) findViewById(R.id.listView);
        dialog = (TextView) findViewById(R.id.dialog);


        title.setText("选择城市");
        sideBar.setTextView(dialog);
        imgBack.setOnClickListener(this);
        //实例化汉字转拼音类
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        adapter = new SearchCityAdapter(this, beens);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);


    }

    @Override
    public void dealLogicAfterInitView() {

        //设置右侧SideBar触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    listView.setSelection(position);
                }

            }
        });

        //根据输入框输入值的改变来过滤搜索
        mClearEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
                filterData(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.btn_back_common:
                ChangeCityActivity.this.finish();
                break;
        }

    }


    /**
     * 从服务器获取城市列表 Handle 回调
     */
    private Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case 1002:
                    dismissProgressDialog();
                    JSONObject response = (JSONObject) msg.obj;
                    // The reply's "data" array is parsed into SearchCityBeen objects. The new list
                    // is shown in the order received until the user types, because only filterData
                    // sorts.
                    JSONArray array = response.getJSONArray("data");
                    beens = JSON.parseArray(array.toJSONString(), SearchCityBeen.class);
                    filterDateList = beens;
                    adapter.updateListView(beens);
                    break;
                case 1004:
                    dismissProgressDialog();
                    showToast("服务器错误！！！");
                    break;


            }
        }
    };


    //获取所有的城市列表
    private void getCityDate() {
        // 检查网络连接
        if (NetUtil.isNetDeviceAvailable(this)) {
            // mHander closes the dialog opened here on either the 1002 reply or the 1004 error.
            showProgressDialog("正在获取数据");
            Map<String, String> params = new HashMap<>();
            NetUtil.executeHttpRequest(this, params, "https://www.clinic-service.example:8443/clinic/rest/" + ServerInterfaceDefinition
                    .OPT_GET_ALLCITYS.getOpt(), mHander, 1002);
        } else {
            showToast("网络不可用！！");
        }
    }


    /**
     * 根据输入框中的值来过滤数据并更新ListView
     *
     * @param filterStr
     */
    private void filterData(String filterStr) {
        Log.e("ddddd", "----------------------");
        Log.e("ddddd", "beens:" + beens.size());
        // A fresh list is built on each call, so filtering never removes cities from beens itself.
        filterDateList = new ArrayList<>();

        // Empty input shows all of beens, which the sort below then orders in place.
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = beens;
        } else {
            Log.e("ddddd", "filterDateLis:beens:" + beens.size());
            for (SearchCityBeen SearchCityBeen : beens) {
                String name = SearchCityBeen.getName();
                // A city matches when its name contains the input or when the value getSelling
                // returns for the name starts with it. Both tests are case-sensitive, e.g. input
                // "bei" keeps a city whose getSelling value begins "bei" but not one that begins
                // "Bei".
                if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr
                        .toString())) {
                    filterDateList.add(SearchCityBeen);
                }
            }
        }

        // 根据a-z进行排序
        Collections.sort(filterDateList, pinyinComparator);
        adapter.updateListView(filterDateList);
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        Intent intent = new Intent();
        intent.setClass(this, QuickReferral.class);
        Bundle b = new Bundle();
        // arg2 indexes filterDateList, the list last handed to the adapter, so the returned city
        // is the tapped row even after filtering.
        b.putSerializable("city", filterDateList.get(arg2));
        intent.putExtras(b);
        // The caller receives the city as the serializable "city" extra with result code 1034.
        setResult(1034, intent);
        finish();
    }

}
