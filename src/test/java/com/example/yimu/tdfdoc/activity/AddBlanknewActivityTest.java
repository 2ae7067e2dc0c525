/*
 * Follows adding a bank card across two screens. The add-card screen starts the bank list for a
 * result; the test builds that list from the same intent, picks row 3 and hands its result code
 * and intent back. After a name and a card number are typed, a number that fails the check is
 * refused with a toast and no addCardController request. A number differing only in its last digit
 * is sent with the bank, number, doctor and name, and it leads to the withdrawal screen with extra
 * is set to 1.
 */
package com.example.yimu.tdfdoc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.StoredLogin;
import com.example.yimu.tdfdoc.network.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Adding a bank card: the bank is picked from the stand-in's list; a number failing the check digit is refused. */
@RunWith(RobolectricTestRunner.class)
public class AddBlanknewActivityTest {

    @Test
    public void aPickedBankAndACheckedNumberAreSent() throws Exception {
        Backend.start();
        Backend.clear();
        StoredLogin.store(RuntimeEnvironment.getApplication());
        AddBlanknewActivity activity = Robolectric.buildActivity(AddBlanknewActivity.class).setup().get();

        activity.findViewById(R.id.im_addnewblank).performClick();
        // The started-for-result intent is read only after the dialog raised by the tap has
        // closed.
        WelcomeActivityTest.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        CardBlankActivity banks = Robolectric.buildActivity(CardBlankActivity.class, pick.intent).setup().get();
        // Idling the main looper lets the bank list screen fill its ListView before row 3 is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        ((ListView) banks.findViewById(R.id.list_card_hank)).performItemClick(null, 3, 3);
        shadowOf(activity).receiveResult(pick.intent, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
        assertEquals("工商银行", ((TextView) activity.findViewById(R.id.blankName)).getText().toString());

        ((EditText) activity.findViewById(R.id.ed_addplank_name)).setText("张明");
        EditText number = (EditText) activity.findViewById(R.id.blank_number);
        number.setText("6222020200112345670");
        activity.findViewById(R.id.bt_addblank_new).performClick();
        assertEquals("请输入正确卡号", ShadowToast.getTextOfLatestToast());
        // The pause gives a wrongly sent request time to arrive, so the null below means none was
        // sent.
        Thread.sleep(300);
        assertNull(Backend.last("CardController/addCardController"));

        number.setText("6222020200112345679");
        activity.findViewById(R.id.bt_addblank_new).performClick();
        JSONObject fields = WelcomeActivityTest.awaitRequest("CardController/addCardController").getJSONObject("fields");
        assertEquals("工商银行", fields.getString("bankName"));
        assertEquals("6222020200112345679", fields.getString("cardNumber"));
        assertEquals("1001", fields.getString("doctorId"));
        assertEquals("张明", fields.getString("nickName"));
        Intent next = WelcomeActivityTest.awaitNext(activity);
        assertEquals(AddBlankActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("is"));
    }
}
