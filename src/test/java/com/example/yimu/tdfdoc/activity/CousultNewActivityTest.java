/*
 * Goes from a patient's order list to a consultation summary and checks what the summary sends.
 * The order list is opened with doctor, customer and type "4" extras, and its first row's action
 * must read 咨询总结. Tapping that action starts CousultNewActivity, which is built here from that
 * intent. The four text fields and the shared Constant.listCFQ prescription ids go out in
 * medicalRecord/add. Once the screen finishes, the latest app broadcast must carry the sum action
 * and the saved id.
 */
package com.example.yimu.tdfdoc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.Constant;
import com.example.yimu.tdfdoc.application.StoredLogin;
import com.example.yimu.tdfdoc.network.Backend;
import com.example.yimu.tdfdoc.ui.OrderListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** A consultation summary, reached from the patient's order list: what it sends, and the id it hands back. */
@RunWith(RobolectricTestRunner.class)
public class CousultNewActivityTest {

    @Test
    public void theSummaryGoesOutForTheOrderAndItsIdIsBroadcast() throws Exception {
        Backend.start();
        Backend.clear();
        StoredLogin.store(RuntimeEnvironment.getApplication());
        Intent orders = new Intent(RuntimeEnvironment.getApplication(), OrderListActivity.class)
                .putExtra("doctorId", "1001").putExtra("customerId", "3001").putExtra("type", "4");
        OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class, orders).setup().get();
        ListView rows = list.findViewById(R.id.list_fragment_order_all);
        // Rows appear only after the order reply, so the order request is recorded before
        // Backend.last reads it.
        WelcomeActivityTest.idleUntil(() -> rows.getChildCount() > 0);
        JSONObject asked = Backend.last("allorder/getCustomersOrderByDoctorId").getJSONObject("fields");
        // The order list asks for the customer given in the launching intent.
        assertEquals("3001", asked.getString("customerId"));
        TextView action = rows.getChildAt(0).findViewById(R.id.tv_sent_im);
        assertEquals("咨询总结", action.getText().toString());
        action.performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(CousultNewActivity.class.getName(), next.getComponent().getClassName());

        CousultNewActivity sum = Robolectric.buildActivity(CousultNewActivity.class, next).setup().get();
        ((EditText) sum.findViewById(R.id.sum_xbs)).setText("头晕两周");
        ((EditText) sum.findViewById(R.id.sum_jws)).setText("高血压");
        ((EditText) sum.findViewById(R.id.sum_cbjy)).setText("低盐饮食");
        ((EditText) sum.findViewById(R.id.sum_cljy)).setText("按时服药");
        // listCFQ is static and outlives screens, so it is emptied before the two ids are added.
        Constant.listCFQ.clear();
        Constant.listCFQ.add("7");
        Constant.listCFQ.add("9");
        sum.findViewById(R.id.tv_more_common).performClick();
        JSONObject sent = WelcomeActivityTest.awaitRequest("medicalRecord/add").getJSONObject("fields");
        assertEquals("3001", sent.getString("patientId"));
        // orderId 4001 and orderType 1 appear in no extra the test sets, so they reach the summary
        // through the row's intent, built from the order reply.
        assertEquals("4001", sent.getString("orderId"));
        assertEquals("1", sent.getString("orderType"));
        assertEquals("1001", sent.getString("doctorId"));
        assertEquals("头晕两周|高血压|低盐饮食|按时服药", sent.getString("diseaseCurrent") + "|"
                + sent.getString("diseaseHistory") + "|" + sent.getString("firstDiagnosis") + "|" + sent.getString("lastDiagnosis"));
        // The list's entries are joined with '|', so "7" and "9" become "7|9".
        assertEquals("7|9", sent.getString("prescriptionId"));
        WelcomeActivityTest.idleUntil(sum::isFinishing);
        assertTrue(sum.isFinishing());
        // Earlier broadcasts may sit in the list; only the last one, sent after the save, is
        // checked.
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent saved = broadcasts.get(broadcasts.size() - 1);
        assertEquals("com.example.yimu.tdfdoc.sum", saved.getAction());
        // The test never sets the id 77, so it comes from the save reply.
        assertEquals("77", saved.getStringExtra("SumID"));
    }
}
