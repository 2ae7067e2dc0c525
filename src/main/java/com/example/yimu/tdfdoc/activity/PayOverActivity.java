/*
 * Shows a payment-success summary for a consultation order. The order details come from the static
 * Constant.orderInfobeen and the paid amount from the "PAY" intent extra, both read when the
 * layout is set. initView writes them into the text views. Tapping the order-details text opens
 * NewOrderDetailsActivity, and the back button closes the screen.
 */
package com.example.yimu.tdfdoc.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.application.Constant;
import com.example.yimu.tdfdoc.been.ConsultationDetailBeen;

/**
 * 支付成功的页面
 */
public class PayOverActivity extends BaseActivity {
    private TextView textView,title,yx_zz_pay,pay_yx,pay_name,zl_yj_zz_pay,zj_zz,desc,creat_time;
    private ImageView im_back_common;
    private String price;
    /**
     * Taken from Constant.orderInfobeen only when that is non-null. initView reads its detail
     * fields, so the static order has to be set before this screen starts.
     */
    private ConsultationDetailBeen serInfo;
    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_payover);
        if(Constant.orderInfobeen != null){
            serInfo = Constant.orderInfobeen;
        }
        // Inserted into the confirmation sentence unchanged. For example, "200" gives
        // 您已成功支付200元预约金….
        price = getIntent().getStringExtra("PAY");
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView() {
        title = (TextView)findViewById(R.id.tv_title_common);
        title.setText("支付成功");
        im_back_common= (ImageView) findViewById(R.id.btn_back_common);
        im_back_common.setVisibility(View.VISIBLE);
        im_back_common.setOnClickListener(this);
         textView= (TextView) findViewById(R.id.order_xq_zz);
        //价格
        desc = (TextView)findViewById(R.id.desc);
        creat_time = (TextView)findViewById(R.id.creat_time);
        yx_zz_pay = (TextView)findViewById(R.id.yx_zz_pay);
        pay_yx = (TextView)findViewById(R.id.pay_yx);
        pay_name = (TextView)findViewById(R.id.pay_name);
        zl_yj_zz_pay = (TextView)findViewById(R.id.zl_yj_zz_pay);
        zj_zz = (TextView)findViewById(R.id.zj_zz_p);

        textView.setOnClickListener(this);
        desc.setText("您已成功支付"+price+"元预约金，示例医疗中心客服会尽快与您联系。");
        //创建
        creat_time.setText(serInfo.getDetail().getCreateTime());
        //订单id
        yx_zz_pay.setText(serInfo.getDetail().getOrderNumber());
        //疗愈
        pay_yx.setText(serInfo.getDetail().getTreatWish());
        //患者姓名
        pay_name.setText(serInfo.getDetail().getPatientName());
        //追加建议
        zl_yj_zz_pay.setText(serInfo.getDetail().getAdvice());
        String name = serInfo.getDetail().getWishDoctorName();
        // When no doctor was requested (a null or empty name), 系统匹配 is shown instead of a name.
        if(name == null || TextUtils.isEmpty(name) || name.length() == 0){
                zj_zz.setText("系统匹配");
        }else{
                zj_zz.setText(name);
        }

    }

    @Override
    public void dealLogicAfterInitView() {

    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()){
            case R.id.order_xq_zz:
                // Opens the order details screen without passing any extras.
                startActivity(new Intent(PayOverActivity.this, NewOrderDetailsActivity.class));
                break;
            case R.id.btn_back_common:
                finish();
                break;
        }
    }
}
