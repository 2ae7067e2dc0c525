/*
 * Checks NewMyBusinessCard. Straight after setup the card shows the stored doctor's name and
 * hospital, and a card request goes out for doctorId 1001. A tap on the receive area first sends
 * an authentication check for the same doctor, and only then does MyApplyBusCard start.
 */
package com.example.yimu.tdfdoc.activity;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.StoredLogin;
import com.example.yimu.tdfdoc.network.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The doctor's card shows the stored doctor and fetches the card; applying asks whether the doctor is certified first. */
@RunWith(RobolectricTestRunner.class)
public class NewMyBusinessCardTest {

    @Test
    public void aCertifiedDoctorGoesOnToApply() throws Exception {
        Backend.start();
        Backend.clear();
        StoredLogin.store(RuntimeEnvironment.getApplication());
        NewMyBusinessCard card = Robolectric.buildActivity(NewMyBusinessCard.class).setup().get();
        // These texts are read right after setup, with no wait for any response.
        assertEquals("张明", ((TextView) card.findViewById(R.id.tx_name)).getText().toString());
        assertEquals("北京协和医院", ((TextView) card.findViewById(R.id.tx_hos)).getText().toString());
        assertEquals("1001", WelcomeActivityTest.awaitRequest("doc/getMyCardForDoctor")
                .getJSONObject("fields").getString("doctorId"));

        card.findViewById(R.id.ll_receive).performClick();
        assertEquals("1001", WelcomeActivityTest.awaitRequest("doc/checkDoctorIsAuthentication")
                .getJSONObject("fields").getString("doctorId"));
        // awaitNext waits for the started activity, because the apply screen opens only after the
        // authentication check has been answered.
        assertEquals(MyApplyBusCard.class.getName(), WelcomeActivityTest.awaitNext(card).getComponent().getClassName());
    }
}
