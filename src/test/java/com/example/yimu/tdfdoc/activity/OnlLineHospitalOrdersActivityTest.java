package com.example.yimu.tdfdoc.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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

/** The doctor's orders of the day, and one order's details with the way to its patient's chat. */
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
        WelcomeActivityTest.idleUntil(() -> list.getCount() == 2);
        JSONObject fields = Backend.last("order/getDoctorOrderInfo").getJSONObject("fields");
        assertEquals("1001", fields.getString("doctorId"));
        assertEquals("0", fields.getString("pageIndex"));
        assertEquals("2024-05-20", fields.getString("date"));
        assertEquals(2, list.getCount());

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

        info.findViewById(R.id.rel_4).performClick();
        Intent chat = shadowOf(info).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("customer_3001", chat.getStringExtra("userId"));
    }
}
