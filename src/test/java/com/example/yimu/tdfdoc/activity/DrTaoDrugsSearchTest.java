package com.example.yimu.tdfdoc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

/** The doctor's own drugs, as the drug home opens them: listed, one removed, one opened. */
@RunWith(RobolectricTestRunner.class)
public class DrTaoDrugsSearchTest {

    @Test
    public void listsRemovesAndOpensTheDoctorsDrugs() throws Exception {
        Backend.start();
        Backend.clear();
        StoredLogin.store(RuntimeEnvironment.getApplication());
        Intent mine = new Intent(RuntimeEnvironment.getApplication(), DrTaoDrugsSearch.class)
                .putExtra("title", "我的常用药").putExtra("mAddDrug", false).putExtra("checkCount", 1001);
        DrTaoDrugsSearch drugs = Robolectric.buildActivity(DrTaoDrugsSearch.class, mine).setup().get();
        GridView list = drugs.findViewById(R.id.list_my_drug);
        WelcomeActivityTest.idleUntil(() -> list.getChildCount() > 1);
        assertEquals("1001", Backend.last("DoctorMedicineController/getMediBySeacrhDocId").getJSONObject("fields").getString("doctorId"));

        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent info = shadowOf(drugs).getNextStartedActivity();
        assertEquals(DrTaoDrugInfo.class.getName(), info.getComponent().getClassName());
        assertEquals("8002|D8002", info.getStringExtra("objId") + "|" + info.getStringExtra("meId"));
        assertTrue(info.getBooleanExtra("flagCheck", false));

        list.getChildAt(0).findViewById(R.id.tv_drug_click).performClick();
        JSONObject removed = WelcomeActivityTest.awaitRequest("DoctorMedicineController/deleteDocMedicine").getJSONObject("fields");
        assertEquals("1001|D8001", removed.getString("doctorId") + "|" + removed.getString("medicineId"));
        WelcomeActivityTest.idleUntil(() -> list.getChildCount() == 1);
        assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.tv_drug_name)).getText().toString().startsWith("阿司匹林"));
    }
}
