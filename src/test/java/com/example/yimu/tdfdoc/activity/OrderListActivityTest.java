/*
 * Tests OrderListActivity as the chat opens it, with doctorId, customerId and a type extra. open
 * builds the activity, which asks allorder/getCustomersOrderByDoctorId for the patient's orders,
 * and firstAction waits for the first row and returns its action view. Type "2" limits the request
 * to the 健康咨询 category, and its action calls the patient through callphone/EmicCallPhoneBack. Type
 * "3" sends no category, and its action waives the order after a confirm dialog: it sends
 * orderList/cancelOrder, finishes the activity and broadcasts com.example.yimu.tdfdoc.cancel.
 */
package com.example.yimu.tdfdoc.activity;

import static com.example.yimu.tdfdoc.activity.WelcomeActivityTest.awaitRequest;
import static com.example.yimu.tdfdoc.activity.WelcomeActivityTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.StoredLogin;
import com.example.yimu.tdfdoc.network.Backend;
import com.example.yimu.tdfdoc.ui.OrderListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The patient's orders as the chat opens them: type 2 calls the patient, type 3 waives an order. */
@RunWith(RobolectricTestRunner.class)
public class OrderListActivityTest {

    private Application app;

    /**
     * Each test starts on a cleared Backend with a stored login, so Backend.last sees only that
     * test's requests.
     */
    @Before
    public void setUp() throws Exception {
        Backend.start();
        Backend.clear();
        app = RuntimeEnvironment.getApplication();
        StoredLogin.store(app);
    }

    /**
     * The same view, tv_sent_im, holds a different action for each type, so the tests check its
     * label before tapping it.
     */
    private TextView firstAction(OrderListActivity list) throws Exception {
        ListView rows = list.findViewById(R.id.list_fragment_order_all);
        idleUntil(() -> rows.getChildCount() > 0);
        return rows.getChildAt(0).findViewById(R.id.tv_sent_im);
    }

    /**
     * The ids are fixed, doctor 1001 and patient 3001; only type differs between the tests.
     */
    private OrderListActivity open(String type) {
        Intent intent = new Intent(app, OrderListActivity.class)
                .putExtra("doctorId", "1001").putExtra("customerId", "3001").putExtra("type", type);
        return Robolectric.buildActivity(OrderListActivity.class, intent).setup().get();
    }

    @Test
    public void typeTwoListsConsultationsAndCallsThePatient() throws Exception {
        TextView call = firstAction(open("2"));
        // The list request is already recorded once the first row shows, so Backend.last needs no
        // await here.
        JSONObject asked = Backend.last("allorder/getCustomersOrderByDoctorId").getJSONObject("fields");
        assertEquals("健康咨询", asked.getString("category"));
        assertEquals("3001", asked.getString("customerId"));
        assertEquals("打电话", call.getText().toString());

        call.performClick();
        // The call request carries the doctor as fromId, the patient's phone as toPhone and the
        // first row's order id.
        JSONObject sent = awaitRequest("callphone/EmicCallPhoneBack").getJSONObject("fields");
        assertEquals("1001", sent.getString("fromId"));
        assertEquals("13900000001", sent.getString("toPhone"));
        assertEquals("4001", sent.getString("orderId"));
        // The toast follows the server reply, hence the idle wait.
        idleUntil(() -> "正在为您接通电话".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("正在为您接通电话", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void typeThreeWaivesTheOrderOnceConfirmed() throws Exception {
        OrderListActivity list = open("3");
        TextView waive = firstAction(list);
        // Type 3 sends no category, so the field is absent and fastjson's getString returns null.
        assertEquals(null, Backend.last("allorder/getCustomersOrderByDoctorId").getJSONObject("fields")
                .getString("category"));
        assertEquals("免单", waive.getText().toString());

        waive.performClick();
        // The confirm dialog must show its question before anything is sent; the cancel goes out
        // only after ll_sure.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("您确定为此用户免单吗？", ((TextView) confirm.findViewById(R.id.dialog_text)).getText().toString());
        confirm.findViewById(R.id.ll_sure).performClick();
        JSONObject sent = awaitRequest("orderList/cancelOrder").getJSONObject("fields");
        assertEquals("4001", sent.getString("orderId"));
        // orderType carries the order's category from the loaded row, even though the list request
        // sent none.
        assertEquals("健康咨询", sent.getString("orderType"));
        assertEquals("doctor", sent.getString("userType"));
        // The activity finishes only after the cancel reply, so the test waits for it before
        // checking the toast and the broadcast.
        idleUntil(list::isFinishing);
        assertTrue(list.isFinishing());
        assertEquals("免单成功", ShadowToast.getTextOfLatestToast());
        List<Intent> told = shadowOf(app).getBroadcastIntents();
        assertEquals("com.example.yimu.tdfdoc.cancel", told.get(told.size() - 1).getAction());
    }
}
