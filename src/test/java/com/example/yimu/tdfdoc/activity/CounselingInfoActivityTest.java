/*
 * Builds the counseling detail screen from a PatientInfoBeen, the way the notes list passes it. It
 * checks the fields of the detail request and the patient and order data shown. Tapping the first
 * picture must start the big-picture viewer at index 0, and the back button finishes the screen.
 * The bean's service type 电话咨询服务 goes out as orderType "call".
 */
package com.example.yimu.tdfdoc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.StoredLogin;
import com.example.yimu.tdfdoc.been.PatientInfoBeen;
import com.example.yimu.tdfdoc.network.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A finished phone consultation's details, as the notes list opens them: asked for, shown, pictures opened. */
@RunWith(RobolectricTestRunner.class)
public class CounselingInfoActivityTest {

    @Test
    public void showsTheOrderAndOpensItsPicture() throws Exception {
        Backend.start();
        Backend.clear();
        StoredLogin.store(RuntimeEnvironment.getApplication());
        PatientInfoBeen been = new PatientInfoBeen();
        been.setName("赵敏");
        been.setCustomerId("3003");
        been.setDoctorId("1001");
        been.setId("4003");
        been.setServiceType("电话咨询服务");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CounselingInfoActivity.class).putExtra("been", been);
        CounselingInfoActivity activity = Robolectric.buildActivity(CounselingInfoActivity.class, intent).setup().get();
        TextView description = activity.findViewById(R.id.tv_info_date);
        // The description is filled only from the detail reply, so waiting for non-empty text also
        // ensures the request is recorded before Backend.last reads it.
        WelcomeActivityTest.idleUntil(() -> description.getText().length() > 0);

        JSONObject asked = Backend.last("doctorController/viewDoctorReceivedOrder").getJSONObject("fields");
        // The four fields are joined so one assert checks them all; the bean's id goes out as
        // diseaseId, e.g. 4003.
        assertEquals("1001|3003|4003|call", asked.getString("doctorId") + "|" + asked.getString("customerId") + "|"
                + asked.getString("diseaseId") + "|" + asked.getString("orderType"));
        assertEquals("赵敏", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        // The bean carries no sex, so 女 can only come from the detail reply.
        assertEquals("女", ((TextView) activity.findViewById(R.id.tv_set_sex)).getText().toString());
        assertEquals("反复头晕两周，血压偏高。", description.getText().toString());
        // The medication row must be visible as well as filled with the drug name.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rel_4).getVisibility());
        assertEquals("硝苯地平控释片", ((TextView) activity.findViewById(R.id.tv_set_user_medicine)).getText().toString());

        GridView pictures = activity.findViewById(R.id.gv_img);
        // The pictures fill separately from the text fields, so they get a wait of their own.
        WelcomeActivityTest.idleUntil(() -> pictures.getChildCount() > 0);
        pictures.performItemClick(pictures.getChildAt(0), 0, 0);
        Intent big = shadowOf(activity).getNextStartedActivity();
        assertEquals(CheckBigPicVoiceActivity.class.getName(), big.getComponent().getClassName());
        // The default -1 keeps a missing extra from passing as index 0.
        assertEquals(0, big.getIntExtra("ID", -1));
        activity.findViewById(R.id.btn_back_common).performClick();
        assertTrue(activity.isFinishing());
    }
}
