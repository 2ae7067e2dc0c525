/*
 * Loads the doctor's two follow-up plans and opens the add-plan screen for a result. There it
 * names a plan, adds one visit from the interval dialog and saves, checking the add request, the
 * toast, the finish and the result code. It then long-presses the first plan, confirms, and checks
 * the delete request and that the grid drops to one plan.
 */
package com.example.yimu.tdfdoc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Follow-up plans: a new plan with one visit is saved; a long-pressed plan is deleted. */
@RunWith(RobolectricTestRunner.class)
public class OnlienHospitalInvitationCaseActivityTest {

    @Test
    public void savesANewPlanAndDeletesALongPressedOne() throws Exception {
        Backend.start();
        Backend.clear();
        StoredLogin.store(RuntimeEnvironment.getApplication());
        OnlienHospitalInvitationCaseActivity plans =
                Robolectric.buildActivity(OnlienHospitalInvitationCaseActivity.class).setup().get();
        GridView grid = (GridView) plans.findViewById(R.id.list_my_order);
        WelcomeActivityTest.idleUntil(() -> grid.getCount() == 2);

        plans.findViewById(R.id.rel_2).performClick();
        // The add screen is started for a result, so its intent is taken from the for-result queue
        // and the screen is built from it.
        Intent add = shadowOf(plans).getNextStartedActivityForResult().intent;
        OnlienHospitalInvitationAddCaseActivity plan =
                Robolectric.buildActivity(OnlienHospitalInvitationAddCaseActivity.class, add).setup().get();
        ((EditText) plan.findViewById(R.id.et_case_name)).setText("糖尿病随访");
        plan.findViewById(R.id.btn_case_add_item).performClick();
        // Index 2 of the interval dialog is expected to give the visit runTime 604800000, as the
        // items check below shows.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        plan.findViewById(R.id.tv_more_common).performClick();
        JSONObject fields = WelcomeActivityTest.awaitRequest("consultServerPlan/add").getJSONObject("fields");
        assertEquals("1001", fields.getString("doctorId"));
        assertEquals("糖尿病随访", fields.getString("planName"));
        // items is sent as one JSON string, so the check looks for the field inside that string.
        assertTrue(fields.getString("items").contains("\"runTime\":\"604800000\""));
        WelcomeActivityTest.idleUntil(plan::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The saving screen hands RESULT_SAVED back to the screen that started it.
        assertEquals(OnlienHospitalInvitationAddCaseActivity.RESULT_SAVED, shadowOf(plan).getResultCode());

        // The long-press listener is called directly with no view; position 0 is plan 9801.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_sure).performClick();
        assertEquals("9801", WelcomeActivityTest.awaitRequest("consultServerPlan/delete")
                .getJSONObject("fields").getString("planId"));
        // The deleted plan leaves the grid only after the answer, so two plans become one.
        WelcomeActivityTest.idleUntil(() -> grid.getCount() == 1);
        assertEquals("删除成功......", ShadowToast.getTextOfLatestToast());
    }
}
