/*
 * Tests NewRecordAddPractice in both of its modes, each reached from the records list. The records
 * helper starts the backend, stores the login and waits for the list's two rows. In add mode, a
 * hospital is picked from one drawer and a department from a two-level drawer. Saving sends
 * addVisitPlace, then the screen finishes with a toast. In edit mode, the second record is opened,
 * its address is changed and saving sends editVisitPlace. The screen then finishes and the list is
 * requested again.
 */
package com.example.yimu.tdfdoc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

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

/** A practice place, as the records list opens it: added from the drawers' hospital and department, or edited. */
@RunWith(RobolectricTestRunner.class)
public class NewRecordAddPracticeTest {

    /**
     * Returns the records list once both rows are laid out. Each test opens its add or edit screen
     * from the intent this list starts.
     */
    private static NewRecordPractice records() throws Exception {
        Backend.start();
        Backend.clear();
        StoredLogin.store(RuntimeEnvironment.getApplication());
        NewRecordPractice records = Robolectric.buildActivity(NewRecordPractice.class).setup().get();
        GridView list = records.findViewById(R.id.list_my_drug);
        WelcomeActivityTest.idleUntil(() -> list.getChildCount() == 2);
        return records;
    }

    /** Taps the department row at position in the drawer's current list. */
    private static void tapDepartment(ListView list, int position) {
        list.getAdapter().getView(position, null, list).findViewById(R.id.rl_diqu).performClick();
    }

    @Test
    public void addsThePickedHospitalAndDepartment() throws Exception {
        NewRecordPractice records = records();
        records.findViewById(R.id.rel_add).performClick();
        Intent add = shadowOf(records).getNextStartedActivity();
        NewRecordAddPractice activity = Robolectric.buildActivity(NewRecordAddPractice.class, add).setup().get();

        activity.findViewById(R.id.ll_hos_name).performClick();
        ListView hospitals = activity.findViewById(R.id.list_hospital);
        // Waits for both hospitals. The tap on position 1 then picks the second one, whose id is
        // 2002.
        WelcomeActivityTest.idleUntil(() -> hospitals.getAdapter().getCount() == 2);
        hospitals.performItemClick(null, 1, 1);
        activity.findViewById(R.id.ll_del_name).performClick();
        ListView departments = activity.findViewById(R.id.list_dep_name);
        WelcomeActivityTest.idleUntil(() -> departments.getAdapter() != null);
        // The first department list is kept. Tapping a parent department swaps in a new adapter
        // holding its children.
        Object fathers = departments.getAdapter();
        tapDepartment(departments, 0);
        // Waits until the adapter has changed, so the next tap lands on the child list and not the
        // parent list.
        WelcomeActivityTest.idleUntil(() -> departments.getAdapter() != fathers);
        // The second child department has id 301.
        tapDepartment(departments, 1);

        activity.findViewById(R.id.tv_more_common).performClick();
        JSONObject fields = WelcomeActivityTest.awaitRequest("doctor/addVisitPlace").getJSONObject("fields");
        // Doctor, hospital and department ids are joined with "|" so one assertion checks all
        // three. The add request uses the key names docid, hosid and depid.
        assertEquals("1001|2002|301", fields.getString("docid") + "|" + fields.getString("hosid") + "|" + fields.getString("depid"));
        // Waits for the finish that follows the response, before checking the success toast.
        WelcomeActivityTest.idleUntil(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savesTheEditedAddressAndTheListReloads() throws Exception {
        NewRecordPractice records = records();
        ((GridView) records.findViewById(R.id.list_my_drug)).getChildAt(1).findViewById(R.id.rel_edt).performClick();
        Intent edit = shadowOf(records).getNextStartedActivity();
        NewRecordAddPractice activity = Robolectric.buildActivity(NewRecordAddPractice.class, edit).setup().get();

        ((EditText) activity.findViewById(R.id.edt_hos_address)).setText("北京市朝阳区工体南路8号");
        // Cleared after the edit screen is built, so the getVisitPlace awaited at the end is the
        // reload after saving and not the first load of the list.
        Backend.clear();
        activity.findViewById(R.id.tv_more_common).performClick();
        JSONObject fields = WelcomeActivityTest.awaitRequest("doctor/editVisitPlace").getJSONObject("fields");
        // The edit request keys are id, hosId and depId. The record's id 9502 and its hospital and
        // department, 2002 and 301, are sent without change.
        assertEquals("9502|2002|301", fields.getString("id") + "|" + fields.getString("hosId") + "|" + fields.getString("depId"));
        assertEquals("北京市朝阳区工体南路8号", fields.getString("address"));
        WelcomeActivityTest.idleUntil(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertNotNull(WelcomeActivityTest.awaitRequest("doctor/getVisitPlace"));
    }
}
