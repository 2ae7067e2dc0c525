/*
 * Lists the logged-in doctor's follow-up groups from a paged REST GET, eight rows per page, and
 * accumulates pages in list. Pull-to-refresh restarts at page 1, while load-more asks for the
 * current page; isTrue and flag record which gesture started a request so the handler ends the
 * matching animation. Each response arrives on mHander, with what 1049 for a list page and 1050
 * for a delete. Long-pressing a row asks for confirmation and then sends a PUT for that row's
 * groupId; on success the list reloads from page 1.
 */
package com.example.yimu.tdfdoc.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.adapter.OnlineHitoryCaseShowAdapter;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.application.LoginReInfoSharedPrefHelper;
import com.example.yimu.tdfdoc.been.CaseAllBean;
import com.example.yimu.tdfdoc.been.SelectBean;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.example.yimu.tdfdoc.util.NetUtil;
import com.example.yimu.tdfdoc.util.Utils;
import com.example.yimu.tdfdoc.viewpageutil.MyListview;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import q.rorbin.qrefreshlayout.QRefreshLayout;
import q.rorbin.qrefreshlayout.listener.RefreshHandler;

public class OnlienHistoryCaseAllActivity extends BaseActivity implements AdapterView.OnItemLongClickListener {

    private String doctorId;
    private Context mContext;
    private ImageView mBack;
    private TextView title;

    private LinearLayout no_bg;  //no data
    private MyListview listView;
    private OnlineHitoryCaseShowAdapter myAdapter;
    private String followUpHistoryTitle  = "随访历史"; // 随访历史

    private QRefreshLayout mRefreshLayout;

    /**
     * A Handler created without a Looper binds to the creating thread, here the main thread, so
     * list, page and the views are only touched there. Every reply first hides the progress
     * dialog.
     */
    private Handler mHander = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Utils.dismissProgressDialog();

