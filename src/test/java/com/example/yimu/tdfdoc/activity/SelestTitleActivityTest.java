/*
 * Checks the job-title picker: once the four titles served by the local Backend fill the list,
 * tapping position 2 finishes the screen. It returns RESULT_OK with that title under the title
 * extra. The test reads no recorded request, so the Backend is only started, not cleared.
 */
package com.example.yimu.tdfdoc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.StoredLogin;
import com.example.yimu.tdfdoc.network.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Choosing a job title lists the titles the backend serves and hands the tapped one back. */
@RunWith(RobolectricTestRunner.class)
public class SelestTitleActivityTest {

    @Test
    public void aTappedTitleGoesBackToTheProfile() throws Exception {
        Backend.start();
        StoredLogin.store(RuntimeEnvironment.getApplication());
        SelestTitleActivity activity = Robolectric.buildActivity(SelestTitleActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_province);
        WelcomeActivityTest.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        assertEquals(4, list.getAdapter().getCount());

        // performItemClick with a null view calls the item-click listener directly, so no layout
        // is needed; position 2 is the third title.
        list.performItemClick(null, 2, 2);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("主治医师", shadowOf(activity).getResultIntent().getStringExtra("title"));
    }
}
