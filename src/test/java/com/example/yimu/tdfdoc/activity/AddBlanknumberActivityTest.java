/*
 * Opens the card list and waits for its single card. It then clicks the remove item of that row's
 * swipe menu and expects three things: a deleteCardController request for the card's number, a
 * success toast, and a fresh getCardInfo request for doctor 1001.
 */
package com.example.yimu.tdfdoc.activity;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.StoredLogin;
import com.example.yimu.tdfdoc.network.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The bank cards, as the withdrawal screen opens them: a card's swipe menu removes it and the list is asked again. */
@RunWith(RobolectricTestRunner.class)
public class AddBlanknumberActivityTest {

    @Test
    public void theSwipeMenuRemovesTheCard() throws Exception {
        Backend.start();
        Backend.clear();
        StoredLogin.store(RuntimeEnvironment.getApplication());
        AddBlanknumberActivity cards = Robolectric.buildActivity(AddBlanknumberActivity.class).setup().get();
        ListView list = (ListView) cards.findViewById(R.id.add_list_addblank);
        WelcomeActivityTest.idleUntil(() -> list.getCount() == 1);

        // Clearing the recorded requests here means the getCardInfo awaited at the end must come
        // from the reload after removal, not from the first load.
        Backend.clear();
        // The row view is built straight from the adapter, because the menu button lives inside
        // the row rather than in the activity's layout.
        list.getAdapter().getView(0, null, list).findViewById(R.id.ll_menu).performClick();
        JSONObject fields = WelcomeActivityTest.awaitRequest("CardController/deleteCardController").getJSONObject("fields");
        assertEquals("1001", fields.getString("doctorId"));
        assertEquals("6222021234567890123", fields.getString("cardNumber"));
        WelcomeActivityTest.idleUntil(() -> "移除成功!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("移除成功!", ShadowToast.getTextOfLatestToast());
        assertEquals("1001", WelcomeActivityTest.awaitRequest("Doctor/getCardInfo").getJSONObject("fields").getString("doctorId"));
    }
}
