/*
 * Confirms a submitted withdrawal request and shows the amount passed in the launching Intent's
 * "price" extra. dealLogicBeforeInitView reads that extra, initView finds the views, and
 * dealLogicAfterInitView fills the title, the 完成 button and the amount.
 */
package com.example.yimu.tdfdoc.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.BaseActivity;

/**
 * description：提现申请成功页面
 */
public class HaveBankActivity extends BaseActivity {
    private TextView title;
    private TextView tx_price;
    private String price;
    private ImageView btn_back_common;
    private TextView tv_more_common;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_have_bank);
    }

    @Override
    public void dealLogicBeforeInitView() {
        // A missing extra leaves price null, which string concatenation shows as "null".
        price = getIntent().getStringExtra("price");
    }

    @Override
    public void initView() {
        title = (TextView) findViewById(R.id.tv_title_common);
        tx_price = (TextView) findViewById(R.id.tx_price);
        tv_more_common = (TextView) findViewById(R.id.tv_more_common);
        btn_back_common = (ImageView) findViewById(R.id.btn_back_common);
        tv_more_common.setOnClickListener(this);
    }

    @Override
    public void dealLogicAfterInitView() {
        title.setText("提现申请成功");
        tv_more_common.setVisibility(View.VISIBLE);
        tv_more_common.setText("完成");
        tx_price.setText("本次申请金额：" + price);
        btn_back_common.setVisibility(View.VISIBLE);
        btn_back_common.setOnClickListener(this);
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            // The 完成 text and the back icon do the same thing: each closes the screen and
            // broadcasts action MyNewSettingFragment with data "tixian" to any receiver registered
            // for that action.
            case R.id.tv_more_common:
                finish();
                Intent intent = new Intent();
                intent.setAction("MyNewSettingFragment");
                intent.putExtra("data", "tixian");
                sendBroadcast(intent);

                break;
            case R.id.btn_back_common:
                finish();
                Intent intent1 = new Intent();
                intent1.setAction("MyNewSettingFragment");
                intent1.putExtra("data", "tixian");
                sendBroadcast(intent1);
                break;
        }
    }
}
