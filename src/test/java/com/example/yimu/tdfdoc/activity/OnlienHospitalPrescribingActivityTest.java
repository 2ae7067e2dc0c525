/*
 * Fills the new-patient prescribing form. The first test leaves the age empty and checks the
 * toast, the focus on the age field and that nothing starts. It then adds age and sex and checks
 * that the drug screen is started with ADD_HOME and that the static SoftApplication.orderListBean
 * carries the patient and doctor 1001. The second test goes on through the drug screen, with one
 * drug in the shared list, to the prescription screen, checking the patient name and that no
 * orderType is passed on.
 */
package com.example.yimu.tdfdoc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.adapter.SerializableMap;
import com.example.yimu.tdfdoc.application.SoftApplication;
import com.example.yimu.tdfdoc.application.StoredLogin;
import com.example.yimu.tdfdoc.been.OrderListBean;
import com.example.yimu.tdfdoc.been.PrescriPtionBeen;
import com.example.yimu.tdfdoc.been.TaoDrugHomeSearchListsbeen;
import com.example.yimu.tdfdoc.network.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Prescribing for a new patient: each field is asked for in turn; the patient then goes to the drug screen. */
@RunWith(RobolectricTestRunner.class)
public class OnlienHospitalPrescribingActivityTest {

    @Test
    public void theNewPatientGoesToTheDrugScreen() throws Exception {
        // There is no Backend.start here, because this test stops at the intent for the drug
        // screen.
        StoredLogin.store(RuntimeEnvironment.getApplication());
        OnlienHospitalPrescribingActivity form = Robolectric.buildActivity(OnlienHospitalPrescribingActivity.class)
                .setup().get();
        ((EditText) form.findViewById(R.id.edt_name)).setText("赵敏");
        ((EditText) form.findViewById(R.id.edt_phone)).setText("13900000003");
        // Name and phone are filled, so the first missing field reported is the age.
        form.findViewById(R.id.tv_send_check).performClick();
        assertEquals("请输入年龄", ShadowToast.getTextOfLatestToast());
        // Besides the toast, the form moves focus to the field that is missing.
        assertTrue(form.findViewById(R.id.edt_age).hasFocus());
        assertNull(shadowOf(form).getNextStartedActivity());

        ((EditText) form.findViewById(R.id.edt_age)).setText("35");
        // rel_woman selects the female sex, which is recorded as 女.
        form.findViewById(R.id.rel_woman).performClick();
        form.findViewById(R.id.tv_send_check).performClick();
        Intent drugs = shadowOf(form).getNextStartedActivity();
        assertEquals(DrTaoDrugHome.class.getName(), drugs.getComponent().getClassName());
        assertTrue(drugs.getBooleanExtra("ADD_HOME", false));
        OrderListBean.ObjBean patient = SoftApplication.orderListBean;
        assertEquals("赵敏", patient.getCustomerName());
        assertEquals("35", patient.getCustomerAge());
        assertEquals("13900000003", patient.getPhone());
        assertEquals("女", patient.getCustomerSex());
        assertEquals("1001", patient.getDoctorId());
    }

    @Test
    public void theNewPatientsPrescriptionIsMade() throws Exception {
        Backend.start();
        StoredLogin.store(RuntimeEnvironment.getApplication());
        OnlienHospitalPrescribingActivity form = Robolectric.buildActivity(OnlienHospitalPrescribingActivity.class)
                .setup().get();
        ((EditText) form.findViewById(R.id.edt_name)).setText("赵敏");
        ((EditText) form.findViewById(R.id.edt_phone)).setText("13900000003");
        ((EditText) form.findViewById(R.id.edt_age)).setText("35");
        form.findViewById(R.id.tv_send_check).performClick();
        DrTaoDrugHome home = Robolectric.buildActivity(DrTaoDrugHome.class, shadowOf(form).getNextStartedActivity())
                .setup().get();
        TaoDrugHomeSearchListsbeen drug = new TaoDrugHomeSearchListsbeen(); // as the drug lists and its usage add it
        drug.setObjId("501");
        drug.setPrice("10");
        drug.setDrugNum("2");
        drug.setDrugTj("口服");
        // myApp is a static list of chosen drugs shared by the screens, so it is emptied before
        // the one drug is added and again at the end so that other tests start without it.
        SoftApplication.myApp.clear();
        SoftApplication.myApp.add(drug);
        // This click opens the prescription drug screen from the drug home, carrying on the intent
        // the home screen builds.
        home.findViewById(R.id.rl_layout_add_drug_img).performClick();
        PrescDrugActivity presc = Robolectric.buildActivity(PrescDrugActivity.class, shadowOf(home).getNextStartedActivity())
                .setup().get();
        // et_count is filled asynchronously once the screen has loaded, so the test waits for it
        // before writing the diagnosis.
        WelcomeActivityTest.idleUntil(() -> ((EditText) presc.findViewById(R.id.et_count)).getText().length() > 0);
        ((EditText) presc.findViewById(R.id.cf_zd)).setText("上呼吸道感染");
        presc.findViewById(R.id.tv_creat_preact).performClick(); // 生成处方: the order has no server type

        Intent next = shadowOf(presc).getNextStartedActivity();
        assertEquals(InternetPrescriptionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("赵敏", ((PrescriPtionBeen) next.getSerializableExtra("user")).getPrescriptionHeader().getName());
        // The prescription screen gets the form's patient name in the header, and the order map it
        // is given holds no orderType value.
        assertNull(((SerializableMap) next.getSerializableExtra("map")).getMap().get("orderType"));
        SoftApplication.myApp.clear();
    }
}
