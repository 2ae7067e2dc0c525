/*
 * Checks the department picker: it loads its departments from the local Backend and finishes when
 * a row is tapped. It returns result code 1120, with the row's name and id as extras. The test
 * waits until both served departments are in the adapter before tapping.
 */
package com.example.yimu.tdfdoc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.StoredLogin;
import com.example.yimu.tdfdoc.network.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Choosing a department: the list comes from the server; a tapped row goes back with its name and id. */
@RunWith(RobolectricTestRunner.class)
public class SelestDepartmentActivityTest {

    @Test
    public void theTappedDepartmentGoesBack() throws Exception {
        Backend.start();
        Backend.clear();
        StoredLogin.store(RuntimeEnvironment.getApplication());
        SelestDepartmentActivity screen = Robolectric.buildActivity(SelestDepartmentActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.lv_province);
        WelcomeActivityTest.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertNotNull(Backend.last("rest/doctor/getDepartment"));

        // The shadow's performItemClick(1) goes through the adapter by position, so no layout is
        // needed before the tap.
        shadowOf(list).performItemClick(1);
        assertTrue(screen.isFinishing());
        assertEquals(1120, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        // The name is read under the key deparment and the id under id, both taken from the second
        // served department.
        assertEquals("心内科", result.getStringExtra("deparment"));
        assertEquals("301", result.getStringExtra("id"));
    }
}
