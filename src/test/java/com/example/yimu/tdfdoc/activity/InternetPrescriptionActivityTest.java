/*
 * Drives the prescription flow end to end under Robolectric: a prepared patient order and one cart
 * drug lead from the drug home screen, through the writing screen, to the prescription sheet. Each
 * screen is built from the Intent the previous one started, so the test follows the app's own
 * navigation rather than constructing screens directly. After the submit tap, it checks the fields
 * posted to createPrescription, that all three screens finish, that the shared drug list is
 * emptied, and that a broadcast carries the new prescription id.
 */
package com.example.yimu.tdfdoc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.Constant;
import com.example.yimu.tdfdoc.application.SoftApplication;
import com.example.yimu.tdfdoc.application.StoredLogin;
import com.example.yimu.tdfdoc.been.TaoDrugHomeSearchListsbeen;
import com.example.yimu.tdfdoc.network.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Submitting a written prescription with the stored signature closes the whole flow and hands on the new id. */
@RunWith(RobolectricTestRunner.class)
public class InternetPrescriptionActivityTest {

    @Test
    public void submitsForThePatientAndClosesTheFlow() throws Exception {
        // Backend is started and then cleared so that requests recorded by earlier tests cannot
        // satisfy the awaits below.
        Backend.start();
        Backend.clear();
        // Stores a logged-in doctor in the application, so the screens have doctor data to read.
        StoredLogin.store(RuntimeEnvironment.getApplication());
        // The order fields are static application state, and the posted patientId and diseaseId
        // are expected to echo these values.
        SoftApplication.orderListBean.setCustomerId("3003");
        SoftApplication.orderListBean.setDiseaseId("4003");
        SoftApplication.orderListBean.setCustomerName("赵敏");
        SoftApplication.orderListBean.setServerType("健康咨询");
        TaoDrugHomeSearchListsbeen drug = new TaoDrugHomeSearchListsbeen();
        drug.setObjId("501");
        drug.setUsualName("药501");
        drug.setPrice("10");
        drug.setDrugNum("2");
        drug.setDrugTj("口服");
        drug.setDrugPl("每日3次");
        drug.setDrugJlNum("1");
        drug.setDrugJl("片");
        drug.setDrugTime("饭后");
        // myApp is shared static state; clearing it first means the cart holds exactly this one
        // drug, so the final emptiness check shows that submission cleared it.
        SoftApplication.myApp.clear();
        SoftApplication.myApp.add(drug);
        // DrTaoDrugHome is opened with the ADD_HOME extra set, and its add-drug click then starts
        // the writing screen.
        Intent home = new Intent(RuntimeEnvironment.getApplication(), DrTaoDrugHome.class).putExtra("ADD_HOME", true);
        DrTaoDrugHome drugHome = Robolectric.buildActivity(DrTaoDrugHome.class, home).setup().get();
        drugHome.findViewById(R.id.rl_layout_add_drug_img).performClick();
        PrescDrugActivity write = Robolectric.buildActivity(PrescDrugActivity.class,
                shadowOf(drugHome).getNextStartedActivity()).setup().get();
        // Waits until the count field has text, a sign that the writing screen has loaded the
        // drug, before the diagnosis is typed.
        WelcomeActivityTest.idleUntil(() -> ((EditText) write.findViewById(R.id.et_count)).getText().length() > 0);
        ((EditText) write.findViewById(R.id.cf_zd)).setText("上呼吸道感染");
        write.findViewById(R.id.tv_creat_preact).performClick();
        InternetPrescriptionActivity sheet = Robolectric.buildActivity(InternetPrescriptionActivity.class,
                shadowOf(write).getNextStartedActivity()).setup().get();
        // The diagnosis typed on the writing screen must reach the sheet through the Intent that
        // started it.
        assertEquals("上呼吸道感染", ((TextView) sheet.findViewById(R.id.pre_lc_zd)).getText().toString());
        View signature = sheet.findViewById(R.id.image_sign);
        // Submitting is only tried once the signature image is visible.
        WelcomeActivityTest.idleUntil(() -> signature.getVisibility() == View.VISIBLE);

        sheet.findViewById(R.id.presc_submit_sign).performClick();
        JSONObject fields = WelcomeActivityTest.awaitRequest("PrescriptionController/createPrescription").getJSONObject("fields");
        assertEquals("3003", fields.getString("patientId"));
        assertEquals("4003", fields.getString("diseaseId"));
        assertEquals("上呼吸道感染", fields.getString("diagnosis"));
        // Closing happens after the request is answered, so the looper is idled until the sheet
        // finishes; the two earlier screens must have finished as well.
        WelcomeActivityTest.idleUntil(sheet::isFinishing);
        assertTrue(sheet.isFinishing());
        assertTrue(write.isFinishing());
        assertTrue(drugHome.isFinishing());
        assertTrue(SoftApplication.myApp.isEmpty());
        // The same 8001 must be held in Constant and sent as the objectID of the broadcast with
        // action com.example.yimu.tdfdoc.aa.
        assertEquals("8001", Constant.FLAG_PRESC_SUCESS);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream().anyMatch(sent ->
                "com.example.yimu.tdfdoc.aa".equals(sent.getAction()) && "8001".equals(sent.getStringExtra("objectID"))));
    }
}
