/*
 * Runs the prescribing search screen end to end. A name is typed into the search field, and a tap
 * on the search icon sends doc/getCustomerForSearch, whose reply fills the contact list. Tapping
 * the single result starts DrTaoDrugHome with ADD_HOME set and stores the patient in
 * SoftApplication.orderListBean. Building DrTaoDrugHome from that same Intent then shows its
 * add-drug layout.
 */
package com.example.yimu.tdfdoc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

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

/** Prescribing: a patient is searched by name; the found patient goes to the drug screen. */
@RunWith(RobolectricTestRunner.class)
public class OnlienHospitalPrescribingSearchPatientsActivityTest {

    @Test
    public void theFoundPatientGoesToTheDrugScreen() throws Exception {
        Backend.start();
        Backend.clear();
        StoredLogin.store(RuntimeEnvironment.getApplication());
        // The patient list's 搜索 starts it with no extras.
        OnlienHospitalPrescribingSearchPatientsActivity search = Robolectric.buildActivity(
                OnlienHospitalPrescribingSearchPatientsActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.et_search_common)).setText(" 王 ");
        // Setting the text sends nothing; only the tap on iv_search starts the search.
        search.findViewById(R.id.iv_search).performClick();

        JSONObject fields = WelcomeActivityTest.awaitRequest("doc/getCustomerForSearch").getJSONObject("fields");
        assertEquals("1001", fields.getString("doctorId"));
        // The key arrives trimmed: " 王 " is sent as "王", so the spaces around the typed name are
        // stripped before sending.
        assertEquals("王", fields.getString("key"));
        // A new search sends idx as "0".
        assertEquals("0", fields.getString("idx"));
        ListView list = (ListView) search.findViewById(R.id.lv_search_contact);
        WelcomeActivityTest.idleUntil(() -> list.getAdapter() != null);
        // The reply holds exactly one match, and this list has no header row, so the patient sits
        // at position 0.
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("王芳", ((TextView) row.findViewById(R.id.tv_patient_name)).getText().toString());
        // The row's index view shows the initial letter "W" for this name.
        assertEquals("W", ((TextView) row.findViewById(R.id.tv_index)).getText().toString());

        list.performItemClick(row, 0, 0);
        Intent drugs = shadowOf(search).getNextStartedActivity();
        assertEquals(DrTaoDrugHome.class.getName(), drugs.getComponent().getClassName());
        // ADD_HOME is set to true by this screen; the plain patient list's tap is not checked for
        // it.
        assertTrue(drugs.getBooleanExtra("ADD_HOME", false));
        assertEquals("3001", SoftApplication.orderListBean.getCustomerId());
        assertEquals("王芳", SoftApplication.orderListBean.getCustomerName());
        // Building the drug screen from the same Intent checks that ADD_HOME takes effect: with
        // the flag set, rl_layout_add_drug is visible.
        DrTaoDrugHome home = Robolectric.buildActivity(DrTaoDrugHome.class, drugs).setup().get();
        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_layout_add_drug).getVisibility());
    }
}
