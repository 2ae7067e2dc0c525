/*
 * Walks ProfessionalInformationActivity from loading to the next step against Backend. The form
 * fills from the doctor's base info, the title list sets the title row, and the department list
 * drills from a parent department to a child one. The next button starts
 * IdentityAuthenticationActivity, and the picked values are then read from the static
 * doctorInformation the screen filled.
 */
package com.example.yimu.tdfdoc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.StoredLogin;
import com.example.yimu.tdfdoc.network.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Professional information: the form is filled from the server; the title and department pickers set
 * their rows; the next step carries the form on to the certification photos.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfessionalInformationActivityTest {

    @Test
    public void thePickedValuesGoOnToCertification() throws Exception {
        Backend.start();
        Backend.clear();
        StoredLogin.store(RuntimeEnvironment.getApplication());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ProfessionalInformationActivity screen = Robolectric.buildActivity(ProfessionalInformationActivity.class).setup().get();
        TextView hospital = (TextView) screen.findViewById(R.id.hos_name);
        // The hospital name comes with the base info reply, so its text marks the form as loaded.
        WelcomeActivityTest.idleUntil(() -> hospital.getText().length() > 0);
        assertEquals("北京协和医院", hospital.getText().toString());
        assertEquals("1001", Backend.last("doctor/getBaseInfo").getJSONObject("fields").getString("docid"));

        screen.findViewById(R.id.ll_zhicheng_name).performClick();
        ListView titles = (ListView) screen.findViewById(R.id.list_title_name);
        WelcomeActivityTest.idleUntil(() -> titles.getAdapter() != null);
        // Position 2 of the title list is 主治医师, and the title row must show it.
        shadowOf(titles).performItemClick(2);
        assertEquals("主治医师", text(screen, R.id.tx_zhicheng));

        screen.findViewById(R.id.ll_del_name).performClick();
        ListView departments = (ListView) screen.findViewById(R.id.list_dep_name);
        WelcomeActivityTest.idleUntil(() -> departments.getAdapter() != null);
        // The first-level adapter is kept so the wait below can tell when the list has been
        // swapped for the child departments.
        Object firstLevel = departments.getAdapter();
        // A tap on the inner rl_diqu view of row 0, not an item click on the list, picks a parent
        // department and asks for its children.
        departments.getAdapter().getView(0, null, departments).findViewById(R.id.rl_diqu).performClick();
        WelcomeActivityTest.idleUntil(() -> departments.getAdapter() != firstLevel);
        // The child request carries the parent's id as fatherId, "30" for row 0.
        assertEquals("30", Backend.last("doctor/getDepartment").getJSONObject("fields").getString("fatherId"));
        // A second-level tap sets both the shown name and a separate id view: row 1 gives 心内科 and
        // 301.
        departments.getAdapter().getView(1, null, departments).findViewById(R.id.rl_diqu).performClick();
        assertEquals("心内科", text(screen, R.id.tx_del));
        assertEquals("301", text(screen, R.id.tx_del_id));

        screen.findViewById(R.id.next_down).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(IdentityAuthenticationActivity.class.getName(), next.getComponent().getClassName());
        // hosId "2001" was never picked, so it comes from the loaded base info and must still be
        // there after the picks.
        assertEquals("主治医师", ProfessionalInformationActivity.doctorInformation.getTextInformation().getZhicheng());
        assertEquals("2001", ProfessionalInformationActivity.doctorInformation.getTextInformation().getHosId());
    }

    private static String text(ProfessionalInformationActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
