/*
 * Checks the patient picker used for labels, and its search screen, both filled from the doctor's
 * full patient list that the local Backend serves. The helpers loaded and layOut are also called
 * from other tests: they wait for the adapter, then measure and lay the list out so that its rows
 * exist as child views to click. LSideBar.A_Z is a static array that the screen overwrites. The
 * array is read when the test instance is made and put back after each test, so later tests don't
 * see this screen's letters.
 */
package com.example.yimu.tdfdoc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.example.yimu.tdfdoc.R;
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

import java.util.List;

/** Choosing patients for a label (as NewLabelActivtiy opens it): the ticked patients come back, and a searched one goes on with its id. */
@RunWith(RobolectricTestRunner.class)
public class SelectContactsActivityTest {

    /**
     * JUnit makes a new instance for each test, so this reads the letters before that test's
     * screen changes them.
     */
    private final String[] letters = LSideBar.A_Z;

    /** The screen sets the shared sidebar letters to its patients' initials. */
    @After
    public void restoreLetters() {
        LSideBar.A_Z = letters;
    }

    /** Waits for the doctor's patients and lays the list out. */
    static ListView loaded(android.app.Activity activity) throws Exception {
        ListView list = (ListView) activity.findViewById(R.id.lv_pt_contact);
        // The adapter is only set once the reply arrives, so a null adapter means the patients
        // aren't loaded yet.
        WelcomeActivityTest.idleUntil(() -> list.getAdapter() != null);
        layOut(list);
        return list;
    }

    /** Lays the rows out again, as a redraw does. */
    static void layOut(View list) {
        // A fixed 720 by 2000 exact measure and layout gives the list a size so that it creates
        // row views for getChildAt; all three patients used in these tests fit in that height.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 2000);
    }

    @Test
    public void theTickedPatientsComeBack() throws Exception {
        Backend.start();
        Backend.clear();
        StoredLogin.store(RuntimeEnvironment.getApplication());
        SelectContactsActivity activity = Robolectric.buildActivity(SelectContactsActivity.class).setup().get();
        ListView list = loaded(activity);
        assertEquals("1001", Backend.last("doc/getAllCustomerByDoctorId").getJSONObject("fields").getString("doctorId"));

        // Confirming with nothing ticked shows a toast and sets no result Intent.
        activity.findViewById(R.id.tv_confirm).performClick();
        assertEquals("您还没有选中任何联系人", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getResultIntent());

        // Sorted by pinyin: 李强, 王芳, 赵敏.
        list.performItemClick(list.getChildAt(0), 0, 0);
        // Rows 0 and 2 are ticked and row 1 is skipped, so the two outer patients of the sorted
        // list are chosen.
        list.performItemClick(list.getChildAt(2), 2, 2);
        activity.findViewById(R.id.tv_confirm).performClick();
        // The result code is 1, not RESULT_OK, and the ticked patients come back in list order
        // under objectList before the screen finishes.
        assertEquals(1, shadowOf(activity).getResultCode());
        List<PatientsContact> chosen = (List<PatientsContact>) shadowOf(activity).getResultIntent()
                .getSerializableExtra("objectList");
        assertEquals(2, chosen.size());
        assertEquals("3002", chosen.get(0).getCustomerId());
        assertEquals("3003", chosen.get(1).getCustomerId());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aSearchedPatientGoesOnWithItsCustomerId() throws Exception {
        Backend.start();
        Backend.clear();
        StoredLogin.store(RuntimeEnvironment.getApplication());
        SelectContactsActivity activity = Robolectric.buildActivity(SelectContactsActivity.class).setup().get();
        // The search entry starts the search screen, which is then built from that Intent.
        activity.findViewById(R.id.ll_search_pt).performClick();
        SearchAddMultipleTagActivity search = Robolectric.buildActivity(SearchAddMultipleTagActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        ((EditText) search.findViewById(R.id.et_search_common)).setText("王");
        search.findViewById(R.id.rl_search).performClick();
        ListView found = (ListView) search.findViewById(R.id.lv_search_contact);
        // As on the main list, the adapter only appears after the reply, and the rows need a
        // layout before getChildAt(0) can be clicked.
        WelcomeActivityTest.idleUntil(() -> found.getAdapter() != null);
        layOut(found);

        found.performItemClick(found.getChildAt(0), 0, 0);
        search.findViewById(R.id.tv_confirm).performClick();
        // Confirming on the search screen starts another screen rather than setting a result, and
        // the chosen patient travels in that Intent.
        Intent label = shadowOf(search).getNextStartedActivity();
        List<PatientsContact> chosen = (List<PatientsContact>) label.getSerializableExtra("objectList");
        assertEquals("王芳", chosen.get(0).getCustomerName());
        // The searched patient keeps its customer id, 3001.
        assertEquals("3001", chosen.get(0).getCustomerId());
    }
}
