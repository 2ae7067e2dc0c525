/*
 * Opens DrTaoDrugInfo for a drug already among the doctor's own, with isDocMedic passed as the
 * string "true". It waits for the bottom bar to become enabled, then toggles it twice. Each toggle
 * sends one request carrying the meId extra D8002 and flips the bar label once the reply is
 * handled. The test therefore clears Backend before each click and waits for both the request and
 * the new label.
 */
package com.example.yimu.tdfdoc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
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

/** A drug's details from the doctor's own drugs: the page is asked for, and the bar removes then adds it back. */
@RunWith(RobolectricTestRunner.class)
public class DrTaoDrugInfoTest {

    @Test
    public void theBarRemovesThenAddsTheDrug() throws Exception {
        Backend.start();
        Backend.clear();
        StoredLogin.store(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DrTaoDrugInfo.class).putExtra("meId", "D8002")
                .putExtra("objId", "8002").putExtra("isDocMedic", "true").putExtra("mAddDrug", false)
                .putExtra("mAddDrugCommon", false).putExtra("flagCheck", true);
        DrTaoDrugInfo info = Robolectric.buildActivity(DrTaoDrugInfo.class, intent).setup().get();
        View bar = info.findViewById(R.id.lin_bottom);
        // The bar stays disabled until the detail reply is handled, so being enabled signals that
        // loading has finished.
        WelcomeActivityTest.idleUntil(bar::isEnabled);
        JSONObject asked = Backend.last("MedicineInfoController/getMediDetailUrlPath").getJSONObject("fields");
        // The detail request pairs the doctor id with the objId value 8002, not the meId value
        // D8002.
        assertEquals("1001|8002", asked.getString("docId") + "|" + asked.getString("meId"));
        TextView label = info.findViewById(R.id.tv_add_drug);
        assertEquals("移除常用药", label.getText().toString());

        // Clearing first means the request awaited next can only come from this click.
        Backend.clear();
        bar.performClick();
        // Removal sends the meId value, D8002, as medicineId.
        assertEquals("D8002", WelcomeActivityTest.awaitRequest("deleteDocMedicine").getJSONObject("fields").getString("medicineId"));
        WelcomeActivityTest.idleUntil(() -> "加入常用药".equals(label.getText().toString()));
        assertEquals("加入常用药", label.getText().toString());
        Backend.clear();
        bar.performClick();
        assertEquals("D8002", WelcomeActivityTest.awaitRequest("addDocMedicine").getJSONObject("fields").getString("medicineId"));
        WelcomeActivityTest.idleUntil(() -> "移除常用药".equals(label.getText().toString()));
        // The bar is enabled again after the second round trip, so it can be toggled repeatedly.
        assertTrue(bar.isEnabled());
        assertEquals("移除常用药", label.getText().toString());
    }
}
