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
import com.example.yimu.tdfdoc.util.VeDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** Adding a health consultation slot: a start inside a saved slot is refused; a free one goes out with its order limit. */
@RunWith(RobolectricTestRunner.class)
public class NewHealthAddTimeTest {

    @Test
    public void refusesAStartInASavedSlotAndSavesAFreeOneWithItsLimit() throws Exception {
        Backend.start();
        Backend.clear();
        StoredLogin.store(RuntimeEnvironment.getApplication());
        AddPhoneTimeItemChild saved = new AddPhoneTimeItemChild();
        saved.setStartTime(String.valueOf(VeDate.getStringToDate("2024-05-20 09:00:00")));
        saved.setEndTime(String.valueOf(VeDate.getStringToDate("2024-05-20 10:00:00")));
        ArrayList<AddPhoneTimeItemChild> times = new ArrayList<>();
        times.add(saved);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewHealthAddTime.class)
                .putExtra("times", times).putExtra("date", "2024-5-20").putExtra("num", 0);
        NewHealthAddTime activity = Robolectric.buildActivity(NewHealthAddTime.class, intent).setup().get();
        TextView start = (TextView) activity.findViewById(R.id.tv_start_time);

        start.performClick();
        NewAppointmentItemAddTimeTest.pick(9, 2); // 09:30
        assertEquals("开始时间包含在已设的时间内", ShadowToast.getTextOfLatestToast());
        assertEquals("", start.getText().toString());
        start.performClick();
        NewAppointmentItemAddTimeTest.pick(10, 0); // 10:00, touching the saved slot
        activity.findViewById(R.id.tv_end_time).performClick();
        NewAppointmentItemAddTimeTest.pick(11, 2); // 11:30
        assertEquals("10:00", start.getText().toString());
        assertEquals("9次", ((TextView) activity.findViewById(R.id.tv_order_count)).getText().toString());
        assertEquals("当前开放1小时", ((TextView) activity.findViewById(R.id.tv_time)).getText().toString());
        activity.findViewById(R.id.rel_3).performClick();
        NewAppointmentItemAddTimeTest.pick(4);
        assertEquals("5次", ((TextView) activity.findViewById(R.id.tv_order_count)).getText().toString());

        activity.findViewById(R.id.tv_more_common).performClick();
        JSONObject fields = WelcomeActivityTest.awaitRequest("doctorController/createDoctorPhoneTime").getJSONObject("fields");
        assertEquals("1001", fields.getString("doctorId"));
        assertEquals("2024-5-20 10:00:00", fields.getString("startTime"));
        assertEquals("2024-5-20 11:30:00", fields.getString("endTime"));
        assertEquals("5", fields.getString("toplimitNumber"));
        assertEquals("1", fields.getString("isRemind"));
        WelcomeActivityTest.idleUntil(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertEquals(1114, shadowOf(activity).getResultCode());
    }
}
