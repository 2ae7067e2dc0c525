/*
 * Opens LeftActivity with a stored login, switches to its sent-referrals tab and checks the list
 * against the recording backend. The list request asks for the send list, and a finished row hides
 * its cancel button. Confirming the cancel on an open row posts the order and doctor ids and shows
 * a toast.
 */
package com.example.yimu.tdfdoc.fragment;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.activity.LeftActivity;
import com.example.yimu.tdfdoc.activity.WelcomeActivityTest;
import com.example.yimu.tdfdoc.application.StoredLogin;
import com.example.yimu.tdfdoc.network.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Referrals sent: their tab lists them; only an open one can be cancelled, after a confirmation. */
@RunWith(RobolectricTestRunner.class)
public class RightFragmentTest {

    @Test
    public void cancelsAnOpenSentReferral() throws Exception {
        Backend.start();
        Backend.clear();
        StoredLogin.store(RuntimeEnvironment.getApplication());
        FragmentActivity activity = Robolectric.buildActivity(LeftActivity.class).setup().get();
        // Clicking this label shows the second tab; its fragment is taken as the second entry of
        // the manager's fragment list.
        activity.findViewById(R.id.id_contacts_tv).performClick();
        GridView sent = (GridView) activity.getSupportFragmentManager().getFragments().get(1).getView()
                .findViewById(R.id.conpon_list_new);
        // The list fills asynchronously, so the test waits for both rows before reading them.
        WelcomeActivityTest.idleUntil(() -> sent.getCount() == 2);
        assertEquals("send", Backend.last("service/rest/doctortransfertreat/getdoctorstransferlist")
                .getJSONObject("fields").getString("listType"));
        // Rows are built straight from the adapter rather than found on screen, so each can be
        // inspected without scrolling or layout.
        View finished = sent.getAdapter().getView(0, null, sent);
        assertEquals(View.GONE, finished.findViewById(R.id.new_yz).getVisibility());

        View open = sent.getAdapter().getView(1, null, sent);
        open.findViewById(R.id.new_yz).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Only confirming in the dialog triggers the cancel; the row click alone just shows the
        // dialog.
        confirm.findViewById(R.id.ll_sure).performClick();
        // The wait gives the cancel request time to be sent and answered before the record is
        // read.
        WelcomeActivityTest.idleUntil(() -> "订单已取消".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
        JSONObject fields = Backend.last("doctortransfertreat/canceltreatorder").getJSONObject("fields");
        assertEquals("4103", fields.getString("orderId"));
        assertEquals("1001", fields.getString("doctorId"));
    }
}
