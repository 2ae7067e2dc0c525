/*
 * Lists hospitals for one region of a city page by page, and broadcasts the one the user taps. The
 * region bean and a title string arrive as intent extras. getHospitalList posts the city, region
 * and page number, and mHander appends the converted results to hospitalBeens before refreshUi
 * hands the whole list to the adapter. The page counter index is shared by the pull-to-refresh
 * callbacks and the handler, which rolls it back when a page brings no data. A tap broadcasts the
 * chosen entry, then finishes every non-null activity recorded in
 * SetInfoActivity.activityArrayList, this one included.
 */
package com.example.yimu.tdfdoc.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.adapter.MyPlaceChildLiscAdapter;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.been.HospitalBeen;
import com.example.yimu.tdfdoc.been.LocationChildBeen;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.example.yimu.tdfdoc.util.NetUtil;
import com.example.yimu.tdfdoc.util.Utils;
import com.example.yimu.tdfdoc.viewpageutil.pullview.PullToRefreshLayout;
import com.example.yimu.tdfdoc.viewpageutil.pullview.PullableListView;
import com.example.yimu.tdfdoc.viewpageutil.pullview.RefreshMyListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class SearchHospitalOverNew extends BaseActivity {
    private ImageView btn_back_common;
    private TextView tv_title_common;

    private TextView tvTitle;
    private String title;

    /**
     * Region chosen on the previous screen; its name is shown in the header and sent as the region
     * parameter of every request.
     */
    private LocationChildBeen been;
    private PullableListView hospitalListView;
    private PullToRefreshLayout refreshLayout;
    private MyPlaceChildLiscAdapter childLiscAdapter;
    /**
     * Results gathered across pages: load-more appends to it, refresh swaps in a new empty list,
     * and item clicks index into it by list position.
     */
    private List<LocationChildBeen> hospitalBeens = new ArrayList<>();
    /**
     * Zero-based page last requested, kept in step with what was actually loaded by the rollbacks
     * in onLoadMore and mHander.
     */
    private int index = 0;
    private Context mContext;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_search_hospital_over);
    }

    @Override
    public void dealLogicBeforeInitView() {
        mContext = this;
        been = (LocationChildBeen) this.getIntent().getSerializableExtra("been");
        title = this.getIntent().getExtras().getString("title");
        getHospitalList(index + "");
        // Registering here lets the item click below finish this screen together with the other
        // recorded selection screens.
        SetInfoActivity.activityArrayList.add(this);


    }

    @Override
    public void initView() {

        tv_title_common = (TextView) findViewById(R.id.tv_title_common);
        tvTitle = (TextView) findViewById(R.id.tv_provice);
        btn_back_common = (ImageView) findViewById(R.id.btn_back_common);
        hospitalListView = (PullableListView) findViewById(R.id.list_hospital);
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        findViewById(R.id.lin_my_search).setOnClickListener(this);

    }

    @Override
    public void dealLogicAfterInitView() {
        childLiscAdapter = new MyPlaceChildLiscAdapter(mContext);
        hospitalListView.setAdapter(childLiscAdapter);
        tv_title_common.setText("选择医院");
        btn_back_common.setVisibility(View.VISIBLE);
        btn_back_common.setOnClickListener(this);
        tvTitle.setText(title + " " + been.getName());
        findViewById(R.id.lay_titlebar_commom).setOnClickListener(this);

        refreshLayout.setOnRefreshListener(new RefreshMyListener() {

            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                Log.e("ll", "-----------onRefresh------------");
                // A new empty list, so the first page of the refresh is not appended after the old
                // rows.
                hospitalBeens = new ArrayList<>();
                // restart paging from the first page
                index = 0;
                getHospitalList("0");

                super.onRefresh(pullToRefreshLayout);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                Log.e("ll", "-----------onLoadMore------------");
                // Advances to the next page. Offline the step is undone and getHospitalList then
                // returns without a request, so index still names the last page loaded.
                index = index + 1;
                if (!NetUtil.isNetDeviceAvailable(mContext)) {
                    index = index - 1;
                }
                getHospitalList(index + "");

                super.onLoadMore(pullToRefreshLayout);

            }
        });
        hospitalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent =new Intent(ProfessionalInformationActivity.TAG);
                Bundle bundle =new Bundle();
                // The tapped entry travels under "been" to receivers of the
                // ProfessionalInformationActivity.TAG action.
                bundle.putSerializable("been",hospitalBeens.get(position));
                intent.putExtras(bundle);
                sendBroadcast(intent);
                // Closes the whole recorded chain of selection screens, including this one, which
                // added itself on start.
                for (Activity activity : SetInfoActivity.activityArrayList) {
                    if (activity!=null){
                        Log.e("activity", "activity="+activity.getClass().getName());
                        activity.finish();
                    }
                }
            }
        });
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.lin_my_search:
                startActivity(new Intent(SearchHospitalOverNew.this, AddPlaceSearchDocActivityNew.class));
                break;
            case R.id.btn_back_common:
                finish();
                break;

        }

    }

    /**
     * Offline this returns at once, with no progress dialog and no reply to mHander. The String
     * parameter shadows the int field and carries the page number as text.
     */
    private void getHospitalList(String index) {
        if (!NetUtil.isNetDeviceAvailable(mContext)) {
            return;
        } else {
            Utils.showProgressDialog(this, "正在加载......");
            Map<String, String> map = new TreeMap<>();
            // City is the text after the last space of the title: "A B" gives "B". With no space,
            // lastIndexOf returns -1 and the whole title is used.
            map.put("city", title.substring(title.lastIndexOf(" ")+1));
            map.put("region", been.getName());
            map.put("idx", index);
            // 1002 is the what code that mHander treats as this request's reply.
            NetUtil.executeHttpRequest(mContext, map, "https://www.app-server.example:8443/app/rest/" + ServerInterfaceDefinition.OPT_GET_HOSPITAL_LIST
                    .getOpt(), mHander, 1002);
        }
    }

    private Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1002:
                    Utils.dismissProgressDialog();
                    JSONObject res = (JSONObject) msg.obj;
                    // Only a non-empty statusCode above zero counts as data; anything else shows
                    // the no-data toast.
                    if (!TextUtils.isEmpty(res.getString("statusCode")) && Integer.parseInt(res.getString("statusCode")) > 0) {
                        JSONArray arr = new JSONArray(res.getJSONArray("data"));
                        List<HospitalBeen> Beens = JSON.parseArray(arr.toJSONString(), HospitalBeen.class);
                        // Appends rather than replaces so pages accumulate; a refresh starts over
                        // only because onRefresh reset the list.
                        hospitalBeens.addAll(setLocationBeen(Beens));
                        Log.e("sss", "dieaseAllBeens--------" + hospitalBeens.toString());
                    } else {
                        Utils.showToast(mContext, "没有数据......");
                        // Steps back from a page that brought nothing, so the next load-more asks
                        // for the same page again; index never drops below 0.
                        if (index > 0) {
                            index = index - 1;
                        }
                    }
                    // Runs in both branches, so the pull-to-refresh indicators stop even when no
                    // data came back.
                    refreshUi();
                    break;
                // An error reply only closes the dialog and shows a toast; index and the refresh
                // indicators are left unchanged.
                case 1004:
                    Utils.dismissProgressDialog();
                    Utils.showToast(SearchHospitalOverNew.this, "请求服务器错误......");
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
     * Turns server hospital records into list items, copying id and name and storing adminId as
     * the code. Order is kept, and an empty input gives an empty list.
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
}
