/*
 * Shows the doctor-certification waiting screen. The back button closes it, and the next row
 * closes it and opens PersonalHomepageActivity with the extra ll_go set to "等待审核". The "flag"
 * extra from the launching intent is read into a field.
 */
package com.example.yimu.tdfdoc.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.BaseActivity;

public class AwaitingAuditActivity extends BaseActivity{

    private TextView mTitle ;
    private ImageView mBack ;
    private LinearLayout ll_next ;
    private String flag = "";

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_awaiting_audit);
    }

    @Override
    public void dealLogicBeforeInitView() {
        // getStringExtra returns null when the intent has no "flag" extra, which overwrites the ""
        // default.
        flag = getIntent().getStringExtra("flag");
    }

    @Override
    public void initView() {

        mTitle = (TextView) findViewById(R.id.tv_title_common);
        mTitle.setText("医生认证");
        mBack = ((ImageView) findViewById(R.id.btn_back_common));
        mBack.setVisibility(View.VISIBLE);
        mBack.setOnClickListener(this);
        // Both the next row and the back button send clicks to this activity, and onClickEvent
        // tells them apart by view id.
        findViewById(R.id.ll_next).setOnClickListener(this);

    }

    @Override
    public void dealLogicAfterInitView() {

    }

    @Override
    public void onClickEvent(View view) {
        Intent intentgeren = null;
        switch (view.getId()){
            case R.id.btn_back_common:
                finish();
                break;
            case R.id.ll_next:
                // finish only marks this screen to close, so the startActivity call below still
                // runs and the new page replaces it.
                finish();
                intentgeren = new Intent(this,PersonalHomepageActivity.class);
                // The extra ll_go carries "等待审核" to PersonalHomepageActivity.
                intentgeren.putExtra("ll_go", "等待审核");
                startActivity(intentgeren);
                break;
        }
    }
}
