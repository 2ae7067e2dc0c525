/*
 * Tests the practice records list, NewRecordPractice. Once its two rows load, the "none" note
 * stays hidden, the second row shows its hospital, and the first row has no delete button. The
 * second row's edit button starts NewRecordAddPractice with flag true and that record. The add
 * button starts the same screen. Deleting the second row sends deleteVisitPlace with its id, and
 * then the list is requested again for the stored doctor.
 */
package com.example.yimu.tdfdoc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.StoredLogin;
import com.example.yimu.tdfdoc.been.NewRecordBeen;
import com.example.yimu.tdfdoc.network.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The practice records: each row opens for editing, a later one is deleted, and the list reloads. */
@RunWith(RobolectricTestRunner.class)
public class NewRecordPracticeTest {

    @Test
    public void editsAndDeletesARecord() throws Exception {
        Backend.start();
        Backend.clear();
        StoredLogin.store(RuntimeEnvironment.getApplication());
        NewRecordPractice activity = Robolectric.buildActivity(NewRecordPractice.class).setup().get();
        GridView records = (GridView) activity.findViewById(R.id.list_my_drug);
        WelcomeActivityTest.idleUntil(() -> records.getChildCount() == 2);
        assertFalse(activity.findViewById(R.id.no_data_tv).isShown()); // no "none" note beside rows
        View second = records.getChildAt(1);
        assertEquals("北京朝阳医院", ((TextView) second.findViewById(R.id.tv_hos_name)).getText().toString());
        // The first row's delete button is hidden, so only the second row is deleted below.
        assertEquals(View.GONE, records.getChildAt(0).findViewById(R.id.rel_dele).getVisibility());

        second.findViewById(R.id.rel_edt).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewRecordAddPractice.class.getName(), edit.getComponent().getClassName());
        // flag true tells NewRecordAddPractice to open in edit mode for the record passed in the
        // recordBeen extra.
        assertTrue(edit.getBooleanExtra("flag", false));
        assertEquals("9502", ((NewRecordBeen) edit.getSerializableExtra("recordBeen")).getId());
        activity.findViewById(R.id.rel_add).performClick();
        assertEquals(NewRecordAddPractice.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Cleared so that the getVisitPlace awaited below is the reload after deleting, not the
        // first load.
        Backend.clear();
        second.findViewById(R.id.rel_dele).performClick();
        assertEquals("9502", WelcomeActivityTest.awaitRequest("doctor/deleteVisitPlace").getJSONObject("fields").getString("id"));
        // The reload asks for the list of doctor 1001 again.
        assertEquals("1001", WelcomeActivityTest.awaitRequest("doctor/getVisitPlace").getJSONObject("fields").getString("docid"));
    }
}
