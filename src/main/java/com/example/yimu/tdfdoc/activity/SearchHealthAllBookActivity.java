/*
 * Lets a signed-in doctor search health education items within one category and open a tapped
 * result. setContentLayout reads the doctor id from the saved login info and the category code
 * from the launching intent. Tapping the search area sends both, with the typed text, to the
 * server. mHandler takes the reply as message 1316, fills the list and links each row to
 * HealthEducationH5Activity. While the screen exists, the static instance field and a flag in
 * Constant mark it as open, and onDestroy resets both.
 */
package com.example.yimu.tdfdoc.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import com.example.yimu.tdfdoc.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

 /**
 * 模块名称: 搜索健康书籍界面
 * 主要功能: 按分类搜索健康书籍并打开详情
 */

public class SearchHealthAllBookActivity extends BaseActivity {

    private ImageView iv_back; //返回按钮
    private EditText et_search_common; //搜索框
    private RelativeLayout rl_search; //搜索按钮
    private ListView lv_search_contact; //搜索结果列表
    private String docId;
    /**
     * Holds the current results. The item click listener reads from it by position, so it must be
     * the same list the adapter was built from.
     */
    private List<HealthEducation> mList = new ArrayList<>();
    private HealthEducationAdapter healthEducationAdapter;
    /**
     * Points at the screen that most recently ran setContentLayout, replacing any earlier one,
     * until its onDestroy clears it.
     */
    public static SearchHealthAllBookActivity instance = null;
    /**
     * Taken from the "categoryCode" extra. It is null when the launching intent has none, and null
     * is then put into the request map as the value.
     */
    private String categoryCode;

    /**
     * 加载布局前需要进行的操作
     */
    @Override
    public void dealLogicBeforeInitView() {
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_search_health_book);
        // Publishes this screen in the static field and raises the flag in Constant; onDestroy
        // undoes both.
        instance = this;
        Constant.SearchHealthAllBookActivity = true;
        // The id from the stored login info is sent as doctorId with every search.
        docId = LoginReInfoSharedPrefHelper.getInstance(
                getApplicationContext()).getLoginReInfo(
                getApplicationContext()).getId();
        categoryCode = getIntent().getStringExtra("categoryCode");
        Log.e("页面页面", "SearchHealthAllBookActivity");
    }

    /**
     * 初始化UI控件
     */
    @Override
    public void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        et_search_common = (EditText) findViewById(R.id.et_search_common);
        lv_search_contact = (ListView) findViewById(R.id.lv_search_contact);
        rl_search = (RelativeLayout) findViewById(R.id.rl_search);
        // Both clickable views report to this activity; onClickEvent tells them apart by view id.
        iv_back.setOnClickListener(this);
        rl_search.setOnClickListener(this);
    }

    /**
     * 设置控件的一些常规属性
     */
    @Override
    public void dealLogicAfterInitView() {

    }

    protected void onDestroy() {
        super.onDestroy();
        Constant.SearchHealthAllBookActivity = false;
        // Clears the field only while it still points here, so destroying an older screen after a
        // newer one has started leaves the newer reference in place.
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * 处理控件单击事件
     */
    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.iv_back: //返回按钮
            {
                finish();
                break;
            }
            case R.id.rl_search: {
                // The keyboard is hidden before the input is checked, so it closes even when the
                // query is rejected.
                closeSoftKeboard(et_search_common);
                String searchContent = et_search_common.getText().toString();
                // Only the exact empty string is rejected; a query of spaces such as "  " is sent
                // as typed.
                if (searchContent.equals("")) {
                    Toast.makeText(getApplicationContext(), "请输入您要搜索的内容", Toast.LENGTH_SHORT).show();
                } else {
                    // A TreeMap keeps the parameters sorted by key, so they iterate as
                    // categoryCode, content, doctorId, pageIndex, pageSize.
                    Map<String, String> map = new TreeMap<String, String>();
                    map.put("doctorId", docId);
                    map.put("content", searchContent);
                    // One request for page 0 with up to 200 items; no later page is ever fetched.
                    map.put("pageIndex", "0");
                    map.put("pageSize", "200");
                    map.put("categoryCode", categoryCode);
                    // The request is given mHandler and the code 1316, which is the only case
                    // mHandler matches.
                    NetUtil.executeHttpRequest(getApplicationContext(),
                            map, "https://api.example:8443/app/rest/"
                                    + ServerInterfaceDefinition.OPT_CUSTOMER_FILE_WITHLIKE_BYCATEGORY.getOpt(), mHandler, 1316);
                    // The dialog opened here is closed when mHandler handles 1316.
                    Utils.showProgressDialog(this, "查询中");
                }

                break;
            }

        }
    }

    /**
     * Handles messages on the thread that created the activity. Only what value 1316 is acted on,
     * and every other value falls through the switch untouched.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);


            switch (msg.what) {
                case 1316: {
                    Utils.dismissProgressDialog();
                    // msg.obj is cast straight to JSONObject, so a 1316 message must carry the
                    // parsed response.
                    JSONObject response = (JSONObject) msg.obj;
                    // getIntValue reads a missing statusCode as 0, which lands in the no-result
                    // branch.
                    if (response.getIntValue("statusCode") == 1) {
                        JSONArray _array = response.getJSONArray("data");
                        if (_array.size() > 0) {
                            // A fresh list and adapter replace the old ones on each successful
                            // search that has rows. When the reply has no rows or a status other
                            // than 1, the earlier results stay on screen and only a toast appears.
                            mList = JSON.parseArray(_array.toString(), HealthEducation.class);
                            healthEducationAdapter = new HealthEducationAdapter(getApplicationContext(), mList);
                            lv_search_contact.setAdapter(healthEducationAdapter);
                            // The listener is set again on each success. It looks up mList at
                            // click time, so it always indexes the list the current adapter shows.
                            lv_search_contact.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    Intent intent = new Intent(SearchHealthAllBookActivity.this, HealthEducationH5Activity.class);
                                    intent.putExtra("URL", mList.get(position).getUrl());
                                    intent.putExtra("title", mList.get(position).getTitle());
                                    intent.putExtra("newsId", mList.get(position).getNewsId());
                                    // The item's status value is handed to the detail screen under
                                    // the key isCollect.
                                    intent.putExtra("isCollect", mList.get(position).getStatus());
                                    startActivity(intent);
                                }
                            });
                        } else {
                            Toast.makeText(getApplicationContext(), "暂无结果", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "暂无结果", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }

            }
        }


    };


    /**
     * 关闭软键盘
     */
    public void closeSoftKeboard(EditText edit) {
        // Flag 0 asks the input method to hide, using the token of the window that holds the given
        // field.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
    }
}
