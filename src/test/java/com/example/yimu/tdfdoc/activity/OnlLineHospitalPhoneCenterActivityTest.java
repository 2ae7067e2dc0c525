/*
 * Opens the phone centre and checks that the first waiting call shows the patient 赵敏 with the 立即接单
 * label. Tapping it must send the claim request for doctor 1001 on order 4003 with group g4003 and
 * open the chat with that patient.
 */
package com.example.yimu.tdfdoc.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.StoredLogin;
import com.example.yimu.tdfdoc.network.Backend;
import com.example.yimu.tdfdoc.ui.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The phone centre: a call waiting to be taken is claimed for the doctor and opens the patient's chat. */
@RunWith(RobolectricTestRunner.class)
public class OnlLineHospitalPhoneCenterActivityTest {

    @Test
    public void takingACallOpensThePatientsChat() throws Exception {
        Backend.start();
        Backend.clear();
        StoredLogin.store(RuntimeEnvironment.getApplication());
        OnlLineHospitalPhoneCenterActivity center = Robolectric.buildActivity(OnlLineHospitalPhoneCenterActivity.class)
                .setup().get();
        ListView list = (ListView) center.findViewById(R.id.list_my_order);
        // getChildCount counts only laid-out rows, so waiting on it makes sure row 0 exists as a
        // view before its text is read.
        WelcomeActivityTest.idleUntil(() -> list.getChildCount() > 0);
        View row = list.getChildAt(0);
        assertEquals("赵敏", ((TextView) row.findViewById(R.id.tv_patient_name)).getText().toString());
        assertEquals("立即接单", ((TextView) row.findViewById(R.id.tv_title_1)).getText().toString());

        // relativeLayout2 inside the row is the take-call button; the click is on it, not on the
        // list item.
        row.findViewById(R.id.relativeLayout2).performClick();
        // The chat is started asynchronously after the tap, so the test waits for it rather than
        // reading the next intent at once.
        Intent chat = WelcomeActivityTest.awaitNext(center);
        JSONObject fields = Backend.last("huanXinIM/doctorOverpowerOrder").getJSONObject("fields");
        assertEquals("1001", fields.getString("doctorId"));
        assertEquals("4003", fields.getString("orderId"));
        assertEquals("g4003", fields.getString("groupId"));
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("customer_3003", chat.getStringExtra("userId"));
    }
}
