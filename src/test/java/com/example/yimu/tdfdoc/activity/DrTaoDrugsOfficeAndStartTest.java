/*
 * Opens DrTaoDrugsOfficeAndStart as the star-drug list in browsing mode, waits for its first row,
 * and adds that drug. Unlike the doctor's own list, a successful add here leaves the row as a
 * disabled 已加入常用药 button and shows a success toast.
 */
package com.example.yimu.tdfdoc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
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
import org.robolectric.shadows.ShadowToast;

/** The star drugs, as the drug home opens them for browsing: a drug joins the doctor's common drugs. */
@RunWith(RobolectricTestRunner.class)
public class DrTaoDrugsOfficeAndStartTest {

    @Test
    public void aStarDrugJoinsTheCommonDrugs() throws Exception {
        Backend.start();
        Backend.clear();
        StoredLogin.store(RuntimeEnvironment.getApplication());
        Intent star = new Intent(RuntimeEnvironment.getApplication(), DrTaoDrugsOfficeAndStart.class)
                .putExtra("mAddDrug", false).putExtra("title", "明星用药").putExtra("checkCount", 2002);
        DrTaoDrugsOfficeAndStart activity = Robolectric.buildActivity(DrTaoDrugsOfficeAndStart.class, star).setup().get();
        GridView list = activity.findViewById(R.id.list_my_drug);
        WelcomeActivityTest.idleUntil(() -> list.getChildCount() > 0);
        TextView add = list.getChildAt(0).findViewById(R.id.tv_drug_click);
        assertEquals("加入常用药", add.getText().toString());
        add.performClick();

        // The add request must pair the doctor id 1001 with the first row's medicineId, D8001.
        JSONObject fields = WelcomeActivityTest.awaitRequest("DoctorMedicineController/addDocMedicine").getJSONObject("fields");
        assertEquals("1001|D8001", fields.getString("doctorId") + "|" + fields.getString("medicineId"));
        WelcomeActivityTest.idleUntil(() -> "已加入常用药".equals(
                ((TextView) list.getChildAt(0).findViewById(R.id.tv_drug_click)).getText().toString()));
        // A disabled button ignores further taps, so this row cannot send the same add again.
        assertFalse(list.getChildAt(0).findViewById(R.id.tv_drug_click).isEnabled());
        assertEquals("添加常用药成功", ShadowToast.getTextOfLatestToast());
    }
}
