/*
 * Lists the referral orders the logged-in doctor has sent, in a pull-to-refresh grid, and lets the
 * doctor cancel an order from its row. initData posts a request whose reply reaches mHander as
 * message 1037. The handler parses the data array into ConsultationDetailBeen items, binds them
 * through NewRightAdapter, and shows or hides the nullconpon empty view. A row's cancel button
 * stores that order's id in orderid and opens a confirmation dialog. Confirming posts request
 * 1038, and a successful reply runs initData again. Message 1004 shows a generic server-error
 * toast. The Context passed to the constructor is used for requests, dialogs and inflation.
 */
package com.example.yimu.tdfdoc.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.activity.OrderDetailsActivity;
import com.example.yimu.tdfdoc.application.LoginReInfoSharedPrefHelper;
import com.example.yimu.tdfdoc.been.ConsultationDetailBeen;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.example.yimu.tdfdoc.util.NetUtil;
import com.example.yimu.tdfdoc.util.Utils;
import com.example.yimu.tdfdoc.viewpageutil.pullview.PullToRefreshLayout;
import com.example.yimu.tdfdoc.viewpageutil.pullview.RefreshMyListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Description Fragment（订单管理-转诊订单fragment)
 */
@SuppressLint("ValidFragment")
public class RightFragment extends Fragment {

    /**
     * Supplied by the constructor rather than getActivity. It is cast to Activity when a cancel is
     * confirmed, so it must be an Activity.
     */
    private final Context context;
    private View chatView;

    private LayoutInflater mInflater;
    /**
     * Replaced on every 1037 reply; grid item clicks read from whichever list was set last.
     */
    private List<ConsultationDetailBeen> list;
    private NewRightAdapter adapter;
    private GridView gridView;
    private PullToRefreshLayout swipe_refresh;
    private LinearLayout nullconpon;
    private Dialog dia;
    /**
     * Written when a row's cancel button is pressed and read when the dialog is confirmed, so it
     * holds the order from the most recent press.
     */
    private String orderid;

    /**
     * A constructor with arguments is why the fragment carries the ValidFragment lint suppression.
     */
    @SuppressLint("ValidFragment")
    public RightFragment(Context mContext) {
        this.context = mContext;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        chatView = inflater.inflate(R.layout.activity_fragment_left, container, false);
        // The request is asynchronous, and its reply is handled on the main thread later. By then
        // initview has already set swipe_refresh and nullconpon, which the handler uses.
        initData();
        initview();
        return chatView;
    }


    private void initData() {
        //转诊订单列表
        Utils.showProgressDialog(getActivity(), "正在加载...");
        // A TreeMap keeps the request parameters ordered by key.
        Map<String, String> map = new TreeMap<String, String>();
        map.put("doctorId", LoginReInfoSharedPrefHelper.getInstance(context).getLoginReInfo(context).getId());
        // "send" selects the orders this doctor sent.
        map.put("listType", "send");
        // 1037 is the message code the handler uses to recognise this reply.
        NetUtil.executeHttpRequest(context, map, "https://api.example:8443/service/rest/" + ServerInterfaceDefinition.OPT_GET_RECEIVED_ZZ.getOpt(),
                mHander, 1037);
    }

