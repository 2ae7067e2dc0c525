/*
 * Shows a doctor's paged list of account notices and lets the user clear them.
 * dealLogicAfterInitView requests page 0, and each pull-down calls onRefresh1 to request the page
 * held in num. Both replies reach mHander as message 1030, which appends the rows to dateList and
 * rebuilds the adapter. The 清空 button opens a confirm dialog whose confirm sends a delete request
 * answered as 1032, which empties the list and resets num. With no network, the no-data view shows
 * a no-wifi image and nothing is sent.
 */
package com.example.yimu.tdfdoc.activity;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.adapter.AccountAdapter;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.application.LoginReInfoSharedPrefHelper;
import com.example.yimu.tdfdoc.been.AccoutBeen;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.example.yimu.tdfdoc.util.NetUtil;
import com.example.yimu.tdfdoc.util.Utils;
import com.example.yimu.tdfdoc.viewpageutil.pullview.PullToRefreshLayout;
import com.example.yimu.tdfdoc.viewpageutil.pullview.PullableScrollView;
import com.example.yimu.tdfdoc.viewpageutil.pullview.RefreshMyListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class AccoutActivity extends BaseActivity {
    private TextView title;
    private TextView tv_more_common;
    private ImageView im_back_common;
    private LinearLayout no_bg;
    private ImageView no_data_img;
    private TextView no_data_tv;
    /**
     * Accumulates every page loaded so far; starts empty so the first reply replaces it.
     */
    private List<AccoutBeen> dateList=new ArrayList<>();

    private PullableScrollView   scrollViewzh;
    private ListView listView;
    private PullToRefreshLayout swip_zh;
    /**
     * After each load this refers to the same list object as dateList, so changes through either
     * name affect both.
     */
    private List<AccoutBeen> dateLists;
    private AccountAdapter adapter;
    private String doctorId;
    private Dialog dia;
    private Handler handler;
    /**
     * Created as a field on the main thread, so replies are handled there and may touch views
     * directly.
     */
    private Handler mHander =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Every reply, error or not, closes the progress dialog opened before the request.
            Utils.dismissProgressDialog();
            super.handleMessage(msg);
            switch (msg.what) {
                case 1004:
                    Utils.showToast(AccoutActivity.this,"请求服务器错误......");
                    break;
                case 1030:
                    swip_zh.loadmoreFinish(0);
                    // Reply shape read here: a "success" boolean, a "data" array, and a "message"
                    // string used when data is absent or the call fails.
                    JSONObject response= (JSONObject) msg.obj;
                    // num is incremented on every successful 1030 reply. The first load sends
                    // page 0 and leaves num at 1, so the next pull-down asks for page 1.
                    if(response.get("success").equals(true)){
                        num = num + 1;
                        JSONArray jsonArray= response.getJSONArray("data");
                        // A successful reply with no data array still advances num, so the next
                        // pull-down asks for the page after it.
                        if(jsonArray==null){
                            String message = response.get("message").toString();
                            Toast.makeText(AccoutActivity.this,message,Toast.LENGTH_SHORT).show();
                            // The empty placeholder only appears when nothing was loaded before;
                            // otherwise the earlier rows stay visible.
                            if(dateList.size()==0) {
                                listView.setVisibility(View.GONE);
                                no_bg.setVisibility(View.VISIBLE);
                                no_data_img.setImageDrawable(getResources().getDrawable(R.drawable.tdf_default_page_tongzhi));
                                no_data_tv.setText("暂无账户动态哦~");
                            }
                        }else {
                            listView.setVisibility(View.VISIBLE);
                            no_bg.setVisibility(View.GONE);
                            dateLists = new ArrayList<>();
                            List<AccoutBeen> userLists = JSON.parseArray(jsonArray.toJSONString(), AccoutBeen.class);
                            // First page: the parsed list becomes dateList; later pages are
                            // appended, e.g. 8 rows then 8 more gives 16.
                            if (dateList.size() == 0) {
                                dateList = userLists;
                                dateLists = dateList;
                            } else {
                                dateList.addAll(userLists);
                                dateLists = dateList;
                            }
                            // A new adapter is built over the whole accumulated list on every load
                            // rather than notifying the old one.
                            adapter = new AccountAdapter(AccoutActivity.this, dateLists);

                            listView.setAdapter(adapter);
                            // True only when this reply was the first successful page (num just
                            // went from 0 to 1), so the scroll to the bottom happens once.
                            if(num-1==0){
                                handler = new Handler();
                                // Posting defers the scroll until after this message is handled,
                                // so the list has taken the new adapter before scrolling.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // 将ScrollView内部的view滚到到最下
                                        scrollViewzh.fullScroll(View.FOCUS_DOWN);
                                        listView.setSelection(dateList.size() - 1);
                                    }
                                });
                            }
                            // A color drawable of 0 is fully transparent, so pressed rows show no
                            // highlight.
                            listView.setSelector(new ColorDrawable(0));
                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                }
                            });
                        }
                    }else if(response.get("success").equals(false)){
                        String message = response.get("message").toString();
                        Utils.showToast(AccoutActivity.this,message);

                    }

                    break;
                case 1032:
                    // Reply to the clear request from the confirm dialog.
                    JSONObject delresponse= (JSONObject) msg.obj;
                    if(delresponse.get("success").equals(true)){
                        // Because dateLists refers to dateList, this empties the accumulated list
                        // too, so the next load starts again from an empty list.
                        dateLists.clear();
                        // Resets paging so the next pull-down requests page 0.
                        num = 0;
                        String message = delresponse.get("message").toString();
                        Toast.makeText(AccoutActivity.this,message,Toast.LENGTH_SHORT).show();
                        adapter.notifyDataSetChanged();
                        // The dialog is dismissed only on success; on failure it stays open after
                        // the message toast.
                        dia.dismiss();
                        listView.setVisibility(View.GONE);
                        no_bg.setVisibility(View.VISIBLE);
                        no_data_img.setImageDrawable(getResources().getDrawable(R.drawable.tdf_default_page_tongzhi));
                        no_data_tv.setText("暂无账户动态哦~");
                    }else if(delresponse.get("success").equals(false)){
                        String message = delresponse.get("message").toString();
                        Toast.makeText(AccoutActivity.this,message,Toast.LENGTH_SHORT).show();
                    }
                    adapter.notifyDataSetChanged();
                    break;

            }
        }
    };
    /**
     * Page number for the next request; starts at 0, goes up by one per successful 1030 reply and
     * returns to 0 after a clear.
     */
    private int num=0;


    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_accout);
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView() {
        // doctorId comes from the stored login info and must be set before any request, since
        // every request map sends it.
        doctorId = LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getId();
        title = (TextView) findViewById(R.id.tv_title_common);
        tv_more_common = (TextView) findViewById(R.id.tv_more_common);
        tv_more_common.setVisibility(View.VISIBLE);
        tv_more_common.setText("清空");
        tv_more_common.setOnClickListener(AccoutActivity.this);
        title.setText("账户动态");
        im_back_common = (ImageView) findViewById(R.id.btn_back_common);
        im_back_common.setVisibility(View.VISIBLE);
        im_back_common.setOnClickListener(AccoutActivity.this);
        no_bg = (LinearLayout) findViewById(R.id.no_data_bg);
        no_data_img = (ImageView) findViewById(R.id.no_data_img);
        no_data_tv = (TextView) findViewById(R.id.no_data_tv);
        scrollViewzh = ((PullableScrollView) findViewById(R.id.MainGridzhViewScroll));
        listView = ((ListView) findViewById(R.id.zh_grid));
        init();


    }
    /**
     * Sets up the pull layout: pull-down fetches the next page, and pull-up loading is switched
     * off.
     */
    private void init(){
        //限制上滑加载
        swip_zh = ((PullToRefreshLayout) findViewById(R.id.swip_zh));
        swip_zh.setOnRefreshListener(new RefreshMyListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Without a network, the no-wifi placeholder replaces the list and the pull is
                // finished at once instead of sending a request.
                if(!NetUtil.isNetDeviceAvailable(AccoutActivity.this)) {
                    no_bg.setVisibility(View.VISIBLE);
                    no_data_img.setImageDrawable(getResources().getDrawable(R.drawable.tdf_default_page_nowifi));
                    no_data_tv.setText("没有网络连接哦~");
                    listView.setVisibility(View.GONE);
                    // Ends the pull state so the layout does not stay in loading mode when no
                    // request is made.
                    swip_zh.loadmoreFinish(0);
                    Utils.showToast(AccoutActivity.this,"无网络");
                }else{
                    onRefresh1();
                }
                super.onRefresh(pullToRefreshLayout);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

                // Load-more only ends the pull at once, because paging is driven by pull-down.
                swip_zh.loadmoreFinish(0);
                super.onLoadMore(pullToRefreshLayout);
            }

            @Override
            public void setPullToRefreshLayout(PullToRefreshLayout pullToRefreshLayout) {
                // Turns off pull-up on the layout when it is attached to this listener.
                swip_zh.setPullUp(false);
            }
        });
    }
    @Override
    public void dealLogicAfterInitView() {
        // Same no-network handling as the pull-down, shown when the screen first opens.
        if(!NetUtil.isNetDeviceAvailable(this)) {
            no_bg.setVisibility(View.VISIBLE);
            no_data_img.setImageDrawable(getResources().getDrawable(R.drawable.tdf_default_page_nowifi));
            no_data_tv.setText("没有网络连接哦~");
            listView.setVisibility(View.GONE);
            Utils.showToast(AccoutActivity.this,"无网络");
        }else{
            // Forces the first request to page 0, e.g. page=0 and pageSize=8 for the first eight
            // notices.
            num = 0;
            Utils.showProgressDialog(this,"正在加载...");
            // TreeMap keeps the parameters ordered by key: doctorId, page, pageSize.
            Map<String,String> map = new TreeMap<String, String>();
            String page = String.valueOf(num);
            String pageSize = "8";
            map.put("doctorId",doctorId);
            map.put("page",page);
            map.put("pageSize",pageSize);
            String url = "https://www.clinic-server.example:8443/app/rest/"+ServerInterfaceDefinition.OPT_GET_MESSAGE_ZH_GG.getOpt();
            // The reply comes back to mHander with what = 1030.
            NetUtil.executeHttpRequest(this, map,url, mHander, 1030);

        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()){
            case R.id.btn_back_common:
                finish();
                break;
            case R.id.tv_more_common:
                shouloginActivationDialog();
                break;
        }
    }

    /**
     * 删除账户通知弹框
     */
    private void shouloginActivationDialog() {
        // Builds and shows the clear confirmation; the dialog is kept in dia so the 1032 reply can
        // dismiss it.
        dia = new Dialog(this,R.style.dialog);
        dia.setContentView(R.layout.activity_dialog_login_out);
        TextView text = (TextView) dia.findViewById(R.id.dialog_text);
        text.setText("确定删除账户动态吗");
        dia.setCanceledOnTouchOutside(true);

        dia.show();
        Window w=dia.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.x = 0;
        // Offsets the shown dialog by -300 on the y axis from its gravity position, leaving x at
        // 0.
        lp.y=-300;
        dia.onWindowAttributesChanged(lp);

        dia.findViewById(R.id.ll_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dia.dismiss();
            }
        });
        dia.findViewById(R.id.ll_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only sends the delete request when at least one notice is loaded; otherwise it
                // closes the dialog and says there is nothing to clear.
                if(dateLists!=null&&dateLists.size()!=0){
                    Utils.showProgressDialog(AccoutActivity.this,"正在加载...");
                    Map<String,String> map = new TreeMap<String, String>();
                    map.put("doctorId",doctorId);
                    String url = "https://www.clinic-server.example:8443/app/rest/"+ServerInterfaceDefinition.OPT_GET_MESSAGE_DELETE_ZH.getOpt();
                    // The reply arrives at mHander as 1032.
                    NetUtil.executeHttpRequest(AccoutActivity.this, map,url, mHander, 1032);

                }else {
                    dia.dismiss();
                    Toast.makeText(AccoutActivity.this,"您没有可清空的数据",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * Requests the page held in num with eight rows per page; with num at 1 after the first load
     * this fetches page 1, whose rows are appended to the list.
     */
    public void onRefresh1() {
        Utils.showProgressDialog(AccoutActivity.this,"加载更多数据...");
        Map<String,String> map = new TreeMap<String, String>();
        String page = String.valueOf(num);
        String pageSize = "8";
        map.put("doctorId",doctorId);
        map.put("page",page);
        map.put("pageSize",pageSize);
        String url = "https://www.clinic-server.example:8443/app/rest/"+ServerInterfaceDefinition.OPT_GET_MESSAGE_ZH_GG.getOpt();
        NetUtil.executeHttpRequest(AccoutActivity.this, map,url, mHander, 1030);
    }
}
