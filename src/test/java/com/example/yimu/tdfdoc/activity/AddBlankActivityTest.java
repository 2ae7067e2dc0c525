/*
 * Exercises the withdrawal screen, opened by open() with a balance extra of 1280.0 and a card
 * extra. One test feeds three refused amounts, checks each toast and checks that no withdrawCash
 * request went out. It then sends the full balance and follows the flow to the next screen. The
 * other test types an amount one character at a time and checks that the value sent keeps only two
 * decimals.
 */
package com.example.yimu.tdfdoc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.StoredLogin;
import com.example.yimu.tdfdoc.been.SeleteCankBeen;
import com.example.yimu.tdfdoc.network.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A withdrawal, as the wallet opens it: an amount within the balance and above 0 goes out to the card. */
@RunWith(RobolectricTestRunner.class)
public class AddBlankActivityTest {

    /** Opens the withdrawal with a balance of 1280.0 and card 7001, as the wallet does. */
    private static AddBlankActivity open() throws Exception {
        Backend.start();
        Backend.clear();
        StoredLogin.store(RuntimeEnvironment.getApplication());
        // The card goes into the hang extra: its id becomes bankId, and the last eight digits of
        // its number, 67890123, appear in the card label.
        SeleteCankBeen card = new SeleteCankBeen();
        card.setId("7001");
        card.setBankName("工商银行");
        card.setCardNumber("6222021234567890123");
        AddBlankActivity activity = Robolectric.buildActivity(AddBlankActivity.class, new Intent()
                .putExtra("price", "1280.0").putExtra("hang", card)).setup().get();
        return activity;
    }

    @Test
    public void onlyAnAmountWithinTheBalanceIsSent() throws Exception {
        AddBlankActivity activity = open();
        TextView balance = (TextView) activity.findViewById(R.id.tx_real_money);
        WelcomeActivityTest.idleUntil(() -> balance.length() > 0);
        assertEquals("可提现金额1280.0元", balance.getText().toString());
        assertEquals("尾号67890123储蓄卡", ((TextView) activity.findViewById(R.id.tx_id)).getText().toString());
        EditText amount = (EditText) activity.findViewById(R.id.ed_addplank_name);

        // Each row is an input and the toast it must raise: empty, one cent over the 1280.0
        // balance, and zero. The row's input doubles as the assert message, so a failure names the
        // case.
        String[][] refused = {{"", "金额不能为空"}, {"1280.01", "余额不足"}, {"0", "不能为0"}};
        for (String[] row : refused) {
            amount.setText(row[0]);
            activity.findViewById(R.id.tixian).performClick();
            assertEquals(row[0], row[1], ShadowToast.getTextOfLatestToast());
        }
        // Null here means none of the three refused amounts reached the server.
        assertNull(Backend.last("doctorAccount/withdrawCash"));

        // 1280.00 equals the balance exactly, so the limit is inclusive; the amount is sent as
        // typed, not reformatted.
        amount.setText("1280.00");
        activity.findViewById(R.id.tixian).performClick();
        JSONObject fields = WelcomeActivityTest.awaitRequest("doctorAccount/withdrawCash").getJSONObject("fields");
        assertEquals("1001", fields.getString("doctorId"));
        assertEquals("1280.00", fields.getString("changeAmount"));
        assertEquals("7001", fields.getString("bankId"));
        Intent next = WelcomeActivityTest.awaitNext(activity);
        assertEquals(HaveBankActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1280.00", next.getStringExtra("price"));
    }

    @Test
    public void anAmountTypedBeforeTheFirstTapIsFiltered() throws Exception {
        AddBlankActivity activity = open();
        EditText amount = (EditText) activity.findViewById(R.id.ed_addplank_name);
        // Appending one character at a time lets the input filter see each keystroke, so the third
        // decimal of 5.555 is dropped and 5.55 is sent.
        for (char c : "5.555".toCharArray()) {
            amount.append(String.valueOf(c));
        }
        activity.findViewById(R.id.tixian).performClick();
        JSONObject fields = WelcomeActivityTest.awaitRequest("doctorAccount/withdrawCash").getJSONObject("fields");
        assertEquals("5.55", fields.getString("changeAmount"));
    }
}
