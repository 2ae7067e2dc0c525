/*
 * Shows the doctor's balance history in a list, fetched once when the view is first built.
 * onCreateView inflates the view and caches it in mView. getBalanceLogs sends a request for the
 * first page of up to 100 records for the logged-in doctor through NetUtil. The handler receives
 * the reply under code 1003, parses its "data" array into Logs, and switches between the list and
 * the empty-state text. Because the view is cached, coming back to the tab reuses it without a new
 * request.
 */
package com.example.yimu.tdfdoc.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.adapter.BlaceAdapter;
import com.example.yimu.tdfdoc.application.LoginReInfoSharedPrefHelper;
import com.example.yimu.tdfdoc.been.Logs;
import com.example.yimu.tdfdoc.network.HttpClientConfig;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.example.yimu.tdfdoc.util.NetUtil;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 余额明细页面（DetailedActivity 的第一个标签，旁边是交易明细 TransactionFragment）：
 * 账户余额的变动记录（收入、提现）。
 */
public class BalanceFragment extends Fragment {
    private Context context;
    private View mView;
    private ListView lv_balance;
    private TextView tv_no_balance;

    public BalanceFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        // The request is sent only on the first inflate.
        if (mView == null) {
            mView = inflater.inflate(R.layout.balance_fragment, container, false);
            lv_balance = (ListView) mView.findViewById(R.id.lv_balance);
            tv_no_balance = (TextView) mView.findViewById(R.id.tv_no_balance);
            getBalanceLogs();
        } else {
            // A view can have only one parent, so the cached view is detached from its old
            // container before being returned again; adding it while still attached would throw
            // IllegalStateException.
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null) {
                parent.removeView(mView);
            }
        }
        return mView;
    }

    private Handler mHander = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The code 1003 matches the one passed to executeHttpRequest in getBalanceLogs.
            if (msg.what == 1003) {
                JSONObject dataJsonObject = (JSONObject) msg.obj;
                List<Logs> logs = null;
                // Boolean.TRUE.equals treats a missing "success" field, which fastjson returns as
                // null, as a failure.
                if (Boolean.TRUE.equals(dataJsonObject.getBoolean("success"))
                        && dataJsonObject.getString("data") != null) {
                    logs = JSON.parseArray(dataJsonObject.getString("data"), Logs.class);
                }
                // A failed reply, missing data or an empty array all show the empty-state text
                // instead of the list.
                boolean empty = logs == null || logs.isEmpty();
                tv_no_balance.setVisibility(empty ? View.VISIBLE : View.GONE);
                lv_balance.setVisibility(empty ? View.GONE : View.VISIBLE);
                // The reply can arrive after the fragment has left its activity; without an
                // activity no adapter is built.
                if (!empty && getActivity() != null) {
                    lv_balance.setAdapter(new BlaceAdapter(getActivity(), logs));
                }
            }
        }
    };

    /**
     * 余额变动记录请求
     */
    private void getBalanceLogs() {
        // When offline, no request is made and only the message text is made visible.
        if (!NetUtil.isNetDeviceAvailable(context)) {
            tv_no_balance.setText("没有网络连接哦~");
            tv_no_balance.setVisibility(View.VISIBLE);
            return;
        }
        Map<String, String> map = new TreeMap<String, String>();
        map.put("doctorId", LoginReInfoSharedPrefHelper.getInstance(context).getLoginReInfo(context).getId());
        // Only this single page is requested, so records past the first 100 are not shown.
        map.put("pageNo", "1");
        map.put("pageSize", "100");
        NetUtil.executeHttpRequest(context, map, HttpClientConfig.SERVER_BASE_URL_API_HOST
                + ServerInterfaceDefinition.OPT_cashFlowLogs.getOpt(), mHander, 1003);
    }
}
