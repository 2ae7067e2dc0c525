/*
 * Checks the list of newly reported patients. It is requested for the stored doctor, and the first
 * row shows the patient's name. Tapping the agree button on that row sends doctorAgreeAddCustomer
 * with the record's id, shows the success toast and requests the list again.
 */
package com.example.yimu.tdfdoc.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.StoredLogin;
import com.example.yimu.tdfdoc.network.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Newly reported patients: listed for the doctor; agreeing adds the tapped one by its record id. */
@RunWith(RobolectricTestRunner.class)
public class NewReportedPatientsActivityTest {

    @Test
    public void agreesToTheReportedPatient() throws Exception {
        Backend.start();
        Backend.clear();
        StoredLogin.store(RuntimeEnvironment.getApplication());
        NewReportedPatientsActivity activity = Robolectric.buildActivity(NewReportedPatientsActivity.class).setup().get();
        ListView patients = (ListView) activity.findViewById(R.id.lv_news_patient);
        // The wait is on the adapter being set, not on a row count. The row is then built straight
        // from the adapter.
        WelcomeActivityTest.idleUntil(() -> patients.getAdapter() != null);
        assertEquals("1001", Backend.last("doc/getNewCustomerByDoctorId").getJSONObject("fields").getString("doctorId"));
        View row = patients.getAdapter().getView(0, null, patients);
        assertEquals("赵敏", ((TextView) row.findViewById(R.id.tv_patient_name)).getText().toString());

        // Cleared so that both awaited requests below come from the agree tap.
        Backend.clear();
        row.findViewById(R.id.tv_is_agree).performClick();
        // The id sent is 5201, the row's record id, not a patient or doctor id.
        assertEquals("5201", WelcomeActivityTest.awaitRequest("doc/doctorAgreeAddCustomer").getJSONObject("fields").getString("id"));
        // Waits for the toast, because it appears only after the agree request has been answered.
        WelcomeActivityTest.idleUntil(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        WelcomeActivityTest.awaitRequest("doc/getNewCustomerByDoctorId"); // the list is asked for again
    }
}
