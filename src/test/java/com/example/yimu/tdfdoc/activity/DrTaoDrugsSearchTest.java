/*
 * Runs DrTaoDrugsSearch as the doctor's own drug list in the two modes chosen by mAddDrug. In
 * browsing mode, the test opens a row's detail and removes the first drug, which drops that drug
 * from the grid. In prescribing mode, a row opens a dose-sheet dialog whose choices end up in
 * SoftApplication.myApp. myApp is a static list, so the test empties it before and after to keep
 * its contents away from other tests.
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
import com.example.yimu.tdfdoc.application.SoftApplication;
import com.example.yimu.tdfdoc.application.StoredLogin;
import com.example.yimu.tdfdoc.network.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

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
        // Waits for more than one row because row 1 is tapped below.
        WelcomeActivityTest.idleUntil(() -> list.getChildCount() > 1);
        // The list request carries only the doctor id.
        assertEquals("1001", Backend.last("DoctorMedicineController/getMediBySeacrhDocId").getJSONObject("fields").getString("doctorId"));

        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent info = shadowOf(drugs).getNextStartedActivity();
        assertEquals(DrTaoDrugInfo.class.getName(), info.getComponent().getClassName());
        // Row 1 opens DrTaoDrugInfo with the row's record id as objId and its medicine id as meId,
        // the same pair DrTaoDrugInfoTest starts with.
        assertEquals("8002|D8002", info.getStringExtra("objId") + "|" + info.getStringExtra("meId"));
        assertTrue(info.getBooleanExtra("flagCheck", false));

        // In browsing mode, the row button removes the drug, by its medicine id D8001 rather than
        // its record id.
        list.getChildAt(0).findViewById(R.id.tv_drug_click).performClick();
        JSONObject removed = WelcomeActivityTest.awaitRequest("DoctorMedicineController/deleteDocMedicine").getJSONObject("fields");
        assertEquals("1001|D8001", removed.getString("doctorId") + "|" + removed.getString("medicineId"));
        // Once the reply is handled, the grid shrinks to one row, leaving 阿司匹林, which had been the
        // second drug.
        WelcomeActivityTest.idleUntil(() -> list.getChildCount() == 1);
        assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.tv_drug_name)).getText().toString().startsWith("阿司匹林"));
    }

    /** Prescribing from the drug home: a drug's sheet counts up from 1 with its "+", and 确定 adds it. */
    @Test
    public void theSheetCountsUpAndAddsTheDrugToThePrescription() throws Exception {
        Backend.start();
        StoredLogin.store(RuntimeEnvironment.getApplication());
        // myApp is shared static state, emptied so that index 0 below can only be the drug this
        // test adds.
        SoftApplication.myApp.clear();
        Intent mine = new Intent(RuntimeEnvironment.getApplication(), DrTaoDrugsSearch.class)
                .putExtra("title", "我的常用药").putExtra("mAddDrug", true).putExtra("checkCount", 1001);
        DrTaoDrugsSearch drugs = Robolectric.buildActivity(DrTaoDrugsSearch.class, mine).setup().get();
        GridView list = drugs.findViewById(R.id.list_my_drug);
        WelcomeActivityTest.idleUntil(() -> list.getChildCount() > 0);
        // tap is given a root view and a visible label; here the label on row 0 opens the dose
        // sheet.
        OponSettingActivityTest.tap(list.getChildAt(0), "加入处方笺");

        // The sheet is a dialog, so its views are searched from its window's decor view.
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        OponSettingActivityTest.tap(sheet, "+");
        // The count starts at 1, so one tap on + gives 2.
        assertEquals("2", ((TextView) sheet.findViewById(R.id.et_num_1)).getText().toString());
        for (String usage : new String[]{"口服", "每天一次", "片", "饭后"}) {
            OponSettingActivityTest.tap(sheet, usage);
        }
        // 确定 adds the drug to myApp with the chosen count, route and frequency. The unit and
        // timing choices are tapped but not asserted.
        OponSettingActivityTest.tap(sheet, "确定");
        assertEquals("硝苯地平控释片|2|口服|每天一次", SoftApplication.myApp.get(0).getUsualName() + "|"
                + SoftApplication.myApp.get(0).getDrugNum() + "|" + SoftApplication.myApp.get(0).getDrugTj()
                + "|" + SoftApplication.myApp.get(0).getDrugPl());
        // Emptied again so the added drug does not stay in the static list for later tests.
        SoftApplication.myApp.clear();
    }
}
