/*
 * Drives the phone-slot screen, which receives the day's saved slots and the date as extras.
 * pickTime opens nothing itself: it expects a time sheet already opened by a tap on the start or
 * end field, sets the sheet's three wheels and taps confirm. The first test has one saved slot
 * from 9:00 to 10:00; it checks the refusals and then saves a 10:30 to 12:00 slot with the
 * reminder on. The second test, with no saved slots, checks an end earlier than the start.
 */
package com.example.yimu.tdfdoc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.StoredLogin;
import com.example.yimu.tdfdoc.been.AddPhoneTimeItemChild;
import com.example.yimu.tdfdoc.network.Backend;
import com.example.yimu.tdfdoc.util.VeDate;
import com.example.yimu.tdfdoc.viewpageutil.timepickView.LoopView.LoopView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

/** Adding a phone slot from the time page: an end before any start, or a start on a saved slot's end, is refused; a free one is saved with its reminder. */
@RunWith(RobolectricTestRunner.class)
public class AddPhoneTimeTest {

    /** Turns the open time sheet to half day (0 am, 1 pm), hour index (0 is 1 o'clock) and minute, and confirms. */
    private static void pickTime(Activity activity, int half, int hour, int minute) {
        // The sheet is taken as the last child added to the content view, so it must be the one
        // just opened; the sheet's first child is the panel.
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        ViewGroup panel = (ViewGroup) ((ViewGroup) content.getChildAt(content.getChildCount() - 1)).getChildAt(0);
        // Child 1 of the panel holds the half-day, hour and minute wheels in that order; child 0
        // is the header, whose third child is the confirm button.
        ViewGroup wheels = (ViewGroup) panel.getChildAt(1);
        ((LoopView) wheels.getChildAt(0)).setInitPosition(half);
        ((LoopView) wheels.getChildAt(1)).setInitPosition(hour);
        ((LoopView) wheels.getChildAt(2)).setInitPosition(minute);
        ((ViewGroup) panel.getChildAt(0)).getChildAt(2).performClick();
        // Advancing the clock one second lets the sheet's posted work finish before the caller
        // reads the fields or toasts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void refusesAnEndFirstAndAStartOnASavedSlotAndSavesAFreeOne() throws Exception {
        Backend.start();
        Backend.clear();
        StoredLogin.store(RuntimeEnvironment.getApplication());
        AddPhoneTimeItemChild saved = new AddPhoneTimeItemChild();
        // The saved slot runs from 9:00 to 10:00, so a start of 10:00 lands on its end and must be
        // refused.
        saved.setStartTime(String.valueOf(VeDate.getStringToDate("2024-05-20 09:00:00")));
        saved.setEndTime(String.valueOf(VeDate.getStringToDate("2024-05-20 10:00:00")));
        ArrayList<AddPhoneTimeItemChild> times = new ArrayList<>();
        times.add(saved);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddPhoneTime.class)
                .putExtra("times", times).putExtra("date", "2024-05-20");
        AddPhoneTime activity = Robolectric.buildActivity(AddPhoneTime.class, intent).setup().get();
        TextView start = (TextView) activity.findViewById(R.id.tv_start_time);

        // The end is tapped first, while the start is still empty, to hit that refusal.
        activity.findViewById(R.id.tv_end_time).performClick();
        assertEquals("请先选择开始时间....", ShadowToast.getTextOfLatestToast());
        start.performClick();
        pickTime(activity, 0, 9, 0); // 10:00, the saved slot's end
        assertEquals("开始时间包含在已设的时间内", ShadowToast.getTextOfLatestToast());
        // A refused start leaves the field empty, so the next pick starts afresh.
        assertEquals("", start.getText().toString());
        start.performClick();
        // Hour index 9 with minute 30 gives 10:30, just past the saved end.
        pickTime(activity, 0, 9, 30);
        activity.findViewById(R.id.tv_end_time).performClick();
        pickTime(activity, 0, 11, 0); // 12:00
        assertEquals("10:30", start.getText().toString());
        assertEquals("12:00", ((TextView) activity.findViewById(R.id.tv_end_time)).getText().toString());
        // Turning the reminder on is what makes isRemind 1 in the request.
        activity.findViewById(R.id.switchButton_note_time).performClick();

        activity.findViewById(R.id.tv_more_common).performClick();
        JSONObject fields = WelcomeActivityTest.awaitRequest("doctorController/createDoctorPhoneTime").getJSONObject("fields");
        assertEquals("1001", fields.getString("doctorId"));
        assertEquals("2024-05-20 10:30", fields.getString("startTime"));
        assertEquals("2024-05-20 12:00", fields.getString("endTime"));
        assertEquals("1", fields.getString("isRemind"));
        WelcomeActivityTest.idleUntil(activity::isFinishing);
        assertTrue(activity.isFinishing());
        // 1114 is the result code the caller receives after a saved slot.
        assertEquals(1114, shadowOf(activity).getResultCode());
    }

    @Test
    public void refusesAnEndBeforeTheStart() throws Exception {
        Backend.start();
        Backend.clear();
        StoredLogin.store(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddPhoneTime.class)
                .putExtra("times", new ArrayList<AddPhoneTimeItemChild>()).putExtra("date", "2024-05-20");
        AddPhoneTime activity = Robolectric.buildActivity(AddPhoneTime.class, intent).setup().get();
        activity.findViewById(R.id.tv_start_time).performClick();
        // The end of 10:30 comes before the start of 11:00; the refusal is asserted only after the
        // save tap.
        pickTime(activity, 0, 10, 0); // 11:00
        activity.findViewById(R.id.tv_end_time).performClick();
        pickTime(activity, 0, 9, 30); // 10:30

        activity.findViewById(R.id.tv_more_common).performClick();
        // The pause gives a wrongly sent request time to be recorded before asserting that none
        // was.
        Thread.sleep(300);
        assertNull(Backend.last("doctorController/createDoctorPhoneTime"));
        assertEquals("结束时间不能早于开始时间", ShadowToast.getTextOfLatestToast());
    }
}
