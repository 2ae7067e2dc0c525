/*
 * Tests adding a doctor by scanning his card. Tapping rl_code launches ScanningCodeActivity for a
 * result, and the test feeds results back through receiveResult, using Intents built by scanned. A
 * code with no "=" gets the toast "解析二维码失败" and sends no tzz/addDoctors request. A code ending in
 * "docId=1005" sends 1005 as targetDoctorId, together with the logged-in doctor 1001.
 */
package com.example.yimu.tdfdoc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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

/** Adding a doctor by scanning the code of his card: the doctor id after "=" is sent; a code without one is refused. */
@RunWith(RobolectricTestRunner.class)
public class OnlineHospitalAddDocActivityTest {

    /**
     * Builds the Intent a finished scan returns: result_type 1, with the scanned text in
     * result_string.
     */
    static Intent scanned(String code) {
        return new Intent().putExtra("result_type", 1).putExtra("result_string", code);
    }

    @Test
    public void aScannedCardAddsItsDoctor() throws Exception {
        Backend.start();
        Backend.clear();
        // The CAMERA permission is granted up front so the tap on rl_code can start the scanner.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        StoredLogin.store(RuntimeEnvironment.getApplication());
        OnlineHospitalAddDocActivity add = Robolectric.buildActivity(OnlineHospitalAddDocActivity.class).setup().get();

        add.findViewById(R.id.rl_code).performClick();
        Intent scan = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(ScanningCodeActivity.class.getName(), scan.getComponent().getClassName());
        // The same request Intent is reused for both results; only the scanned text differs
        // between the refused case and the accepted case.
        shadowOf(add).receiveResult(scan, Activity.RESULT_OK, scanned("https://www.share.example/card"));
        assertEquals("解析二维码失败", ShadowToast.getTextOfLatestToast());
        // Nothing is recorded for the refused code, because the Backend was cleared at the start
        // of the test.
        assertNull(Backend.last("tzz/addDoctors"));

        shadowOf(add).receiveResult(scan, Activity.RESULT_OK, scanned("https://www.share.example/card?docId=1005"));
        JSONObject fields = WelcomeActivityTest.awaitRequest("tzz/addDoctors").getJSONObject("fields");
        assertEquals("1001", fields.getString("doctorId"));
        assertEquals("1005", fields.getString("targetDoctorId"));
        // enable is sent as "1" when a doctor is added by scanning.
        assertEquals("1", fields.getString("enable"));
        // The success toast follows the server reply, so the test idles until it appears before
        // asserting it.
        WelcomeActivityTest.idleUntil(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
    }
}
