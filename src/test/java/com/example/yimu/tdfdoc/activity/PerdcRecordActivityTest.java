/*
 * Checks the prescription record flow against Backend. PerdcRecordActivity lists one record, and a
 * tap inside its row opens PerdcRecordDescActivity with the record id. The more button opens
 * SearchDrugRecordActivity, which refuses a keyword of spaces with a toast and otherwise posts a
 * first-page query for the logged-in doctor. A second test starts the detail screen with the same
 * extra the list sends and waits for the patient's address.
 */
package com.example.yimu.tdfdoc.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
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

/** The prescription records: each opens its prescription, and the search asks by keyword, not by blanks. */
@RunWith(RobolectricTestRunner.class)
public class PerdcRecordActivityTest {

    @Test
    public void opensARecordAndSearchesByKeyword() throws Exception {
        Backend.start();
        Backend.clear();
        StoredLogin.store(RuntimeEnvironment.getApplication());
        PerdcRecordActivity records = Robolectric.buildActivity(PerdcRecordActivity.class).setup().get();
        ListView list = (ListView) records.findViewById(R.id.tdf_cf_common_record);
        // The adapter is set only once the reply is in, so its presence marks the list as loaded.
        WelcomeActivityTest.idleUntil(() -> list.getAdapter() != null);
        ListAdapter rows = list.getAdapter();
        assertEquals(1, rows.getCount());
        // Row 0 is built straight from the adapter, and the detail opens from a tap on its inner
        // record_ll view, not from an item click on the list.
        View row = rows.getView(0, null, list);
        assertEquals("王芳", ((TextView) row.findViewById(R.id.record_name)).getText().toString());
        row.findViewById(R.id.record_ll).performClick();
        Intent detail = shadowOf(records).getNextStartedActivity();
        assertEquals(PerdcRecordDescActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("9001", detail.getStringExtra("PRESC_SESC"));

        records.findViewById(R.id.btn_more_common).performClick();
        Intent open = shadowOf(records).getNextStartedActivity();
        assertEquals(SearchDrugRecordActivity.class.getName(), open.getComponent().getClassName());
        // The search screen is built from the very intent the record list started, so it sees
        // whatever extras that screen put there.
        SearchDrugRecordActivity search = Robolectric.buildActivity(SearchDrugRecordActivity.class, open).setup().get();
        EditText keyword = (EditText) search.findViewById(R.id.edt_search_common);
        // Two spaces are not empty text, yet the search must still refuse them and show the toast
        // instead of sending a request.
        keyword.setText("  ");
        search.findViewById(R.id.tv_btn_search).performClick();
        assertEquals("关键字不能为空格", ShadowToast.getTextOfLatestToast());
        // Clearing Backend here means the awaited request can only come from the keyword search
        // below.
        Backend.clear();
        keyword.setText("高血压");
        search.findViewById(R.id.tv_btn_search).performClick();
        JSONObject fields = WelcomeActivityTest.awaitRequest("PrescriptionController/getPrescriptionInfoListByPage").getJSONObject("fields");
        assertEquals("高血压", fields.getString("nameOrKeyWord"));
        // Page "0" means a fresh search starts from the first page, and doctorId "1001" is the
        // doctor of the stored login.
        assertEquals("0", fields.getString("page"));
        assertEquals("1001", fields.getString("doctorId"));
    }

    @Test
    public void theOpenedRecordShowsThePatientsAddress() throws Exception {
        Backend.start();
        Backend.clear();
        StoredLogin.store(RuntimeEnvironment.getApplication());
        // As the record list opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PerdcRecordDescActivity.class)
                .putExtra("PRESC_SESC", "9001");
        PerdcRecordDescActivity record = Robolectric.buildActivity(PerdcRecordDescActivity.class, intent).setup().get();
        TextView address = (TextView) record.findViewById(R.id.detail_address);
        // The address arrives with the detail reply, so the wait ends as soon as the view holds
        // any text.
        WelcomeActivityTest.idleUntil(() -> address.getText().length() > 0);
        assertEquals("北京市东城区东单北大街1号", address.getText().toString());
    }
}
