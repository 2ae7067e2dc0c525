/*
 * Loads the logged-in doctor's prescription records from the server in pages of ten and shows them
 * in a list, with pull-to-refresh and load-more. Every request goes through freshData, and every
 * reply returns to mHander as message 1220. The flag field marks a request started by a gesture,
 * so the handler can stop the pull animations. The flag1 field marks a load-more, so the handler
 * appends rows to listType instead of starting over. The first load asks for page 0 and is skipped
 * if the device has no network; after that the listener drives paging through the shared num
 * counter.
 */
package com.example.yimu.tdfdoc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.adapter.MyRecordAdapter;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.application.LoginReInfoSharedPrefHelper;
import com.example.yimu.tdfdoc.been.CommonData;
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

public class PerdcRecordActivity extends BaseActivity {

    private TextView title;
    private Context mContext;
    private ImageView btn_more_common, im_back_common;
    private String doctorId;
    private ListView mGridview;
    private List<CommonData> list;
    private PullToRefreshLayout swipe_refresh;
    private PullableScrollView scrollViewzh;
    private Boolean flag, flag1;
    private LinearLayout no_bg;
    private ImageView no_data_img;
    private TextView no_data_tv;
    /**
     * Page to ask for on the next load-more. It is reset to 1 on refresh and advanced only when a
     * successful load-more reply arrives, so the first load-more after page 0 asks for page 1, and the next
     * one for page 2.
     */
    private int num = 1;

