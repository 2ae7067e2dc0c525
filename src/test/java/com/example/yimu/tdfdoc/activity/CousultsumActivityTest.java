/*
 * Covers the summary of a phone consultation in progress. openSummary reaches it the app's way:
 * ServersDe loads order 4001, a call request is made, and the summary button starts
 * CousultsumActivity with the patient's name. One test checks that an empty submit is refused with
 * no save request. It then checks that picking a template and typing the condition sends
 * saveDoctorResult and opens CounselingInfoActivity for the same order. The other test goes
 * through template management to AddMobanActivity and checks the create request and its toast.
 */
package com.example.yimu.tdfdoc.activity;

import static com.example.yimu.tdfdoc.activity.WelcomeActivityTest.awaitRequest;
import static com.example.yimu.tdfdoc.activity.WelcomeActivityTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowToast;

/**
 * The summary of the phone consultation in progress, opened from its ServersDe after the call: a template fills
 * the advice, the summary goes out; a template added from its template management is saved.
 */
@RunWith(RobolectricTestRunner.class)
public class CousultsumActivityTest {

    /** Doctor 1001 logged in; the order in progress opened as 消息 opens it, the patient called, then 咨询总结. */
    private static CousultsumActivity openSummary() throws Exception {
        Backend.start();
        // The assertNull on saveDoctorResult later relies on this clear: any recorded save must
        // belong to the current test.
        Backend.clear();
        StoredLogin.store(RuntimeEnvironment.getApplication());
        Intent order = new Intent(RuntimeEnvironment.getApplication(), ServersDe.class).putExtra("DOCID", "1001")
                .putExtra("CUSID", "3001").putExtra("DISID", "4001").putExtra("TYPE", "call").putExtra("ORDER", "4001");
        ServersDe servers = Robolectric.buildActivity(ServersDe.class, order).setup().get();
        TextView name = servers.findViewById(R.id.tv_name_serves);
        // The name label fills only from the order reply; waiting for it ensures the order is
        // loaded before the call button is tapped.
        idleUntil(() -> name.length() > 0);
        servers.findViewById(R.id.call_phone).performClick();
        // The summary is opened only after the call request is seen, so the steps run in the app's
        // order.
        awaitRequest("callphone/callPhone");
        servers.findViewById(R.id.servers_sum).performClick();
        Intent summary = WelcomeActivityTest.awaitNext(servers);
        assertEquals(CousultsumActivity.class.getName(), summary.getComponent().getClassName());
        // The patient name is checked on the intent before the summary screen is built from it.
        assertEquals("王芳", summary.getStringExtra("NAME"));
        return Robolectric.buildActivity(CousultsumActivity.class, summary).setup().get();
    }

    @Test
    public void theSummaryGoesOutAndOpensTheCounselingInfo() throws Exception {
        CousultsumActivity activity = openSummary();
        // The consult time is shown as a start-end range, e.g. "09:30:00-09:45:00".
        assertEquals("09:30:00-09:45:00", ((TextView) activity.findViewById(R.id.consult_time)).getText().toString());
        assertEquals("1001", awaitRequest("doctorController/getDoctorResultModel").getJSONObject("fields")
                .getString("doctorId"));

        activity.findViewById(R.id.relat_addname_submit).performClick();
        assertEquals("请完成咨询总结信息", ShadowToast.getTextOfLatestToast());
        // Backend.last returning null proves the empty submit was refused before any save request
        // left.
        assertNull(Backend.last("doctorController/saveDoctorResult"));

        GridView templates = activity.findViewById(R.id.conpon_list1);
        idleUntil(() -> templates.getAdapter() != null);
        // Position 1 picks the second template; its text is what arrives as the attention field
        // below.
        templates.performItemClick(null, 1, 1);
        ((EditText) activity.findViewById(R.id.edit_user_qk)).setText("血压控制尚可");
        Thread.sleep(1100); // the submit ignores a second tap within a second
        activity.findViewById(R.id.relat_addname_submit).performClick();
        JSONObject sent = awaitRequest("doctorController/saveDoctorResult").getJSONObject("fields");
        assertEquals("1001", sent.getString("doctorId"));
        assertEquals("4001", sent.getString("diseaseId"));
        assertEquals("血压控制尚可", sent.getString("diseaseDescription"));
        assertEquals("请于两周后复诊，携带近期检查结果。", sent.getString("attention"));
        assertEquals("029001", sent.getString("diseaseType"));

        Intent[] next = new Intent[1];
        // A one-element array lets the lambda keep the intent it polled, since a lambda can't
        // assign a local; getNextStartedActivity removes the intent it returns, so a second call
        // would not see it.
        idleUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(CounselingInfoActivity.class.getName(), next[0].getComponent().getClassName());
        // The bean carries the order id as id plus the customer and service type, the inputs
        // CounselingInfoActivity uses for its detail request.
        PatientInfoBeen been = (PatientInfoBeen) next[0].getSerializableExtra("been");
        assertEquals("4001", been.getId());
        assertEquals("3001", been.getCustomerId());
        assertEquals("电话咨询服务", been.getServiceType());
    }

    @Test
    public void aTemplateAddedFromTheSummaryIsSaved() throws Exception {
        CousultsumActivity summary = openSummary();
        // Each step's started intent is passed straight into the next buildActivity, so summary,
        // template management and add screen stay linked as in the app.
        summary.findViewById(R.id.sum_moban).performClick();
        MangerMoBanActivity templates = Robolectric.buildActivity(MangerMoBanActivity.class,
                shadowOf(summary).getNextStartedActivity()).setup().get();
        templates.findViewById(R.id.img_addname_submit_1).performClick();
        AddMobanActivity add = Robolectric.buildActivity(AddMobanActivity.class,
                shadowOf(templates).getNextStartedActivity()).setup().get();
        ((EditText) add.findViewById(R.id.moban_name_edit)).setText("用药提醒");
        ((EditText) add.findViewById(R.id.moban_add_edit)).setText("请按时服药。");
        add.findViewById(R.id.addmoban_submit).performClick();
        // The create request carries the doctor id with the typed name and content as modelName
        // and modelContent.
        JSONObject sent = awaitRequest("doctorController/createDoctorResultModel").getJSONObject("fields");
        assertEquals("1001", sent.getString("doctorId"));
        assertEquals("用药提醒", sent.getString("modelName"));
        assertEquals("请按时服药。", sent.getString("modelContent"));
        idleUntil(add::isFinishing);
        // The success toast is checked only after the add screen has finished.
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
    }
}
