/*
 * Opens the slot-delete screen with an AddPhoneTimeItemChild in the "been" extra, taps delete, and
 * confirms in the dialog that appears. The test then waits for the screen to finish. The delete
 * request must carry the logged-in doctor's id and the slot id as configId, and the result code
 * must be 1114.
 */
package com.example.yimu.tdfdoc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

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

/** Deleting a phone time slot sends the logged-in doctor's id. */
@RunWith(RobolectricTestRunner.class)
public class DeleAddPhoneTimeTest {

    @Test
    public void deletesTheSlotForTheLoggedInDoctor() throws Exception {
        Backend.start();
        Backend.clear();
        StoredLogin.store(RuntimeEnvironment.getApplication());
        AddPhoneTimeItemChild slot = new AddPhoneTimeItemChild();
        slot.setId("7001");
        // The start and end times are passed as strings and never asserted; only the id reaches
        // the checked request.
        slot.setStartTime("1766023200000");
        slot.setEndTime("1766026800000");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeleAddPhoneTime.class);
        intent.putExtra("been", slot);
        DeleAddPhoneTime activity = Robolectric.buildActivity(DeleAddPhoneTime.class, intent).setup().get();

        activity.findViewById(R.id.btn_dele).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's confirm button is found by its text 确定 inside the dialog's decor view, not
        // by an id.
        OponSettingActivityTest.tap(dialog.getWindow().getDecorView(), "确定");
        WelcomeActivityTest.idleUntil(activity::isFinishing);

        // The request is read only after the screen has finished, so Backend.last already holds it
        // without a separate wait.
        JSONObject fields = Backend.last("doctorController/deleteDoctorPhoneTime").getJSONObject("fields");
        assertEquals("1001", fields.getString("doctorId"));
        assertEquals("7001", fields.getString("configId"));
        assertTrue(activity.isFinishing());
        assertEquals(1114, shadowOf(activity).getResultCode());
    }
}
