/*
 * Drives the four hospital picker screens under Robolectric in a chain, building each screen from
 * the Intent the previous one started. At each step the test checks the next screen's class and
 * the request fields the local Backend recorded. The shared helper waits for a list to fill, taps
 * its first row and hands back the started Intent, so every step picks row 0. The second test
 * seeds the stored search history and deletes one entry through the delete view in its row.
 */
package com.example.yimu.tdfdoc.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.SharedPrefHelper;
import com.example.yimu.tdfdoc.application.StoredLogin;
import com.example.yimu.tdfdoc.been.LocationChildBeen;
import com.example.yimu.tdfdoc.network.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The hospital picker: province, city, district, then the hospitals there; the tapped one goes to the place form. A deleted search leaves the others stored. */
@RunWith(RobolectricTestRunner.class)
public class SearchHospitalProvinceTest {

    /** Waits for the list to fill, taps row 0 and returns what the screen started. */
    private static Intent tapFirst(Activity screen, int listId) throws Exception {
        ListView list = screen.findViewById(listId);
        // The list is filled from a reply that arrives later, so a click before the adapter has
        // rows would hit nothing; the helper waits until the count is above zero.
        WelcomeActivityTest.idleUntil(() -> list.getAdapter().getCount() > 0);
        list.performItemClick(null, 0, 0);
        // getNextStartedActivity takes the oldest Intent the shadow recorded as started, so each
        // call sees only what this tap started.
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void provinceCityDistrictLeadToTheHospitalsThere() throws Exception {
        Backend.start();
        // The Backend is started and cleared before any screen is built, so the requests read with
        // Backend.last below come from this test's screens.
        Backend.clear();
        StoredLogin.store(RuntimeEnvironment.getApplication());
        Intent city = tapFirst(Robolectric.buildActivity(SearchHospitalProvince.class).setup().get(), R.id.list_province);
        assertEquals(SearchHospitalCity.class.getName(), city.getComponent().getClassName());

        // The city screen is built from the province screen's Intent so the chosen province
        // travels with it, and its city-list request carries that province's code.
        Intent district = tapFirst(Robolectric.buildActivity(SearchHospitalCity.class, city).setup().get(), R.id.list_city);
        assertEquals("110000", Backend.last("nation/getCityList").getJSONObject("fields").getString("provinceCode"));
        // The Intent for the district step also carries the province name.
        assertEquals("北京市", district.getStringExtra("province"));

        Intent hospitals = tapFirst(Robolectric.buildActivity(SearchHospitalDepartment.class, district).setup().get(),
                R.id.list_department);
        assertEquals("110100", Backend.last("nation/getRegion").getJSONObject("fields").getString("cityCode"));
        assertEquals(SearchHospitalOver.class.getName(), hospitals.getComponent().getClassName());

        Intent place = tapFirst(Robolectric.buildActivity(SearchHospitalOver.class, hospitals).setup().get(),
                R.id.list_hospital);
        // The hospital-list request carries the city and district chosen on the earlier steps,
        // with idx sent as 0.
        JSONObject fields = Backend.last("doc/getHospitalList").getJSONObject("fields");
        assertEquals("北京市", fields.getString("city"));
        assertEquals("东城区", fields.getString("region"));
        assertEquals("0", fields.getString("idx"));
        assertEquals(AddPlaceActivity.class.getName(), place.getComponent().getClassName());
        // The chosen hospital reaches the place form as a serialized LocationChildBeen under the
        // key been.
        assertEquals("北京协和医院", ((LocationChildBeen) place.getSerializableExtra("been")).getName());
    }

    @Test
    public void aDeletedSearchLeavesTheOthers() throws Exception {
        StoredLogin.store(RuntimeEnvironment.getApplication());
        // History is one comma-separated string with a trailing comma, here holding three entries.
        SharedPrefHelper.getInstance(RuntimeEnvironment.getApplication()).setHistoryTag("北京,上海,广州,");
        AddPlaceSearchDocActivityNew search = Robolectric.buildActivity(AddPlaceSearchDocActivityNew.class).setup().get();
        ListView history = search.findViewById(R.id.list_history_hospital);
        // Laying the list out creates its row views; without it getChildAt(0) would return null.
        SelectContactsActivityTest.layOut(history);

        history.getChildAt(0).findViewById(R.id.rel_dele).performClick();
        // Deleting the first row drops that entry and its comma, and the other two keep their
        // order and trailing comma.
        assertEquals("上海,广州,", SharedPrefHelper.getInstance(RuntimeEnvironment.getApplication()).getHistoryTag());
    }
}
