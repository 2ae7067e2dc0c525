/*
 * Lets a signed-in doctor search health education items by keyword, with no category filter, and
 * open a tapped result. setContentLayout fetches the doctor id from the saved login info. Tapping
 * the search area sends that id with the typed text, and mHandler takes the reply as message 1314.
 * It shows the rows and links each one to HealthEducationH5Activity. The static instance field and
 * a flag in Constant record that the screen is open until onDestroy resets them.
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
 * 主要功能: 搜索健康书籍并打开详情
 */

public class SearchHealthBookActivity extends BaseActivity {

    private ImageView iv_back; //返回按钮
    private EditText et_search_common; //搜索框
    private RelativeLayout rl_search; //搜索按钮
    private ListView lv_search_contact; //搜索结果列表
    private String docId;
    /**
     * Current results. The row tap listener indexes into this field, so it has to match the list
     * given to the adapter.
     */
    private List<HealthEducation> mList = new ArrayList<>();
    private HealthEducationAdapter healthEducationAdapter;
    /**
     * Points at the screen that most recently ran setContentLayout, until its onDestroy clears it.
     */
    public static SearchHealthBookActivity instance = null;

    /**
     * 加载布局前需要进行的操作
     */
    @Override
    public void dealLogicBeforeInitView() {
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_search_health_book);
        // Records this screen in the static field and sets the Constant flag; both are reset in
        // onDestroy.
        instance = this;
        Constant.SearchHealthBookActivity = true;
        // The logged-in user's stored id goes out as doctorId on every search.
        docId = LoginReInfoSharedPrefHelper.getInstance(
                getApplicationContext()).getLoginReInfo(
                getApplicationContext()).getId();
        Log.e("SearchHealthBook","SearchHealthBookActivity");
    }

    protected void onDestroy() {
        super.onDestroy();
        // Clears the flag and the reference that setContentLayout raised.
        Constant.SearchHealthBookActivity = false;
        // The identity check stops an older screen being destroyed late from wiping the reference
        // to a newer one.
        if (instance == this) {
            instance = null;
        }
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
        // Back and search both use this activity as listener; onClickEvent picks the action by
        // view id.
        iv_back.setOnClickListener(this);
        rl_search.setOnClickListener(this);
    }

    /**
     * 设置控件的一些常规属性
     */
    @Override
    public void dealLogicAfterInitView() {

    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.iv_back: //返回按钮
            {
                finish();
                break;
            }
            case R.id.rl_search:{
                // Hides the keyboard first, so it closes whether or not the query is accepted.
                closeSoftKeboard(et_search_common);
                String searchContent = et_search_common.getText().toString();
                // Rejects only the exact empty string; whitespace such as "  " still goes to the
                // server.
                if (searchContent.equals("")) {
                    Toast.makeText(getApplicationContext(), "请输入您要搜索的内容", Toast.LENGTH_SHORT).show();
                } else{
                    // With a TreeMap the parameters iterate in key order: content, doctorId,
                    // pageIndex, pageSize.
                    Map<String, String> map = new TreeMap<String, String>();
                    map.put("doctorId", docId);
                    map.put("content", searchContent);
                    // Asks once for page 0 with up to 200 rows; nothing requests later pages.
                    map.put("pageIndex", "0");
                    map.put("pageSize", "200");
                    // Code 1314 passed here is the case mHandler switches on to find this reply.
                    NetUtil.executeHttpRequest(getApplicationContext(),
                            map, "https://api.example:8443/app/rest/"
                                    + ServerInterfaceDefinition.OPT_CUSTOMER_FILE_WITHLIKE_BYDOCTORID.getOpt(), mHandler, 1314);
                    // Shown after the request is sent and dismissed in the 1314 branch of
                    // mHandler.
                    Utils.showProgressDialog(this,"查询中");
                }

                break;
            }

        }
    }

    /**
     * Acts only on what value 1314; any other message passes through the switch with no effect.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);


            switch (msg.what) {
                case 1314: {
                    Utils.dismissProgressDialog();
                    // The 1314 message is expected to carry the parsed JSONObject in obj.
                    JSONObject response = (JSONObject) msg.obj;
                    // A missing statusCode reads as 0 through getIntValue and ends in the "暂无结果"
                    // toast.
                    if (response.getIntValue("statusCode") == 1) {
                        JSONArray _array = response.getJSONArray("data");
                        if (_array.size()>0){
                            // Each success with rows builds a new list and adapter. An empty or
                            // failed reply keeps the previous rows visible and only shows a toast.
                            mList = JSON.parseArray(_array.toString(),HealthEducation.class);
                            healthEducationAdapter = new HealthEducationAdapter(getApplicationContext(),mList);
                            lv_search_contact.setAdapter(healthEducationAdapter);
                            // Re-registered on every success. It reads mList when tapped, so
                            // positions match the adapter currently attached.
                            lv_search_contact.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    Intent intent = new Intent(SearchHealthBookActivity.this,HealthEducationH5Activity.class);
                                    intent.putExtra("URL",mList.get(position).getUrl());
                                    intent.putExtra("title",mList.get(position).getTitle());
                                    intent.putExtra("newsId",mList.get(position).getNewsId());
                                    // Passes the row's status to the detail screen under the key
                                    // isCollect.
                                    intent.putExtra("isCollect",mList.get(position).getStatus());
                                    startActivity(intent);
                                }
                            });
                        }else {
                            Toast.makeText(getApplicationContext(),"暂无结果",Toast.LENGTH_SHORT).show();
                        }
                    } else{
                        Toast.makeText(getApplicationContext(),"暂无结果",Toast.LENGTH_SHORT).show();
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
        // Hides the soft keyboard for the window that holds the given field, with no extra flags.
        InputMethodManager imm = (InputMethodManager) this.getSystemService(SearchHealthBookActivity.this.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
    }
}
