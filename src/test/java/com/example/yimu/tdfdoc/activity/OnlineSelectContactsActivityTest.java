/*
 * Tests the follow-up patient picker. Each visit builds OnlineSelectContactsActivity, waits for
 * its list through SelectContactsActivityTest.loaded, optionally taps a row and confirms. It then
 * reads the chosen PatientsContact list from the result Intent. The static Constant.patientsChecks
 * carries one visit's choice into the next, and the screen overwrites the static LSideBar.A_Z, so
 * the test resets both.
 */
package com.example.yimu.tdfdoc.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.Constant;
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

import java.util.ArrayList;
import java.util.List;

/** Choosing follow-up patients: the choice comes back with its rows, and is ticked again on the next visit. */
@RunWith(RobolectricTestRunner.class)
public class OnlineSelectContactsActivityTest {

    /**
     * Captured when the test instance is created, before any screen runs, so restoreLetters can
     * put the original letters back.
     */
    private final String[] letters = LSideBar.A_Z;

    /** The screen sets the shared sidebar letters to its patients' initials. */
    @After
    public void restoreLetters() {
        LSideBar.A_Z = letters;
    }

    /**
     * Opens one visit and returns what the screen hands back on confirm. With tapZhao true it taps
     * the third row first; otherwise it confirms whatever is already ticked.
     */
    private List<PatientsContact> choose(boolean tapZhao) throws Exception {
        OnlineSelectContactsActivity activity = Robolectric.buildActivity(OnlineSelectContactsActivity.class).setup().get();
        ListView list = SelectContactsActivityTest.loaded(activity);
        if (tapZhao) {
            list.performItemClick(list.getChildAt(2), 2, 2); // 李强, 王芳, 赵敏
        }
        activity.findViewById(R.id.tv_confirm).performClick();
        // The screen finishes with result code 1, and the list comes back as the serializable
        // extra objectList.
        assertEquals(1, shadowOf(activity).getResultCode());
        return (List<PatientsContact>) shadowOf(activity).getResultIntent().getSerializableExtra("objectList");
    }

    @Test
    public void theChoiceComesBackAndIsTickedNextTime() throws Exception {
        Backend.start();
        Backend.clear();
        StoredLogin.store(RuntimeEnvironment.getApplication());
        // Starts from an empty previous choice, so nothing is ticked on the first visit.
        Constant.patientsChecks = new ArrayList<>();
        List<PatientsContact> chosen = choose(true);
        assertEquals("1001", Backend.last("doc/getAllCustomerByDoctorId").getJSONObject("fields").getString("doctorId"));
        assertEquals(1, chosen.size());
        assertEquals("3003", chosen.get(0).getCustomerId());
        // The chosen contact keeps the list position it was tapped at, 2, alongside its customer
        // id 3003.
        assertEquals(2, chosen.get(0).getPositionCheck());

        // OnlienHospitalInvitationPrescribingActivity keeps the choice in Constant.patientsChecks.
        Constant.patientsChecks = chosen;
        // No tap this time; the single contact comes back only because patientsChecks had it
        // ticked again.
        List<PatientsContact> again = choose(false);
        // Reset right after the visit so the shared list does not leak into other tests.
        Constant.patientsChecks = new ArrayList<>();
        assertEquals(1, again.size());
        assertEquals("3003", again.get(0).getCustomerId());
    }
}
