/*
 * Lists orders and gives each row one action button whose label and effect depend on the type
 * string given in the constructor. Types 1 and 4 open another screen and close the host activity.
 * Type 2 sends a call request, and type 3 asks for confirmation and then sends a cancel request.
 * Both requests go through NetUtil with mHander as the reply target, and it turns the JSON replies
 * into toasts and, for a confirmed cancel, a broadcast. mContext must be an OrderListActivity,
 * because it is cast to that class for finish and the progress dialog.
 */
package com.example.yimu.tdfdoc.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.activity.CousultNewActivity;
import com.example.yimu.tdfdoc.activity.DrTaoDrugHome;
import com.example.yimu.tdfdoc.application.Constant;
import com.example.yimu.tdfdoc.application.SoftApplication;
import com.example.yimu.tdfdoc.been.OrderListBean;
import com.example.yimu.tdfdoc.been.SaveCallBean;
import com.example.yimu.tdfdoc.been.SaveIamgeBean;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.example.yimu.tdfdoc.ui.OrderListActivity;
import com.example.yimu.tdfdoc.util.NetUtil;
import com.example.yimu.tdfdoc.util.NoFastClickUtils;
import com.example.yimu.tdfdoc.util.Utils;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class OrderListAdapter extends BaseAdapter{

    /**
     * Prefix for both the avatar image paths and the REST request URLs.
     */
    private static final String SERVER_BASE = "https://www.clinic-service.example:8443/portal";

    private Context mContext;
    private List<OrderListBean.ObjBean> list;
    private Dialog dia;
    /**
     * Read on every bind and every button tap. "1" to "4" pick the label and action, and any other
     * value leaves the button's text and taps as they are.
     */
    private String type;


    public OrderListAdapter(Context mContext, List<OrderListBean.ObjBean> list, String type) {
        this.mContext = mContext;
        this.list = list;
        this.type = type;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.order_list_im, null, false);
            holder = new ViewHolder();
            holder.orderHead = (ImageView) convertView.findViewById(R.id.img_head_view);
            holder.orderName = (TextView) convertView.findViewById(R.id.tv_doc_name);
            holder.orderServer = (TextView) convertView.findViewById(R.id.tv_service);
            holder.orderUserName = (TextView) convertView.findViewById(R.id.tv_pa_name);
            holder.orderUserAge = (TextView) convertView.findViewById(R.id.tv_pa_age);
            holder.orderUserSex = (TextView) convertView.findViewById(R.id.tv_pa_sex);
            holder.orderUserDesc = (TextView) convertView.findViewById(R.id.tv_main_info);
            holder.orderUserTime = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_sent_im = (TextView) convertView.findViewById(R.id.tv_sent_im);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The avatar URL is the server base joined with the item's relative image path.
        // dontAnimate shows the image without a fade.
        Glide.with(mContext).load(SERVER_BASE + list.get(position).getHeardimage()).dontAnimate().into(holder.orderHead);

        holder.orderName.setText(list.get(position).getDoctorName());
        holder.orderServer.setText(list.get(position).getStatus());
        holder.orderUserName.setText(list.get(position).getCustomerName());
        holder.orderUserAge.setText(list.get(position).getCustomerAge() + "岁");
        holder.orderUserSex.setText(list.get(position).getCustomerSex());
        holder.orderUserDesc.setText(list.get(position).getDescription());
        holder.orderUserTime.setText(list.get(position).getCreateTime());
        // The button is hidden only when type is "3" and the order has one particular service
        // type, so a free-of-charge action is not offered for that kind of order.
        if (list.get(position).getServerType().equals("家庭医生") & type.equals("3")) {
            holder.tv_sent_im.setVisibility(View.GONE);
        } else {
            holder.tv_sent_im.setVisibility(View.VISIBLE);
        }

        // A new listener is set on every bind, so position always matches the row being shown.
        holder.tv_sent_im.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (type) {
                    case "1":
                        // The chosen order and its customer id are put in static fields, and
                        // flagCFQ is set before the next screen starts so that screen can read
                        // them.
                        SoftApplication.orderListBean = list.get(position);
                        Intent intent1 = new Intent(mContext, DrTaoDrugHome.class);
                        Constant.CUSTOMID_ID = list.get(position).getCustomerId();
                        intent1.putExtra("ADD_HOME", true);
                        Constant.flagCFQ = "1";
                        mContext.startActivity(intent1);
                        ((OrderListActivity) mContext).finish();
                        break;
                    case "2":
                        Utils.showProgressDialog((OrderListActivity)mContext, "正在加载...");

                        // TreeMap keeps the request parameters sorted by key. The reply comes back
                        // to mHander with what 1047.
                        Map<String, String> map2 = new TreeMap<String, String>();
                        map2.put("fromId", list.get(position).getDoctorId());
                        map2.put("toPhone", list.get(position).getPhone());
                        map2.put("orderId", list.get(position).getOrderId());
                        NetUtil.executeHttpRequest(mContext, map2, SERVER_BASE + "/rest/" + ServerInterfaceDefinition.OPT_GET_CALL_PHONE.getOpt(),mHander, 1047);
                        break;

                    case "3":
                        DialogShow(position);
                        break;

                    case "4":
                        Intent intent = new Intent(mContext, CousultNewActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("OBJ", (Serializable) list.get(position));
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                        ((OrderListActivity) mContext).finish();
                        break;
                }

            }
        });


        // Types other than "1" to "4" leave the label from the layout or from the row's earlier
        // use.
        switch (type) {
            case "1":
                holder.tv_sent_im.setText("开处方");
                break;
            case "2":
                holder.tv_sent_im.setText("打电话");
                break;
            case "3":
                holder.tv_sent_im.setText("免单");
                break;
            case "4":
                holder.tv_sent_im.setText("咨询总结");
                break;
        }


        return convertView;
    }

    static final class ViewHolder {
        TextView orderName;
        TextView orderServer;
        TextView orderUserName;
        TextView orderUserAge;
        TextView orderUserSex;
        TextView orderUserDesc;
        TextView orderUserTime;
        ImageView orderHead;
        TextView tv_sent_im;
    }

    //确认免单的对话框
    private void DialogShow(final int position) {
        // Builds a fresh confirmation dialog on each call and keeps it in dia so the button
        // listeners can dismiss it.
        dia = new Dialog(mContext, R.style.dialog);
        dia.setContentView(R.layout.activity_dialog_login_out);
        TextView dialog_text = (TextView) dia.findViewById(R.id.dialog_text);
        dialog_text.setText("您确定为此用户免单吗？");
        dia.setCanceledOnTouchOutside(true);
        dia.show();
        Window w = dia.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.x = 0;
        // The window is moved by x 0 and y -300 from its default place after show, then the new
        // attributes are applied.
        int y = -300;
        lp.y = y;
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
                // When NoFastClickUtils.isFastClick reports true, the tap is ignored before any
                // request is sent.
                if (NoFastClickUtils.isFastClick()) return;
                dia.dismiss();
                Utils.showProgressDialog((OrderListActivity)mContext, "正在加载...");
                Map<String, String> map = new TreeMap<String, String>();
                map.put("orderId",list.get(position).getOrderId());
                map.put("orderType",list.get(position).getServerType());
                map.put("userType","doctor");
                // Sends the order id, its service type and the user type; the reply arrives at
                // mHander with what 1046.
                NetUtil.executeHttpRequest(mContext, map, SERVER_BASE + "/rest/" + ServerInterfaceDefinition.OPT_GET_CANCEL_ORDER.getOpt(),mHander, 1046);
            }
        });
    }


    //处理免单和打电话请求的结果
    private Handler mHander = new Handler() {
        // Built when the adapter is constructed, so it is bound to that thread's Looper, and
        // replies are handled there. The progress dialog is dismissed first for every message.
        @Override
        public void handleMessage(Message msg) {
            Utils.dismissProgressDialog();
            super.handleMessage(msg);
            switch (msg.what) {

                case 1004:
                    Utils.dismissProgressDialog();
                    break;

                case 1046:
                    Utils.dismissProgressDialog();

                    JSONObject j2 = (JSONObject) msg.obj;
                    Gson gsonUUID = new Gson();
                    SaveIamgeBean uuidBean = gsonUUID.fromJson(j2.toJSONString(), SaveIamgeBean.class);
                    // The list is closed only when success and obj are both true. Otherwise the
                    // reply is dropped with no message.
                    if (uuidBean.isSuccess()) {
                        if (uuidBean.isObj()) {
                            Toast.makeText(mContext, "免单成功", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent();
                            // Broadcasts a fixed action so other receivers can react to the
                            // cancelled order.
                            intent.setAction("com.example.yimu.tdfdoc.cancel");
                            mContext.sendBroadcast(intent);
                            ((OrderListActivity) mContext).finish();
                        }
                    }
                    break;

                case 1047:
                    Utils.dismissProgressDialog();

                    JSONObject j3 = (JSONObject) msg.obj;
                    Gson gsonCall = new Gson();
                    SaveCallBean call = gsonCall.fromJson(j3.toJSONString(), SaveCallBean.class);
                    // Both branches show the server's message, so success and failure differ only
                    // in the text the server sends.
                    if (call.isSuccess()) {
                        Toast.makeText(mContext, call.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, call.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }

    };
}
