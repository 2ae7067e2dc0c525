/*
 * Shows the user's credit total, which the caller supplies, and links to the credit record screen.
 * The total is read from the starting intent's "credits" extra in setContentLayout and written to
 * the text view in dealLogicAfterInitView. The title bar's back button closes the screen, and its
 * right-hand text opens NewMyCreditsDetail.
 */
package com.example.yimu.tdfdoc.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.BaseActivity;

/**
 * 用户积分
 */

public class NewMyCreditsActivity extends BaseActivity {
    private ImageView imgBack;
    private TextView tvCredits;
    private Context mcontext;
    private String toatalCredits;
    private TextView title;
    private TextView tvRight;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_mycredits);
        mcontext= this;
        // Precondition: the starting intent must carry extras, with "credits" as a string. The
        // value is shown exactly as given, with no formatting or default.
        toatalCredits=getIntent().getExtras().getString("credits");
    }

    @Override
    public void dealLogicBeforeInitView() {
        title= (TextView) findViewById(R.id.tv_title_common);
        imgBack= (ImageView) findViewById(R.id.btn_back_common);
        tvRight= (TextView) findViewById(R.id.tv_more_common);
        tvRight.setVisibility(View.VISIBLE);
        imgBack.setVisibility(View.VISIBLE);
        title.setText("积分");
        tvRight.setText("积分明细");
    }

    @Override
    public void initView() {
        tvCredits= (TextView) findViewById(R.id.tv_money);
        // The back button and the right-hand text were looked up in dealLogicBeforeInitView, so
        // that step has to run before this one. Both clicks arrive in onClickEvent.
        imgBack.setOnClickListener(this);
        tvRight.setOnClickListener(this);
    }

    @Override
    public void dealLogicAfterInitView() {
        tvCredits.setText(toatalCredits);
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId())
        {
            case R.id.btn_back_common:
                finish();
                break;
            case R.id.tv_more_common://积分明细
                startActivity(new Intent(mcontext,NewMyCreditsDetail.class));
                break;
        }
    }
}
