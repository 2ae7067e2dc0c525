/*
 * Covers creating a patient label: the save is refused until both a name and members exist, then
 * one request carries the name and the patients' ids. name() runs the separate name screen from
 * the intent the label screen started and feeds its result back, and patient() builds chosen
 * contacts. The chooser result is delivered directly with result code 1 and an "objectList" extra.
 * LSideBar.A_Z is saved per instance and restored after each test.
 */
package com.example.yimu.tdfdoc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.application.StoredLogin;
import com.example.yimu.tdfdoc.been.PatientsContact;
import com.example.yimu.tdfdoc.network.Backend;
import com.example.yimu.tdfdoc.view.LSideBar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** A new label: its name (typed on EditTagNameActivity) and its patients are asked for, then saved together. */
@RunWith(RobolectricTestRunner.class)
public class NewLabelActivtiyTest {

    /**
     * A_Z is a static array, so it is captured here and put back after each test to keep one
     * test's change out of the next.
     */
    private final String[] letters = LSideBar.A_Z;

    @After
    public void restoreLetters() {
        LSideBar.A_Z = letters;
    }

    /** Types the name on the name screen the label screen opened and hands its answer back. */
    static void name(BaseActivity label, String name) {
        label.findViewById(R.id.tv_label_name).performClick();
        Intent asked = shadowOf(label).getNextStartedActivityForResult().intent;
        EditTagNameActivity edit = Robolectric.buildActivity(EditTagNameActivity.class, asked).setup().get();
        ((EditText) edit.findViewById(R.id.et_edit_tag_name)).setText(name);
        edit.findViewById(R.id.tv_save).performClick();
        // Saving with a name finishes the name screen, and its result code and intent are then
        // handed back to the label screen.
        assertTrue(edit.isFinishing());
        shadowOf(label).receiveResult(asked, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
    }

    static PatientsContact patient(String id, String name, String letter) {
        // The contact's id is "5" followed by the patient id, so the request can tell whether
        // patientId or id is sent.
        PatientsContact patient = new PatientsContact();
        patient.setId("5" + id);
        patient.setPatientId(id);
        patient.setCustomerName(name);
        patient.setFirstPinYin(letter);
        return patient;
    }

    @Test
    public void theNameAndThePatientsAreSavedTogether() throws Exception {
        Backend.start();
        Backend.clear();
        StoredLogin.store(RuntimeEnvironment.getApplication());
        NewLabelActivtiy label = Robolectric.buildActivity(NewLabelActivtiy.class).setup().get();
        // With no name yet, saving only shows a toast and sends nothing.
        label.findViewById(R.id.tv_save).performClick();
        assertEquals("请输入标签名字", ShadowToast.getTextOfLatestToast());

        name(label, "糖尿病");
        assertEquals("糖尿病", ((TextView) label.findViewById(R.id.tv_label_name)).getText().toString());
        label.findViewById(R.id.tv_save).performClick();
        // With a name but no members, saving is still refused.
        assertEquals("请添加成员", ShadowToast.getTextOfLatestToast());

        label.findViewById(R.id.rl_add_person).performClick();
        Intent chooser = shadowOf(label).getNextStartedActivityForResult().intent;
        assertEquals(SelectContactsActivity.class.getName(), chooser.getComponent().getClassName());
        ArrayList<PatientsContact> chosen = new ArrayList<>();
        chosen.add(patient("3002", "李强", "L"));
        chosen.add(patient("3001", "王芳", "W"));
        // The chooser's answer is delivered with result code 1 and the chosen contacts under
        // "objectList".
        shadowOf(label).receiveResult(chooser, 1, new Intent().putExtra("objectList", chosen));
        label.findViewById(R.id.tv_save).performClick();

        JSONObject fields = WelcomeActivityTest.awaitRequest("doc/addOrUpdateNewTab").getJSONObject("fields");
        assertEquals("1001", fields.getString("doctorId"));
        assertEquals("糖尿病", fields.getString("tabName"));
        // The ids are the plain patientIds, not the "5"-prefixed contact ids, joined by "|" in the
        // order chosen: 3002, then 3001.
        assertEquals("3002|3001", fields.getString("patientIds"));
        // The screen finishes after the save response, and the success toast is read only then.
        WelcomeActivityTest.idleUntil(label::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
    }
}
