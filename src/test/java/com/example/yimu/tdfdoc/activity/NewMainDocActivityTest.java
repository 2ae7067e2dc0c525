/*
 * Drives NewMainDocActivity under Robolectric against the Backend server. It opens the screen for
 * one treat wish, waits for the doctor grid to fill, checks the first search request, then taps a
 * doctor and checks the intent that opens the doctor's info. Last, it sends one search through
 * each filter popup. The filters are used only after the activity's cityBeens and deparmentBeens
 * fields, read by reflection, are both non-null.
 */
package com.example.yimu.tdfdoc.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.StoredLogin;
import com.example.yimu.tdfdoc.network.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Target doctors for a referral: listed for the wish, filtered by department or city, opened for details. */
@RunWith(RobolectricTestRunner.class)
public class NewMainDocActivityTest {

    /**
     * Clicks the filter view whose id is given and takes the popup it opened from the shadow
     * application. It taps that popup list's first row and returns the "fields" object of the
     * searchdoctor request the tap sends.
     */
    private static JSONObject search(NewMainDocActivity activity, int filter) throws Exception {
        activity.findViewById(filter).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Recorded requests are cleared just before the row tap, so the awaited searchdoctor
        // request is the one this tap sends and not the first listing or an earlier filter.
        Backend.clear();
        ((ListView) popup.getContentView().findViewById(R.id.root_listview)).performItemClick(null, 0, 0);
        return WelcomeActivityTest.awaitRequest("doctortransfertreat/searchdoctor").getJSONObject("fields");
    }

    @Test
    public void listsTheWishsDoctorsFiltersThemAndOpensOne() throws Exception {
        Backend.start();
        Backend.clear();
        // The login is stored before the activity is built; every request checked below carries
        // doctorId 1001.
        StoredLogin.store(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewMainDocActivity.class).putExtra("treatWish", "015002");
        NewMainDocActivity activity = Robolectric.buildActivity(NewMainDocActivity.class, intent).setup().get();
        GridView doctors = (GridView) activity.findViewById(R.id.list_my_doc);
        // Waits until both doctors are in the grid, so the search has been answered and
        // Backend.last can read its request without waiting.
        WelcomeActivityTest.idleUntil(() -> doctors.getCount() == 2);
        JSONObject fields = Backend.last("doctortransfertreat/searchdoctor").getJSONObject("fields");
        assertEquals("1001", fields.getString("doctorId"));
        assertEquals("015002", fields.getString("treatWish"));
        // Page "0" marks the first page of results.
        assertEquals("0", fields.getString("page"));
        // Position 1 is the second doctor. Its intent carries that doctor's id, 1003, and a header
        // image path built from the same id.
        doctors.performItemClick(null, 1, 1);
        Intent info = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewDocInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("1003", info.getStringExtra("id"));
        assertEquals("/upload/header/1003.jpg", info.getStringExtra("image"));
        WelcomeActivityTest.idleUntil(() -> ReflectionHelpers.getField(activity, "cityBeens") != null
                && ReflectionHelpers.getField(activity, "deparmentBeens") != null);

        // The left filter's first row sends department_id 30, and the right filter's first row
        // sends city 北京, each as a paramName and paramValue pair.
        fields = search(activity, R.id.tv_left);
        assertEquals("department_id", fields.getString("paramName"));
        assertEquals("30", fields.getString("paramValue"));
        fields = search(activity, R.id.tv_right);
        assertEquals("city", fields.getString("paramName"));
        assertEquals("北京", fields.getString("paramValue"));

    }
}
