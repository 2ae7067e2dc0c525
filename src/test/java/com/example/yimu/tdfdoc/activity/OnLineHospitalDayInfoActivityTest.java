/*
 * Drives the week-schedule screen against the test backend. The first load must ask for today's
 * schedule dated at midnight, title the screen with today's date and list two services. Tapping
 * the third day then moves the selection marker, hides that day's dot, shows the dot on the first
 * day because it has services, and asks for the schedule two days ahead. The day helper builds the
 * expected strings from the same clock the activity reads, so the test holds on any run date.
 */
package com.example.yimu.tdfdoc.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.StoredLogin;
import com.example.yimu.tdfdoc.network.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

/** The week's schedule: a day's services, and a dot on the other days that have some. */
@RunWith(RobolectricTestRunner.class)
public class OnLineHospitalDayInfoActivityTest {

    /**
     * Calendar.MONTH is zero-based, hence the +1, and no field is zero-padded, so 20 May 2024 with
     * the request pattern gives "2024-5-20 00:00:00".
     */
    private static String day(Calendar c, String format) {
        return String.format(format, c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void aDayShowsItsScheduleAndTheOtherDaysKeepTheirDots() throws Exception {
        Backend.start();
        Backend.clear();
        StoredLogin.store(RuntimeEnvironment.getApplication());
        OnLineHospitalDayInfoActivity days = Robolectric.buildActivity(OnLineHospitalDayInfoActivity.class).setup().get();
        GridView schedule = (GridView) days.findViewById(R.id.list_my_day);
        WelcomeActivityTest.idleUntil(() -> schedule.getCount() == 2);
        Calendar today = Calendar.getInstance();
        assertEquals(day(today, "%d-%d-%d 00:00:00"),
                Backend.last("getDoctorSchedule").getJSONObject("fields").getString("date"));
        assertEquals(day(today, "%d年%d月%d日"), ((TextView) days.findViewById(R.id.tv_date)).getText().toString());
        assertEquals(2, schedule.getCount());

        // The first day has services (the red-point answer), but it is the day shown: no dot on it until another is.
        Backend.clear();
        // ra_date3 is the third day tab, two days after today, as the later date check shows.
        days.findViewById(R.id.ra_date3).performClick();
        View firstDot = days.findViewById(R.id.img_red1);
        WelcomeActivityTest.idleUntil(() -> firstDot.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, firstDot.getVisibility());
        assertEquals(View.GONE, days.findViewById(R.id.img_red3).getVisibility());
        assertEquals(View.VISIBLE, days.findViewById(R.id.im_date3).getVisibility());
        assertEquals(View.GONE, days.findViewById(R.id.im_date1).getVisibility());
        // Calendar rolls month and year ends itself, so two days after 31 May is checked as
        // "2024-6-2"; that date must appear both in the request the click caused and in the title.
        today.add(Calendar.DAY_OF_MONTH, 2);
        assertEquals(day(today, "%d-%d-%d 00:00:00"),
                WelcomeActivityTest.awaitRequest("getDoctorSchedule").getJSONObject("fields").getString("date"));
        assertEquals(day(today, "%d年%d月%d日"), ((TextView) days.findViewById(R.id.tv_date)).getText().toString());
    }
}
