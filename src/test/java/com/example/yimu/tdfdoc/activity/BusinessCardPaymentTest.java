/*
 * Drives the business-card payment screen under Robolectric. It starts and empties the backend,
 * stores a login, and puts a filled form bean in the launching intent under the "textInformation"
 * key. One tap on the receive row must send a single card-template request, whose fields the test
 * reads back, and then start the success screen.
 */
package com.example.yimu.tdfdoc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.StoredLogin;
import com.example.yimu.tdfdoc.been.TextInformation;
import com.example.yimu.tdfdoc.network.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Receiving the card sends the application with the form's title, department, hospital and address, then shows success. */
@RunWith(RobolectricTestRunner.class)
public class BusinessCardPaymentTest {

    @Test
    public void receivingSendsTheApplication() throws Exception {
        Backend.start();
        // Clearing before the tap means the request awaited below can only come from this test's
        // click, not from anything recorded earlier.
        Backend.clear();
        StoredLogin.store(RuntimeEnvironment.getApplication());
        TextInformation form = new TextInformation();
        form.setZhicheng("主任医师");
        form.setDel("心内科");
        form.setHosId("北京协和医院");
        form.setHos("北京市东城区帅府园1号");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BusinessCardPayment.class)
                .putExtra("textInformation", form);
        BusinessCardPayment screen = Robolectric.buildActivity(BusinessCardPayment.class, intent).setup().get();

        screen.findViewById(R.id.ll_receive).performClick();
        JSONObject request = WelcomeActivityTest.awaitRequest("doc/saveOrUpdateDoctorCardTemplate");
        assertNotNull("no application sent", request);
        // The submitted values sit under the request's "fields" object; the id, name and phone are
        // never set on the form, so they reach the request from the stored login.
        JSONObject fields = request.getJSONObject("fields");
        assertEquals("1001", fields.getString("doctorId"));
        assertEquals("张明", fields.getString("name"));
        assertEquals("13800000000", fields.getString("phone"));
        // The address field is fed by the form's hos setter, while the hospital-id setter feeds
        // field3 further down.
        assertEquals("北京市东城区帅府园1号", fields.getString("address"));
        // Each of the three form values goes out as a "key:value" string, e.g. the title 主任医师
        // becomes field1 "doctorTitle:主任医师".
        assertEquals("doctorTitle:主任医师", fields.getString("field1"));
        assertEquals("doctorDepartment:心内科", fields.getString("field2"));
        assertEquals("doctorHospital:北京协和医院", fields.getString("field3"));
        assertEquals(BusinessCardSuccess.class.getName(),
                WelcomeActivityTest.awaitNext(screen).getComponent().getClassName());
    }
}
