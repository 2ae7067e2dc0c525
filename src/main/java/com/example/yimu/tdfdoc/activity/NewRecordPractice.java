/*
 * Shows the logged-in doctor's multi-site practice filing records in a paged grid, with pull-down
 * refresh, pull-up load-more and a button that opens the add screen. getRecordList posts the
 * doctor id and a page number, and mHander receives the reply under code 1002, appends the parsed
 * records to mRecordBeens and hands that list to the adapter. A broadcast under the action TAG
 * either deletes a record (reply code 1008, then a reload from page 0) or just reloads from page
 * 0. dealLogicAfterInitView sends the first request, so docId and the no-data views set in
 * dealLogicBeforeInitView must already exist.
 */
package com.example.yimu.tdfdoc.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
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
import com.example.yimu.tdfdoc.adapter.NewMyRecordAdapter;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.application.LoginReInfoSharedPrefHelper;
import com.example.yimu.tdfdoc.been.NewRecordBeen;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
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
 * @类名：NewRecordPractice
 * @功能：多点执业备案
 */
public class NewRecordPractice extends BaseActivity {

    public static NewRecordPractice instance = null;
    /**
     * TAG also serves as the broadcast action the receiver listens for, so senders must use this
     * exact string.
     */
    public static String TAG = "NewRecordPractice";
    private Context mContext;
    //头部
    private ImageView mBack;
    private TextView title;
    //删除广播
    private BroadcastReceiver broadcastReceiver;
    //上拉刷新控件
    private PullToRefreshLayout refreshLayout;
    //分页加载的页码
    private int index = 0;
    //GridView控件
    private MyGridView mRecordListView;
    //多点执业备案列表数组
    private List<NewRecordBeen> mRecordBeens = new ArrayList<>();
    /**
     * Built around mRecordBeens and given the current list again through upData after each list
     * reply.
     */
    private NewMyRecordAdapter myAdapter;
    //表示是否加载或刷新
    private boolean flag = false;
    //医生ID
    private String docId,doctorId;
    //没有记录数据
    private LinearLayout linNoCount;
    //没有记录数据
    private TextView tvNoDate;

    @Override
    public void setContentLayout() {
        mContext = this;
        setContentView(R.layout.activity_new_record_practice);
        mBack = (ImageView) findViewById(R.id.btn_back_common);
        title = (TextView) findViewById(R.id.tv_title_common);
        mBack.setVisibility(View.VISIBLE);
        title.setText("多点执业备案");
        mBack.setOnClickListener(this);
    }

