/*
 * Checks a patient's family screen opened with a customer id. It loads that customer's members
 * with type other and shows two. Tapping a member starts the doctor-contacts screen with the
 * original customer id and the tapped member's id as transferId, and then the family screen
 * finishes.
 */
package com.example.yimu.tdfdoc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.StoredLogin;
import com.example.yimu.tdfdoc.network.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A patient's family (from the chat): the member chosen is referred on, through the doctor contacts. */
@RunWith(RobolectricTestRunner.class)
public class FamilyMembersActivityTest {

    @Test
    public void aMemberIsReferredThroughTheDoctorContacts() throws Exception {
        Backend.start();
        Backend.clear();
        StoredLogin.store(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FamilyMembersActivity.class)
                .putExtra("cusID", "3001");
        FamilyMembersActivity family = Robolectric.buildActivity(FamilyMembersActivity.class, intent).setup().get();
        GridView members = (GridView) family.findViewById(R.id.gv_list);
        // The grid fills after the members response, so the test waits for the count of two
        // instead of reading it right after setup.
        WelcomeActivityTest.idleUntil(() -> members.getCount() == 2);
        JSONObject fields = Backend.last("allorder/getCustomersByDoctorId").getJSONObject("fields");
        assertEquals("3001", fields.getString("customerId"));
        assertEquals("other", fields.getString("type"));
        assertEquals(2, members.getCount());

        // Position and id 1 pick the second member, whose id 3004 should come back as transferId.
        members.performItemClick(null, 1, 1);
        Intent contacts = shadowOf(family).getNextStartedActivity();
        assertEquals(OnlienHospitalDocContantActivity.class.getName(), contacts.getComponent().getClassName());
        assertEquals("3001", contacts.getStringExtra("cusID"));
        assertEquals("3004", contacts.getStringExtra("transferId"));
        // The screen closes itself after handing over, so going back from the contacts screen does
        // not return to it.
        assertTrue(family.isFinishing());
    }
}
