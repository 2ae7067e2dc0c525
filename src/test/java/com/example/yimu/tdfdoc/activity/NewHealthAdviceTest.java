/*
 * Loads the health consultation service screen, turns off platform orders through its confirm
 * dialog, and checks the price request, then opens the week of slots. The request carries both
 * switches and the price. The all-time switch keeps its loaded "1", the platform switch goes to
 * "0", and the price stays at its loaded 50. The slots are handed on as seven AddPhoneTimeItemBeen
 * days.
 */
package com.example.yimu.tdfdoc.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.StoredLogin;
import com.example.yimu.tdfdoc.been.AddPhoneTimeItemBeen;
import com.example.yimu.tdfdoc.network.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The health consultation service: closing platform orders keeps the all-time switch and the price; the slots open by day. */
@RunWith(RobolectricTestRunner.class)
public class NewHealthAdviceTest {

    @Test
    public void closingPlatformOrdersSendsBothSwitchesAndThePrice() throws Exception {
        Backend.start();
        Backend.clear();
        StoredLogin.store(RuntimeEnvironment.getApplication());
        NewHealthAdvice activity = Robolectric.buildActivity(NewHealthAdvice.class).setup().get();
        TextView price = (TextView) activity.findViewById(R.id.tv_health_price1);
        // Prices fill only after the load, so they are read once price1 has text.
        WelcomeActivityTest.idleUntil(() -> price.getText().length() > 0);
        assertEquals("50元", price.getText().toString());
        assertEquals("5元", ((TextView) activity.findViewById(R.id.tv_health_price3)).getText().toString());

        // Unchecking cb_sure_2 asks for confirmation before anything is sent.
        activity.findViewById(R.id.cb_sure_2).performClick();
        // The dialog's confirm button is found by its text "确定" within the dialog's decor view.
        OponSettingActivityTest.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        JSONObject fields = WelcomeActivityTest.awaitRequest("server/setPhonePriceByDoctorId").getJSONObject("fields");
        assertEquals("1001", fields.getString("doctorId"));
        assertEquals("1", fields.getString("allPhoneTimeEnable"));
        // Only the platform switch changes; the price sent is still the loaded one.
        assertEquals("0", fields.getString("phoneTimeEnable"));
        assertEquals("50", fields.getString("serverPrice"));

        activity.findViewById(R.id.rel_time).performClick();
        Intent next = WelcomeActivityTest.awaitNext(activity);
        assertEquals(NewHealthAddTimeItem.class.getName(), next.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        List<AddPhoneTimeItemBeen> days = (List<AddPhoneTimeItemBeen>) next.getSerializableExtra("times");
        assertEquals(7, days.size());
        // "9601" is the first slot of day 0, the same recorded data NewHealthAddTimeItemTest uses.
        assertEquals("9601", days.get(0).getItem().get(0).getId());
    }
}
