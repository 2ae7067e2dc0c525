/*
 * Drives the prescribing patient list under Robolectric against the local Backend after a stored
 * login, then taps rows and inspects what the activity starts. Position 0 is the list's header and
 * must start nothing. Position 1 is the first patient: tapping it starts DrTaoDrugHome and writes
 * that patient into the shared static SoftApplication.orderListBean, which the test reads back.
 */
package com.example.yimu.tdfdoc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.SoftApplication;
import com.example.yimu.tdfdoc.application.StoredLogin;
import com.example.yimu.tdfdoc.network.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Prescribing: the doctor picks a patient from the list under its header; the patient goes to the drug screen. */
@RunWith(RobolectricTestRunner.class)
public class OnlienHospitalPrescribingPatientsActivityTest {

    @Test
    public void aTapOnTheHeaderPicksNoPatient() throws Exception {
        Backend.start();
        Backend.clear();
        StoredLogin.store(RuntimeEnvironment.getApplication());
        // MyNewSettingFragment's 开方 starts it with no extras.
        OnlienHospitalPrescribingPatientsActivity patients = Robolectric.buildActivity(
                OnlienHospitalPrescribingPatientsActivity.class).setup().get();
        ListView list = (ListView) patients.findViewById(R.id.lv_search_contact);
        // The wait needs more than one item because position 0 is the header; a count of 1 would
        // leave no patient to pick.
        WelcomeActivityTest.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);

        // performItemClick at position 0 hits the header, so no Intent may be queued afterwards.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertNull(shadowOf(patients).getNextStartedActivity());

        // Position 1 is the first real patient once the header is skipped.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
        Intent drugs = shadowOf(patients).getNextStartedActivity();
        assertEquals(DrTaoDrugHome.class.getName(), drugs.getComponent().getClassName());
        // The chosen patient is checked on the static SoftApplication.orderListBean rather than on
        // the Intent's extras.
        assertEquals("3002", SoftApplication.orderListBean.getCustomerId());
        assertEquals("李强", SoftApplication.orderListBean.getCustomerName());
    }
}
