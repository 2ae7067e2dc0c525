/*
 * Checks the city picker used for a referral. After the list loads with three cities, typing the
 * pinyin "shang" leaves one row. Tapping that row finishes the screen with result code 1034 and
 * the chosen city as a serializable "city" extra.
 */
package com.example.yimu.tdfdoc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.StoredLogin;
import com.example.yimu.tdfdoc.been.SearchCityBeen;
import com.example.yimu.tdfdoc.network.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The referral's city: the cities are listed, narrowed by pinyin, and the tapped one goes back. */
@RunWith(RobolectricTestRunner.class)
public class ChangeCityActivityTest {

    @Test
    public void handsTheFilteredCityBack() throws Exception {
        Backend.start();
        StoredLogin.store(RuntimeEnvironment.getApplication());
        ChangeCityActivity activity = Robolectric.buildActivity(ChangeCityActivity.class).setup().get();
        ListView cities = (ListView) activity.findViewById(R.id.listView);
        // The list fills asynchronously, so the test waits for all three rows before filtering;
        // filtering a still-empty list would prove nothing.
        WelcomeActivityTest.idleUntil(() -> cities.getCount() == 3);

        ((EditText) activity.findViewById(R.id.clearEditText)).setText("shang");
        // The count is checked with no wait after setText, so the filter must apply at once on the
        // text change.
        assertEquals(1, cities.getCount());
        // Position 0 is the only row left after filtering; no row view is passed.
        cities.performItemClick(null, 0, 0);
        assertTrue(activity.isFinishing());
        assertEquals(1034, shadowOf(activity).getResultCode());
        assertEquals("上海市", ((SearchCityBeen) shadowOf(activity).getResultIntent().getSerializableExtra("city")).getName());
    }
}
