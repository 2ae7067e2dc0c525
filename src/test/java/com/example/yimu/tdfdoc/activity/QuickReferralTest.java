/*
 * Tests QuickReferral. The first test picks a patient through NewPatientListActivity by handing a
 * result back, submits, and checks that the add-patient request carries the chosen patient's sex
 * code, name and phone unchanged. It also checks that IntentDoctor opens with the new patient id
 * from the reply. The second checks that the birth-date picker fragment is still there after the
 * activity is recreated.
 */
package com.example.yimu.tdfdoc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.StoredLogin;
import com.example.yimu.tdfdoc.been.NewPatientBeen;
import com.example.yimu.tdfdoc.network.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** A quick referral for a patient chosen from the list sends that patient's sex. */
@RunWith(RobolectricTestRunner.class)
public class QuickReferralTest {

    @Test
    public void sendsTheChosenPatientAsSheIs() throws Exception {
        Backend.start();
        Backend.clear();
        StoredLogin.store(RuntimeEnvironment.getApplication());
        QuickReferral activity = Robolectric.buildActivity(QuickReferral.class).setup().get();

        activity.findViewById(R.id.img_btn_chosePatient).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewPatientListActivity.class.getName(), chooser.getComponent().getClassName());
        // This object plays the result the patient list would return; its sex code must go out
        // exactly as given.
        NewPatientBeen patient = new NewPatientBeen();
        patient.setName("赵敏");
        patient.setSex("001002");
        // The birthday is a millisecond count held as a string.
        patient.setBirthday("631152000000");
        patient.setMobilephone("13900000003");
        // receiveResult matches the chooser intent to its request and delivers result code 1035
        // with the patient under the patient extra.
        shadowOf(activity).receiveResult(chooser, 1035, new Intent().putExtra("patient", patient));

        activity.findViewById(R.id.lin_submit).performClick();
        // awaitNext waits until the activity starts another; the id passed on, "6001", comes from
        // the add-patient reply, so that reply has been handled first.
        Intent next = WelcomeActivityTest.awaitNext(activity);
        JSONObject fields = Backend.last("transfertreat/addPatient").getJSONObject("fields");
        assertEquals("001002", fields.getString("sex"));
        assertEquals("赵敏", fields.getString("patientName"));
        assertEquals("13900000003", fields.getString("phone"));
        assertEquals(IntentDoctor.class.getName(), next.getComponent().getClassName());
        assertEquals("6001", next.getStringExtra("patientId"));
    }

    @Test
    public void theBirthDateDialogOpensAndSurvivesARotation() throws Exception {
        Backend.start();
        StoredLogin.store(RuntimeEnvironment.getApplication());
        ActivityController<QuickReferral> controller = Robolectric.buildActivity(QuickReferral.class).setup();

        controller.get().findViewById(R.id.lin_birth).performClick();
        // Runs the pending fragment transaction so the dialog fragment is attached before
        // recreate; until then the manager does not hold it.
        controller.get().getFragmentManager().executePendingTransactions();
        controller.recreate();
        // After recreate the fragment must be found again under the tag datePicker.
        assertNotNull(controller.get().getFragmentManager().findFragmentByTag("datePicker"));
    }
}
