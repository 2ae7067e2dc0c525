/*
 * Checks the group-messages screen. It lists one earlier message with two recipients, its
 * new-message button starts contact selection, and the row's send-again button starts
 * SendingGroupMessageActivity with the recipient names. That screen refuses an empty text with a
 * toast and makes no request. Then it sends the typed text with ids and names joined by pipes, and
 * closes.
 */
package com.example.yimu.tdfdoc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.StoredLogin;
import com.example.yimu.tdfdoc.network.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Group messages: a message sent before is sent again, to each of its patients, with the text written now. */
@RunWith(RobolectricTestRunner.class)
public class GroupSendingActivityTest {

    @Test
    public void aMessageIsSentAgainToItsPatients() throws Exception {
        Backend.start();
        Backend.clear();
        Application app = RuntimeEnvironment.getApplication();
        StoredLogin.store(app);
        GroupSendingActivity sent = Robolectric.buildActivity(GroupSendingActivity.class).setup().get();
        ListView list = (ListView) sent.findViewById(R.id.lv_group_sending);
        // Waiting on the child count means the row is laid out and its buttons can be clicked, not
        // just present in the adapter.
        WelcomeActivityTest.idleUntil(() -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals("2位收信人", ((TextView) row.findViewById(R.id.tv_person_num)).getText().toString());
        sent.findViewById(R.id.tv_new_group_sending).performClick();
        assertEquals(SelectGroupContactsActivity.class.getName(),
                shadowOf(sent).getNextStartedActivity().getComponent().getClassName());

        row.findViewById(R.id.tv_send_again).performClick();
        // The row's button starts the next screen through the application context, so its intent
        // is taken from the application shadow and not the activity's.
        Intent again = shadowOf(app).getNextStartedActivity();
        assertEquals("王芳,李强", again.getStringExtra("sendPersons"));
        // The send screen is built from that same intent, so the recipients it shows and sends are
        // the earlier message's, not a new selection.
        SendingGroupMessageActivity send = Robolectric.buildActivity(SendingGroupMessageActivity.class, again)
                .setup().get();
        assertEquals("消息将分别发送给2位患者", ((TextView) send.findViewById(R.id.tv_person_num)).getText().toString());
        send.findViewById(R.id.tv_send_mes).performClick();
        assertEquals("请输入要发送的内容", ShadowToast.getTextOfLatestToast());
        // Null here shows that the empty-text check stops before any request is made.
        assertNull(Backend.last("doc/doctorSendMessageToCustomerGroup"));

        ((EditText) send.findViewById(R.id.et_mes_content)).setText("请按时复诊。");
        send.findViewById(R.id.tv_send_mes).performClick();
        JSONObject fields = WelcomeActivityTest.awaitRequest("doc/doctorSendMessageToCustomerGroup")
                .getJSONObject("fields");
        assertEquals("1001", fields.getString("doctorId"));
        // Ids and names go as pipe-joined lists in matching order, 3001 with the first name and
        // 3002 with the second. The intent above joined the names with a comma instead.
        assertEquals("3001|3002", fields.getString("customerIds"));
        assertEquals("王芳|李强", fields.getString("customerNames"));
        assertEquals("请按时复诊。", fields.getString("messageContent"));
        // The screen finishes after the send response, so the success toast is read only once it
        // has.
        WelcomeActivityTest.idleUntil(send::isFinishing);
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
    }
}
