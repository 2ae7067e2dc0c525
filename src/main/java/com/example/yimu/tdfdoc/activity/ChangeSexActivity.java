/*
 * Shows a titled screen with a radio group for choosing sex, a back arrow and a confirm text. The
 * back arrow is wired through the activity's onClickEvent, which finishes the screen. Confirm has
 * its own listener, which checks which of the two radio buttons is selected.
 */
package com.example.yimu.tdfdoc.activity;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.BaseActivity;

public class ChangeSexActivity extends BaseActivity{

    private Context mContext;
    private TextView tv_title_common,tv_more_common;
    private ImageView btn_back_common;  //返回
    private RadioGroup rg_sex;  //性别
    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_sex_name);
    }

    @Override
    public void dealLogicBeforeInitView() {
        mContext = getApplicationContext();
    }

    @Override
    public void initView() {
        tv_title_common = (TextView)findViewById(R.id.tv_title_common);
        tv_more_common = (TextView) findViewById(R.id.tv_more_common);
        btn_back_common = (ImageView) findViewById(R.id.btn_back_common);//返回
        rg_sex = (RadioGroup)findViewById(R.id.rg_sex); //选择性别按钮组
    }

    @Override
    public void dealLogicAfterInitView() {
        tv_title_common.setText("真实性别");
        //显示返回
        btn_back_common.setVisibility(View.VISIBLE);
        // Passing the activity routes this click to the btn_back_common case of onClickEvent.
        btn_back_common.setOnClickListener(this);
        //设置右上角确定按钮文字
        tv_more_common.setText("确认");
        // An anonymous listener replaces any earlier one on this view, so confirm clicks arrive
        // here rather than in onClickEvent.
        tv_more_common.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getCheckedRadioButtonId returns -1 when nothing is checked, so neither id
                // comparison matches then.
                if(rg_sex.getCheckedRadioButtonId() == R.id.cb_man_select){
                }else if(rg_sex.getCheckedRadioButtonId() == R.id.cb_woman_select){
                }

            }
        });
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()){
            case R.id.btn_back_common:
                finish();
                break;
            case R.id.tv_more_common://右上角的确定按钮

                break;
        }
    }
}
