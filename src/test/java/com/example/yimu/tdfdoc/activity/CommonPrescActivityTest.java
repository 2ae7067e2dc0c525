/*
 * Opens the usual-prescriptions grid for the logged-in doctor and follows three paths. The list
 * request must carry the doctor id, and the first card must show the title and a numbered drug
 * line. A tap starts the editor in edit mode with that prescription's id. A long press opens a
 * dialog whose confirm button sends the delete, after which the list is requested again.
 */
package com.example.yimu.tdfdoc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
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
import org.robolectric.shadows.ShadowDialog;

/** The usual prescriptions: listed for the doctor, opened for editing, deleted after a long press. */
@RunWith(RobolectricTestRunner.class)
public class CommonPrescActivityTest {

    @Test
    public void listsOpensAndDeletesTheDoctorsPrescriptions() throws Exception {
        Backend.start();
        Backend.clear();
        StoredLogin.store(RuntimeEnvironment.getApplication());
        CommonPrescActivity activity = Robolectric.buildActivity(CommonPrescActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.tdf_cf_common);
        // Children appear only once the list reply is shown, so after this wait the list request
        // is already recorded for Backend.last.
        WelcomeActivityTest.idleUntil(() -> grid.getChildCount() > 0);

        assertEquals("1001", Backend.last("getPrescriptionDoctorUsualList").getJSONObject("fields").getString("doctorId"));
        assertEquals("高血压常用方", ((TextView) grid.getChildAt(0).findViewById(R.id.common_title)).getText().toString());
        // The drug line puts a circled number before each name and spaces after each, including
        // the last; the exact string with its trailing padding is compared.
        assertEquals("①  硝苯地平控释片     ②  阿司匹林肠溶片     ",
                ((TextView) grid.getChildAt(0).findViewById(R.id.common_item)).getText().toString());
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonAddActivity.class.getName(), edit.getComponent().getClassName());
        // The default true means a missing extra would fail the check instead of passing as edit
        // mode.
        assertFalse(edit.getBooleanExtra("ADD_COMMON", true));
        assertEquals("8101", edit.getStringExtra("OBJID"));

        // Clearing first ensures the list request awaited after the delete is the re-fetch, not
        // the initial load.
        Backend.clear();
        // The grid's long-press listener is called directly with position 0, which targets the
        // first prescription, 8101.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_sure).performClick();
        JSONObject deleted = WelcomeActivityTest.awaitRequest("deletePrescriptionDoctorUsual").getJSONObject("fields");
        assertEquals("1001", deleted.getString("doctorId"));
        assertEquals("8101", deleted.getString("objId"));
        // After the delete the list is fetched again.
        assertNotNull(WelcomeActivityTest.awaitRequest("getPrescriptionDoctorUsualList"));
    }
}