    @Override
    public void dealLogicBeforeInitView() {
        //广播
        broadcastReceiver = new RecordChangeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(TAG);
        // From Android 13 a receiver registered at runtime must say whether it is exported;
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(broadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(broadcastReceiver, intentFilter);
        }
        //无数据
        linNoCount = (LinearLayout) findViewById(R.id.no_data_bg);
        tvNoDate = (TextView) findViewById(R.id.no_data_tv);
        tvNoDate.setText(R.string.no_date_record);
        //当前登录医生ID
        docId = LoginReInfoSharedPrefHelper.getInstance(mContext).getLoginReInfo(mContext).getId();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in dealLogicBeforeInitView, so the receiver does not outlive
        // the activity.
        unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void initView() {
        //自定义上拉刷新、下拉加载的控件
        refreshLayout = (PullToRefreshLayout)findViewById(R.id.myrefresh_view);
        //GridView控件
        mRecordListView= (MyGridView) findViewById(R.id.list_my_drug);
        //GridView的适配器
        myAdapter = new NewMyRecordAdapter(mContext,mRecordBeens);
        mRecordListView.setAdapter(myAdapter);
        findViewById(R.id.rel_add).setOnClickListener(this);
    }

    @Override
    public void dealLogicAfterInitView() {
        // The first page is loaded here, and index stays 0 until a load-more.
        getRecordList("0");
        ///给上拉刷新的控件加监听
        refreshLayout.setOnRefreshListener(new RefreshMyListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // flag makes the reply handler close the refresh and load-more indicators; once
                // set it stays true.
                flag = true;
                index = 0;
                // A new list replaces the old one so page 0 is not appended to old rows; the
                // handler passes this list to the adapter through upData.
                mRecordBeens = new ArrayList<>();
                getRecordList("0");
                super.onRefresh(pullToRefreshLayout);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                flag = true;
                // Pages count from 0: after two load-mores index is 2 and page "2" of 10 rows is
                // requested.
                index++;
                getRecordList(index+"");
                super.onLoadMore(pullToRefreshLayout);
            }
        });
        //GridView控件的点击事件
        mRecordListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }



    @Override
    public void onClickEvent(View view) {
        switch (view.getId()){
            case R.id.rel_add://添加备案
                startActivity(new Intent(this,NewRecordAddPractice.class));
                break;
            case R.id.btn_back_common:
                finish();
                break;
        }
    }

    /**
     * 获取多点执业备案列表
     */
    private void getRecordList(String index) {
        Log.e(TAG,"--------------------");
        // Without a network only a toast appears; no request is sent, so mHander receives no
        // message for this call.
        if (!NetUtil.isNetDeviceAvailable(mContext)){
            showToast("请检查网络");
        }else {
            // The dialog is dismissed at the top of mHander, whatever the message code.
            Utils.showProgressDialog(this, "正在搜索......");
            Map<String, String> map = new TreeMap<>();
            map.put("docid", docId);//医生ID
            map.put("page",index);//页码
            // Every request asks for a fixed page size of 10 rows.
            map.put("pageSize","10");//每页条数

            // The reply arrives on mHander with what set to 1002.
            NetUtil.executeHttpRequest(mContext, map, "https://www.clinic.example:8443/app/rest/"+ServerInterfaceDefinition.OPT_AUTO_SSELETE_YY.getOpt(), mHander,
                    1002);
        }
    }

    //接收器：删除备案或刷新列表
    class RecordChangeReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            // An id extra asks for that filing to be deleted; the delete reply (1008) then reloads
            // from page 0.
            if (intent.getStringExtra("id") != null){
                Map<String, String> map = new TreeMap<>();
                map.put("id", intent.getStringExtra("id"));//备案ID

                NetUtil.executeHttpRequest(mContext, map, "https://www.clinic.example:8443/app/rest/"+ServerInterfaceDefinition.OPT_DELE_PLACE.getOpt(), mHander,
                        1008);
            }

            // The is extra only has to be non-null; it resets paging and clears the list in place
            // before reloading page 0, and it can arrive together with an id.
            if (intent.getStringExtra("is") != null){
                index = 0;
                mRecordBeens.clear();
                getRecordList("0");
            }
        }
    }



    //消息机制
    private Handler mHander = new Handler(){
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every reply, including deletes and errors, closes the progress dialog first.
            Utils.dismissProgressDialog();
            switch(msg.what){
                case 1002://多点执业备案
                    JSONObject res = (JSONObject) msg.obj;
                    Log.e("多点执业备案","re---:"+res);
                    // Both flags are compared as strings, so success must read "true" and
                    // statusCode "1"; records are appended only when both match.
                    if (res.getString("success").equals("true")){
                        if (res.getString("statusCode").equals("1")){
                            List<NewRecordBeen> docBeens = new ArrayList<>();
                            // The data array is copied and written back to JSON text so fastjson
                            // can bind each element to NewRecordBeen.
                            JSONArray arr = new JSONArray(res.getJSONArray("data"));
                            docBeens = JSON.parseArray(arr.toJSONString(),NewRecordBeen.class);
                            mRecordBeens.addAll(docBeens);
                        }

                        // The empty check covers the whole accumulated list, so a load-more page
                        // with no rows keeps the no-data view hidden when earlier pages had rows.
                        if (mRecordBeens.size()>0) {
                            linNoCount.setVisibility(View.GONE);
                        } else {
                            Utils.showToast(mContext, "暂无多点执业备案......");
                            linNoCount.setVisibility(View.VISIBLE);
                        }

                    }else{
                        Utils.showToast(mContext, "请求数据失败......");
                    }
                    //刷新完成后，调用该方法告诉控件刷新完成，这时候会将刷新的头布局进行隐藏
                    //加载完成后，调用该方法告诉控件加载完了，这时候会将底部显示loading的布局进行隐藏
                    if (flag){
                        refreshLayout.refreshFinish(0);
                        refreshLayout.loadmoreFinish(0);
                    }
                    // The adapter is updated even after a failed reply, with whatever the list
                    // holds.
                    myAdapter.upData(mRecordBeens);
                    break;
                case 1008://删除
                    JSONObject res2 = (JSONObject) msg.obj;
                    // After a successful delete, paging restarts from page 0 on the cleared list.
                    if (res2.getString("success").equals("true")){
                        index = 0;
                        mRecordBeens.clear();
                        getRecordList("0");
                    }else{
                        Utils.showToast(mContext,"请求数据失败......");
                    }
                    break;
                // Code 1004 carries a server error and only shows a toast.
                case 1004:
                    com.example.yimu.tdfdoc.util.Utils.showToast(mContext,"请求服务器错误......");
                    break;
            }
        }
    };

}
