/*
 * Shows the summary of one consultation order, named by the "id" Intent extra, and lets the user
 * open up to three prescriptions. setContentLayout reads the id and calls requestOrderAll at once.
 * That method shows a progress dialog and sends the request through NetUtil with mHander and code
 * 1025. Gson parses the reply into SumBean, and on success Updata fills the views found in
 * initView and sets prescriptionIds. onClickEvent then starts PerdcRecordDescActivity with the
 * prescription id for the button that was tapped.
 */
package com.example.yimu.tdfdoc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.been.SumBean;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.example.yimu.tdfdoc.util.NetUtil;
import com.example.yimu.tdfdoc.util.Utils;
import com.example.yimu.tdfdoc.util.VeDate;
import com.google.gson.Gson;

import java.util.Map;
import java.util.TreeMap;

public class SumActivity extends BaseActivity {
    private Context context;

    private TextView sum_name;
    private TextView sum_age;
    private TextView sum_sex;
    private TextView sum_desc;
    private TextView sum_xbs;
    private TextView sum_jws;
    private ScrollView call_phone_scroll_view;
    private TextView sum_cbjy;
    private TextView sum_cljy;
    private TextView time;
    private TextView ks;
    /**
     * Order id taken from the launching Intent and sent as the request's "id" parameter.
     */
    private String id;
    /**
     * Set only by Updata from the "|"-separated prescription string; button cfq_1 reads element 0,
     * cfq_2 element 1 and cfq_3 element 2.
     */
    private String[] prescriptionIds;
    private TextView cfq_1;
    private TextView cfq_2;
    private TextView cfq_3;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_sum);
        context = this;
        id = getIntent().getStringExtra("id");
        // The request starts before initView looks up the views; the reply comes later through
        // mHander, whose case 1025 writes into those views.
        requestOrderAll();
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView() {
        //标题文本
        TextView title = (TextView) this.findViewById(R.id.tv_title_common);
        call_phone_scroll_view = (ScrollView) this.findViewById(R.id.call_phone_scroll_view);

        title.setText("咨询总结");
        //返回按钮
        ImageView im_back_common = (ImageView) this.findViewById(R.id.btn_back_common);
        im_back_common.setVisibility(View.VISIBLE);
        im_back_common.setOnClickListener(this);

        sum_name = (TextView) this.findViewById(R.id.sum_name);//名字
        sum_age = (TextView) this.findViewById(R.id.sum_age);//年龄
        sum_sex = (TextView) this.findViewById(R.id.sum_sex);//性别
        sum_desc = (TextView) this.findViewById(R.id.sum_desc);//病情描述
        sum_xbs = (TextView) this.findViewById(R.id.sum_xbs);//现病史
        sum_jws = (TextView) this.findViewById(R.id.sum_jws);//即往史
        sum_cbjy = (TextView) this.findViewById(R.id.sum_cbjy);//初步建议
        sum_cljy = (TextView) this.findViewById(R.id.sum_cljy);//治疗建议
        time = (TextView) this.findViewById(R.id.time);//时间
        ks = (TextView) this.findViewById(R.id.ks);//咨询科室
        cfq_1 = (TextView) this.findViewById(R.id.cfq_1);//处方
        cfq_2 = (TextView) this.findViewById(R.id.cfq_2);//处方
        cfq_3 = (TextView) this.findViewById(R.id.cfq_3);//处方

        cfq_1.setOnClickListener(this);
        cfq_2.setOnClickListener(this);
        cfq_3.setOnClickListener(this);
    }

    @Override
    public void dealLogicAfterInitView() {

    }

    @Override
    public void onClickEvent(View v) {
        Intent intent;

        switch (v.getId()) {

            case R.id.cfq_1:
                if (prescriptionIds.length != 0)//判断是否存在处方
                {
                    intent = new Intent(this, PerdcRecordDescActivity.class);
                    // Appending "" makes sure the extra is stored as a String under the key
                    // PRESC_SESC.
                    intent.putExtra("PRESC_SESC", prescriptionIds[0] + "");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                break;
            case R.id.cfq_2:
                if (prescriptionIds.length != 0)//判断是否存在处方
                {
                    intent = new Intent(this, PerdcRecordDescActivity.class);
                    intent.putExtra("PRESC_SESC", prescriptionIds[1] + "");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                break;
            case R.id.cfq_3:
                // This button needs exactly three ids, the only count for which Updata makes cfq_3
                // visible.
                if (prescriptionIds.length == 3)//判断是否存在处方
                {
                    intent = new Intent(this, PerdcRecordDescActivity.class);
                    intent.putExtra("PRESC_SESC", prescriptionIds[2] + "");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                break;
            case R.id.btn_back_common:
                finish();
                break;
        }
    }

    private Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1025://服务器请求返回，返回码：1025
                    Utils.dismissProgressDialog();//隐藏
                    JSONObject obj = (JSONObject) msg.obj;
                    Gson gson = new Gson();
                    // The fastjson object is turned back into JSON text with toString so that Gson
                    // can rebuild it as a SumBean.
                    SumBean bean = gson.fromJson(obj.toString(), SumBean.class);
                    if (bean.isSuccess()) {
                        // The scroll view is made visible only after a successful reply; when
                        // success is false, only the progress dialog is closed.
                        call_phone_scroll_view.setVisibility(View.VISIBLE);
                        Updata(bean.getData());
                    }
                    break;
                case 1004://服务请求失败，返回码：1004
                    // A failed request only shows a toast and leaves the views unchanged.
                    Utils.showToast(SumActivity.this, "请求服务器错误......");
                    break;
            }

        }
    };

    //接口
    private void requestOrderAll() {
        // ** 获取订单信息
        Utils.showProgressDialog(this, "正在加载...");
        // TreeMap keeps request parameters sorted by key; only "id" is sent here.
        Map<String, String> requestData = new TreeMap<String, String>();

        requestData.put("id", id);//订单ID
        // The URL is the fixed base plus the operation name from OPT_GET_DETAIL; the reply reaches
        // mHander with what set to 1025.
        NetUtil.executeHttpRequest(this, requestData, "https://www.clinic.example:8443/app/rest/" + ServerInterfaceDefinition.OPT_GET_DETAIL.getOpt(), mHander, 1025);
    }

    /**
     * Copies each field of the order into its view; appending "" turns every value into a String
     * for setText.
     */
    private void Updata(SumBean.DataBean bean) {
        sum_name.setText(bean.getPatientName() + "");
        sum_age.setText(bean.getPatientAge() + "岁");

        // Sex arrives as a code: "001001" shows 男 and "001002" shows 女; any other value, null
        // included, matches neither branch, and the view keeps its layout text.
        if ("001001".equals(bean.getPatientSex())) {
            sum_sex.setText("男");
        } else if ("001002".equals(bean.getPatientSex())) {
            sum_sex.setText("女");
        }


        sum_desc.setText(bean.getDiseaseDescription() + "");
        sum_xbs.setText(bean.getDiseaseCurrent() + "");
        sum_cbjy.setText(bean.getFirstDiagnosis() + "");
        // createTime is formatted by VeDate.getBirthDateToString1 before it is shown.
        time.setText(VeDate.getBirthDateToString1(bean.getCreateTime()) + "");
        sum_cljy.setText(bean.getLastDiagnosis() + "");
        sum_jws.setText(bean.getDiseaseHistory() + "");
        ks.setText(bean.getDepartment() + "");

        if (!TextUtils.isEmpty(bean.getPrescriptionId())) {
            //处方
            prescriptionIds = bean.getPrescriptionId().split("\\|");//根据“|”等分完之后的id数组
            //按处方数量显示处方按钮
            switch (prescriptionIds.length) {
                case 1://有1个处方，显示1个处方按钮
                    cfq_1.setVisibility(View.VISIBLE);
                    break;
                case 2://有2个处方，显示2个处方按钮
                    cfq_1.setVisibility(View.VISIBLE);
                    cfq_2.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    cfq_1.setVisibility(View.VISIBLE);
                    cfq_2.setVisibility(View.VISIBLE);
                    cfq_3.setVisibility(View.VISIBLE);
                    break;
            }
        } else {
            // An empty or null prescription string hides all three buttons.
            cfq_1.setVisibility(View.GONE);
            cfq_2.setVisibility(View.GONE);
            cfq_3.setVisibility(View.GONE);
        }

    }
}
