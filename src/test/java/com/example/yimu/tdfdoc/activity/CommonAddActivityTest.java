/*
 * Tests the usual-prescription editor in the two modes chosen by the boolean "ADD_COMMON" extra.
 * In add mode, the editor starts the drug search screen, a drug is picked there, and saving sends
 * the name and drug ids in one create request. In edit mode, "OBJID" names an existing
 * prescription: each removal or addition goes to the backend at once, and saving sends only a
 * rename. Robolectric records started intents without launching them, so each test builds the drug
 * search screen itself from the intent the editor started.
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
import com.example.yimu.tdfdoc.application.SoftApplication;
import com.example.yimu.tdfdoc.application.StoredLogin;
import com.example.yimu.tdfdoc.network.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** A usual prescription: added with a picked drug under a name; edited by removing and adding drugs and renaming. */
@RunWith(RobolectricTestRunner.class)
public class CommonAddActivityTest {

    @Test
    public void aPickedDrugIsSavedUnderTheName() throws Exception {
        Backend.start();
        Backend.clear();
        StoredLogin.store(RuntimeEnvironment.getApplication());
        // The application-wide list from getMyAppcommon outlives any one activity; clearing it
        // keeps drugs left by earlier tests out of the medicineIds sent below.
        SoftApplication.getMyAppcommon().clear();
        Intent add = new Intent(RuntimeEnvironment.getApplication(), CommonAddActivity.class).putExtra("ADD_COMMON", true);
        ActivityController<CommonAddActivity> controller = Robolectric.buildActivity(CommonAddActivity.class, add).setup();
        CommonAddActivity activity = controller.get();
        activity.findViewById(R.id.img_adddrug_submit).performClick();
        // getNextStartedActivity hands back the intent the editor tried to start; the drug screen
        // is then built from exactly that intent.
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(DrTaoDrugsSearch.class.getName(), pick.getComponent().getClassName());

        DrTaoDrugsSearch drugs = Robolectric.buildActivity(DrTaoDrugsSearch.class, pick).setup().get();
        GridView list = drugs.findViewById(R.id.list_my_drug);
        WelcomeActivityTest.idleUntil(() -> list.getChildCount() > 1);
        // The second child is tapped; its drug shows up as id 8002 in the save request.
        list.getChildAt(1).findViewById(R.id.tv_drug_click).performClick();
        assertTrue(drugs.isFinishing());

        // Pausing and resuming the editor mimics returning from the drug screen, so its resume
        // path runs before the name is typed and saved.
        controller.pause().resume();
        ((EditText) activity.findViewById(R.id.cf_zd_add)).setText("降压方");
        activity.findViewById(R.id.tv_more_common).performClick();
        JSONObject fields = WelcomeActivityTest.awaitRequest("createPrescriptionDoctorUsual").getJSONObject("fields");
        assertEquals("1001", fields.getString("doctorId"));
        assertEquals("降压方", fields.getString("prescriptionName"));
        // Only the one picked drug, 8002, is sent, because the shared list was emptied at the
        // start.
        assertEquals("8002", fields.getString("medicineIds"));
        WelcomeActivityTest.idleUntil(activity::isFinishing);
        assertTrue(activity.isFinishing());
        // After the save the shared list must be empty again, so the next add starts clean.
        assertTrue(SoftApplication.getMyAppcommon().isEmpty());
    }

    @Test
    public void anOpenedPrescriptionLosesAndGainsDrugsAndIsRenamed() throws Exception {
        Backend.start();
        Backend.clear();
        StoredLogin.store(RuntimeEnvironment.getApplication());
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), CommonAddActivity.class)
                .putExtra("ADD_COMMON", false).putExtra("OBJID", "8101");
        CommonAddActivity activity = Robolectric.buildActivity(CommonAddActivity.class, edit).setup().get();
        GridView grid = activity.findViewById(R.id.add_common_view);
        // The grid is filled from the detail reply for prescription 8101; the test waits for its
        // two drugs.
        WelcomeActivityTest.idleUntil(() -> grid.getChildCount() == 2);

        // Clearing here drops the detail request made on opening, so the awaited detail request
        // below can only be the re-fetch after the removal.
        Backend.clear();
        grid.getChildAt(0).findViewById(R.id.add_common_drug_delete).performClick();
        JSONObject removed = WelcomeActivityTest.awaitRequest("PrescriptionController/removeMedicine").getJSONObject("fields");
        // objId is the prescription and relObjId the drug removed from the first card, joined as
        // "8101|8001" so one assert checks both.
        assertEquals("8101|8001", removed.getString("objId") + "|" + removed.getString("relObjId"));
        WelcomeActivityTest.awaitRequest("viewPrescriptionDoctorUsual"); // the detail is fetched again
        assertEquals("移除成功", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.img_adddrug_submit).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        // In edit mode the drug screen receives mUpDataDrugCommon 101; with it, the pick sends
        // addMedicine from the drug screen itself, which then finishes.
        assertEquals(101, pick.getIntExtra("mUpDataDrugCommon", 0));
        DrTaoDrugsSearch drugs = Robolectric.buildActivity(DrTaoDrugsSearch.class, pick).setup().get();
        GridView list = drugs.findViewById(R.id.list_my_drug);
        WelcomeActivityTest.idleUntil(() -> list.getChildCount() > 1);
        list.getChildAt(1).findViewById(R.id.tv_drug_click).performClick();
        JSONObject added = WelcomeActivityTest.awaitRequest("PrescriptionController/addMedicine").getJSONObject("fields");
        // The add request joins doctor, prescription and picked drug, e.g. "1001|8101|8002".
        assertEquals("1001|8101|8002", added.getString("doctorId") + "|" + added.getString("objId") + "|" + added.getString("medicineId"));
        WelcomeActivityTest.idleUntil(drugs::isFinishing);
        assertTrue(drugs.isFinishing());

        ((EditText) activity.findViewById(R.id.cf_zd_add)).setText("降压二方");
        // Saving in edit mode sends an update holding only the id and new name, then finishes with
        // the toast 修改成功.
        activity.findViewById(R.id.tv_more_common).performClick();
        JSONObject renamed = WelcomeActivityTest.awaitRequest("updatePrescriptionDoctorUsual").getJSONObject("fields");
        assertEquals("8101|降压二方", renamed.getString("objId") + "|" + renamed.getString("prescriptionName"));
        WelcomeActivityTest.idleUntil(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
    }
}
