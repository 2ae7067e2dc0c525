/*
 * Drives ChatActivity under Robolectric. One test types and sends a message, then checks both the
 * open conversation and a newly attached ConversationListFragment. The other broadcasts the same
 * case to two doctors and opens the second doctor's chat. Both tests build their chats through
 * ScreenEntriesTest.chat, so the extras the activity reads are set in one place.
 */
package com.example.yimu.tdfdoc.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.yimu.tdfdoc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Chatting with a patient over the chat stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    @Test
    public void aSentMessageShowsInTheConversationAndInTheRecentList() {
        ChatActivity chat = ScreenEntriesTest.chat("customer_3001");
        EditText input = (EditText) chat.findViewById(R.id.et_chat_input);
        input.setText("明天上午来复诊");
        // After the send, the adapter's last row must be the typed text behind the sender prefix,
        // and the input must be empty.
        chat.findViewById(R.id.btn_chat_send).performClick();

        ListView messages = (ListView) chat.findViewById(R.id.lv_chat);
        assertEquals("我：明天上午来复诊", messages.getAdapter().getItem(messages.getCount() - 1));
        assertEquals("", input.getText().toString());

        // A bare FragmentActivity hosts the list so that no chat screen is involved. commitNow
        // attaches the fragment synchronously, so getView is non-null right after.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ConversationListFragment recent = new ConversationListFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, recent).commitNow();
        ListView list = (ListView) recent.getView().findViewById(R.id.lv_conversation);
        assertEquals(View.VISIBLE, list.getVisibility());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("明天上午来复诊", ((TextView) row.findViewById(R.id.tv_patient_type)).getText().toString());
    }

    @Test
    public void aCaseReferredAgainToAnotherDoctorReachesThatDoctorToo() {
        ChatActivity chat = ScreenEntriesTest.chat("customer_3001");
        for (String doctor : new String[] {"doctor_2003", "doctor_2004"}) {
            chat.sendBroadcast(new Intent("com.example.yimu.tdfdoc.tranfers").putExtra("uuID", "case-12")
                    .putExtra("doctorID", doctor));
        }
        // The broadcasts are delivered only once the main looper runs its queued work.
        shadowOf(Looper.getMainLooper()).idle();
        // Even though case-12 went to doctor_2003 first, doctor_2004's chat must show exactly one
        // message for it.
        assertEquals(1, ((ListView) ScreenEntriesTest.chat("doctor_2004").findViewById(R.id.lv_chat)).getCount());
    }
}
