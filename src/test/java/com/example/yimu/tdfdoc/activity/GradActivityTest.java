/*
 * Sends a pushed order through the chat listener that MainActivity holds and checks that
 * GradActivity is started. It then builds GradActivity from that intent, which loads the order
 * price. The submit button grabs the order for its group and doctor, then opens the customer's
 * chat and finishes. The pushed text carries the doctor, group, customer and order ids, and each
 * later request is checked against those ids.
 */
package com.example.yimu.tdfdoc.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.StoredLogin;
import com.example.yimu.tdfdoc.network.Backend;
import com.example.yimu.tdfdoc.ui.ChatActivity;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.OnChatReceiveListener;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** A pushed order opens the grab screen, which loads and grabs that order in its chat group and opens its chat. */
@RunWith(RobolectricTestRunner.class)
public class GradActivityTest {

    @Test
    public void grabsThePushedOrder() throws Exception {
        Backend.start();
        Backend.clear();
        StoredLogin.store(RuntimeEnvironment.getApplication());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The chat service pushes an order: "<doctor>:<group>,<customer>:<order>".
        OnChatReceiveListener chat = ReflectionHelpers.getField(
                ReflectionHelpers.getField(main, "params"), "onChatReceiveListener");
        // The user-data string follows the format noted above, giving group g-8001, customer 3003
        // and order 4003, which the later checks expect.
        chat.OnReceivedMessage(new ECMessage("g-8001", new ECTextMessageBody("pushDiseaseDesriptionToDoctor"),
                "1001:g-8001,3003:4003"));
        Intent grab = shadowOf(main).getNextStartedActivity();
        assertEquals(GradActivity.class.getName(), grab.getComponent().getClassName());

        // Clearing here keeps the price load and the grab request apart from anything MainActivity
        // sent during its own setup.
        Backend.clear();
        GradActivity activity = Robolectric.buildActivity(GradActivity.class, grab).setup().get();
        TextView price = (TextView) activity.findViewById(R.id.message_push_order_price);
        WelcomeActivityTest.idleUntil(() -> price.getText().length() > 0);
        assertEquals("50元", price.getText().toString());
        // The price request carries order 4003, the order id taken from the pushed text's second
        // pair.
        assertEquals("4003", Backend.last("doctorController/receivePushOrder").getJSONObject("fields").getString("orderId"));

        activity.findViewById(R.id.img_addname_submit).performClick();
        JSONObject sent = WelcomeActivityTest.awaitRequest("huanXinIM/doctorOverpowerOrder");
        assertEquals("4003", sent.getJSONObject("fields").getString("orderId"));
        assertEquals("g-8001", sent.getJSONObject("fields").getString("groupId"));
        assertEquals("1001", sent.getJSONObject("fields").getString("doctorId"));
        // The grabbed order opens its patient's chat and the screen closes.
        WelcomeActivityTest.idleUntil(activity::isFinishing);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), opened.getComponent().getClassName());
        // The chat user id is the customer id with the prefix customer_, so 3003 from the pushed
        // text becomes customer_3003.
        assertEquals("customer_3003", opened.getStringExtra("userId"));
    }
}
