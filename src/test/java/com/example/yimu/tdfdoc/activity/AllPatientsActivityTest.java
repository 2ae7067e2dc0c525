/*
 * Checks the pinyin-sorted patient list. Once four rows have loaded (a header and three patients),
 * the side bar's static letter array reads L, W, Z, #. Clicking row 3 opens the chat with the
 * third patient's customer id. A touch on the bar then scrolls the list to that letter's first
 * patient, and three entry views each start their own screen.
 */
package com.example.yimu.tdfdoc.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.StoredLogin;
import com.example.yimu.tdfdoc.network.Backend;
import com.example.yimu.tdfdoc.ui.ChatActivity;
import com.example.yimu.tdfdoc.view.LSideBar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** All patients by pinyin: a row opens the patient's chat, a letter of the bar shows that letter's first patient. */
@RunWith(RobolectricTestRunner.class)
public class AllPatientsActivityTest {

    /**
     * LSideBar.A_Z is static and the activity replaces it with the loaded letters, so this field
     * keeps the array from before the test and restoreLetters puts it back for later tests.
     */
    private final String[] letters = LSideBar.A_Z;

    @After
    public void restoreLetters() {
        LSideBar.A_Z = letters;
    }

    @Test
    public void rowsAndLettersFindTheirPatients() throws Exception {
        Backend.start();
        StoredLogin.store(RuntimeEnvironment.getApplication());
        AllPatientsActivity all = Robolectric.buildActivity(AllPatientsActivity.class).setup().get();
        ListView list = (ListView) all.findViewById(R.id.lv_pt_contact);
        WelcomeActivityTest.idleUntil(() -> list.getCount() == 4);
        assertEquals("[L, W, Z, #]", Arrays.toString(LSideBar.A_Z)); // 李强, 王芳, 赵敏

        list.performItemClick(null, 3, 3);
        Intent chat = shadowOf(all).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("customer_3003", chat.getStringExtra("userId"));
        assertEquals("赵敏", chat.getStringExtra("Name"));

        // A window one row high, so that the list scrolls to the letter's row (the header is row 0).
        list.getLayoutParams().height = 40;
        list.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        LSideBar bar = (LSideBar) all.findViewById(R.id.sidebar);
        long now = SystemClock.uptimeMillis();
        // With four letters the bar splits into quarters; a y of 2.5 quarters lies in the third
        // quarter, Z, whose first patient is row 3 after the header, L and W.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 2.5f / 4, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, list.getFirstVisiblePosition());

        // Each pair is an entry view and the activity its click must start.
        Object[][] entries = {{R.id.ll_search_pt, SearchPatientsActivity.class},
                {R.id.rl_pt_tips, PatientTagActivity.class}, {R.id.iv_add_pt, AddPatientActivity.class}};
        for (Object[] entry : entries) {
            all.findViewById((Integer) entry[0]).performClick();
            assertEquals(((Class<?>) entry[1]).getName(),
                    shadowOf(all).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