    private void initview() {

        swipe_refresh = (PullToRefreshLayout) chatView.findViewById(R.id.swipe_refresh_left);
        nullconpon = (LinearLayout) chatView.findViewById(R.id.nullconpon);
        // Pulling down runs the whole list request again.
        swipe_refresh.setOnRefreshListener(new RefreshMyListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                initData();
                super.onRefresh(pullToRefreshLayout);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // No paging: load-more finishes at once with status 0.
                swipe_refresh.loadmoreFinish(0);
                super.onLoadMore(pullToRefreshLayout);
            }

            @Override
            public void setPullToRefreshLayout(PullToRefreshLayout pullToRefreshLayout) {

            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * 适配器
     */
    class NewRightAdapter extends BaseAdapter {

        private final List<ConsultationDetailBeen> mlist;

        /**
         * Also sets the fragment's shared mInflater, which getView uses.
         */
        public NewRightAdapter(List<ConsultationDetailBeen> list) {
            mlist = list;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mlist.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final ViewHolder holder;
            // Standard view-holder reuse: new rows are inflated and tagged, and recycled rows read
            // their holder back from the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.new_shou_item, null);
                holder.textView = (RelativeLayout) convertView.findViewById(R.id.new_yz);
                holder.right_tv_new_h = (TextView) convertView.findViewById(R.id.right_tv_new_h);
                holder.time_zz = (TextView) convertView.findViewById(R.id.time_zz);
                holder.jd = (TextView) convertView.findViewById(R.id.jd);
                holder.yxdoc = (TextView) convertView.findViewById(R.id.yxdoc);
                holder.hzname = (TextView) convertView.findViewById(R.id.hzname);
                holder.responseTime = (TextView) convertView.findViewById(R.id.responseTime);
                holder.dh_zz = (TextView) convertView.findViewById(R.id.dh_zz);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The listener is set again on every bind so it captures this row's current position,
            // not the position of the recycled view's earlier use.
            holder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //取消订单
                    orderid = mlist.get(position).getDetail().getOrderId();
                    shouloginActivationDialog();
                }
            });
            holder.right_tv_new_h.setText("取消订单");
            holder.time_zz.setText(mlist.get(position).getDetail().getCreateTime());
            holder.jd.setText(mlist.get(position).getDetail().getTransferDiseaseStatus());
            holder.yxdoc.setText(mlist.get(position).getDetail().getWishDoctorName());
            holder.hzname.setText(mlist.get(position).getDetail().getPatientName());
            holder.responseTime.setText(mlist.get(position).getDetail().getResponseTime());
            holder.dh_zz.setText("预约单号："+mlist.get(position).getDetail().getOrderNumber());
            // The status text is compared with the literal "已完成"; only rows with that exact status
            // hide the cancel button.
            if(mlist.get(position).getDetail().getTransferDiseaseStatus().equals("已完成")){
                holder.textView.setVisibility(View.GONE);
            } else {
                holder.textView.setVisibility(View.VISIBLE);
            }
            return convertView;
        }


