/*
 * Opens the add-slot screen with an empty slot list and a fixed date, picks a start and an end
 * time through the option picker dialogs, and checks the visit count and the save request. pick()
 * reaches into the latest dialog's views by position, so both tests depend on that layout: first
 * child the title bar with the confirm button third, second child the row of wheels.
 * openFrom1015To1145 has to wait for the hospital text before picking, because the save request
 * takes its addrId from that loaded hospital.
 */
package com.example.yimu.tdfdoc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.NumberPicker;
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
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** Adding an appointment slot: it is saved at the chosen hospital with its count of quarter-hour visits. */
@RunWith(RobolectricTestRunner.class)
public class NewAppointmentItemAddTimeTest {

    /** Sets the wheels of the latest option picker to these positions and confirms. */
    static void pick(int... positions) {
        // The wheel dialog is taken as the most recently shown one, so pick must run right after
        // the click that opens it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup content = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup wheels = (ViewGroup) content.getChildAt(1);
        // Positions go to the wheels left to right. By the picks used here, position 4 then 1
        // reads 10:15 and 0 then 0 reads 06:00, so the hour wheel starts at 06 and the minute
        // wheel steps by quarter hours.
        for (int i = 0; i < positions.length; i++) {
            ((NumberPicker) wheels.getChildAt(i)).setValue(positions[i]);
        }
        ((ViewGroup) content.getChildAt(0)).getChildAt(2).performClick();
    }

    /** Opens the slot page for 2024-5-20 with no slots, waits for the hospital and picks 10:15 to 11:45. */
    private static NewAppointmentItemAddTime openFrom1015To1145() throws Exception {
        Backend.start();
        Backend.clear();
        StoredLogin.store(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewAppointmentItemAddTime.class)
                .putExtra("times", new ArrayList<AddPhoneTimeItemChild>()).putExtra("date", "2024-5-20");
        NewAppointmentItemAddTime activity = Robolectric.buildActivity(NewAppointmentItemAddTime.class, intent).setup().get();
        TextView hospital = (TextView) activity.findViewById(R.id.tv_hos_ID);
        // Picking before the hospital has loaded could leave addrId unset in the save request.
        WelcomeActivityTest.idleUntil(() -> hospital.getText().length() > 0);

        activity.findViewById(R.id.tv_start_time).performClick();
        pick(4, 1); // 10:15
        activity.findViewById(R.id.tv_end_time).performClick();
        pick(5, 3); // 11:45
        return activity;
    }

    @Test
    public void savesASlotAtTheHospital() throws Exception {
        NewAppointmentItemAddTime activity = openFrom1015To1145();
        // Ninety minutes hold six quarter-hour visits.
        assertEquals("6次", ((TextView) activity.findViewById(R.id.tv_order_count)).getText().toString());

        // tv_more_common is the save action; it sends saveVisitTimeByDoctorId.
        activity.findViewById(R.id.tv_more_common).performClick();
        JSONObject fields = WelcomeActivityTest.awaitRequest("server/saveVisitTimeByDoctorId").getJSONObject("fields");
        assertEquals("1001", fields.getString("doctorId"));
        assertEquals("2024-5-20 10:15:00", fields.getString("startTime"));
        assertEquals("2024-5-20 11:45:00", fields.getString("endTime"));
        // "2001" is the hospital id that week() in NewAppointmentAddTimeTest also uses.
        assertEquals("2001", fields.getString("addrId"));
        // The screen finishes only after the save response has been handled, so the looper is
        // idled until then.
        WelcomeActivityTest.idleUntil(activity::isFinishing);
        assertTrue(activity.isFinishing());
        // 1114 is the result code the calling week screen receives.
        assertEquals(1114, shadowOf(activity).getResultCode());
    }

    @Test
    public void keepsTheShownRangeWhenAPickWouldInvertIt() throws Exception {
        // Starts from the valid 10:15 to 11:45 range, count 6.
        NewAppointmentItemAddTime activity = openFrom1015To1145();
        activity.findViewById(R.id.tv_start_time).performClick();
        // A start later than the current end is dropped, and the start stays 10:15.
        pick(6, 0); // 12:00, after the end: ignored
        activity.findViewById(R.id.tv_end_time).performClick();
        pick(0, 0); // 06:00, before the start: ignored
        // Both rejected picks leave the count at 6, so the 90-minute range is unchanged.
        assertEquals("6次", ((TextView) activity.findViewById(R.id.tv_order_count)).getText().toString());

        activity.findViewById(R.id.tv_more_common).performClick();
        JSONObject fields = WelcomeActivityTest.awaitRequest("server/saveVisitTimeByDoctorId").getJSONObject("fields");
        assertEquals("2024-5-20 10:15:00", fields.getString("startTime"));
        assertEquals("2024-5-20 11:45:00", fields.getString("endTime"));
    }
}
