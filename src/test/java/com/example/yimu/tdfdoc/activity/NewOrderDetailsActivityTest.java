/*
 * Reaches the order details screen the way the app does. IntentDoctor is first submitted for
 * patient 6001 so that the order becomes the current one. Next, NewAdvanceOrder is built for
 * transferTreatId 9001, and its "check more info" view starts NewOrderDetailsActivity. The details
 * screen is built from that intent and shows the referral number, patient, doctor and phone.
 */
package com.example.yimu.tdfdoc.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.StoredLogin;
import com.example.yimu.tdfdoc.network.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The unpaid referral's full details, opened from its order after the case was filled in. */
@RunWith(RobolectricTestRunner.class)
public class NewOrderDetailsActivityTest {

    @Test
    public void showsTheReferralBeingPaidFor() throws Exception {
        Backend.start();
        Backend.clear();
        StoredLogin.store(RuntimeEnvironment.getApplication());
        Intent wish = new Intent(RuntimeEnvironment.getApplication(), IntentDoctor.class).putExtra("patientId", "6001")
                .putExtra("patientName", "赵敏");
        IntentDoctor intentDoctor = Robolectric.buildActivity(IntentDoctor.class, wish).setup().get();
        // tag_listview holds the response-time choices, which appear only after they are loaded.
        ViewGroup times = (ViewGroup) intentDoctor.findViewById(R.id.tag_listview);
        WelcomeActivityTest.idleUntil(() -> times.getChildCount() == 3); // the response times
        // Submitting sends the wish. The order screen below is built only after this submit has
        // started its next activity.
        intentDoctor.findViewById(R.id.lin_submit).performClick();
        WelcomeActivityTest.awaitNext(intentDoctor); // the order is now the current one
        NewAdvanceOrder order = Robolectric.buildActivity(NewAdvanceOrder.class,
                new Intent().putExtra("transferTreatId", "9001")).setup().get();

        order.findViewById(R.id.tv_check_more_info).performClick();
        // The details screen is built from the very intent that the order screen started.
        Intent more = shadowOf(order).getNextStartedActivity();
        assertEquals(NewOrderDetailsActivity.class.getName(), more.getComponent().getClassName());
        NewOrderDetailsActivity details = Robolectric.buildActivity(NewOrderDetailsActivity.class, more).setup().get();
        // The number, patient name, doctor and phone all come from the current referral order,
        // none from extras passed in this test.
        assertEquals("ZZ20240601001", ((TextView) details.findViewById(R.id.number_zz)).getText().toString());
        assertEquals("赵敏", ((TextView) details.findViewById(R.id.hz_name)).getText().toString());
        assertEquals("王磊", ((TextView) details.findViewById(R.id.zj_zz)).getText().toString());
        assertEquals("13900000003", ((TextView) details.findViewById(R.id.phone_zz)).getText().toString());
    }
}