            switch (msg.what) {

                case 1049:

                    // Only the animation of the gesture that started the request is ended. The
                    // first load from initView sets neither flag, so it ends neither.
                    if (isTrue) {
                        mRefreshLayout.refreshComplete();    //刷新接口
                    }

                    if (flag) {
                        mRefreshLayout.loadMoreComplete();
                    }

                    JSONObject response = (JSONObject) msg.obj;

                    Gson gson = new Gson();
                    CaseAllBean bean = gson.fromJson(response.toString(), CaseAllBean.class);

                    // When success is false or the status is not "1001", the list, page and footer
                    // stay as they were. Only the dialog and the animation are cleared.
                    if (bean.isSuccess() && "1001".equals(bean.getStatusCode())) { //成功

                        if (bean.getData().size() != 0) {    //有数据

                            // A first load (page 1) and a pull-to-refresh both replace the rows. A
                            // load-more appends them and builds the adapter over the whole
                            // accumulated list. The non-short-circuit | evaluates both sides,
                            // which here changes nothing.
                            if ((isTrue == true) | (page == 1)) {   //刷新

                                list.clear();
                                list.addAll(bean.getData());

                                myAdapter = new OnlineHitoryCaseShowAdapter(mContext, bean.getData());
                            } else {

                                list.addAll(bean.getData());

                                myAdapter = new OnlineHitoryCaseShowAdapter(mContext, list);
                            }

                            // Rows came back, so an empty state shown by an earlier answer goes.
                            no_bg.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                            listView.setAdapter(myAdapter);
                            // Sets the list's height to the sum of its row heights. The adapter is
                            // non-empty here, so count - 1 in that sum is never negative.
                            setListViewHeightBasedOnChildren(listView);
                            listView.setDividerHeight(0);
                            myAdapter.notifyDataSetChanged();

                            // page always holds the next page to fetch. For example, page 1
                            // returns 8 rows, page becomes 2, and the next load-more requests
                            // pageNo 2. A page with no rows leaves page unchanged.
                            page++;

                            jzMore.setVisibility(View.VISIBLE);
                            // 8 matches the pageSize sent in initData, so a shorter page is the
                            // last one. For example, 5 rows shows "没有更多数据", while 8 rows hides the
                            // footer.
                            if (bean.getData().size() < 8) {         //不足一页：没有更多数据
                                jzMore.setVisibility(View.VISIBLE);
                                jzMore.setText("没有更多数据");
                            } else {
                                jzMore.setVisibility(View.GONE);
                            }

                        } else {    //没有数据

                            // The empty-state background appears whenever page 1 comes back empty.
                            // An empty load-more leaves the current list on screen.
                            if (page == 1) {         //第一次进来：的没有数据

                                list.clear();
                                no_bg.setVisibility(View.VISIBLE);
                                listView.setVisibility(View.GONE);
                                jzMore.setVisibility(View.GONE);
                            }
                        }
                    }
                    break;

                case 1050:

                    JSONObject responseselect = (JSONObject) msg.obj;

                    Gson gsonselect = new Gson();
                    SelectBean beanselect = gsonselect.fromJson(responseselect.toString(), SelectBean.class);

                    // After a successful delete the list reloads from page 1. That reply has page
                    // == 1, so it replaces the rows, or shows the empty state if nothing is left.
                    // isTrue and flag keep their previous values.
                    if (beanselect.isSuccess() && "1001".equals(beanselect.getStatusCode())) { //成功

                        page = 1;
                        initData(page);
                    }
                    break;

            }
        }
    };

    /**
     * Each row is built with a null convertView and measured with an unspecified size. The
     * measured heights are summed, and the dividers between rows are added. For example, 3 rows of
     * 100 px with a 2 px divider give 300 + 2 × 2 = 304 px.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取listview的adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        int len = listAdapter.getCount();
        for (int i = 0; i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // 计算子项View 的宽高
            listItem.measure(0, 0);
            // 统计所有子项的总高度
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }


    /**
     * isTrue marks a pull-to-refresh request and flag marks a load-more. page is the next page
     * number. list holds every row on screen, in display order, and is read by position on
     * long-click.
     */
    private boolean isTrue = false;
    private int page = 1;
    private boolean flag = false;
    private List<CaseAllBean.DataBean> list = new ArrayList<>();

    TextView  jzMore;
    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_set_invitation_prescribing_all_case);

        mContext = this;

        this.doctorId = LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getId();
    }

    @Override
    public void dealLogicBeforeInitView() {

        mBack = (ImageView) findViewById(R.id.btn_back_common);
        title = (TextView) findViewById(R.id.tv_title_common);
        jzMore = (TextView) findViewById(R.id.jz_more);

        title.setText("随访记录");
        mBack.setVisibility(View.VISIBLE);

        mBack.setOnClickListener(this);
    }

    @Override
    public void initView() {

        listView = (MyListview) findViewById(R.id.list_my_order);

        listView.setOnItemLongClickListener(this);

        no_bg = (LinearLayout) findViewById(R.id.no_data_bg);

        mRefreshLayout = (QRefreshLayout) findViewById(R.id.refresh_layout);
        mRefreshLayout.setLoadMoreEnable(true);

        // The first page is requested with both flags false, before the refresh handler is
        // installed.
        initData(page);

        initCreate();
    }

    private void initCreate() {
        //刷新
        mRefreshLayout.setRefreshHandler(new RefreshHandler() {

            //下拉刷新
            @Override
            public void onRefresh(QRefreshLayout refresh) {

                isTrue = true;
                flag = false;
                page = 1;
                initData(page);
            }

            //加载更多
            @Override
            public void onLoadMore(QRefreshLayout refresh) {

                // No increment here, because the handler already advanced page after the last
                // non-empty reply.
                flag = true;
                isTrue = false;
                initData(page);
            }
        });
    }

    private void initData(int page) {

        Utils.showProgressDialog(this, "加载更多数据...");

        // The parameter page shadows the field and is what gets sent. TreeMap keeps the query keys
        // sorted by name. The reply comes back to mHander as what 1049.
        Map<String, String> map = new TreeMap<String, String>();
        map.put("doctorId", doctorId);
        map.put("pageNo", page + "");
        map.put("pageSize", 8 + "");
        NetUtil.executeHttpRequestGet(this, map, "https://server.example:8443/app/rest/" +
                ServerInterfaceDefinition.OPT_GET_ONLINE_GROUPS.getOpt(), mHander, 1049);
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

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

        // position indexes list directly, because the adapter is built from list's rows in the
        // same order.
        shouloginActivationDialog(list.get(position).getGroupId());
        return true;
    }

    private void shouloginActivationDialog(final long groupId) {
        final Dialog dia = new Dialog(this, R.style.dialog);
        dia.setContentView(R.layout.activity_dialog_login_out);
        dia.show();

        Window w = dia.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.x = 0;
        lp.y = -300;
        dia.onWindowAttributesChanged(lp);

        TextView textView = (TextView) dia.findViewById(R.id.dialog_text);
        TextView textViewNo = (TextView) dia.findViewById(R.id.tv_cancel);
        textViewNo.setText("暂时不了");
        textView.setText("确定要删除这个随访记录吗? 删除后，该条记录将无法恢复，患者的随访服务也将取消！");

        dia.findViewById(R.id.ll_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dia.dismiss();
            }
        });

        dia.findViewById(R.id.ll_sure).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                requestPut(groupId);

                dia.dismiss();
            }
        });
    }

    private void requestPut(long groupId) {

        Utils.showProgressDialog(this, "加载更多数据...");

        Map<String, String> map = new TreeMap<String, String>();
        // The PUT carries no parameters; the group is named only by the path, for example ".../"
        // followed by the operation and "/42" for groupId 42. The reply comes back as what 1050.
        NetUtil.executeHttpRequestPut(this, map, "https://server.example:8443/app/rest/" + ServerInterfaceDefinition.OPT_GET_ONLINE_GROUPS.getOpt()
                + "/" + groupId, mHander, 1050);
    }
}
