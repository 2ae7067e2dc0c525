/*
 * Shows the doctor-qualification sample screen: six rows, each opening one full-size sample image
 * in a dialog through DialogUtils.showBigImg. initView looks up the title, the back button and the
 * rows. dealLogicAfterInitView then sets the title, wires the clicks and logs the screen size. Row
 * clicks go to onClickEvent, while the back button has its own listener that finishes the
 * activity.
 */
package com.example.yimu.tdfdoc.activity;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.util.DialogUtils;
import com.example.yimu.tdfdoc.util.DisplayUtil;

/**
 * 示例
 */

public class SampleActivity extends BaseActivity {

    private ImageView btn_back_common;
    private TextView tv_title_common;
    private TextView tv_more_common;
    private LinearLayout ll_01;
    private LinearLayout ll_02;
    private LinearLayout ll_03;
    private LinearLayout ll_04;
    private LinearLayout ll_05;
    private LinearLayout ll_06;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_sample);
    }

    @Override
    public void dealLogicBeforeInitView() {
    }

    @Override
    public void initView() {
        tv_title_common = (TextView) findViewById(R.id.tv_title_common);
        btn_back_common = (ImageView) findViewById(R.id.btn_back_common);
        ll_01 = (LinearLayout) findViewById(R.id.ll_01);
        ll_02 = (LinearLayout) findViewById(R.id.ll_02);
        ll_03 = (LinearLayout) findViewById(R.id.ll_03);
        ll_04 = (LinearLayout) findViewById(R.id.ll_04);
        ll_05 = (LinearLayout) findViewById(R.id.ll_05);
        ll_06 = (LinearLayout) findViewById(R.id.ll_06);
    }

    @Override
    public void dealLogicAfterInitView() {
        tv_title_common.setText("医生资质认证示例");
        btn_back_common.setVisibility(View.VISIBLE);
        // Handled inline, so onClickEvent has no back-button case.
        btn_back_common.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The activity itself is the listener for all six rows, and onClickEvent tells them apart
        // by id.
        ll_01.setOnClickListener(this);
        ll_02.setOnClickListener(this);
        ll_03.setOnClickListener(this);
        ll_04.setOnClickListener(this);
        ll_05.setOnClickListener(this);
        ll_06.setOnClickListener(this);

        // The screen size in pixels and its dp equivalent from DisplayUtil.px2Dip are only logged;
        // nothing on screen depends on them.
        int screenWidth = DisplayUtil.getScreenWidth(this);
        int screenHeight = DisplayUtil.getScreenHeight(this);
        int w = DisplayUtil.px2Dip(this, screenWidth);
        int h = DisplayUtil.px2Dip(this, screenHeight);
        Log.e("AAA", screenWidth + "---" + screenHeight + "---" + w + "---" + h);

    }

    @Override
    public void onClickEvent(View v) {
        // Each row id maps to its own drawable, tdf_sample_1 to tdf_sample_6; any other id does
        // nothing.
        switch (v.getId()) {
            case R.id.ll_01:
                DialogUtils.showBigImg(this, R.drawable.tdf_sample_1);
                break;
            case R.id.ll_02:
                DialogUtils.showBigImg(this, R.drawable.tdf_sample_2);
                break;
            case R.id.ll_03:
                DialogUtils.showBigImg(this, R.drawable.tdf_sample_3);
                break;
            case R.id.ll_04:
                DialogUtils.showBigImg(this, R.drawable.tdf_sample_4);
                break;
            case R.id.ll_05:
                DialogUtils.showBigImg(this, R.drawable.tdf_sample_5);
                break;
            case R.id.ll_06:
                DialogUtils.showBigImg(this, R.drawable.tdf_sample_6);
                break;
        }
    }


}
