package com.example.yimu.tdfdoc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.SoftApplication;
import com.example.yimu.tdfdoc.application.StoredLogin;
import com.example.yimu.tdfdoc.been.OrderListBean;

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
        StoredLogin.store(RuntimeEnvironment.getApplication());
        OnlienHospitalPrescribingActivity form = Robolectric.buildActivity(OnlienHospitalPrescribingActivity.class)
                .setup().get();
        ((EditText) form.findViewById(R.id.edt_name)).setText("赵敏");
        ((EditText) form.findViewById(R.id.edt_phone)).setText("13900000003");
        form.findViewById(R.id.tv_send_check).performClick();
        assertEquals("请输入年龄", ShadowToast.getTextOfLatestToast());
        assertTrue(form.findViewById(R.id.edt_age).hasFocus());
        assertNull(shadowOf(form).getNextStartedActivity());

        ((EditText) form.findViewById(R.id.edt_age)).setText("35");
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
}
