package com.example.yimu.tdfdoc.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.StoredLogin;
import com.example.yimu.tdfdoc.network.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A label's patients; renaming the label keeps them. */
@RunWith(RobolectricTestRunner.class)
public class HaveLabelActivityTest {

    @Test
    public void aRenamedLabelKeepsItsPatients() throws Exception {
        Backend.start();
        Backend.clear();
        StoredLogin.store(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HaveLabelActivity.class)
                .putExtra("tabId", "9901").putExtra("tabName", "高血压");
        HaveLabelActivity label = Robolectric.buildActivity(HaveLabelActivity.class, intent).setup().get();
        ListView members = (ListView) label.findViewById(R.id.lv_label_person);
        WelcomeActivityTest.idleUntil(() -> members.getCount() == 3);
        assertEquals("9901", Backend.last("doc/getPatientByTabId").getJSONObject("fields").getString("tabId"));
        assertEquals("标签成员（2）", ((TextView) label.findViewById(R.id.tv_label_num)).getText().toString());

        NewLabelActivtiyTest.name(label, "高血压随访");
        label.findViewById(R.id.tv_save).performClick();
        JSONObject fields = WelcomeActivityTest.awaitRequest("doc/addOrUpdateNewTab").getJSONObject("fields");
        assertEquals("9901", fields.getString("tabId"));
        assertEquals("高血压随访", fields.getString("tabName"));
        assertEquals("3001|3002", fields.getString("patientIds"));
        WelcomeActivityTest.idleUntil(label::isFinishing);
        assertEquals("更新成功", ShadowToast.getTextOfLatestToast());
    }
}
