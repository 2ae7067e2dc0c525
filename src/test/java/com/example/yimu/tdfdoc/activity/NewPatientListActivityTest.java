/*
 * Checks NewPatientListActivity, the screen for choosing a patient to refer. It requests the
 * stored doctor's patients and shows three rows. Tapping a row finishes the screen with result
 * code 1035 and the chosen NewPatientBeen as the serializable "patient" extra.
 */
package com.example.yimu.tdfdoc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.StoredLogin;
import com.example.yimu.tdfdoc.been.NewPatientBeen;
import com.example.yimu.tdfdoc.network.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Choosing the patient to refer: the doctor's patients are listed and the tapped one goes back. */
@RunWith(RobolectricTestRunner.class)
public class NewPatientListActivityTest {

    @Test
    public void handsTheTappedPatientBack() throws Exception {
        Backend.start();
        Backend.clear();
        StoredLogin.store(RuntimeEnvironment.getApplication());
        NewPatientListActivity activity = Robolectric.buildActivity(NewPatientListActivity.class).setup().get();
        ListView patients = (ListView) activity.findViewById(R.id.list_hospital);
        // Three rows means the patient list has been answered, so its request can be read with
        // Backend.last.
        WelcomeActivityTest.idleUntil(() -> patients.getCount() == 3);
        assertEquals("1001", Backend.last("transfertreat/getPatientsByDoctorId").getJSONObject("fields").getString("doctorId"));

        // Position 2 is the third patient, 赵敏.
        patients.performItemClick(null, 2, 2);
        assertTrue(activity.isFinishing());
        // The caller must check for result code 1035 to accept the chosen patient.
        assertEquals(1035, shadowOf(activity).getResultCode());
        NewPatientBeen chosen = (NewPatientBeen) shadowOf(activity).getResultIntent().getSerializableExtra("patient");
        assertEquals("赵敏", chosen.getName());
    }
}
