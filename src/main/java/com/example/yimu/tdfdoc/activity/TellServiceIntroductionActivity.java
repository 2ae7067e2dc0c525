/*
 * Shows a fixed 健康咨询 page: it inflates its layout, labels the title bar, shows 保存 and makes back
 * close the screen, with no data loaded or sent.
 */
package com.example.yimu.tdfdoc.activity;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.BaseActivity;

public class TellServiceIntroductionActivity extends BaseActivity {


	private ImageView btn_back_common;
	private TextView  tv_more_common,tv_title_common;
	private Context mContext;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_tell_service_introduction);
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		// dealLogicAfterInitView uses all three title-bar views, so they must be looked up here
		// first.
		tv_title_common= (TextView) findViewById(R.id.tv_title_common);
		btn_back_common= (ImageView) findViewById(R.id.btn_back_common);
		tv_more_common= (TextView) findViewById(R.id.tv_more_common);

	}

	@Override
	public void dealLogicAfterInitView() {
		tv_title_common.setText("健康咨询");
		btn_back_common.setVisibility(View.VISIBLE);
		btn_back_common.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 保存 is made visible and labelled, but this class sets no click listener on it.
		tv_more_common.setVisibility(View.VISIBLE);
		tv_more_common.setText("保存");
	}

	@Override
	public void onClickEvent(View view) {

	}



}
