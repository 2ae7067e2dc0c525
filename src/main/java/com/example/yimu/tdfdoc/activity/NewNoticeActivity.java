/*
 * Shows the notice layout under the title 新消息通知, with the back button made visible.
 */
package com.example.yimu.tdfdoc.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.BaseActivity;

/**
 * 消息通知
 */

public class NewNoticeActivity extends BaseActivity {

    private TextView mTitle;
    private ImageView mBack;
    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_new_notice);
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView() {
        mTitle= (TextView) findViewById(R.id.tv_title_common);
        mBack= (ImageView) findViewById(R.id.btn_back_common);
    }

    @Override
    public void dealLogicAfterInitView() {
        mTitle.setText("新消息通知");
        mBack.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClickEvent(View view) {
        // Only the back button id is handled, and finishing returns to the previous screen.
        switch (view.getId())
        {
            case R.id.btn_back_common:
                finish();
                break;
        }
    }
}
