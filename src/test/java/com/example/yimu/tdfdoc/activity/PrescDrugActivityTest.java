/*
 * Tests PrescDrugActivity, the prescription paper. order() puts the patient and order on
 * SoftApplication's static order bean and empties the shared drug list myApp; each test then adds
 * drugs built by drug() and opens the screen. Pressing create either starts
 * InternetPrescriptionActivity with the drugs encoded in a map extra and a PrescriPtionBeen, or,
 * when a drug lacks its route, shows a toast and starts nothing. myApp is static, so each test
 * clears it again at its end.
 */
package com.example.yimu.tdfdoc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.adapter.SerializableMap;
import com.example.yimu.tdfdoc.application.SoftApplication;
import com.example.yimu.tdfdoc.application.StoredLogin;
import com.example.yimu.tdfdoc.been.PrescriPtionBeen;
import com.example.yimu.tdfdoc.been.TaoDrugHomeSearchListsbeen;
import com.example.yimu.tdfdoc.network.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Writing a prescription: the validity steps up and down, each drug goes on with its own usage, the paper reads them. */
@RunWith(RobolectricTestRunner.class)
public class PrescDrugActivityTest {

    /**
     * Quantity 2, unit 片 and time 饭后 are fixed; only route, frequency and dose vary, and these
     * four parts make up the usage text checked below.
     */
    private static TaoDrugHomeSearchListsbeen drug(String id, String route, String times, String dose) {
        TaoDrugHomeSearchListsbeen drug = new TaoDrugHomeSearchListsbeen();
        drug.setObjId(id);
        drug.setUsualName("药" + id);
        drug.setPrice("10");
        drug.setDrugNum("2");
        drug.setDrugTj(route);
        drug.setDrugPl(times);
        drug.setDrugJlNum(dose);
        drug.setDrugJl("片");
        drug.setDrugTime("饭后");
        return drug;
    }

    /** Logs in and takes order 4003 of 赵敏 with no drugs yet, as the chat hands it on. */
    private static void order() throws Exception {
        Backend.start();
        StoredLogin.store(RuntimeEnvironment.getApplication());
        // The order is set on the static bean before the screen is built.
        SoftApplication.orderListBean.setCustomerId("3003");
        SoftApplication.orderListBean.setDiseaseId("4003");
        SoftApplication.orderListBean.setCustomerName("赵敏");
        SoftApplication.orderListBean.setServerType("健康咨询");
        // The drug list starts empty, so only the drugs each test adds appear on the paper.
        SoftApplication.myApp.clear();
    }

    /** Opens the prescription paper and waits for its validity. */
    private static PrescDrugActivity open() throws Exception {
        PrescDrugActivity activity = Robolectric.buildActivity(PrescDrugActivity.class).setup().get();
        // The wait ends when the validity box has text, or when the screen has no such box at all,
        // so a layout without it cannot hang the wait.
        WelcomeActivityTest.idleUntil(() -> activity.findViewById(R.id.et_count) == null
                || ((EditText) activity.findViewById(R.id.et_count)).getText().length() > 0);
        return activity;
    }

    @Test
    public void eachDrugCarriesItsOwnUsage() throws Exception {
        order();
        SoftApplication.myApp.add(drug("501", "口服", "每日3次", "1"));
        SoftApplication.myApp.add(drug("502", "外用", "每日1次", "2"));
        // Only the second drug gets a remark, so the two encoded entries differ at their ends.
        SoftApplication.myApp.get(1).setDrugBz("睡前");
        PrescDrugActivity activity = open();

        EditText validity = activity.findViewById(R.id.et_count);
        // The validity steps between fixed values: one add shows 7, one minus then shows 3, and
        // that 3 is the day count the paper prints later.
        activity.findViewById(R.id.iv_count_add).performClick();
        assertEquals("7", validity.getText().toString());
        activity.findViewById(R.id.iv_count_minus).performClick();
        assertEquals("3", validity.getText().toString());

        ((EditText) activity.findViewById(R.id.cf_zd)).setText("上呼吸道感染");
        // Create is pressed only after a diagnosis has been typed in.
        activity.findViewById(R.id.tv_creat_preact).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(InternetPrescriptionActivity.class.getName(), next.getComponent().getClassName());
        String first = "给药途径:口服|给药频率:每日3次|单次剂量:1片|服用时间:饭后";
        String second = "给药途径:外用|给药频率:每日1次|单次剂量:2片|服用时间:饭后";
        SerializableMap map = (SerializableMap) next.getSerializableExtra("map");
        // Each drug is encoded as id**quantity**usage, with **remark appended only when there is a
        // remark, and drugs are joined by ##: 501 ends at its usage, 502 ends with **睡前.
        assertEquals("501**2**" + first + "##502**2**" + second + "**睡前", map.getMap().get("medicineInfo"));
        PrescriPtionBeen been = (PrescriPtionBeen) next.getSerializableExtra("user");
        // In the bean each description always ends with ** and the remark, so a drug with no
        // remark ends in a bare **.
        assertEquals(first + "**", been.getPrescriptionBody().get(0).getMedicineDescription());
        assertEquals(second + "**睡前", been.getPrescriptionBody().get(1).getMedicineDescription());
        InternetPrescriptionActivity paper = Robolectric.buildActivity(InternetPrescriptionActivity.class, next).setup().get();
        // The paper prints the validity chosen on the previous screen, 3 days.
        assertEquals("该处方3天内有效", ((TextView) paper.findViewById(R.id.tv_presc_day)).getText().toString());
        SoftApplication.myApp.clear();
    }

    @Test
    public void aDrugWithoutARouteAsksForItsUsage() throws Exception {
        order();
        // The route is null while frequency and dose are set.
        SoftApplication.myApp.add(drug("501", null, "每日3次", "1"));
        PrescDrugActivity activity = open();

        ((EditText) activity.findViewById(R.id.cf_zd)).setText("上呼吸道感染");
        activity.findViewById(R.id.tv_creat_preact).performClick();
        // A missing route alone stops create with a toast, and no activity is started.
        assertEquals("请点击选择药品的用法", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        SoftApplication.myApp.clear();
    }
}
