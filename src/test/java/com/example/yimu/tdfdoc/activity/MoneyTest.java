/*
 * Tests the wallet's gesture-password gate: Money loads the stored pattern with getHandPassword, a
 * drawn pattern that does not match leaves the screen open with an error hint, and the matching
 * one starts DrawMoneyActivity and finishes. The draw helper turns a digit string into a single
 * touch stroke across the 3×3 LockPatternView, so the tests enter patterns the way a finger would.
 * The second test follows the forgot link to ManagerPassActivity, where an SMS code request and a
 * reset send an empty handPassword and then lead back to Money.
 */
package com.example.yimu.tdfdoc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.StoredLogin;
import com.example.yimu.tdfdoc.network.Backend;
import com.example.yimu.tdfdoc.view.LockPatternView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The wallet opens behind the gesture password the stand-in holds: MD5("1001" + "12369"); a forgotten one is cleared by SMS code. */
@RunWith(RobolectricTestRunner.class)
public class MoneyTest {

    /** Draws the dots (1-9, row by row) in one stroke over the pad. */
    static void draw(LockPatternView pad, String digits) {
        // Each cell is a third of the pad's shorter side, and the grid is centred; for a 300×450
        // pad, size is 100, and the grid starts 0 pixels across and 75 down.
        float size = Math.min(pad.getWidth(), pad.getHeight()) / 3f;
        long now = SystemClock.uptimeMillis();
        // The loop runs one step past the last digit: step 0 presses on the first dot, the middle
        // steps move, and the extra step lifts on the last dot again because the index is clamped
        // by Math.min. For "1478" that is DOWN on 1, MOVE on 4, 7 and 8, then UP on 8.
        for (int i = 0; i <= digits.length(); i++) {
            // Digits 1 to 9 become cells 0 to 8, with column cell % 3 and row cell / 3, so '6' is
            // cell 5, row 1, column 2; the added 0.5 aims at the cell's centre.
            int cell = digits.charAt(Math.min(i, digits.length() - 1)) - '1';
            float x = (pad.getWidth() - 3 * size) / 2 + size * (cell % 3 + 0.5f);
            float y = (pad.getHeight() - 3 * size) / 2 + size * (cell / 3 + 0.5f);
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : i == digits.length() ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Every event shares the same down time, and event times step by one millisecond, so
            // the stroke forms one ordered gesture.
            MotionEvent event = MotionEvent.obtain(now, now + i, action, x, y, 0);
            pad.dispatchTouchEvent(event);
            // Events from obtain come from a pool and are recycled once dispatched.
            event.recycle();
        }
    }

    @Test
    public void theStoredPatternOpensTheWalletAndAWrongOneIsRefused() throws Exception {
        Backend.start();
        Backend.clear();
        StoredLogin.store(RuntimeEnvironment.getApplication());
        Money money = Robolectric.buildActivity(Money.class).setup().get();
        TextView hint = (TextView) money.findViewById(R.id.tx_tishi);
        // The hint is filled after the screen loads, and drawing starts only once it shows text.
        WelcomeActivityTest.idleUntil(() -> hint.length() > 0);
        assertEquals("请输入手势密码", hint.getText().toString());
        assertEquals("1001", Backend.last("Doctor/getHandPassword").getJSONObject("fields").getString("doctorId"));
        LockPatternView pad = (LockPatternView) money.findViewById(R.id.pv);

        draw(pad, "1478");
        assertEquals("手势密码错误", hint.getText().toString());
        // A wrong pattern starts no activity; only the hint reports the error.
        assertNull(shadowOf(money).getNextStartedActivity());

        // The same pad accepts a second attempt after the wrong one.
        draw(pad, "12369");
        assertEquals(DrawMoneyActivity.class.getName(),
                shadowOf(money).getNextStartedActivity().getComponent().getClassName());
        assertTrue(money.isFinishing());
    }

    @Test
    public void aForgottenPatternIsClearedAfterTheSmsCode() throws Exception {
        Backend.start();
        Backend.clear();
        StoredLogin.store(RuntimeEnvironment.getApplication());
        Money money = Robolectric.buildActivity(Money.class).setup().get();
        View forgot = money.findViewById(R.id.oblivious_password);
        assertEquals(View.VISIBLE, forgot.getVisibility());
        forgot.performClick();
        Intent next = shadowOf(money).getNextStartedActivity();
        assertEquals(ManagerPassActivity.class.getName(), next.getComponent().getClassName());

        ManagerPassActivity reset = Robolectric.buildActivity(ManagerPassActivity.class, next).setup().get();
        reset.findViewById(R.id.btn_pass_send).performClick();
        assertEquals("13800000000", WelcomeActivityTest.awaitRequest("rongLianIM/sendMessageCheckcode")
                .getJSONObject("fields").getString("phone"));
        ((EditText) reset.findViewById(R.id.et_pass_code)).setText("123456");
        reset.findViewById(R.id.btn_pass_reset).performClick();
        JSONObject fields = WelcomeActivityTest.awaitRequest("Doctor/setHandPassword").getJSONObject("fields");
        assertEquals("1001", fields.getString("doctorId"));
        // Clearing is sent as an empty handPassword for the logged-in doctor.
        assertEquals("", fields.getString("handPassword"));
        // The reset screen finishes after the server answers, so the looper is idled until it does
        // before the toast and the return to Money are checked.
        WelcomeActivityTest.idleUntil(reset::isFinishing);
        assertEquals("手势密码已清除，请重新设置", ShadowToast.getTextOfLatestToast());
        assertEquals(Money.class.getName(), shadowOf(reset).getNextStartedActivity().getComponent().getClassName());
    }
}
