/*
 * Checks the wallet screen against the local Backend. It loads the account info for the logged-in
 * doctor and shows the available and unavailable amounts and the monthly withdrawal notice. The
 * withdrawal row starts AddBlankActivity with the balance and a bank card. A second part builds
 * HaveBankActivity on its own from a price extra and checks that its done button sends the
 * account-info request again.
 */
package com.example.yimu.tdfdoc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.TextView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.StoredLogin;
import com.example.yimu.tdfdoc.been.SeleteCankBeen;
import com.example.yimu.tdfdoc.network.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The wallet: the stand-in's balance, the way to a withdrawal, and a reload once one was applied for. */
@RunWith(RobolectricTestRunner.class)
public class DrawMoneyActivityTest {

    @Test
    public void showsTheBalanceOpensTheWithdrawalAndReloadsAfterIt() throws Exception {
        Backend.start();
        // Clearing the recorded requests first means Backend.last below can only return a request
        // made by this screen.
        Backend.clear();
        // A login is stored before the activity is built, so the screen has one when it starts and
        // its request carries the doctor id 1001 checked below.
        StoredLogin.store(RuntimeEnvironment.getApplication());
        DrawMoneyActivity wallet = Robolectric.buildActivity(DrawMoneyActivity.class).setup().get();
        TextView available = (TextView) wallet.findViewById(R.id.tx_availableAmount);
        // The amount is filled in only after the account-info response arrives, so the test waits
        // for non-empty text instead of reading it right after setup.
        WelcomeActivityTest.idleUntil(() -> available.length() > 0);
        assertEquals("1280.0", available.getText().toString());
        assertEquals("150.00", ((TextView) wallet.findViewById(R.id.tx_disavailableAmount)).getText().toString());
        assertEquals("每月可提现3次", ((TextView) wallet.findViewById(R.id.tx_notice)).getText().toString());
        assertEquals("1001", Backend.last("doctorAccount/info").getJSONObject("fields").getString("doctorId"));

        wallet.findViewById(R.id.ll_Withdrawals).performClick();
        Intent next = WelcomeActivityTest.awaitNext(wallet);
        assertEquals(AddBlankActivity.class.getName(), next.getComponent().getClassName());
        // The balance goes on as the same string shown on screen, "1280.0", and is not turned into
        // two decimals like the unavailable "150.00".
        assertEquals("1280.0", next.getStringExtra("price"));
        assertEquals("7001", ((SeleteCankBeen) next.getSerializableExtra("hang")).getId());

        // The applied-for screen shows the amount; its done button makes the wallet load again.
        Backend.clear();
        // HaveBankActivity is built with only a price extra, and the clear just above means
        // awaitRequest can only see the reload that its done button causes.
        HaveBankActivity applied = Robolectric.buildActivity(HaveBankActivity.class,
                new Intent().putExtra("price", "100.50")).setup().get();
        assertEquals("本次申请金额：100.50", ((TextView) applied.findViewById(R.id.tx_price)).getText().toString());
        applied.findViewById(R.id.tv_more_common).performClick();
        assertNotNull(WelcomeActivityTest.awaitRequest("doctorAccount/info"));
    }
}
