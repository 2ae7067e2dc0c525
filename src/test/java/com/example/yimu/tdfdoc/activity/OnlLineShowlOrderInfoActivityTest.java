/*
 * Opens the received-case screen as the chat does, with order 4001 and flag true, and waits for
 * the answer bar to show. Accepting must send the confirmation for doctor 1001, finish the screen,
 * and broadcast the sendorder action carrying the customer id and the flag back to the chat.
 */
package com.example.yimu.tdfdoc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.StoredLogin;
import com.example.yimu.tdfdoc.network.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** A referral case received in a doctor's chat: accepting it confirms it and tells the chat. */
@RunWith(RobolectricTestRunner.class)
public class OnlLineShowlOrderInfoActivityTest {

    @Test
    public void acceptingAReceivedCaseConfirmsItAndClosesTheScreen() throws Exception {
        Backend.start();
        Backend.clear();
        StoredLogin.store(RuntimeEnvironment.getApplication());
        // As the chat opens a case that the other doctor sent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OnlLineShowlOrderInfoActivity.class)
                .putExtra("orderID", "4001").putExtra("flag", true);
        OnlLineShowlOrderInfoActivity info = Robolectric.buildActivity(OnlLineShowlOrderInfoActivity.class, intent)
                .setup().get();
        View answer = info.findViewById(R.id.lin1);
        // The answer bar lin1 appears only after loading, so the test waits for it before tapping.
        WelcomeActivityTest.idleUntil(() -> answer.getVisibility() == View.VISIBLE);

        info.findViewById(R.id.tv_sure).performClick();
        JSONObject fields = WelcomeActivityTest.awaitRequest("tzz/doctorConfirm").getJSONObject("fields");
        assertEquals("1001", fields.getString("doctorId"));
        assertEquals("4001", fields.getString("orderId"));
        // tv_sure sends status 1.
        assertEquals("1", fields.getString("status"));
        // The screen finishes after the confirm answer arrives, so finishing is polled rather than
        // checked at once.
        WelcomeActivityTest.idleUntil(info::isFinishing);
        assertTrue(info.isFinishing());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The newest broadcast is the one sent on accepting; earlier ones in the list are not
        // looked at.
        Intent told = sent.get(sent.size() - 1);
        assertEquals("com.example.yimu.tdfdoc.sendorder", told.getAction());
        assertEquals("customer_3001", told.getStringExtra("cusid"));
        assertTrue(told.getBooleanExtra("flag", false));
    }
}
