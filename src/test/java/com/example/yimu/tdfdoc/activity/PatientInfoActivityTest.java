/*
 * Tests the patient home opened from the chat with customerId and name extras. The activity takes
 * its title from name and asks doctorController/viewCustomerOrders for the patient's orders,
 * starting at page 0. The reply fills an ExpandableListView whose first group is the patient and
 * whose following groups are the consultations. Tapping rel_submit starts QuickReferral with the
 * same customerId and flag set to true.
 */
package com.example.yimu.tdfdoc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.StoredLogin;
import com.example.yimu.tdfdoc.network.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The patient's home (from the chat): the patient's consultations, and a referral for the patient. */
@RunWith(RobolectricTestRunner.class)
public class PatientInfoActivityTest {

    @Test
    public void showsThePatientsConsultationsAndRefersThePatient() throws Exception {
        Backend.start();
        Backend.clear();
        StoredLogin.store(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PatientInfoActivity.class)
                .putExtra("customerId", "3001").putExtra("name", "王芳");
        PatientInfoActivity home = Robolectric.buildActivity(PatientInfoActivity.class, intent).setup().get();
        ExpandableListView orders = (ExpandableListView) home.findViewById(R.id.expandlist);
        // The wait is for three groups: one for the patient plus one for each of the two
        // consultations.
        WelcomeActivityTest.idleUntil(() -> orders.getCount() == 3);
        JSONObject fields = Backend.last("doctorController/viewCustomerOrders").getJSONObject("fields");
        assertEquals("3001", fields.getString("customerId"));
        // The first load asks for page "0".
        assertEquals("0", fields.getString("page"));
        assertEquals("王芳", ((TextView) home.findViewById(R.id.tv_title_common)).getText().toString());
        assertEquals(3, orders.getCount()); // the patient, then the two consultations
        // The patient group sums up the consultations below it: two here, shown as "共2次咨询".
        assertEquals("共2次咨询", ((TextView) orders.getChildAt(0).findViewById(R.id.tv_status_count)).getText().toString());

        home.findViewById(R.id.rel_submit).performClick();
        Intent referral = shadowOf(home).getNextStartedActivity();
        assertEquals(QuickReferral.class.getName(), referral.getComponent().getClassName());
        assertEquals("3001", referral.getStringExtra("customerId"));
        // flag is sent as true when QuickReferral is started from this screen.
        assertTrue(referral.getBooleanExtra("flag", false));
    }
}
