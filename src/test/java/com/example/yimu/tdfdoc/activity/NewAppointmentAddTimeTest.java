/*
 * Drives the appointment week screen from a fixed "times" extra and checks how one slot is shown,
 * added and deleted. week() builds seven days in which only today holds a hospital with one slot;
 * the activity lists that slot and its visit count. Tapping add must hand today's date and the
 * slot list to the add screen. A long press and the confirm dialog must send a delete request and
 * then reload the week, which awaitRequest observes in that order.
 */
package com.example.yimu.tdfdoc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.StoredLogin;
import com.example.yimu.tdfdoc.been.AddPhoneTimeItemChild;
import com.example.yimu.tdfdoc.been.AppHos;
import com.example.yimu.tdfdoc.been.ArrHos;
import com.example.yimu.tdfdoc.been.HospitalTime;
import com.example.yimu.tdfdoc.network.Backend;
import com.example.yimu.tdfdoc.util.VeDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/** The week of appointment slots: today's slots with their visits, adding one and deleting one. */
@RunWith(RobolectricTestRunner.class)
public class NewAppointmentAddTimeTest {

    /** The "times" extra as NewAppointmentTime builds it: today holds one slot, the other days none. */
    static ArrayList<ArrHos> week() {
        // The one slot runs 09:00 to 10:30, and its num "5" is what the delete request later
        // carries as "num".
        HospitalTime time = new HospitalTime();
        time.setHospitalId("2001");
        time.setHospitalName("北京协和医院");
        time.setStartDate("2024-05-20 09:00:00");
        time.setEndDate("2024-05-20 10:30:00");
        time.setNum("5");
        AppHos hospital = new AppHos();
        // The id, not a separate name field, is set to the hospital name, and it is this text the
        // first row's tv_hos_name is expected to show.
        hospital.setId("北京协和医院");
        hospital.setHospitalTimes(new ArrayList<>(Collections.singletonList(time)));
        ArrayList<ArrHos> days = new ArrayList<>();
        // Index 0 is today: it gets the "1" marker and the hospital list, while days 1 to 6 get
        // "草" and a null hospital list.
        for (int i = 0; i < 7; i++) {
            ArrHos day = new ArrHos();
            day.setHos(i == 0 ? "1" : "草");
            day.setAppHoses(i == 0 ? new ArrayList<>(Collections.singletonList(hospital)) : null);
            days.add(day);
        }
        return days;
    }

    /** The delete confirmation among the dialogs shown (a progress dialog may show over it). */
    private static View confirm() {
        // Scans every dialog shown so far, because getLatestDialog could return a progress dialog
        // opened on top of the confirmation.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.ll_sure) != null) {
                return dialog.findViewById(R.id.ll_sure);
            }
        }
        // Returning null lets idleUntil keep waiting until the confirmation is actually showing.
        return null;
    }

    @Test
    public void showsTodayAddsWithItsSlotsAndDeletesALongPressedSlot() throws Exception {
        // Starting and clearing Backend drops requests from earlier tests, so awaitRequest below
        // only sees this run's calls.
        Backend.start();
        Backend.clear();
        // The stored login is the doctor whose id "1001" appears in the delete request.
        StoredLogin.store(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewAppointmentAddTime.class)
                .putExtra("times", week());
        // setup() runs the activity through create, start and resume, so the list rows exist
        // before they are read.
        NewAppointmentAddTime activity = Robolectric.buildActivity(NewAppointmentAddTime.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.list_my_time);
        assertEquals("北京协和医院", ((TextView) list.getChildAt(0).findViewById(R.id.tv_hos_name)).getText().toString());
        GridView grid = (GridView) list.getChildAt(0).findViewById(R.id.my_grid);
        View slot = grid.getChildAt(0);
        assertEquals("09:00", ((TextView) slot.findViewById(R.id.tv_start_time)).getText().toString());
        // Ninety minutes take six quarter-hour visits.
        assertEquals("接患者6人", ((TextView) slot.findViewById(R.id.tx_content)).getText().toString());

        // The add button must start NewAppointmentItemAddTime, carrying today's date and today's
        // slots.
        activity.findViewById(R.id.rel_add).performClick();
        Intent add = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewAppointmentItemAddTime.class.getName(), add.getComponent().getClassName());
        Calendar today = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the +1; nothing is zero-padded, so 20 May 2024 reads
        // "2024-5-20".
        String date = today.get(Calendar.YEAR) + "-" + (today.get(Calendar.MONTH) + 1) + "-" + today.get(Calendar.DAY_OF_MONTH);
        assertEquals(date, add.getStringExtra("date"));
        @SuppressWarnings("unchecked")
        List<AddPhoneTimeItemChild> slots = (List<AddPhoneTimeItemChild>) add.getSerializableExtra("times");
        // Slots are handed on with their start time as the string form of VeDate.getStringToDate
        // applied to the slot's start.
        assertEquals(String.valueOf(VeDate.getStringToDate("2024-05-20 09:00:00")), slots.get(0).getStartTime());

        // The long-click listener is called directly on the first grid cell at position 0.
        grid.getOnItemLongClickListener().onItemLongClick(grid, slot, 0, 0);
        // The confirmation may not be showing yet when the listener returns, so the main looper is
        // idled until confirm() finds it.
        WelcomeActivityTest.idleUntil(() -> confirm() != null);
        confirm().performClick();
        JSONObject fields = WelcomeActivityTest.awaitRequest("server/deleteDoctorVisitTime").getJSONObject("fields");
        assertEquals("1001", fields.getString("doctorId"));
        assertEquals("5", fields.getString("num"));
        // The delete carries today's date from the screen, not the slot's own 2024-05-20 date.
        assertEquals(date, fields.getString("time"));
        // After a delete the screen fetches the week again.
        assertTrue(WelcomeActivityTest.awaitRequest("server/getDoctorVisitTime") != null);
    }
}
