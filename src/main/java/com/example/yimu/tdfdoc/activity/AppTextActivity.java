/*
 * Shows a common title bar titled "准时预约" with a back button that closes the screen and a "保存" text
 * button, using the layout activity_app_text.
 */
package com.example.yimu.tdfdoc.activity;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.BaseActivity;

public class AppTextActivity extends BaseActivity{

    private TextView tv_title_common,tv_more_common;
    private ImageView btn_back_common;
    private Context mContext;
    @Override
    public void setContentLayout() {
        // The application context is kept here, before the layout is set.
        mContext = getApplicationContext();
        setContentView(R.layout.activity_app_text);
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView() {
        // The title, back and "保存" views come from the common title bar inside the layout.
        tv_title_common= (TextView) findViewById(R.id.tv_title_common);
        tv_more_common= (TextView) findViewById(R.id.tv_more_common);
        btn_back_common= (ImageView) findViewById(R.id.btn_back_common);
    }

    @Override
    public void dealLogicAfterInitView() {
        tv_title_common.setText("准时预约");
        // The back button is made visible here and closes the activity with its own listener, not
        // through onClickEvent.
        btn_back_common.setVisibility(View.VISIBLE);
        btn_back_common.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The "保存" text is made visible and given a click listener here.
        tv_more_common.setVisibility(View.VISIBLE);
        tv_more_common.setText("保存");
        tv_more_common.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public void onClickEvent(View view) {

    }
}
