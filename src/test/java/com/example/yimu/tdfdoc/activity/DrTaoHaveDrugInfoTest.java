/*
 * Opens DrTaoHaveDrugInfo the way the stock list does, with flag true and objId 8501. It checks
 * both the request the screen sends and the views it fills from the reply. The request is awaited
 * first, then the name field is polled, and the remaining views are read only after that.
 */
package com.example.yimu.tdfdoc.activity;

import static com.example.yimu.tdfdoc.activity.WelcomeActivityTest.awaitRequest;
import static com.example.yimu.tdfdoc.activity.WelcomeActivityTest.idleUntil;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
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

/** A stocked drug as the stock list opens it: loaded by its id and shown with its stock state. */
@RunWith(RobolectricTestRunner.class)
public class DrTaoHaveDrugInfoTest {

    @Test
    public void theDrugLoadsByItsIdAndShowsItsState() throws Exception {
        Backend.start();
        Backend.clear();
        StoredLogin.store(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DrTaoHaveDrugInfo.class)
                .putExtra("flag", true).putExtra("objId", "8501");
        DrTaoHaveDrugInfo activity = Robolectric.buildActivity(DrTaoHaveDrugInfo.class, intent).setup().get();
        JSONObject asked = awaitRequest("DoctorBackupMedicineController/selectBackupMedicineByMedicineId")
                .getJSONObject("fields");
        // Both ids go out under their own keys: docid for the doctor and objId for the intent's
        // record id.
        assertEquals("1001", asked.getString("docid"));
        assertEquals("8501", asked.getString("objId"));

        TextView name = activity.findViewById(R.id.tv_drug_name);
        // The name filling in signals that the reply has been applied, so the other fields are
        // read after it.
        idleUntil(() -> name.getText().length() > 0);
        assertEquals("硝苯地平控释片", name.getText().toString());
        assertEquals("拜耳医药保健有限公司", ((TextView) activity.findViewById(R.id.tv_drug_station)).getText().toString());
        assertEquals("10盒", ((TextView) activity.findViewById(R.id.tv_drug_count)).getText().toString());
        // rel_check is visible for this drug's stock state. tv_style and tv_drug_deal_count both
        // show the stocked status, the latter through the backupStatus_yibei string resource.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rel_check).getVisibility());
        assertEquals("已备", ((TextView) activity.findViewById(R.id.tv_style)).getText().toString());
        assertEquals(activity.getString(R.string.backupStatus_yibei),
                ((TextView) activity.findViewById(R.id.tv_drug_deal_count)).getText().toString());
        // The picture grid's adapter holds exactly one entry for this drug.
        assertEquals(1, ((GridView) activity.findViewById(R.id.gv_drug_img)).getAdapter().getCount());
    }
}
