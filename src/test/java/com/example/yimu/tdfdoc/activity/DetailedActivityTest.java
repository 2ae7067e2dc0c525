/*
 * Drives DetailedActivity under Robolectric against the local Backend with a stored login. It
 * waits until both tab lists have adapters, then checks the rows each list renders and that both
 * wallet requests carried the logged-in doctor's id. Each list must hold exactly two rows.
 */
package com.example.yimu.tdfdoc.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.StoredLogin;
import com.example.yimu.tdfdoc.network.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The wallet's details: the balance tab lists the cash-flow records, the transactions tab the account log. */
@RunWith(RobolectricTestRunner.class)
public class DetailedActivityTest {

    /**
     * Builds a fresh row view from the list's adapter rather than reading on-screen children, so
     * rows can be checked even when the list has not been laid out. The id selects which
     * TextView's text is returned.
     */
    private static String text(ListView list, int row, int id) {
        View view = list.getAdapter().getView(row, null, list);
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void eachTabListsItsRecords() throws Exception {
        Backend.start();
        // Clearing before the activity starts means the two Backend.last checks at the end can
        // only see requests this activity sent.
        Backend.clear();
        StoredLogin.store(RuntimeEnvironment.getApplication());
        DetailedActivity activity = Robolectric.buildActivity(DetailedActivity.class).setup().get();
        // Both adapters are polled because they are set only after the asynchronous replies are
        // handled. The null check on lv_balance comes first so the casts never run on a missing
        // view.
        WelcomeActivityTest.idleUntil(() -> activity.findViewById(R.id.lv_balance) != null
                && ((ListView) activity.findViewById(R.id.lv_balance)).getAdapter() != null
                && ((ListView) activity.findViewById(R.id.lv_his)).getAdapter() != null);
        ListView balance = (ListView) activity.findViewById(R.id.lv_balance);
        ListView trades = (ListView) activity.findViewById(R.id.lv_his);

        assertEquals(2, balance.getAdapter().getCount());
        assertEquals("健康咨询收入", text(balance, 0, R.id.tx_content));
        assertEquals("+50.00", text(balance, 0, R.id.tx_money));
        assertEquals("结余： 1280.00", text(balance, 0, R.id.tx_Balance));
        assertEquals("提现申请", text(balance, 1, R.id.tx_content));
        assertEquals("-200.00", text(balance, 1, R.id.tx_money));

        assertEquals(2, trades.getAdapter().getCount());
        assertEquals("订单结算", text(trades, 0, R.id.tx_content));
        // The log rows put the signed amount in the tx_time view and the withdrawal destination
        // text in tx_money, a different placement from the balance rows.
        assertEquals("+80.00", text(trades, 0, R.id.tx_time));
        assertEquals("提现申请", text(trades, 1, R.id.tx_content));
        assertEquals("提现至工商银行", text(trades, 1, R.id.tx_money));
        // Both requests must carry doctorId 1001, the logged-in doctor's id used throughout these
        // tests.
        assertEquals("1001", Backend.last("doctorAccount/cashFlowLogs").getJSONObject("fields").getString("doctorId"));
        assertEquals("1001", Backend.last("doctorAccount/logs").getJSONObject("fields").getString("doctorId"));
    }
}
