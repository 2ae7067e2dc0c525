/*
 * Opens LeftActivity as doctor 1001 and reads the received-referrals GridView in its first
 * fragment, waiting until the list answer fills one row. It checks the list request for listType
 * received and the doctor id. A tap on that row starts OrderDetailsActivity. That screen is built
 * from the started intent to check that it shows the same referral's number and patient.
 */
package com.example.yimu.tdfdoc.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.activity.LeftActivity;
import com.example.yimu.tdfdoc.activity.OrderDetailsActivity;
import com.example.yimu.tdfdoc.activity.WelcomeActivityTest;
import com.example.yimu.tdfdoc.application.StoredLogin;
import com.example.yimu.tdfdoc.network.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Referrals received: listed for the doctor; a tapped one opens its details, which show it. */
@RunWith(RobolectricTestRunner.class)
public class LeftFragmentTest {

    @Test
    public void listsTheReceivedReferralsAndOpensOne() throws Exception {
        Backend.start();
        Backend.clear();
        StoredLogin.store(RuntimeEnvironment.getApplication());
        FragmentActivity activity = Robolectric.buildActivity(LeftActivity.class).setup().get();
        // getFragments().get(0) is the fragment LeftActivity adds first. Its view exists once
        // setup has run.
        GridView received = (GridView) activity.getSupportFragmentManager().getFragments().get(0).getView()
                .findViewById(R.id.conpon_list_new);
        // One row means the list answer has been handled, so Backend.last needs no further wait.
        WelcomeActivityTest.idleUntil(() -> received.getCount() == 1);
        JSONObject fields = Backend.last("app/rest/doctortransfertreat/getdoctorstransferlist").getJSONObject("fields");
        assertEquals("received", fields.getString("listType"));
        assertEquals("1001", fields.getString("doctorId"));

        // The listener uses only the position, so a null view is enough.
        received.performItemClick(null, 0, 0);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderDetailsActivity.class.getName(), details.getComponent().getClassName());
        // Building the details screen from the intent checks that the extras carry everything it
        // shows.
        OrderDetailsActivity shown = Robolectric.buildActivity(OrderDetailsActivity.class, details).setup().get();
        assertEquals("ZZ20240519001", ((TextView) shown.findViewById(R.id.number_zz)).getText().toString());
        assertEquals("李强", ((TextView) shown.findViewById(R.id.hz_name)).getText().toString());
    }
}
