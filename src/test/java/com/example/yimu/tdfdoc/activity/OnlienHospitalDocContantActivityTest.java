/*
 * Covers the doctor-contacts screen opened for a referral. The first test waits for the list and
 * checks the count of waiting requests. It then checks that the two header buttons open the add
 * screens, and that tapping 王磊 gives the referral screen the patient, the chosen doctor and the
 * transfer id while this screen finishes. The second test taps the list's header row and expects
 * nothing to start.
 */
package com.example.yimu.tdfdoc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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

/** The doctor contacts: the doctors added are listed, the requests waiting are counted, one is chosen for a referral. */
@RunWith(RobolectricTestRunner.class)
public class OnlienHospitalDocContantActivityTest {

    @Test
    public void anAddedDoctorIsChosenForTheReferral() throws Exception {
        Backend.start();
        StoredLogin.store(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OnlienHospitalDocContantActivity.class)
                .putExtra("cusID", "3001").putExtra("transferId", "3004");
        OnlienHospitalDocContantActivity contacts = Robolectric.buildActivity(OnlienHospitalDocContantActivity.class,
                intent).setup().get();
        ListView list = (ListView) contacts.findViewById(R.id.lv_search_contact);
        WelcomeActivityTest.idleUntil(() -> list.getCount() == 2);
        assertEquals(2, list.getCount()); // the header and 王磊; 陈静 has not accepted yet
        // tv_count shows the requests still waiting, here only 陈静's.
        assertEquals("1", ((TextView) contacts.findViewById(R.id.tv_count)).getText().toString());

        // Each pair is a button id and the activity its click must start; getNextStartedActivity
        // consumes the intent it returns, so each check sees only its own click.
        Object[][] entries = {{R.id.rl_new_pt_report, OnlineHospitalDocAddActivity.class},
                {R.id.iv_add_pt, OnlineHospitalAddDocActivity.class}};
        for (Object[] entry : entries) {
            contacts.findViewById((Integer) entry[0]).performClick();
            assertEquals(((Class<?>) entry[1]).getName(),
                    shadowOf(contacts).getNextStartedActivity().getComponent().getClassName());
        }

        // Position 1 is the first doctor after the header, so 王磊 with doctor id 1002 is the one
        // chosen.
        list.performItemClick(null, 1, 1);
        Intent referral = shadowOf(contacts).getNextStartedActivity();
        assertEquals(OnlineSendOrderActivity.class.getName(), referral.getComponent().getClassName());
        assertEquals("3001", referral.getStringExtra("cusID"));
        assertEquals("1002", referral.getStringExtra("sendDocId"));
        assertEquals("王磊", referral.getStringExtra("sendDocName"));
        assertEquals("3004", referral.getStringExtra("transferId"));
        // The contacts screen closes itself once the referral screen has been started.
        assertTrue(contacts.isFinishing());
    }

    @Test
    public void tappingTheHeaderRowChoosesNoDoctor() throws Exception {
        Backend.start();
        StoredLogin.store(RuntimeEnvironment.getApplication());
        OnlienHospitalDocContantActivity contacts = Robolectric.buildActivity(OnlienHospitalDocContantActivity.class)
                .setup().get();
        ListView list = (ListView) contacts.findViewById(R.id.lv_search_contact);
        WelcomeActivityTest.idleUntil(() -> list.getCount() == 2);

        // Position 0 is the header; tapping it must neither start a screen nor finish this one.
        list.performItemClick(null, 0, 0);
        assertNull(shadowOf(contacts).getNextStartedActivity());
        assertFalse(contacts.isFinishing());
    }
}