        /**
         * Builds a fresh confirmation dialog each time and stores it in dia so the 1038 handler
         * can dismiss it.
         */
        private void shouloginActivationDialog() {

            dia = new Dialog(context, R.style.dialog);
            dia.setContentView(R.layout.activity_dialog_login_out);
            ((TextView) dia.findViewById(R.id.dialog_text)).setText("是否取消订单！");
            dia.show();
            Window w = dia.getWindow();
            WindowManager.LayoutParams lp = w.getAttributes();
            lp.x = 0;
            // A y offset of -300 shifts the dialog upward from its default position.
            lp.y = -300;
            dia.onWindowAttributesChanged(lp);
            dia.findViewById(R.id.ll_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dia.dismiss();
                }
            });
            // The dialog stays open while the request runs; the 1038 handler closes it.
            dia.findViewById(R.id.ll_sure).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.showProgressDialog((Activity) context, "正在加载...");
                    Map<String, String> map = new TreeMap<String, String>();
                    map.put("doctorId", LoginReInfoSharedPrefHelper.getInstance(context).getLoginReInfo(context).getId());
                    map.put("orderId", orderid);
                    // Sends orderid from the last pressed row; the reply comes back as message
                    // 1038.
                    NetUtil.executeHttpRequest(context, map, "https://api.example:8443/service/rest/" + ServerInterfaceDefinition.OPT_GET_RECEIVED_ZZ_CANCEL.getOpt(),
                            mHander, 1038);
                }
            });
        }

        public final class ViewHolder {
            public RelativeLayout textView;
            public TextView right_tv_new_h;
            public TextView time_zz;
            public TextView jd;
            public TextView yxdoc;
            public TextView hzname;
            public TextView responseTime;
            public TextView dh_zz;
        }

    }

    /**
     * Ignores item clicks that come within 1000 ms of the last accepted click. With clicks at
     * 5000, 5600 and 6200 ms, only 5000 and 6200 are passed on, because 600 is not over 1000 while
     * 1200 is. lastClickTime starts at 0, so the first click always passes.
     */
    public abstract class NoDoubleClickListener implements AdapterView.OnItemClickListener {
        public static final int MIN_CLICK_DELAY_TIME = 1000;
        private long lastClickTime = 0;

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            long currentTime = Calendar.getInstance().getTimeInMillis();
            if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                lastClickTime = currentTime;
                onNoDoubleClick(parent, view, position, id);
            }
        }

        protected abstract void onNoDoubleClick(AdapterView<?> parent, View view, int position, long id);
    }

    /**
     * Created on the thread that builds the fragment, so its messages are handled on that thread's
     * looper.
     */
    private Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1037://转诊预约列表

                    Utils.dismissProgressDialog();
                    JSONObject orderInfoDetails = (JSONObject) msg.obj;
                    // Also ends the load-more animation when the list reply comes back.
                    swipe_refresh.loadmoreFinish(0);

                    // success arrives as the string "true", and it is compared as text.
                    if (orderInfoDetails.getString("success").equals("true")) {
                        list = new ArrayList<ConsultationDetailBeen>();
                        //预约gridview
                        gridView = (GridView) chatView.findViewById(R.id.conpon_list_new);
                        //如果列表没有数据显示为空
                        if (orderInfoDetails.getJSONArray("data") != null && !orderInfoDetails.getJSONArray("data").isEmpty()) {

                            nullconpon.setVisibility(View.GONE);
                            // The array is copied and reparsed into typed beans.
                            JSONArray arr = new JSONArray(orderInfoDetails.getJSONArray("data"));
                            list = JSON.parseArray(arr.toJSONString(), ConsultationDetailBeen.class);
                            Log.e("dd", "orderInfoDetails:555" + list.size());
                            // A transparent selector removes the press highlight on grid items.
                            gridView.setSelector(new ColorDrawable(0));
                            adapter = new NewRightAdapter(list);
                            gridView.setAdapter(adapter);
                            // Grid clicks are passed through the double-click filter, and each
                            // accepted click opens the order details with its bean serialized into
                            // the intent.
                            gridView.setOnItemClickListener(new NoDoubleClickListener() {
                                @Override
                                protected void onNoDoubleClick(AdapterView<?> parent, View view, int position, long id) {
                                    ConsultationDetailBeen serinfo = new ConsultationDetailBeen();
                                    serinfo = list.get(position);
                                    Intent intent = new Intent(context, OrderDetailsActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("serinfo", serinfo);
                                    intent.setClass(context, OrderDetailsActivity.class);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                }
                            });

                        } else {
                            adapter = new NewRightAdapter(list);
                            gridView.setAdapter(adapter);
                            nullconpon.setVisibility(View.VISIBLE);
                        }

                    } else {
                        // On failure, the server's message is shown and the current grid is left
                        // as it is.
                        String message = orderInfoDetails.get("message").toString();
                        Utils.showToast(context, message);
                    }
                    break;
                case 1038://订单取消
                    Utils.dismissProgressDialog();
                    // Closes the confirmation dialog opened by shouloginActivationDialog before
                    // the result is shown.
                    dia.dismiss();
                    JSONObject orderCancel = (JSONObject) msg.obj;
                    if (orderCancel.getString("success").equals("true")) {
                        // A successful cancel reloads the list; the refreshed rows arrive later
                        // through message 1037.
                        initData();
                        adapter.notifyDataSetChanged();
                        String message = orderCancel.get("message").toString();
                        Utils.showToast(context, message);
                    } else {
                        String message = orderCancel.get("message").toString();
                        Utils.showToast(context, message);
                    }
                    adapter.notifyDataSetChanged();
                    break;
                // Code 1004 closes the progress dialog and shows a fixed server-error toast.
                case 1004:
                    Utils.dismissProgressDialog();
                    Utils.showToast(context, "请求服务器错误......");

                    break;
                default:
                    break;
            }
        }
    };

}
