/*
 * Checks where ChatActivity's entries lead and which extras they carry, using Robolectric's record
 * of started activities instead of launching them. The single test runs in order. The home and
 * prescribe entries come first. Then the summary and case broadcasts, the summary screen loaded
 * from the backend, and last the referred doctor's chat. Later steps rely on the state those
 * broadcasts left.
 */
package com.example.yimu.tdfdoc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.activity.OnlLineShowlOrderInfoActivity;
import com.example.yimu.tdfdoc.activity.PatientInfoActivity;
import com.example.yimu.tdfdoc.activity.PerdcRecordDescActivity;
import com.example.yimu.tdfdoc.activity.SumActivity;
import com.example.yimu.tdfdoc.activity.WelcomeActivityTest;
import com.example.yimu.tdfdoc.application.StoredLogin;
import com.example.yimu.tdfdoc.network.Backend;
import com.hyphenate.chat.EMMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The patient chat's entries: each opens its screen with what the screen reads; the summary links its prescriptions. */
@RunWith(RobolectricTestRunner.class)
public class ScreenEntriesTest {

    /**
     * Builds and sets up a chat with the extras ChatActivity reads: the peer's id, a one-to-one
     * chat type and a display name. ChatActivityTest reuses it.
     */
    static ChatActivity chat(String userId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("userId", userId).putExtra("chatType", EMMessage.ChatType.Chat).putExtra("Name", "王芳");
        return Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
    }

    /**
     * Each call takes the next started intent off the shadow's queue, so a tap that started
     * nothing yields null.
     */
    private static Intent click(Activity host, int id) {
        host.findViewById(id).performClick();
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void chatEntriesOpenTheirScreensWithThePatientsOrders() throws Exception {
        // Stores a login before the chat is built. The prescribe entry's doctorId is asserted
        // below.
        StoredLogin.store(RuntimeEnvironment.getApplication());
        ChatActivity chat = chat("customer_3001");

        Intent home = click(chat, R.id.tv_chat_home);
        assertEquals(PatientInfoActivity.class.getName(), home.getComponent().getClassName());
        // The customer id is the chat user id without its customer_ prefix: customer_3001 gives
        // 3001.
        assertEquals("3001", home.getStringExtra("customerId"));
        Intent started = click(chat, R.id.tv_chat_prescribe);
        assertEquals(OrderListActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("1", started.getStringExtra("type"));
        assertEquals("3001", started.getStringExtra("customerId"));
        assertEquals("1001", started.getStringExtra("doctorId"));

        // the summary CousultNewActivity saved, then the case OnlineSendOrderActivity sent
        View sumView = chat.findViewById(R.id.tv_chat_sum_view);
        // The summary entry stays hidden until a summary broadcast arrives.
        assertEquals(View.GONE, sumView.getVisibility());
        chat.sendBroadcast(new Intent("com.example.yimu.tdfdoc.sum").putExtra("SumID", "77"));
        chat.sendBroadcast(new Intent("com.example.yimu.tdfdoc.tranfers").putExtra("uuID", "case-9")
                .putExtra("doctorID", "doctor_2002").putExtra("info", "王芳  35  女").putExtra("mainInfo", "咳嗽"));
        // After the looper idles, the summary entry is tappable and passes SumID 77 on as id.
        shadowOf(Looper.getMainLooper()).idle();
        Intent sum = click(chat, R.id.tv_chat_sum_view);
        assertEquals(SumActivity.class.getName(), sum.getComponent().getClassName());
        assertEquals("77", sum.getStringExtra("id"));
        // SumActivity loads the summary over the network. The backend must therefore run, and the
        // test waits for the ks field before checking links.
        Backend.start();
        SumActivity summary = Robolectric.buildActivity(SumActivity.class, sum).setup().get();
        WelcomeActivityTest.idleUntil(() -> ((TextView) summary.findViewById(R.id.ks)).length() > 0);
        assertEquals(View.GONE, summary.findViewById(R.id.cfq_2).getVisibility()); // one prescription: one link
        Intent record = click(summary, R.id.cfq_1);
        assertEquals(PerdcRecordDescActivity.class.getName(), record.getComponent().getClassName());
        assertEquals("9001", record.getStringExtra("PRESC_SESC"));

        // The case broadcast named doctor_2002, so that doctor's chat holds one message. Tapping
        // it opens the case with the uuID as orderID and flag false.
        ChatActivity doctor = chat("doctor_2002");
        assertEquals(View.GONE, doctor.findViewById(R.id.ll_chat_orders).getVisibility());
        ListView messages = (ListView) doctor.findViewById(R.id.lv_chat);
        assertEquals(1, messages.getCount());
        messages.performItemClick(null, 0, 0);
        Intent caseInfo = shadowOf(doctor).getNextStartedActivity();
        assertEquals(OnlLineShowlOrderInfoActivity.class.getName(), caseInfo.getComponent().getClassName());
        assertEquals("case-9", caseInfo.getStringExtra("orderID"));
        assertFalse(caseInfo.getBooleanExtra("flag", true));
    }
}
