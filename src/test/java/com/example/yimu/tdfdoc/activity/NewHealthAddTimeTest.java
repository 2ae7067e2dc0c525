/*
 * Opens the health consultation add-slot screen for a fixed date, picks 10:00 to 11:30 and an
 * order limit, and checks the create request and the result. It reuses
 * NewAppointmentItemAddTimeTest.pick, so it depends on the same dialog layout. The limit picked on
 * rel_3 replaces the count derived from the time range, and that limit goes out as toplimitNumber.
 */
package com.example.yimu.tdfdoc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.StoredLogin;
import com.example.yimu.tdfdoc.been.AddPhoneTimeItemChild;
import com.example.yimu.tdfdoc.network.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** Adding a health consultation slot: it goes out with its order limit. */
@RunWith(RobolectricTestRunner.class)
public class NewHealthAddTimeTest {

    @Test
    public void savesASlotWithItsLimit() throws Exception {
        Backend.start();
        Backend.clear();
        StoredLogin.store(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewHealthAddTime.class)
                .putExtra("times", new ArrayList<AddPhoneTimeItemChild>()).putExtra("date", "2024-5-20").putExtra("num", 0);
        NewHealthAddTime activity = Robolectric.buildActivity(NewHealthAddTime.class, intent).setup().get();

        activity.findViewById(R.id.tv_start_time).performClick();
        // In this screen's picker, hour position 10 reads 10, so hours start at 00 here, unlike
        // the appointment picker.
        NewAppointmentItemAddTimeTest.pick(10, 0); // 10:00
        activity.findViewById(R.id.tv_end_time).performClick();
        NewAppointmentItemAddTimeTest.pick(11, 2); // 11:30
        // Before any limit is chosen, the 90-minute range shows as 9.
        assertEquals("9次", ((TextView) activity.findViewById(R.id.tv_order_count)).getText().toString());
        // rel_3 opens a single-wheel picker for the order limit.
        activity.findViewById(R.id.rel_3).performClick();
        // Position 4 on that wheel gives a limit of 5, as the next line checks.
        NewAppointmentItemAddTimeTest.pick(4);
        assertEquals("5次", ((TextView) activity.findViewById(R.id.tv_order_count)).getText().toString());

        activity.findViewById(R.id.tv_more_common).performClick();
        JSONObject fields = WelcomeActivityTest.awaitRequest("doctorController/createDoctorPhoneTime").getJSONObject("fields");
        assertEquals("1001", fields.getString("doctorId"));
        assertEquals("2024-5-20 10:00:00", fields.getString("startTime"));
        assertEquals("2024-5-20 11:30:00", fields.getString("endTime"));
        assertEquals("5", fields.getString("toplimitNumber"));
        // The remind flag is sent as "1" without being set here.
        assertEquals("1", fields.getString("isRemind"));
        WelcomeActivityTest.idleUntil(activity::isFinishing);
        assertTrue(activity.isFinishing());
        // 1114 is the result code handed back to the week screen, as on the appointment side.
        assertEquals(1114, shadowOf(activity).getResultCode());
    }
}
