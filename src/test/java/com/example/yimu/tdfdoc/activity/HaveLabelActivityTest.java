/*
 * Checks the label screen, opened with a label id and name passed as extras. Label 9901 shows
 * three list rows and a count of two members, and saving it under a new name sends the same id
 * with both patients' ids. Label 9902 has no patients, so its add-person button opens selection
 * with an empty default. A returned list of one patient then makes the count one and the list two
 * rows.
 */
package com.example.yimu.tdfdoc.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.adapter.PatientsContactAdapter;
import com.example.yimu.tdfdoc.been.PatientsContact;
import com.example.yimu.tdfdoc.application.StoredLogin;
import com.example.yimu.tdfdoc.network.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** A label's patients; renaming the label keeps them. */
@RunWith(RobolectricTestRunner.class)
public class HaveLabelActivityTest {

    /**
     * Builds the screen for a label id and name after starting Backend, clearing recorded requests
     * and storing a login, so each test sets up this state itself.
     */
    private static HaveLabelActivity open(String tabId, String tabName) throws Exception {
        Backend.start();
        Backend.clear();
        StoredLogin.store(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HaveLabelActivity.class)
                .putExtra("tabId", tabId).putExtra("tabName", tabName);
        return Robolectric.buildActivity(HaveLabelActivity.class, intent).setup().get();
    }

    @Test
    public void aRenamedLabelKeepsItsPatients() throws Exception {
        HaveLabelActivity label = open("9901", "高血压");
        ListView members = (ListView) label.findViewById(R.id.lv_label_person);
        // Three rows against a count of two means the list holds one row more than there are
        // patients, matching the header that the second test finds wrapping the adapter.
        WelcomeActivityTest.idleUntil(() -> members.getCount() == 3);
        assertEquals("9901", Backend.last("doc/getPatientByTabId").getJSONObject("fields").getString("tabId"));
        assertEquals("标签成员（2）", ((TextView) label.findViewById(R.id.tv_label_num)).getText().toString());

        // The helper from NewLabelActivtiyTest is reused to enter the new label name on this
        // screen.
        NewLabelActivtiyTest.name(label, "高血压随访");
        label.findViewById(R.id.tv_save).performClick();
        JSONObject fields = WelcomeActivityTest.awaitRequest("doc/addOrUpdateNewTab").getJSONObject("fields");
        assertEquals("9901", fields.getString("tabId"));
        assertEquals("高血压随访", fields.getString("tabName"));
        // The ids are the patients loaded for 9901, joined by a pipe, which shows renaming keeps
        // them.
        assertEquals("3001|3002", fields.getString("patientIds"));
        WelcomeActivityTest.idleUntil(label::isFinishing);
        assertEquals("更新成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLabelWithoutPatientsTakesChosenPatients() throws Exception {
        HaveLabelActivity label = open("9902", "糖尿病");
        ListView members = (ListView) label.findViewById(R.id.lv_label_person);
        // The list adapter is wrapped for the header, so the test waits until the wrapped adapter
        // is the patients adapter before using the screen.
        WelcomeActivityTest.idleUntil(() -> ((HeaderViewListAdapter) members.getAdapter())
                .getWrappedAdapter() instanceof PatientsContactAdapter);
        label.findViewById(R.id.rl_add_person).performClick();
        Intent select = shadowOf(label).getNextStartedActivity();
        // An empty defaultSelect means no patient is preselected, since this label has none yet.
        assertEquals("", select.getStringExtra("defaultSelect"));

        PatientsContact chosen = new PatientsContact();
        chosen.setId("5100");
        chosen.setPatientId("3001");
        chosen.setCustomerName("王芳");
        chosen.setPatientName("王芳");
        chosen.setFirstPinYin("W");
        ArrayList<PatientsContact> list = new ArrayList<>();
        list.add(chosen);
        // receiveResult hands the chosen list back as if selection had returned it with RESULT_OK.
        shadowOf(label).receiveResult(select, Activity.RESULT_OK, new Intent().putExtra("objectList", list));
        assertEquals("标签成员（1）", ((TextView) label.findViewById(R.id.tv_label_num)).getText().toString());
        // One patient plus the header row gives two.
        assertEquals(2, members.getCount());
    }
}
