/*
 * Dialog-style notice that the patient cancelled the order. Its button or the back key finishes
 * both this screen and the one held in ServersDe.instance.
 */
package com.example.yimu.tdfdoc.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.example.yimu.tdfdoc.R;

/**
 * 此类为挂断电话的时候提醒
 */
public class CancelPhoneActivity extends Activity {
    private TextView tv;
    private TextView tv_title;
    private TextView submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_activity);
        // Taps outside the dialog are ignored, so only the button or the back key can close the
        // notice.
        setFinishOnTouchOutside(false);
        tv = (TextView) findViewById(R.id.my_dialog_text_login);
        tv_title= (TextView) findViewById(R.id.tv_title);
        tv.setText("患者已临时取消订单，此订单已结束！");
        tv_title.setText("订单已被取消");
        submit= (TextView) findViewById(R.id.btn_cancel_login);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CancelPhoneActivity.this.finish();
                //结束activity
                ServersDe.instance.finish();
            }
        });

    }
    @Override
    public boolean onKeyDown(int keyCode,KeyEvent event)
    {
        // A repeat count of 0 limits this to the first press, not to auto-repeats while the key is
        // held. The method returns false for every key, so no key event is reported as consumed.
        if(keyCode==KeyEvent.KEYCODE_BACK&&event.getRepeatCount()==0)
        {
            finish();
            ServersDe.instance.finish();
        }
        return false;
    }
}
