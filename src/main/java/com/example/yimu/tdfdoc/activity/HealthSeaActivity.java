/*
 * Shows a patient's chief complaint: a fixed title, the symptom text from the Intent extra
 * orderContent, and a nine-cell image grid built from orderImageStr. The back button is the only
 * handled click and just finishes the activity.
 */
package com.example.yimu.tdfdoc.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.view.ImageView.TNinePlaceGridView;
import com.example.yimu.tdfdoc.viewpageutil.MTextView;

import java.util.ArrayList;
import java.util.List;

/***
 * 主诉
 */
public class HealthSeaActivity extends BaseActivity{

    ImageView btnBackCommon;
    TNinePlaceGridView ninePlaceGridView;
    TextView healthDesc;
    MTextView tvTitleCommon;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.health_sea_activity);
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView() {
        btnBackCommon = (ImageView) findViewById(R.id.btn_back_common);
        ninePlaceGridView = (TNinePlaceGridView) findViewById(R.id.ninePlaceGridView);
        healthDesc = (TextView) findViewById(R.id.health_desc);
        tvTitleCommon = (MTextView) findViewById(R.id.tv_title_common);

        // orderImageStr must be supplied, since split is called on it directly.
        String orderImageStr = getIntent().getStringExtra("orderImageStr");
        String orderContent = getIntent().getStringExtra("orderContent");

        btnBackCommon.setVisibility(View.VISIBLE);
        btnBackCommon.setOnClickListener(this);
        tvTitleCommon.setText("主诉");
        healthDesc.setText("症状描述："+orderContent);

        List<Object> imageNames = new ArrayList<Object>();

        // 图片路径以 * 分隔
        String[] aa = orderImageStr.split("\\*");
        for(int i=0;i<aa.length;i++){
            if(aa[i].length()==0) continue;
            // Each non-empty path is prefixed with the API host to form a full image address.
            imageNames.add("https://www.health-app.example:8443/api"+aa[i]);
        }
        ninePlaceGridView.setImageNames(imageNames);
    }

    @Override
    public void dealLogicAfterInitView() {

    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.btn_back_common:
                HealthSeaActivity.this.finish();
                break;
        }
    }
}
