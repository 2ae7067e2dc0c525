/*
 * Shows a notice screen that stays open on outside touches and closes from its submit control.
 * When the PAY extra is true or absent it returns result code 20 before closing; when false it
 * just closes.
 */
package com.example.yimu.tdfdoc.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.example.yimu.tdfdoc.R;

import java.util.Calendar;

public class NoticeActivity extends Activity {

    private RelativeLayout submit_notice;
    private Context mcontext;
    private Boolean pay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_activity);
        setFinishOnTouchOutside(false);
        mcontext = this;
        initview();
    }

    private void initview(){
        // PAY defaults to true when the caller did not set it.
        pay = getIntent().getBooleanExtra("PAY",true);
        submit_notice = (RelativeLayout) findViewById(R.id.submit_notice);
        submit_notice.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (pay) {
                    Intent data = new Intent();
                    setResult(20, data);
                    finish();
                }else {
                    finish();
                }
            }
        });
    }

    /**
     * 防止按钮重复点击事件
     */
    public abstract class NoDoubleClickListener implements View.OnClickListener{
        public static final int MIN_CLICK_DELAY_TIME = 1000;

        private long lastClickTime = 0;
        @Override
        public void onClick(View v) {
            Calendar calendar = Calendar.getInstance();
            long currentTime = calendar.getTimeInMillis();
            // Clicks within 1000 ms of the last accepted one are dropped and do not move
            // lastClickTime; after a click at T, one at T+800 is ignored and one at T+1001 runs
            // onNoDoubleClick.
            if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME){
                lastClickTime = currentTime;
                onNoDoubleClick(v);
            }
        }

        protected abstract void onNoDoubleClick(View v);
    }
}
