/*
 * Tests sending a referral case with no pictures. OnlineSendOrderActivity opens for a patient and
 * a target doctor and first asks allorder/getCustomersByDoctorIdForTransfer about the transferId
 * customer. Once the three text fields are filled and tv_sure is tapped, the form goes to
 * tzz/saveDescription with the fetched UUID as orderId. The activity then finishes, and its last
 * broadcast, com.example.yimu.tdfdoc.tranfers, carries the target doctor, the same UUID and a
 * patient summary for the chat.
 */
package com.example.yimu.tdfdoc.activity;

import static com.example.yimu.tdfdoc.activity.WelcomeActivityTest.awaitRequest;
import static com.example.yimu.tdfdoc.activity.WelcomeActivityTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.StoredLogin;
import com.example.yimu.tdfdoc.network.Backend;
import com.example.yimu.tdfdoc.util.ThumbnailCreatorUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Sending a case without pictures: a UUID is fetched, the form goes out under it, the chat is told. */
@RunWith(RobolectricTestRunner.class)
public class OnlineSendOrderSubmitTest {

    @Test
    public void theCaseGoesOutUnderTheFetchedUuidAndIsBroadcast() throws Exception {
        Backend.start();
        Backend.clear();
        Application app = RuntimeEnvironment.getApplication();
        StoredLogin.store(app);
        // Cleared so the case is sent without pictures.
        ThumbnailCreatorUtil.selectPaths.clear();
        Intent intent = new Intent(app, OnlineSendOrderActivity.class).putExtra("cusID", "3003")
                .putExtra("sendDocId", "1002").putExtra("sendDocName", "王芳").putExtra("transferId", "3001");
        OnlineSendOrderActivity activity = Robolectric.buildActivity(OnlineSendOrderActivity.class, intent).setup().get();
        // The opening lookup sends the transferId extra, 3001, as customerId, while cusID, 3003,
        // is sent later as the form's customerId.
        assertEquals("3001", awaitRequest("allorder/getCustomersByDoctorIdForTransfer").getJSONObject("fields")
                .getString("customerId"));
        ((EditText) activity.findViewById(R.id.edt_nick_name)).setText("高血压");
        ((EditText) activity.findViewById(R.id.edt_main_info)).setText("头晕三天");
        ((EditText) activity.findViewById(R.id.edt_doc_words)).setText("建议专科复查");

        activity.findViewById(R.id.tv_sure).performClick();
        JSONObject fields = awaitRequest("tzz/saveDescription").getJSONObject("fields");
        assertEquals("1001", fields.getString("doctorId"));
        // orderId is the UUID fetched before sending, and the broadcast below must carry the same
        // value.
        assertEquals("7b0c5e2a-4d1f-4e8a-9c3b-2f6d8a1e5b70", fields.getString("orderId"));
        assertEquals("3003", fields.getString("customerId"));
        assertEquals("1002", fields.getString("targetDoctorId"));
        assertEquals("高血压", fields.getString("diseaseName"));
        // descrption is the field name exactly as the request carries it.
        assertEquals("头晕三天", fields.getString("descrption"));
        assertEquals("建议专科复查", fields.getString("doctorBBS"));

        // Finishing follows the server's reply, so the test idles until the activity is finishing.
        idleUntil(activity::isFinishing);
        assertTrue(activity.isFinishing());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Only the last broadcast is checked, since earlier broadcasts in the run are recorded
        // too.
        Intent told = sent.get(sent.size() - 1);
        assertEquals("com.example.yimu.tdfdoc.tranfers", told.getAction());
        // doctorID is the sendDocId extra with "doctor_" in front: 1002 becomes "doctor_1002".
        assertEquals("doctor_1002", told.getStringExtra("doctorID"));
        assertEquals("7b0c5e2a-4d1f-4e8a-9c3b-2f6d8a1e5b70", told.getStringExtra("uuID"));
        // info joins a name, an age and a sex, with two spaces between each pair.
        assertEquals("王芳  49  女", told.getStringExtra("info"));
    }
}
