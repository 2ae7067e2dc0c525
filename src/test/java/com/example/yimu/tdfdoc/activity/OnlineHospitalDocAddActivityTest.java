/*
 * Covers the new-friends screen, which loads friend requests from the Backend into
 * lv_news_patient. The first row is an already added doctor and shows "已添加"; the second row is
 * still waiting. Tapping its ignore view sends nothing. Tapping accept sends tzz/changeStatus with
 * both doctor ids and enable "1", then fetches tzz/getTargetDoctors again to refresh the list.
 */
package com.example.yimu.tdfdoc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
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

/** New friends: a doctor's request is accepted (and the list asked again) or ignored (nothing sent). */
@RunWith(RobolectricTestRunner.class)
public class OnlineHospitalDocAddActivityTest {

    @Test
    public void acceptingSendsTheDoctorAndIgnoringSendsNothing() throws Exception {
        Backend.start();
        StoredLogin.store(RuntimeEnvironment.getApplication());
        OnlineHospitalDocAddActivity add = Robolectric.buildActivity(OnlineHospitalDocAddActivity.class).setup().get();
        ListView list = (ListView) add.findViewById(R.id.lv_news_patient);
        // Two rows are expected: the already added doctor at index 0 and the waiting request at
        // index 1.
        WelcomeActivityTest.idleUntil(() -> list.getChildCount() == 2);
        View waiting = list.getChildAt(1);
        assertEquals("已添加", ((TextView) list.getChildAt(0).findViewById(R.id.tv_accept)).getText().toString());
        assertEquals("陈静", ((TextView) waiting.findViewById(R.id.tv_doc_name)).getText().toString());

        // Requests made while the list loaded are dropped here, so the null check after ignoring
        // sees only what the ignore tap sent.
        Backend.clear();
        waiting.findViewById(R.id.tv_ignore).performClick();
        // There is no request to wait for here. The main looper is idled ten times with 30 ms
        // pauses, about 300 ms in all, so a stray request would have time to arrive before the
        // test asserts that none did.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
        }
        assertNull(Backend.last("tzz/changeStatus"));

        waiting.findViewById(R.id.tv_accept).performClick();
        JSONObject fields = WelcomeActivityTest.awaitRequest("tzz/changeStatus").getJSONObject("fields");
        assertEquals("1001", fields.getString("doctorId"));
        // The target is the waiting doctor in row 1, id 1003.
        assertEquals("1003", fields.getString("targetDoctorId"));
        assertEquals("1", fields.getString("enable"));
        assertNotNull(WelcomeActivityTest.awaitRequest("tzz/getTargetDoctors")); // the list again
    }
}
