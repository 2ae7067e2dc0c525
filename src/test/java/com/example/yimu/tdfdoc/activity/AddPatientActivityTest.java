/*
 * Checks both ways into adding a patient. The phone row starts the phone-number invitation screen,
 * and the code row starts the scanner for a result. Feeding back a scan result carrying 3005 must
 * send addCustomerByScanCode with doctor 1001 and customer 3005, followed by a success toast.
 */
package com.example.yimu.tdfdoc.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.StoredLogin;
import com.example.yimu.tdfdoc.network.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Adding a patient: by phone number, or by scanning the patient's code, which is sent as the patient's id. */
@RunWith(RobolectricTestRunner.class)
public class AddPatientActivityTest {

    @Test
    public void aScannedPatientIsAddedForTheDoctor() throws Exception {
        Backend.start();
        Backend.clear();
        // Camera permission is granted before the activity is built, so no permission request is
        // expected between the code row's tap and the scanner being started.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        StoredLogin.store(RuntimeEnvironment.getApplication());
        AddPatientActivity add = Robolectric.buildActivity(AddPatientActivity.class).setup().get();

        add.findViewById(R.id.rl_phone).performClick();
        assertEquals(PhoneNumInvitationActivity.class.getName(),
                shadowOf(add).getNextStartedActivity().getComponent().getClassName());
        add.findViewById(R.id.rl_code).performClick();
        Intent scan = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(ScanningCodeActivity.class.getName(), scan.getComponent().getClassName());
        // The scan comes back with RESULT_OK, and the scanned code 3005 reappears as customerId in
        // the request below.
        shadowOf(add).receiveResult(scan, Activity.RESULT_OK, OnlineHospitalAddDocActivityTest.scanned("3005"));

        JSONObject fields = WelcomeActivityTest.awaitRequest("doc/addCustomerByScanCode").getJSONObject("fields");
        assertEquals("1001", fields.getString("doctorId"));
        assertEquals("3005", fields.getString("customerId"));
        WelcomeActivityTest.idleUntil(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
    }
}
