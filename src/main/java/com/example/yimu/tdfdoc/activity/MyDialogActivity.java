/*
 * Small screen that shows the message passed in the "error" extra and closes when its button, or
 * the area outside the window, is touched.
 */
package com.example.yimu.tdfdoc.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.yimu.tdfdoc.R;

public class MyDialogActivity extends Activity {

	private TextView tv;//提示框
	private TextView submit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_activity);
		setFinishOnTouchOutside(true);//点击该窗口外面可以finish掉

		tv = (TextView) findViewById(R.id.my_dialog_text_login);
		submit = (TextView) findViewById(R.id.btn_cancel_login);

		// A missing extra gives null, which leaves the text empty.
		String error = getIntent().getStringExtra("error");

		tv.setText(error);

		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {


				finish();

			}
		});


	}

}
