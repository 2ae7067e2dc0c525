/*
 * Covers the two tabs of DrTaoDrugsPrepareActivity, with a fresh activity for each test. setUp
 * resets two static fields the activity reads and writes, ThumbnailCreatorUtil.selectPaths and
 * Constant.DRUG_FLAG_DELE, so one test's pictures or flag cannot carry into the other. The first
 * test submits a text-only drug and follows it to DrTaoHaveDrugInfo. The second switches to the
 * stock tab, checks the paged request and the date grouping, and opens a stocked drug.
 */
package com.example.yimu.tdfdoc.activity;

import static com.example.yimu.tdfdoc.activity.WelcomeActivityTest.awaitRequest;
import static com.example.yimu.tdfdoc.activity.WelcomeActivityTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.Constant;
import com.example.yimu.tdfdoc.application.StoredLogin;
import com.example.yimu.tdfdoc.been.DrTaoDrugBeen;
import com.example.yimu.tdfdoc.been.DrTaoDrugItemBeen;
import com.example.yimu.tdfdoc.network.Backend;
import com.example.yimu.tdfdoc.util.ThumbnailCreatorUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** Drug stock (MyPrepareDrugFragment, MyHaveDrugsFragment): a drug to prepare goes out; the stock lists and opens. */
@RunWith(RobolectricTestRunner.class)
public class DrTaoDrugsPrepareActivityTest {

    /**
     * Recreated in setUp before each test.
     */
    private DrTaoDrugsPrepareActivity activity;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Backend.clear();
        StoredLogin.store(RuntimeEnvironment.getApplication());
        // An empty picture list means the submission has no images, which is why it goes out as
        // the text-only request.
        ThumbnailCreatorUtil.selectPaths = new ArrayList<>();
        // Starting from false lets the later assertTrue prove that a successful submit sets the
        // flag.
        Constant.DRUG_FLAG_DELE = false;
        activity = Robolectric.buildActivity(DrTaoDrugsPrepareActivity.class).setup().get();
    }

    @Test
    public void aDrugWithoutPicturesIsSentAndShown() throws Exception {
        // The last cell is the add button, with its picture.
        GridView pictures = activity.findViewById(R.id.gv_drug_img);
        // With no pictures selected, the add cell is the only cell, so rendering position 0
        // through the adapter returns it.
        ImageView add = (ImageView) pictures.getAdapter().getView(0, null, pictures).findViewById(R.id.iv_picture_gv_item);
        // The add icon appears asynchronously, so it is polled before being asserted.
        idleUntil(() -> add.getDrawable() != null);
        assertNotNull(add.getDrawable());

        // With both name and type empty, the submit must send no request at all.
        activity.findViewById(R.id.rel_btn_sure).performClick();
        assertNull(Backend.last("DoctorBackupMedicineController/addDoctorBackupMedicineTxt"));

        ((EditText) activity.findViewById(R.id.edt_drug_name)).setText("硝苯地平控释片");
        ((EditText) activity.findViewById(R.id.edt_drug_type)).setText("30mg*7片");
        activity.findViewById(R.id.rel_btn_sure).performClick();
        JSONObject fields = awaitRequest("DoctorBackupMedicineController/addDoctorBackupMedicineTxt").getJSONObject("fields");
        assertEquals("1001", fields.getString("docid"));
        assertEquals("硝苯地平控释片", fields.getString("medicineName"));
        assertEquals("30mg*7片", fields.getString("medicineType"));
        // Nothing was entered for the factory, so its key is left out of the request rather than
        // sent empty.
        assertFalse(fields.containsKey("factory"));

        Intent[] shown = new Intent[1];
        // The one-element array lets the lambda keep the intent it consumed, because
        // getNextStartedActivity returns each intent only once.
        idleUntil(() -> (shown[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(DrTaoHaveDrugInfo.class.getName(), shown[0].getComponent().getClassName());
        // A freshly submitted drug opens with flag false; the stock list below opens its drugs
        // with flag true.
        assertFalse(shown[0].getBooleanExtra("flag", true));
        assertEquals("30mg*7片", ((DrTaoDrugBeen) shown[0].getSerializableExtra("been")).getMedicineType());
        assertTrue(Constant.DRUG_FLAG_DELE);
        // After a successful submit the form is emptied.
        assertEquals("", ((EditText) activity.findViewById(R.id.edt_drug_name)).getText().toString());
    }

    @Test
    public void theStockListsByDateAndOpensADrug() throws Exception {
        // Tapping id_contacts_tv switches to the stock tab, which requests its first page.
        activity.findViewById(R.id.id_contacts_tv).performClick();
        GridView grid = activity.findViewById(R.id.my_drugs_prepared);
        idleUntil(() -> grid.getAdapter().getCount() > 0);
        JSONObject asked = Backend.last("DoctorBackupMedicineController/getBackupMedicineListByPage").getJSONObject("fields");
        assertEquals("1001", asked.getString("docid"));
        // Paging starts at page 0, with 20 items per page.
        assertEquals("0", asked.getString("page"));
        assertEquals("20", asked.getString("pageSize"));
        // Both drugs were stocked on 2024-05-20: only the first carries the date.
        assertEquals(2, grid.getAdapter().getCount());
        // isFlag true marks the row that starts a date group and shows the date, so the second row
        // from the same day carries false.
        assertTrue(((DrTaoDrugItemBeen) grid.getAdapter().getItem(0)).isFlag());
        assertFalse(((DrTaoDrugItemBeen) grid.getAdapter().getItem(1)).isFlag());

        // A null view is enough here, since the click is resolved from the position.
        grid.performItemClick(null, 1, 1);
        Intent info = shadowOf(activity).getNextStartedActivity();
        assertEquals(DrTaoHaveDrugInfo.class.getName(), info.getComponent().getClassName());
        // Position 1 opens the second stocked drug, record 8502, with flag true for an existing
        // stock entry.
        assertEquals("8502", info.getStringExtra("objId"));
        assertTrue(info.getBooleanExtra("flag", false));

        activity.findViewById(R.id.btn_back_common).performClick();
        // Back finishes this activity instead of starting another screen.
        assertTrue(activity.isFinishing());
    }
}
