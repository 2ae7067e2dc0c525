/*
 * Drives TellActivity under Robolectric, with the local Backend recording requests and doctor
 * 1001's login stored before the screen is built. It waits for the switch and the price to load,
 * then turns the switch off through its confirmation dialog and saves. It checks the request
 * fields, the success toast and the stored preference. Last, it fakes an upward swipe on the
 * introduction block and checks which web page that starts.
 */
package com.example.yimu.tdfdoc.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.SharedPrefHelper;
import com.example.yimu.tdfdoc.application.StoredLogin;
import com.example.yimu.tdfdoc.network.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The phone consultation switch: closing it is confirmed, then saved and kept; a swipe up opens the introduction. */
@RunWith(RobolectricTestRunner.class)
public class TellActivityTest {

    @Test
    public void closingIsConfirmedSavedAndKept() throws Exception {
        Backend.start();
        Backend.clear();
        StoredLogin.store(RuntimeEnvironment.getApplication());
        TellActivity activity = Robolectric.buildActivity(TellActivity.class).setup().get();
        CompoundButton open = (CompoundButton) activity.findViewById(R.id.cb_sure);
        TextView price = (TextView) activity.findViewById(R.id.tx_price);
        // The switch starts checked and the price fills in only after the load answer is handled
        // on the main looper. idleUntil polls both conditions for up to 300 rounds of 20 ms.
        WelcomeActivityTest.idleUntil(() -> open.isChecked() && price.getText().length() > 0);
        assertEquals("50元/次", price.getText().toString());

        // Clicking the checked switch only asks for confirmation. The 确定 button in the latest
        // dialog accepts the change.
        open.performClick();
        OponSettingActivityTest.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // tv_more_common is the save button. This click sends updateIsOpenPhoneTime, and its
        // status field of 0 means closed.
        activity.findViewById(R.id.tv_more_common).performClick();
        JSONObject fields = WelcomeActivityTest.awaitRequest("doctor/updateIsOpenPhoneTime").getJSONObject("fields");
        assertEquals("1001", fields.getString("docid"));
        assertEquals("0", fields.getString("status"));
        // Waiting for the 更改成功 toast makes sure the answer has been handled before the preference
        // is read. After a successful close the preference holds 0.
        WelcomeActivityTest.idleUntil(() -> "更改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", SharedPrefHelper.getInstance(activity).getOpenPhoneTime());

        View intro = activity.findViewById(R.id.ll_service_introduction);
        long now = SystemClock.uptimeMillis();
        // A fake swipe: the finger goes down at y 10 and comes up 100 ms later at y -40. That is a
        // 50 px upward move on the introduction block.
        intro.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        intro.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 10, -40, 0));
        // getNextStartedActivity pops the recorded start, so this intent is the one the swipe
        // started.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewStaticsShowActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://www.server.example:8443/app/statichtml/wyFAQ.html", next.getStringExtra("url"));
    }
}
