/*
 * Walks the doctor's order list for one date through to the screens it opens. The first test loads
 * three orders for 2024-05-20, opens the first as a consultation detail screen and then its chat,
 * and opens the third as a family-doctor order whose submit button also leads to the patient's
 * chat. The second test starts the family-doctor screen for order 4999, whose details fail to
 * load, and checks that submit starts nothing. Each detail screen is built from the intent the
 * list actually started, so the extras passed between screens are exercised as in the app.
 */
package com.example.yimu.tdfdoc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.StoredLogin;
import com.example.yimu.tdfdoc.been.OnLineHosOrdersBeen;
import com.example.yimu.tdfdoc.network.Backend;
import com.example.yimu.tdfdoc.ui.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The doctor's orders of the day, one order's details with the way to its patient's chat, and a family doctor order's contract. */
@RunWith(RobolectricTestRunner.class)
public class OnlLineHospitalOrdersActivityTest {

    @Test
    public void anOrderOpensItsDetailsAndThePatientsChat() throws Exception {
        Backend.start();
        Backend.clear();
        StoredLogin.store(RuntimeEnvironment.getApplication());
        Intent today = new Intent(RuntimeEnvironment.getApplication(), OnlLineHospitalOrdersActivity.class)
                .putExtra("date", "2024-05-20");
        OnlLineHospitalOrdersActivity orders = Robolectric.buildActivity(OnlLineHospitalOrdersActivity.class, today)
                .setup().get();
        ListView list = (ListView) orders.findViewById(R.id.list_my_order);
        // Rows arrive asynchronously, so the count is polled; three is the canned answer for this
        // date.
        WelcomeActivityTest.idleUntil(() -> list.getCount() == 3);
        JSONObject fields = Backend.last("order/getDoctorOrderInfo").getJSONObject("fields");
        assertEquals("1001", fields.getString("doctorId"));
        // The first page is requested as index 0.
        assertEquals("0", fields.getString("pageIndex"));
        assertEquals("2024-05-20", fields.getString("date"));
        assertEquals(3, list.getCount());

        // performItemClick with a null view goes straight to the list's item listener; position 0
        // is order 4001, a 健康咨询 order, so the consultation detail screen is the one expected.
        list.performItemClick(null, 0, 0);
        Intent details = shadowOf(orders).getNextStartedActivity();
        OnlLineHospitalOrdersInfoActivity info = Robolectric.buildActivity(OnlLineHospitalOrdersInfoActivity.class,
                details).setup().get();
        TextView name = (TextView) info.findViewById(R.id.tv_pa_name);
        WelcomeActivityTest.idleUntil(() -> name.getText().length() > 0);
        fields = Backend.last("order/getDoctorOrderDetailInfo").getJSONObject("fields");
        assertEquals("4001", fields.getString("orderId"));
        assertEquals("健康咨询", fields.getString("serverType"));
        assertEquals("王芳", name.getText().toString());
        assertEquals("咨询进行中", ((TextView) info.findViewById(R.id.tv_head_title)).getText().toString());
        assertEquals("50元", ((TextView) info.findViewById(R.id.tv_service_price)).getText().toString());

        // rel_4 is the row that leads from the details to ChatActivity, addressed to the patient's
        // chat user.
        info.findViewById(R.id.rel_4).performClick();
        Intent chat = shadowOf(info).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("customer_3001", chat.getStringExtra("userId"));

        // Position 2 is order 4005 of type 家庭医生, which the list sends to FamilyOrderInfoActivity
        // rather than the consultation screen.
        list.performItemClick(null, 2, 2);
        FamilyOrderInfoActivity family = Robolectric.buildActivity(FamilyOrderInfoActivity.class,
                shadowOf(orders).getNextStartedActivity()).setup().get();
        TextView parent = (TextView) family.findViewById(R.id.family_order_info_name);
        WelcomeActivityTest.idleUntil(() -> parent.getText().length() > 0);
        fields = Backend.last("order/getDoctorOrderDetailInfo").getJSONObject("fields");
        assertEquals("4005", fields.getString("orderId"));
        assertEquals("家庭医生", fields.getString("serverType"));
        assertEquals("王芳", parent.getText().toString());
        assertEquals("(月度版)", ((TextView) family.findViewById(R.id.family_order_info_type)).getText().toString());
        assertEquals("订单编号：4005", ((TextView) family.findViewById(R.id.family_order_info_num)).getText().toString());
        // Once the details have loaded, submit starts the chat with the same patient user as the
        // consultation order.
        family.findViewById(R.id.family_order_info_submit).performClick();
        assertEquals("customer_3001", shadowOf(family).getNextStartedActivity().getStringExtra("userId"));
    }

    @Test
    public void aFamilyOrderThatFailedToLoadOpensNoChat() throws Exception {
        Backend.start();
        Backend.clear();
        StoredLogin.store(RuntimeEnvironment.getApplication());
        OnLineHosOrdersBeen order = new OnLineHosOrdersBeen();
        order.setOrderId("4999");
        order.setServerType("家庭医生");
        FamilyOrderInfoActivity family = Robolectric.buildActivity(FamilyOrderInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FamilyOrderInfoActivity.class)
                        .putExtra("cardErmItem", order)).setup().get();
        // Waiting for the request alone is not enough: the loading dialog must also close, which
        // marks that the failed answer has been handled, before submit is tapped.
        WelcomeActivityTest.awaitRequest("order/getDoctorOrderDetailInfo");
        WelcomeActivityTest.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        family.findViewById(R.id.family_order_info_submit).performClick();
        // Without loaded details there is no patient to chat with, so no activity is started.
        assertNull(shadowOf(family).getNextStartedActivity());
    }
}
