/*
 * Draws gesture patterns on UpdatePasActivity's LockPatternView with MoneyTest.draw and reads the
 * hint after each draw, then checks the new password request. The old pattern must be drawn
 * correctly before a new one is taken. A confirmation that differs from the new pattern discards
 * it, so the last two 1598 draws are what send the password.
 */
package com.example.yimu.tdfdoc.activity;

import static com.example.yimu.tdfdoc.activity.MoneyTest.draw;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
import org.robolectric.shadows.ShadowDialog;

/** A new gesture password: the old one (12369) first, then the new one twice; a mismatch starts the new one over. */
@RunWith(RobolectricTestRunner.class)
public class UpdatePasActivityTest {

    @Test
    public void theOldPatternThenTheNewOneTwiceSendsTheNewPassword() throws Exception {
        Backend.start();
        Backend.clear();
        StoredLogin.store(RuntimeEnvironment.getApplication());
        UpdatePasActivity activity = Robolectric.buildActivity(UpdatePasActivity.class).setup().get();
        // Patterns are drawn only after the screen's opening dialog has closed, that is, after its
        // load has been handled.
        WelcomeActivityTest.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        TextView hint = (TextView) activity.findViewById(R.id.tx_tishi);
        LockPatternView pad = (LockPatternView) activity.findViewById(R.id.pv);

        // Trace of the steps: the wrong old pattern is rejected and the right one moves on. Then
        // 1598 is taken as the new pattern, 12369 fails the confirmation and starts the new one
        // over, and 1598 is taken again. The draw after the loop confirms it.
        String[][] steps = {{"1478", "手势密码错误"}, {"12369", "请重新设置自己的手势密码"},
                {"1598", "请再次确认手势密码"}, {"12369", "输入错误请你重新输入"}, {"1598", "请再次确认手势密码"}};
        for (String[] step : steps) {
            draw(pad, step[0]);
            // The drawn pattern is also the failure message, so a failure names the step that
            // broke.
            assertEquals(step[0], step[1], hint.getText().toString());
        }
        draw(pad, "1598");

        JSONObject fields = WelcomeActivityTest.awaitRequest("Doctor/setHandPassword").getJSONObject("fields");
        assertEquals("1001", fields.getString("doctorId"));
        assertEquals("b45e8c169991f20a3d244833633dab37", fields.getString("handPassword")); // MD5("1001" + "1598")
        WelcomeActivityTest.idleUntil(activity::isFinishing);
        assertTrue(activity.isFinishing());
    }
}
