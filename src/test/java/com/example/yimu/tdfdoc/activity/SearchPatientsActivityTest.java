/*
 * Checks the patient search screen against the requests recorded by the local Backend. A search
 * with an empty box only shows a toast and sends nothing. A typed word goes out with the doctor id
 * from the stored login, and tapping a result starts the chat with that patient's id and name. The
 * second test checks where a patient with no name lands among the results.
 */
package com.example.yimu.tdfdoc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.StoredLogin;
import com.example.yimu.tdfdoc.network.Backend;
import com.example.yimu.tdfdoc.ui.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Searching the patients: nothing is asked for an empty word; a patient found opens the chat. */
@RunWith(RobolectricTestRunner.class)
public class SearchPatientsActivityTest {

    @Test
    public void aPatientFoundOpensTheChat() throws Exception {
        Backend.start();
        Backend.clear();
        StoredLogin.store(RuntimeEnvironment.getApplication());
        SearchPatientsActivity search = Robolectric.buildActivity(SearchPatientsActivity.class).setup().get();
        // The box is still empty, so the click only shows a toast and no search request is
        // recorded.
        search.findViewById(R.id.rl_search).performClick();
        assertEquals("请输入您要搜索的内容", ShadowToast.getTextOfLatestToast());
        assertNull(Backend.last("doc/getCustomerForSearch"));

        ((EditText) search.findViewById(R.id.et_search_common)).setText("王");
        search.findViewById(R.id.rl_search).performClick();
        // awaitRequest waits for a request to this path and returns it; the request carries the
        // typed word as key and the stored doctor's id.
        JSONObject fields = WelcomeActivityTest.awaitRequest("doc/getCustomerForSearch").getJSONObject("fields");
        assertEquals("王", fields.getString("key"));
        assertEquals("1001", fields.getString("doctorId"));
        ListView found = (ListView) search.findViewById(R.id.lv_search_contact);
        // The result list fills asynchronously; exactly one patient matches this word.
        WelcomeActivityTest.idleUntil(() -> found.getCount() == 1);

        found.performItemClick(null, 0, 0);
        Intent chat = shadowOf(search).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat gets a user id made of customer_ and the patient's id, and the patient's name
        // under Name.
        assertEquals("customer_3001", chat.getStringExtra("userId"));
        assertEquals("王芳", chat.getStringExtra("Name"));
    }

    @Test
    public void aPatientWithoutANameIsListedLast() throws Exception {
        Backend.start();
        StoredLogin.store(RuntimeEnvironment.getApplication());
        SearchPatientsActivity search = Robolectric.buildActivity(SearchPatientsActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.et_search_common)).setText("nameless");
        search.findViewById(R.id.rl_search).performClick();
        ListView found = (ListView) search.findViewById(R.id.lv_search_contact);
        // This word yields two results, and the patient without a name is expected in the second
        // row; tapping position 1 confirms it by its user id.
        WelcomeActivityTest.idleUntil(() -> found.getCount() == 2);
        assertEquals(2, found.getCount());
        found.performItemClick(null, 1, 1);
        assertEquals("customer_3002", shadowOf(search).getNextStartedActivity().getStringExtra("userId"));
    }
}
