/*
 * Checks the month-price popup of the family-doctor screen. The screen loads the doctor's service
 * info, and tapping the first price cell opens an edit popup filled with 200. The popup rejects
 * 4000.01 and 0 with toasts, and its input filter keeps typed text to one point and two decimals.
 * A valid price is then sent together with the quarter and year prices as they were loaded.
 */
package com.example.yimu.tdfdoc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.StoredLogin;
import com.example.yimu.tdfdoc.network.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The family-doctor price: the month price is kept within (0, 4000] yuan and saved with the others as loaded. */
@RunWith(RobolectricTestRunner.class)
public class FamilyDocActivityTest {

    @Test
    public void keepsTheMonthPriceInItsRangeAndSavesItWithTheOthers() throws Exception {
        Backend.start();
        Backend.clear();
        StoredLogin.store(RuntimeEnvironment.getApplication());
        FamilyDocActivity activity = Robolectric.buildActivity(FamilyDocActivity.class).setup().get();
        // The load request has to go out during setup. The grid adapter appears only after its
        // response, hence the wait on the next line.
        assertEquals("009002", WelcomeActivityTest.awaitRequest("server/getFamilyDoctorInfo")
                .getJSONObject("fields").getString("doctorTitle"));
        GridView prices = (GridView) activity.findViewById(R.id.family_list_price);
        WelcomeActivityTest.idleUntil(() -> prices.getAdapter() != null);

        // Position 0 is the month-price cell. The popup it opens is read through the application
        // shadow's latest popup window.
        prices.performItemClick(null, 0, 0);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        EditText price = (EditText) popup.findViewById(R.id.family_set_price);
        assertEquals("200", price.getText().toString());
        price.setText("4000.01");
        popup.findViewById(R.id.family_tv_sure).performClick();
        // The limit includes 4000 itself, so one cent above it is the value tested for rejection
        // here.
        assertEquals("单月价格不能超过4000", ShadowToast.getTextOfLatestToast());
        price.setText("0");
        popup.findViewById(R.id.family_tv_sure).performClick();
        assertEquals("单月价格不能小于等于0元", ShadowToast.getTextOfLatestToast());
        price.setText("12.34");
        // The input filter refuses these edits as they are typed, so the text stays 12.34 without
        // the sure button being pressed.
        price.getText().append("5"); // a third decimal is not taken
        price.getText().insert(0, "."); // nor a second point
        assertEquals("12.34", price.getText().toString());
        // The sleep gives any wrongly sent save time to reach Backend, so the null check below
        // shows that no request went out for the rejected values.
        Thread.sleep(200);
        assertNull(Backend.last("server/setFamilyDoctorInfo"));

        price.setText("3999.5");
        popup.findViewById(R.id.family_tv_sure).performClick();
        JSONObject fields = WelcomeActivityTest.awaitRequest("server/setFamilyDoctorInfo").getJSONObject("fields");
        assertEquals("1001", fields.getString("doctorId"));
        assertEquals("1", fields.getString("isOpenFamilyService"));
        // 3999.5 is sent as 3999.50, padded to two decimals, while the quarter and year prices go
        // back as loaded: 500 and 1800.
        assertEquals("3999.50", fields.getString("monthPrice"));
        assertEquals("500", fields.getString("quarterPrice"));
        assertEquals("1800", fields.getString("yearPrice"));
        WelcomeActivityTest.idleUntil(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
    }
}
