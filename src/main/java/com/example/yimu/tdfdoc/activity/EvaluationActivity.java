/*
 * Lists the logged-in doctor's evaluations page by page in a pull-to-refresh list. getDate posts a
 * request carrying the doctor id and the page counter idx, and the Handler built in
 * dealLogicBeforeInitView handles the reply as code 1002, or code 1004 as a server error. A
 * non-empty page bumps idx and rebuilds the adapter over the pages gathered so far. An empty page
 * shows either the empty-state panel or a no-more toast. Pull-down resets idx to 0 before
 * requesting, and pull-up requests with the current idx, so initView's first call and every
 * refresh start from page zero.
 */
package com.example.yimu.tdfdoc.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.adapter.EvaluationAdapter;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.application.LoginReInfoSharedPrefHelper;
import com.example.yimu.tdfdoc.been.Evaluation;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.example.yimu.tdfdoc.util.NetUtil;
import com.example.yimu.tdfdoc.util.Utils;
import com.example.yimu.tdfdoc.viewpageutil.pullview.PullToRefreshLayout;
import com.example.yimu.tdfdoc.viewpageutil.pullview.RefreshMyListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class EvaluationActivity extends BaseActivity {
    private Handler mHander;
    private ListView lv_evaluation;
    private EvaluationAdapter evaluationAdapter;
    private TextView tv_title_common;
    private TextView tv_more_common;
    private ImageView btn_back_common;
    /**
     * Every page received since the last reset; it is cleared when the first page arrives (idx
     * becomes 1), then appended to on each later page.
     */
    private List<Evaluation> stringListAll;
    /**
     * Only the most recently parsed page.
     */
    private List<Evaluation> stringList;
    private Context mContext;
    private ImageView no_data_img;
    private TextView no_data_tv;
    private LinearLayout no_bg;
    private LinearLayout ll_submit;
    private RelativeLayout relativeLayout;
    private PullToRefreshLayout swip_evaluation;
    /**
     * Number of non-empty pages received. It is sent as the idx request parameter, so the first
     * request and each refresh send 0, and a load-more after two pages sends 2.
     */
    private int idx = 0;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_evaluation);
        mContext = getApplicationContext();
        stringListAll = new ArrayList<>();
    }

    @Override
    public void dealLogicBeforeInitView() {
        // getDate hands mHander to NetUtil, so this handler must exist before initView makes the
        // first request.
        mHander = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1002:
                        // Ends the pull-up state and hides the dialog before the reply is
                        // inspected, whatever its content.
                        swip_evaluation.loadmoreFinish(0);
                        Utils.dismissProgressDialog();
                        JSONObject response = (JSONObject) msg.obj;
                        // An empty page arrives as the literal text "[]" in data; this string
                        // comparison is what separates the empty case from a page to add.
                        if (response.getString("data").equals("[]")) {
                            // idx counts the pages already loaded, so 0 means the first page is empty
                            if (idx == 0) {
                                Utils.showToast(mContext, "暂无评价哦");
                                no_bg.setVisibility(View.VISIBLE);
                                no_data_img.setImageDrawable(getResources().getDrawable(R.drawable.tdf_default_page_dpj));
                                no_data_tv.setText("暂无评价哦~");
                                lv_evaluation.setVisibility(View.GONE);
                            } else {
                                Utils.showToast(mContext, "暂无更多评价哦");
                            }
                        } else {
                            // Worked trace: a first reply with 10 items sets idx to 1, clears
                            // stringListAll and shows those 10. A load-more reply with 5 items
                            // then sets idx to 2 and appends them to make 15, and the adapter is
                            // rebuilt over all 15.
                            idx++;
                            stringList = JSON.parseArray(response.getString("data"), Evaluation.class);
                            if (idx == 1) {
                                stringListAll.clear();
                            }
                            stringListAll.addAll(stringList);
                            if (idx == 1) {
                                // On the first page stringListAll holds exactly stringList's
                                // items, so both lists give the same rows here.
                                evaluationAdapter = new EvaluationAdapter(mContext, stringList);
                            } else {
                                evaluationAdapter = new EvaluationAdapter(mContext, stringListAll);
                            }
                            // A fresh adapter replaces the previous one on every non-empty reply.
                            lv_evaluation.setAdapter(evaluationAdapter);
                            no_bg.setVisibility(View.GONE);
                            lv_evaluation.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 1004:
                        Utils.dismissProgressDialog();
                        swip_evaluation.loadmoreFinish(0);
                        Utils.showToast(mContext, "请求服务器错误......");
                        break;
                }
            }
        };
    }

    private void getDate() {
        // Without a network the empty-state panel switches to the no-connection image and no
        // request is sent, leaving idx unchanged.
        if (!NetUtil.isNetDeviceAvailable(mContext)) {
            no_bg.setVisibility(View.VISIBLE);
            no_data_img.setImageDrawable(getResources().getDrawable(R.drawable.tdf_default_page_nowifi));
            no_data_tv.setText("没有网络连接哦~");
            lv_evaluation.setVisibility(View.GONE);
            Utils.showToast(mContext, "无网络");
        } else {
            Utils.showProgressDialog(this, "正在加载......");
            // TreeMap orders the keys, docid before idx.
            Map<String, String> map = new TreeMap<>();
            map.put("docid", LoginReInfoSharedPrefHelper.getInstance(mContext).getLoginReInfo(mContext).getId());
            map.put("idx", idx + "");
            // Passes 1002 as the code that the handler's success branch matches.
            NetUtil.executeHttpRequest(this, map, "https://api.example:8443/service/rest/" + ServerInterfaceDefinition.OPT_selectContentByDocId.getOpt(), mHander, 1002);
        }
    }


    @Override
    public void initView() {
        lv_evaluation = (ListView) findViewById(R.id.lv_evaluation);
        tv_title_common = (TextView) findViewById(R.id.tv_title_common);
        btn_back_common = (ImageView) findViewById(R.id.btn_back_common);
        tv_title_common.setText("我的评价");
        btn_back_common.setVisibility(View.VISIBLE);
        btn_back_common.setOnClickListener(this);
        no_bg = (LinearLayout) findViewById(R.id.no_data_bg);
        no_data_img = (ImageView) findViewById(R.id.no_data_img);
        no_data_tv = (TextView) findViewById(R.id.no_data_tv);
        // init must run before getDate because the reply handler calls
        // swip_evaluation.loadmoreFinish, and init is where swip_evaluation is assigned.
        init();
        getDate();
    }

    private void init() {
        swip_evaluation = (PullToRefreshLayout) findViewById(R.id.swip_evaluation);
        swip_evaluation.setOnRefreshListener(new RefreshMyListener() {
            @Override
            public void setPullToRefreshLayout(PullToRefreshLayout pullToRefreshLayout) {

            }

            /**
             * 下拉刷新操作
             */
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                super.onRefresh(pullToRefreshLayout);
                if (!NetUtil.isNetDeviceAvailable(mContext)) {
                    no_bg.setVisibility(View.VISIBLE);
                    no_data_img.setImageDrawable(getResources().getDrawable(R.drawable.tdf_default_page_nowifi));
                    no_data_tv.setText("没有网络连接哦~");
                    lv_evaluation.setVisibility(View.GONE);
                    // Also closes the gesture state here, since no reply will arrive to do it in
                    // the handler.
                    swip_evaluation.loadmoreFinish(0);
                    Utils.showToast(mContext, "无网络");
                } else {
                    // Resetting idx makes the next non-empty reply count as page 1, which clears
                    // stringListAll before adding.
                    idx = 0;
                    getDate();
                }
            }

            /**
             * 加载操作
             */
            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Requests with the current idx, the count of pages already received, without
                // changing it; idx only advances when a non-empty reply arrives.
                getDate();
                super.onLoadMore(pullToRefreshLayout);
            }
        });
    }

    @Override
    public void dealLogicAfterInitView() {

    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.btn_back_common:
                finish();
                break;
        }
    }
}
