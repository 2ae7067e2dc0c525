/*
 * Loads the logged-in doctor's transaction log and shows it in a list. onCreateView inflates the
 * layout once and keeps it in mView. initView then finds the ListView, and initData sends the
 * request through NetUtil with mHander and the code 1002. The reply comes back to mHander, which
 * parses the data array into Logs and sets a TransactionAdapter on the list. For this reason
 * lv_his and activity must be assigned before the request goes out.
 */
package com.example.yimu.tdfdoc.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.adapter.TransactionAdapter;
import com.example.yimu.tdfdoc.application.LoginReInfoSharedPrefHelper;
import com.example.yimu.tdfdoc.been.Logs;
import com.example.yimu.tdfdoc.network.HttpClientConfig;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.example.yimu.tdfdoc.util.NetUtil;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 交易记录页面
 *
 */
public class TransactionFragment extends Fragment implements View.OnClickListener {
    private Context context;

    private View mView;


    private List<Logs> logses;


    private ListView lv_his;

    private Activity activity;

    public TransactionFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        context = getActivity();
        // The layout is inflated and the request sent only on the first call. Later calls reuse
        // mView, so the data is not reloaded when the fragment's view is recreated.
        if (mView == null) {
            activity = getActivity();
            mView = activity.getLayoutInflater().inflate(R.layout.transaction_fragment, null);
            initView();
            initData();
        } else {
            // A cached view that is still attached to its old container has to be detached first,
            // because a View that already has a parent cannot be added to another one.
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null) {
                parent.removeView(mView);
            }
        }
        return mView;
    }


    private void initData() {
        getMonth();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        lv_his = (ListView) mView.findViewById(R.id.lv_his);
    }

    /**
     * 方法描述：点击事件方法
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            default:
                break;
        }

    }

    /**
     * Built with the no-argument constructor, so it handles messages on the looper of the thread
     * that constructs the fragment.
     */
    private Handler mHander = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Only code 1002, the one getMonth passes to NetUtil, is handled; other message
                // codes are ignored.
                case 1002:

                    JSONObject dataJsonObject = (JSONObject) msg.obj;
                    boolean success = dataJsonObject.getBoolean("success");
                    // When success is false nothing is shown, and the list keeps whatever adapter
                    // it already had.
                    if (success) {

                        String data = dataJsonObject.getString("data");
                        logses = JSON.parseArray(data, Logs.class);

                        lv_his.setAdapter(new TransactionAdapter(activity, logses));
                    }
                    break;
            }
        }
    };

    /**
     * 方法描述：交易记录数据请求
     */
    private void getMonth() {
        // A TreeMap keeps the keys sorted, so the parameters always iterate as doctorId, pageNo,
        // pageSize.
        Map<String, String> map_post = new TreeMap<String,
                String>();
        map_post.put("doctorId",
                LoginReInfoSharedPrefHelper.getInstance
                        (context).getLoginReInfo(context).getId
                                ());
        // Requests a single page: page 1 with at most 100 entries.
        map_post.put("pageNo", "1");
        map_post.put("pageSize", "100");
        NetUtil.executeHttpRequest(activity,
                map_post, HttpClientConfig
                        .SERVER_BASE_URL_API_HOST + ServerInterfaceDefinition.OPT_logs
                        .getOpt(),
                mHander,
                1002);
    }


}
