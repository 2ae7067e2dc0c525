/*
 * Tests the two-level department list, whose selected parent row is kept in the static
 * AllDepartmentsActivity.mPosition. Loading sends getTechnicalOfficesInfo for doctor 1001, fills
 * two parent rows, and shows the chosen parent's children in lv_second. Clicking the second parent
 * shows its single child, and clicking that child opens the article screen with category code PWK.
 * The second test seeds mPosition past the end of the two-row list and expects it reset to 0, with
 * the first parent's two children shown.
 */
package com.example.yimu.tdfdoc.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.StoredLogin;
import com.example.yimu.tdfdoc.network.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** All departments: a parent department shows its sub-departments; a sub-department opens its articles. */
@RunWith(RobolectricTestRunner.class)
public class AllDepartmentsActivityTest {

    @Test
    public void aSubDepartmentOpensItsArticles() throws Exception {
        Backend.start();
        Backend.clear();
        StoredLogin.store(RuntimeEnvironment.getApplication());
        // mPosition is static and outlives the activity, so it is set explicitly to make the first
        // parent the starting one, whatever ran before.
        AllDepartmentsActivity.mPosition = 0;
        AllDepartmentsActivity screen = Robolectric.buildActivity(AllDepartmentsActivity.class).setup().get();
        ListView parents = screen.findViewById(R.id.listView);
        // lv_second is looked up again after each load or click, since the screen has it only once
        // data has arrived.
        WelcomeActivityTest.idleUntil(() -> screen.findViewById(R.id.lv_second) != null);
        assertEquals("1001", Backend.last("customerModuleController/getTechnicalOfficesInfo")
                .getJSONObject("fields").getString("doctorId"));
        assertEquals(2, parents.getAdapter().getCount());
        assertEquals(2, ((ListView) screen.findViewById(R.id.lv_second)).getAdapter().getCount());

        parents.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        ListView children = screen.findViewById(R.id.lv_second);
        assertEquals(1, children.getAdapter().getCount());
        children.performItemClick(null, 0, 0);
        Intent articles = shadowOf(screen).getNextStartedActivity();
        assertEquals(DepartmentHealthEducationActivity.class.getName(), articles.getComponent().getClassName());
        assertEquals("PWK", articles.getStringExtra("categoryCode"));
    }

    @Test
    public void aRowPickedInALongerListFallsBackToTheFirst() throws Exception {
        Backend.start();
        StoredLogin.store(RuntimeEnvironment.getApplication());
        AllDepartmentsActivity.mPosition = 5; // picked on an earlier visit, when the list was longer
        AllDepartmentsActivity screen = Robolectric.buildActivity(AllDepartmentsActivity.class).setup().get();
        WelcomeActivityTest.idleUntil(() -> screen.findViewById(R.id.lv_second) != null);
        assertEquals(0, AllDepartmentsActivity.mPosition);
        assertEquals(2, ((ListView) screen.findViewById(R.id.lv_second)).getAdapter().getCount());
    }
}