    /**
     * Created in a field initializer, so it is tied to the thread that builds the activity, and
     * the replies are handled there. It always hides the progress dialog that freshData showed. A
     * message with what 1004 gets only a toast.
     */
    private Handler mHander = new Handler() {
        public void handleMessage(Message msg) {
            Utils.dismissProgressDialog();
            super.handleMessage(msg);
            switch (msg.what) {
                case 1004:
                    Utils.showToast(mContext, "请求服务器错误......");
                    break;
                case 1220:
                    // Both the refresh and the load-more animations are ended, whichever gesture
                    // started the request. The first load sets flag false, so it does not touch
                    // them.
                    if (flag) {
                        swipe_refresh.loadmoreFinish(0);
                        swipe_refresh.refreshFinish(0);
                    }
                    if (flag1) {
                        // The page counter advances below, only on a successful reply.
                        Log.e("下拉成功", num + "-------");
                    } else {
                        // Refresh and the first load start with an empty list, so earlier pages
                        // are not shown again. A load-more keeps the rows that are already loaded.
                        listType = new ArrayList<CommonData>();
                    }
                    Utils.dismissProgressDialog();
                    JSONObject obj = (JSONObject) msg.obj;
                    // obj and dataObj refer to the same reply object.
                    JSONObject dataObj = (JSONObject) msg.obj;
                    if (obj.get("success").equals(true)) {
                        // The status is turned into a string before comparing, so a numeric 1 and
                        // a string "1" both match.
                        if (String.valueOf(obj.get("statusCode")).equals("1")) {
                            if (flag1) {
                                num++;
                            }
                            if (dataObj.getJSONArray("data") != null) {
                                // The array is re-serialized and parsed into CommonData rows,
                                // which are then appended to the accumulated list.
                                JSONArray arr = new JSONArray(dataObj.getJSONArray("data"));
                                list = JSON.parseArray(arr.toJSONString(), CommonData.class);
                                listType.addAll(list);
                                // A new adapter is built over the whole accumulated list on every
                                // reply. For example, if page 0 returns 10 rows and page 1 returns
                                // 4, the second adapter holds 14.
                                MyRecordAdapter myRecordAdapter = new MyRecordAdapter(PerdcRecordActivity.this, listType);
                                mGridview.setAdapter(myRecordAdapter);
                                no_bg.setVisibility(View.GONE);
                                mGridview.setVisibility(View.VISIBLE);
                                btn_more_common.setVisibility(View.VISIBLE);
                            } else {
                                // When a load-more gets no data array, the rows already on screen
                                // stay. Only the first load or a refresh shows the empty
                                // placeholder.
                                if (!flag1) {
                                    no_bg.setVisibility(View.VISIBLE);
                                    no_data_img.setImageDrawable(getResources().getDrawable(R.drawable.tdf_default_page_xiaoxi));
                                    no_data_tv.setText("没有处方记录哦~");
                                    mGridview.setVisibility(View.GONE);
                                }
                            }
                        } else if (String.valueOf(obj.get("statusCode")).equals("0")) {
                            String message = String.valueOf(obj.get("message"));
                            Utils.showToast(mContext, message);
                            if (!flag1) {
                                no_bg.setVisibility(View.VISIBLE);
                                no_data_img.setImageDrawable(getResources().getDrawable(R.drawable.tdf_default_page_xiaoxi));
                                no_data_tv.setText("没有处方记录哦~");
                                mGridview.setVisibility(View.GONE);
                            }
                        }
                    } else if (obj.get("success").equals(false)) {
                        String message = obj.get("message").toString();
                        Utils.showToast(mContext, message);
                    }

                    break;
            }
        }
    };
    /**
     * Rows collected across all pages loaded so far. The handler replaces it on the first load and
     * on refresh.
     */
    private List<CommonData> listType = new ArrayList<CommonData>();

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_presc_record);
        mContext = this;

    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView() {
        // The doctor id comes from the stored login info and is sent with every page request.
        doctorId = LoginReInfoSharedPrefHelper.getInstance(mContext).getLoginReInfo(mContext).getId();
        title = (TextView) findViewById(R.id.tv_title_common);
        title.setText("处方记录");
        im_back_common = (ImageView) findViewById(R.id.btn_back_common);
        btn_more_common = (ImageView) findViewById(R.id.btn_more_common);
        im_back_common.setVisibility(View.VISIBLE);
        im_back_common.setOnClickListener(this);
        btn_more_common.setOnClickListener(this);
        btn_more_common.setImageDrawable(getResources().getDrawable(R.drawable.tdf_pharmacy_searchs));

        mGridview = (ListView) findViewById(R.id.tdf_cf_common_record);
        no_bg = (LinearLayout) findViewById(R.id.no_data_bg);
        no_data_img = (ImageView) findViewById(R.id.no_data_img);
        no_data_tv = (TextView) findViewById(R.id.no_data_tv);

        swipe_refresh = (PullToRefreshLayout) findViewById(R.id.swipe_refresh_1);
        pullToRefresh();

    }

    /**
     * Finds the scroll container, moves it to the top, and connects the refresh and load-more
     * gestures to freshData.
     */
    private void pullToRefresh() {
        scrollViewzh = (PullableScrollView) findViewById(R.id.MainGridzhViewScrol_1);
        scrollViewzh.fullScroll(View.FOCUS_BACKWARD);
        swipe_refresh.setOnRefreshListener(new RefreshMyListener() {

            @Override
            public void setPullToRefreshLayout(PullToRefreshLayout pullToRefreshLayout) {

            }

            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                super.onRefresh(pullToRefreshLayout);
                // Refresh marks the request as a gesture and not a load-more, resets the counter,
                // and asks for page 0 again.
                flag = true;
                flag1 = false;
                num = 1;
                freshData(0);
                Log.e("刷新开始", num + "-------");

            }


            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                swipe_refresh.loadmoreFinish(0);
                super.onLoadMore(pullToRefreshLayout);
                // Load-more asks for the page held in num, which the handler advances only if the
                // reply succeeds. A failed load-more therefore asks for the same page again next
                // time.
                flag = true;
                flag1 = true;
                freshData(num);
                Log.e("下拉开始", num + "-------");

            }
        });
    }


    @Override
    public void dealLogicAfterInitView() {

        // With no network the no-network placeholder is shown and no request is sent.
        if (!NetUtil.isNetDeviceAvailable(mContext)) {
            no_bg.setVisibility(View.VISIBLE);
            no_data_img.setImageDrawable(getResources().getDrawable(R.drawable.tdf_default_page_nowifi));
            no_data_tv.setText("没有网络连接哦~");
            mGridview.setVisibility(View.GONE);
            Utils.showToast(mContext, "无网络");
        } else {
            // The first load clears both flags, so the handler resets the list and leaves the pull
            // animations alone.
            flag1 = false;
            flag = false;
            freshData(0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * The parameter hides the field num, so the page sent is always the argument passed in. The
     * TreeMap sends the keys in sorted order, and the reply arrives at mHander as message 1220.
     */
    private void freshData(int num) {
        Utils.showProgressDialog(this, "加载更多数据...");
        Map<String, String> params = new TreeMap<String, String>();
        String page = String.valueOf(num);
        String pageSize = "10";
        params.put("doctorId", doctorId);
        params.put("page", page);
        params.put("pageSize", pageSize);
        NetUtil.executeHttpRequest(mContext,
                params, "https://www.clinic.example:8443/service/rest/" + ServerInterfaceDefinition.OPT_RECIPE_RECORD.getOpt(),
                mHander, 1220);
    }


    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.btn_back_common:
                finish();
                break;
            // The search icon set in initView opens the record search screen.
            case R.id.btn_more_common:
                startActivity(new Intent(mContext, SearchDrugRecordActivity.class));
                break;
            default:
                break;
        }
    }

}
