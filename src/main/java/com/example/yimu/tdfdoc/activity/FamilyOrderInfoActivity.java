/*
 * Shows the details of one family-service order and lets the doctor open a chat with the order's
 * parent. setContentLayout reads the OnLineHosOrdersBeen passed as "cardErmItem". Its order id and
 * server type, together with the doctor id, form the request that getDate sends from initView. The
 * reply comes to mHander, which converts it into a FamilyOrderInfoBean held in been1, and a
 * successful one fills the text views through upDataUI. The submit button builds its chat target
 * from been1.
 */
package com.example.yimu.tdfdoc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.adapter.CardMemInfoCheckViewAdapter;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.application.LoginReInfoSharedPrefHelper;
import com.example.yimu.tdfdoc.been.FamilyOrderInfoBean;
import com.example.yimu.tdfdoc.been.OnLineHosOrdersBeen;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.example.yimu.tdfdoc.ui.ChatActivity;
import com.example.yimu.tdfdoc.util.NetUtil;
import com.example.yimu.tdfdoc.util.Utils;
import com.google.gson.Gson;
import com.hyphenate.chat.EMMessage;

import java.util.HashMap;
import java.util.Map;

public class FamilyOrderInfoActivity extends BaseActivity {
    private TextView title;
    private ImageView imgBack;
    private CardMemInfoCheckViewAdapter mAdapter;
    private Context mContext;
    private TextView family_order_info_type;
    private TextView family_order_info_phone;
    private TextView family_order_info_price;
    private TextView family_order_info_name;
    private TextView family_order_info_num;
    private TextView family_order_info_num1;
    /**
     * The order passed in by the caller. getDate reads its order id and server type, so it must be
     * set before initView runs.
     */
    private OnLineHosOrdersBeen been;
    /**
     * Latest parsed reply, assigned on every 1002 message whether or not it reports success.
     */
    private FamilyOrderInfoBean been1;
    private TextView family_order_info_submit;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_family_order_info);
        mContext = this;
        been = (OnLineHosOrdersBeen) getIntent().getSerializableExtra("cardErmItem");
        mAdapter = new CardMemInfoCheckViewAdapter(mContext);
    }

    @Override
    public void dealLogicBeforeInitView() {
        title = (TextView) findViewById(R.id.tv_title_common);
        imgBack = (ImageView) findViewById(R.id.btn_back_common);
        imgBack.setVisibility(View.VISIBLE);
        title.setText("订单详情");
        imgBack.setOnClickListener(this);
    }

    @Override
    public void initView() {
        family_order_info_type = (TextView) findViewById(R.id.family_order_info_type);
        family_order_info_phone = (TextView) findViewById(R.id.family_order_info_phone);
        family_order_info_price = (TextView) findViewById(R.id.family_order_info_price);
        family_order_info_name = (TextView) findViewById(R.id.family_order_info_name);
        family_order_info_num = (TextView) findViewById(R.id.family_order_info_num);
        family_order_info_num1 = (TextView) findViewById(R.id.family_order_info_num1);
        family_order_info_submit = (TextView) findViewById(R.id.family_order_info_submit);
        family_order_info_submit.setOnClickListener(this);
        // Called after the views are found because upDataUI, run from the reply, writes to them.
        getDate();
    }

    private void getDate() {
        if (!NetUtil.isNetDeviceAvailable(mContext)) {
            Utils.showToast(mContext, "请检查网络");
        } else {
            Utils.showProgressDialog(this, "正在加载......");
            Map<String, String> map = new HashMap<>();
            map.put("doctorId", LoginReInfoSharedPrefHelper.getInstance(mContext).getLoginReInfo(mContext).getId());
            map.put("orderId", been.getOrderId());
            map.put("serverType", been.getServerType());
            // The success branch of mHander matches the 1002 code passed here.
            NetUtil.executeHttpRequest(mContext, map, "https://api.example:8443/service/rest/" + ServerInterfaceDefinition.OPT_GET_ORDERS_INFO.getOpt(), mHander, 1002);
        }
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
            case R.id.family_order_info_submit:
                // been1 is assigned only by the reply handler, so nothing opens until the order has
                // loaded. The chat user id is "customer_" followed by the parent id.
                if (been1 == null || been1.getObject() == null) {
                    break;
                }
                Intent intent = new Intent(mContext, ChatActivity.class);
                intent.putExtra("userId", "customer_" + been1.getObject().getParentId());
                intent.putExtra("chatType", EMMessage.ChatType.Chat);
                intent.putExtra("Name", been1.getObject().getParentName());
                mContext.startActivity(intent);
                break;
        }
    }

    /**
     * The parameter shadows the field been, so inside this method been is the loaded order
     * details, not the intent extra.
     */
    private void upDataUI(FamilyOrderInfoBean been) {
        // Maps the family server type to a label; for example, "042002" shows "(季度版)". Any other
        // code leaves the type text as it was.
        if (been.getObject().getServerTypeForFamily().equals("042001")) {
            family_order_info_type.setText("(月度版)");
        } else if (been.getObject().getServerTypeForFamily().equals("042002")) {
            family_order_info_type.setText("(季度版)");
        } else if (been.getObject().getServerTypeForFamily().equals("042003")) {
            family_order_info_type.setText("(年度版)");
        }
        family_order_info_phone.setText(been.getObject().getParentPhone());
        // The price is framed as text, so a price of 300 shows "¥300元".
        family_order_info_price.setText("¥" + been.getObject().getPrice() + "元");
        family_order_info_name.setText(been.getObject().getParentName());
        family_order_info_num.setText("订单编号：" + been.getObject().getOrderId());
        family_order_info_num1.setText("签约时间：" + been.getObject().getVisitTime());
    }

    private Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The progress dialog shown by getDate is hidden for any reply code.
            Utils.dismissProgressDialog();
            switch (msg.what) {
                case 1002:
                    JSONObject res = (JSONObject) msg.obj;
                    Gson gson = new Gson();
                    // The fastjson object is turned back into JSON text with toString and re-read
                    // by Gson into the bean.
                    been1 = gson.fromJson(res.toString(), FamilyOrderInfoBean.class);
                    // A failed reply leaves the views untouched but still replaces been1.
                    if (been1.isSuccess()) {
                        upDataUI(been1);
                    }
                    break;
                case 1004:
                    // On code 1004 only a toast appears; been1 keeps its earlier value.
                    Utils.showToast(mContext, "请求服务器错误......");
                    break;
            }
        }
    };
}
