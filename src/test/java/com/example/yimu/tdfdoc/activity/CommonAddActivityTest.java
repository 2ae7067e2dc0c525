package com.example.yimu.tdfdoc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.SoftApplication;
import com.example.yimu.tdfdoc.application.StoredLogin;
import com.example.yimu.tdfdoc.network.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Adding a usual prescription: a drug picked from the doctor's drugs, then saved under a name. */
@RunWith(RobolectricTestRunner.class)
public class CommonAddActivityTest {

    @Test
    public void aPickedDrugIsSavedUnderTheName() throws Exception {
        Backend.start();
        Backend.clear();
        StoredLogin.store(RuntimeEnvironment.getApplication());
        SoftApplication.getMyAppcommon().clear();
        Intent add = new Intent(RuntimeEnvironment.getApplication(), CommonAddActivity.class).putExtra("ADD_COMMON", true);
        ActivityController<CommonAddActivity> controller = Robolectric.buildActivity(CommonAddActivity.class, add).setup();
        CommonAddActivity activity = controller.get();
        activity.findViewById(R.id.img_adddrug_submit).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(DrTaoDrugsSearch.class.getName(), pick.getComponent().getClassName());

        DrTaoDrugsSearch drugs = Robolectric.buildActivity(DrTaoDrugsSearch.class, pick).setup().get();
        GridView list = drugs.findViewById(R.id.list_my_drug);
        WelcomeActivityTest.idleUntil(() -> list.getChildCount() > 1);
        list.getChildAt(1).findViewById(R.id.tv_drug_click).performClick();
        assertTrue(drugs.isFinishing());

        controller.pause().resume();
        ((EditText) activity.findViewById(R.id.cf_zd_add)).setText("降压方");
        activity.findViewById(R.id.tv_more_common).performClick();
        JSONObject fields = WelcomeActivityTest.awaitRequest("createPrescriptionDoctorUsual").getJSONObject("fields");
        assertEquals("1001", fields.getString("doctorId"));
        assertEquals("降压方", fields.getString("prescriptionName"));
        assertEquals("8002", fields.getString("medicineIds"));
        WelcomeActivityTest.idleUntil(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertTrue(SoftApplication.getMyAppcommon().isEmpty());
    }
}
