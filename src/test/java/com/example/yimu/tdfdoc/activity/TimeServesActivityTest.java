/*
 * Checks TimeServesActivity for an appointment order named by four extras: doctor, customer,
 * disease and order type. The load request carries those four ids under the server's field names.
 * The answer fills in the patient, the place and the visit slot. The booking time shown is the
 * TIME value put into CacheUtils. A second test checks that confirming the fee waiver hides its
 * dialog.
 */
package com.example.yimu.tdfdoc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.StoredLogin;
import com.example.yimu.tdfdoc.network.Backend;
import com.example.yimu.tdfdoc.util.CacheUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** An appointment order from the messages page: its patient, place and booked quarter hour; 免单 waives its fee. */
@RunWith(RobolectricTestRunner.class)
public class TimeServesActivityTest {

    @Test
    public void showsTheBookedVisitAndWaivesItsFee() throws Exception {
        Backend.start();
        Backend.clear();
        StoredLogin.store(RuntimeEnvironment.getApplication());
        // The screen shows this cached value as the booking time, read back from yuyue_time below.
        CacheUtils.putString(RuntimeEnvironment.getApplication(), "TIME", "2024-05-21 14:00:00");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TimeServesActivity.class)
                .putExtra("DOCID", "1001").putExtra("CUSID", "3002").putExtra("DISID", "4002").putExtra("TYPE", "accurate");
        TimeServesActivity activity = Robolectric.buildActivity(TimeServesActivity.class, intent).setup().get();
        TextView visit = (TextView) activity.findViewById(R.id.servers_time);
        // Once the visit slot is filled, the order answer has been handled, so Backend.last can
        // read the request without waiting.
        WelcomeActivityTest.idleUntil(() -> visit.getText().length() > 0);

        JSONObject fields = Backend.last("doctorController/viewDoctorReceivedOrder").getJSONObject("fields");
        assertEquals("1001", fields.getString("doctorId"));
        assertEquals("3002", fields.getString("customerId"));
        assertEquals("4002", fields.getString("diseaseId"));
        assertEquals("accurate", fields.getString("orderType"));
        // opentimeNum 37 is the second quarter of 09:00.
        assertEquals("2024-05-25     09:15~09:30", visit.getText().toString());
        assertEquals("2024-05-21 14:00:00", ((TextView) activity.findViewById(R.id.yuyue_time)).getText().toString());
        assertEquals("性别：男", ((TextView) activity.findViewById(R.id.yuyue_sex)).getText().toString());
        assertEquals("年龄：62岁", ((TextView) activity.findViewById(R.id.yuyue_nianling)).getText().toString());
        assertEquals("北京协和医院", ((TextView) activity.findViewById(R.id.yuyue_didian)).getText().toString());
        assertEquals("李强", ((TextView) activity.findViewById(R.id.yuyue_name)).getText().toString());

        activity.findViewById(R.id.tv_more_common).performClick(); // 免单, then 确定免单
        // button_back_submit is the dialog's confirm button. awaitRequest then idles until the
        // waiver request is recorded.
        ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.button_back_submit).performClick();
        fields = WelcomeActivityTest.awaitRequest("doctorController/saveDoctorFreeOrderReasion").getJSONObject("fields");
        assertEquals("1001", fields.getString("doctorId"));
        assertEquals("4002", fields.getString("diseaseId"));
        WelcomeActivityTest.idleUntil(() -> "免单成功".equals(ShadowToast.getTextOfLatestToast()));
        // idleUntil never fails on its own, so this assertion is what turns a missing toast into a
        // failure.
        assertEquals("免单成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Uses the same extras but no cached TIME and no Backend.clear. It checks only the dialog
     * state and the toast, not the request fields.
     */
    @Test
    public void confirmingTheWaiverClosesItsDialog() throws Exception {
        Backend.start();
        StoredLogin.store(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TimeServesActivity.class)
                .putExtra("DOCID", "1001").putExtra("CUSID", "3002").putExtra("DISID", "4002").putExtra("TYPE", "accurate");
        TimeServesActivity activity = Robolectric.buildActivity(TimeServesActivity.class, intent).setup().get();
        TextView visit = (TextView) activity.findViewById(R.id.servers_time);
        WelcomeActivityTest.idleUntil(() -> visit.getText().length() > 0);

        activity.findViewById(R.id.tv_more_common).performClick();
        // The dialog is held in a variable so its state can still be read after the click.
        AlertDialog waiver = ShadowAlertDialog.getLatestAlertDialog();
        waiver.getWindow().findViewById(R.id.button_back_submit).performClick();
        assertFalse(waiver.isShowing()); // a second tap cannot send the waiver again
        // Idling until the success toast lets the waiver answer be handled before the test ends.
        // It asserts nothing if the toast never comes.
        WelcomeActivityTest.idleUntil(() -> "免单成功".equals(ShadowToast.getTextOfLatestToast()));
    }
}
