/*
 * Opens the invitation screen with a one-visit plan, as the plan screen would pass it, and checks
 * that sending with no patient only shows the toast 请选择患者. It then feeds back two patients as the
 * chooser's result and sends. The invite request must carry the doctor, the comma-joined patient
 * ids and the plan id. The screen must finish with a toast, the shared chosen-patients list must
 * be emptied, and one invitation must be added to the local history. The patient helper builds a
 * contact with just an id and a name.
 */
package com.example.yimu.tdfdoc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.Constant;
import com.example.yimu.tdfdoc.application.StoredLogin;
import com.example.yimu.tdfdoc.been.OnlieCaseInfo;
import com.example.yimu.tdfdoc.been.OnlineAddCaseBeen;
import com.example.yimu.tdfdoc.been.PatientsContact;
import com.example.yimu.tdfdoc.db.OnlineCaseHistoryDao;
import com.example.yimu.tdfdoc.network.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** A follow-up invitation: the plan chosen and the patients chosen go out, and the invitation is kept in the history. */
@RunWith(RobolectricTestRunner.class)
public class OnlienHospitalInvitationPrescribingActivityTest {

    private static PatientsContact patient(String id, String name) {
        PatientsContact patient = new PatientsContact();
        patient.setPatientId(id);
        patient.setCustomerName(name);
        return patient;
    }

    @Test
    public void theInvitationGoesToTheChosenPatientsWithThePlan() throws Exception {
        Backend.start();
        Backend.clear();
        StoredLogin.store(RuntimeEnvironment.getApplication());
        // patientsChecks is a static list shared across screens, so it is reset to empty so that
        // this test starts with no patient chosen.
        Constant.patientsChecks = new ArrayList<>();
        OnlieCaseInfo plan = new OnlieCaseInfo();
        plan.setPlanId("801");
        plan.setPlanName("高血压随访");
        OnlineAddCaseBeen visit = new OnlineAddCaseBeen();
        visit.setCreateTime("1716163200000");
        visit.setRunTime("604800000");
        visit.setRemark("复查血压");
        plan.getItems().add(visit);
        // As the plan screen (OnlienHospitalInvitationAddCaseActivity) opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OnlienHospitalInvitationPrescribingActivity.class)
                .putExtra("beenInfo", plan);
        // The controller is kept so the activity can be paused and resumed around the delivered
        // result.
        ActivityController<OnlienHospitalInvitationPrescribingActivity> controller =
                Robolectric.buildActivity(OnlienHospitalInvitationPrescribingActivity.class, intent).setup();
        OnlienHospitalInvitationPrescribingActivity invite = controller.get();
        assertEquals("高血压随访", ((TextView) invite.findViewById(R.id.tv_case)).getText().toString());
        invite.findViewById(R.id.tv_send_check).performClick();
        assertEquals("请选择患者", ShadowToast.getTextOfLatestToast());

        invite.findViewById(R.id.rel1).performClick();
        Intent chooser = shadowOf(invite).getNextStartedActivityForResult().intent;
        assertEquals(OnlineSelectContactsActivity.class.getName(), chooser.getComponent().getClassName());
        ArrayList<PatientsContact> chosen = new ArrayList<>();
        chosen.add(patient("3001", "王芳"));
        chosen.add(patient("3002", "李强"));
        // Pausing, delivering the result and then resuming follows the order a real return from
        // the chooser takes; the result is delivered under request code 10.
        controller.pause();
        shadowOf(invite).receiveResult(chooser, 10, new Intent().putExtra("objectList", chosen));
        controller.resume();
        // The names are joined with 、 in the order they were chosen.
        assertEquals("王芳、李强", ((TextView) invite.findViewById(R.id.tv_pa_all)).getText().toString());
        // Choosing patients alone must not send the invitation.
        assertNull(Backend.last("consultServer/invite"));
        // The history count is taken before sending, so the check afterwards holds whatever rows
        // the history already had.
        int kept = new OnlineCaseHistoryDao(invite).getCaseList().size();

        invite.findViewById(R.id.tv_send_check).performClick();
        JSONObject fields = WelcomeActivityTest.awaitRequest("consultServer/invite").getJSONObject("fields");
        assertEquals("1001", fields.getString("doctorId"));
        assertEquals("张明", fields.getString("doctorName"));
        assertEquals("3001,3002", fields.getString("patientIds"));
        assertEquals("801", fields.getString("planId"));
        WelcomeActivityTest.idleUntil(invite::isFinishing);
        assertTrue(invite.isFinishing());
        assertEquals("邀请成功.....", ShadowToast.getTextOfLatestToast());
        // The shared selection is emptied once the invitation succeeds.
        assertTrue(Constant.patientsChecks.isEmpty());
        assertEquals(kept + 1, new OnlineCaseHistoryDao(invite).getCaseList().size());
    }
}
