/*
 * Checks the treatment-wish screen for a patient passed as extras. After the response-time tags
 * load, choosing the wish and the wished-doctor row starts the doctor list. The doctor chosen
 * there comes back through a new intent and is shown. Submitting sends the referral record, then
 * the order for the returned referral id, and starts the patient's case with that id. The
 * controller is kept so that the new intent reaches the same activity instance.
 */
package com.example.yimu.tdfdoc.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.Constant;
import com.example.yimu.tdfdoc.application.StoredLogin;
import com.example.yimu.tdfdoc.been.NewDocInfoCountBeen;
import com.example.yimu.tdfdoc.network.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The treatment wish: the doctor chosen from the doctor list comes back by new intent and goes out with the referral. */
@RunWith(RobolectricTestRunner.class)
public class IntentDoctorTest {

    @Test
    public void sendsTheWishWithTheChosenDoctorAndOpensThePatientsCase() throws Exception {
        Backend.start();
        Backend.clear();
        StoredLogin.store(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IntentDoctor.class)
                .putExtra("patientId", "6001").putExtra("patientName", "赵敏");
        ActivityController<IntentDoctor> controller = Robolectric.buildActivity(IntentDoctor.class, intent).setup();
        IntentDoctor activity = controller.get();
        ViewGroup times = (ViewGroup) activity.findViewById(R.id.tag_listview);
        // The response-time tags are added as children once their request answers, three in all.
        WelcomeActivityTest.idleUntil(() -> times.getChildCount() == 3); // the response times

        // The wish row is clicked first, and its code is then seen both in the doctor-list intent
        // and in the referral record.
        activity.findViewById(R.id.rel_intent_doc).performClick();
        activity.findViewById(R.id.rel_hope_doc).performClick();
        Intent doctors = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewMainDocActivity.class.getName(), doctors.getComponent().getClassName());
        assertEquals("015002", doctors.getStringExtra("treatWish"));
        NewDocInfoCountBeen doctor = new NewDocInfoCountBeen();
        doctor.setId("1002");
        doctor.setName("王磊");
        doctor.setDepartment("心内科");
        doctor.setHospitalName("北京安贞医院");
        // newIntent hands the chosen doctor to the existing instance, the way the doctor list
        // sends it back, and the screen then shows the doctor's name and hospital.
        controller.newIntent(new Intent(RuntimeEnvironment.getApplication(), IntentDoctor.class).putExtra("doctor", doctor));
        assertEquals("王磊", ((TextView) activity.findViewById(R.id.tv_doctor)).getText().toString());
        assertEquals("北京安贞医院", ((TextView) activity.findViewById(R.id.tv_hospital)).getText().toString());

        activity.findViewById(R.id.lin_submit).performClick();
        // The case screen is started only after both requests, so once awaitNext returns, both can
        // be read from Backend.
        Intent next = WelcomeActivityTest.awaitNext(activity);
        JSONObject fields = Backend.last("transfertreat/addTransferTreatRecord").getJSONObject("fields");
        assertEquals("1001", fields.getString("doctorId"));
        assertEquals("6001", fields.getString("patientId"));
        assertEquals("015002", fields.getString("treatWish"));
        // No response-time tag was tapped, so this is the value the screen sends when none is
        // chosen.
        assertEquals("014001", fields.getString("responseTime"));
        assertEquals("1002", fields.getString("wishDoctorId"));
        // The order request uses 9001, the referral id returned for the record, so the two
        // requests have to run in this order.
        assertEquals("9001", Backend.last("transfertreat/addTransferTreatOrder").getJSONObject("fields")
                .getString("transferTreatId"));
        assertEquals(NewPatientInfo.class.getName(), next.getComponent().getClassName());
        assertEquals("9001", next.getStringExtra("transferTreatId"));
        assertEquals("赵敏", next.getStringExtra("patientName"));
        // The order response is also kept in the static Constant.orderInfobeen, which is checked
        // here through its order number.
        assertEquals("ZZ20240601001", Constant.orderInfobeen.getDetail().getOrderNumber());
    }
}
