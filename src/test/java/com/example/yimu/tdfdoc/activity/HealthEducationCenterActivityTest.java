/*
 * Checks the health education hub. It asks for the doctor's files with orderType 0 and a page size
 * of 3, and lists the two returned. A tapped row starts the article screen with its id and page
 * address, and the look-more link starts the full list.
 */
package com.example.yimu.tdfdoc.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.StoredLogin;
import com.example.yimu.tdfdoc.network.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The health education hub shows the doctor's three newest articles and opens the one tapped, or all of them. */
@RunWith(RobolectricTestRunner.class)
public class HealthEducationCenterActivityTest {

    @Test
    public void showsTheNewestArticlesAndOpensThem() throws Exception {
        Backend.start();
        Backend.clear();
        StoredLogin.store(RuntimeEnvironment.getApplication());
        HealthEducationCenterActivity center = Robolectric.buildActivity(HealthEducationCenterActivity.class).setup().get();
        ListView list = center.findViewById(R.id.content_list);
        // The adapter is set only when the response comes back, so the wait is for it to be
        // non-null.
        WelcomeActivityTest.idleUntil(() -> list.getAdapter() != null);
        JSONObject fields = Backend.last("customerModuleController/getMyCustomerFile").getJSONObject("fields");
        assertEquals("1001", fields.getString("doctorId"));
        assertEquals("0", fields.getString("orderType"));
        assertEquals("3", fields.getString("pageSize"));
        assertEquals(2, list.getAdapter().getCount());

        // Row 1 is the second article. Its id 9202 should reappear both as newsId and in the page
        // address.
        list.performItemClick(null, 1, 1);
        Intent article = shadowOf(center).getNextStartedActivity();
        assertEquals(HealthEducationH5Activity.class.getName(), article.getComponent().getClassName());
        assertEquals("9202", article.getStringExtra("newsId"));
        // The address ends in a page named after the article id, so another row would give another
        // page.
        assertEquals("https://www.clinic.example:8443/app/statichtml/article9202.html", article.getStringExtra("URL"));

        center.findViewById(R.id.look_more).performClick();
        assertEquals(MyHealthEducationActivity.class.getName(),
                shadowOf(center).getNextStartedActivity().getComponent().getClassName());
    }
}
