/*
 * Loads the appointment service screen, edits its price through a popup and checks the price
 * request, then opens the week of slots. The price is only read once it has loaded, so the test
 * idles until it appears. Saving sends the switch as it currently stands together with the new
 * price. The weekly slots come from the backend and are handed on as seven days in the "times"
 * extra.
 */
package com.example.yimu.tdfdoc.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.StoredLogin;
import com.example.yimu.tdfdoc.been.ArrHos;
import com.example.yimu.tdfdoc.network.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The appointment service: its price is saved with the switch as it stands; the slots open by day. */
@RunWith(RobolectricTestRunner.class)
public class NewAppointmentTimeTest {

    @Test
    public void savesThePriceAndOpensTheWeekOfSlots() throws Exception {
        Backend.start();
        Backend.clear();
        StoredLogin.store(RuntimeEnvironment.getApplication());
        // No extras: the screen loads its price and slots from the backend by itself.
        NewAppointmentTime activity = Robolectric.buildActivity(NewAppointmentTime.class).setup().get();
        TextView price = (TextView) activity.findViewById(R.id.tv_health_price1);
        // The price field stays empty until the load returns, so it is read only after it fills.
        WelcomeActivityTest.idleUntil(() -> price.getText().length() > 0);
        // Before any edit the field shows the bare number "100"; after a save it shows "150元".
        assertEquals("100", price.getText().toString());

        activity.findViewById(R.id.rel_price1).performClick();
        // The price editor is a PopupWindow, not a dialog, so it is found through the
        // application's latest popup.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("100", ((EditText) popup.findViewById(R.id.edt_price)).getText().toString());
        ((EditText) popup.findViewById(R.id.edt_price)).setText("150");
        popup.findViewById(R.id.tv_sure).performClick();
        JSONObject fields = WelcomeActivityTest.awaitRequest("server/setVisitPriceByDoctorId").getJSONObject("fields");
        assertEquals("1001", fields.getString("doctorId"));
        // The switch was never touched, so its loaded "1" goes out with the new price.
        assertEquals("1", fields.getString("VisitTimeEnable"));
        assertEquals("150", fields.getString("serverPrice"));
        assertEquals("150元", price.getText().toString());

        activity.findViewById(R.id.rel_time).performClick();
        // awaitNext waits for the next started activity, since the week may only be handed on once
        // the slots have loaded.
        Intent next = WelcomeActivityTest.awaitNext(activity);
        assertEquals(NewAppointmentAddTime.class.getName(), next.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        List<ArrHos> days = (List<ArrHos>) next.getSerializableExtra("times");
        // Seven days starting today; day 0 holds the hospital with two slots, and day 1 carries
        // the "草" marker.
        assertEquals(7, days.size());
        assertEquals("北京协和医院", days.get(0).getAppHoses().get(0).getId());
        assertEquals(2, days.get(0).getAppHoses().get(0).getHospitalTimes().size());
        assertEquals("草", days.get(1).getHos());
    }
}
