/*
 * Walks the search chain. Text typed into DrTaoDrugSearch triggers a word search after a quiet
 * period, and tapping the first suggested name starts DrTaoDrugsSearch with that name. The first
 * drug there is then added to the doctor's own list. Each step is built from the intent the
 * previous step started, and each reply is awaited by polling; the typing delay is the only fixed
 * wait.
 */
package com.example.yimu.tdfdoc.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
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

import java.time.Duration;

/** Searching the pharmacy: typed words bring names, a name its drugs, and a drug joins the doctor's own. */
@RunWith(RobolectricTestRunner.class)
public class DrTaoDrugSearchTest {

    @Test
    public void aSearchedDrugJoinsTheDoctorsDrugs() throws Exception {
        Backend.start();
        Backend.clear();
        StoredLogin.store(RuntimeEnvironment.getApplication());
        DrTaoDrugSearch search = Robolectric.buildActivity(DrTaoDrugSearch.class).setup().get();
        ((EditText) search.findViewById(R.id.edt_search_common)).setText("硝");
        Thread.sleep(1100); // the search waits for a second of no typing
        // Both a real sleep and an advanced main-looper clock are spent, so the quiet period
        // passes whichever clock the delay depends on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        GridView names = search.findViewById(R.id.list_my_drug);
        WelcomeActivityTest.idleUntil(() -> names.getChildCount() > 0);
        JSONObject typed = Backend.last("selectMedicineInfoByBefore").getJSONObject("fields");
        // The word search sends the typed text and the doctor id, the latter under the lowercase
        // key docid.
        assertEquals("硝|1001", typed.getString("beforeWord") + "|" + typed.getString("docid"));
        names.performItemClick(names.getChildAt(0), 0, 0);
        Intent found = shadowOf(search).getNextStartedActivity();
        assertEquals(DrTaoDrugsSearch.class.getName(), found.getComponent().getClassName());
        // The started intent carries checkCount 1002 and the tapped name; the next screen then
        // uses that name as its search keyword.
        assertEquals(1002, found.getIntExtra("checkCount", 0));
        assertEquals("硝苯地平控释片", found.getStringExtra("drugName"));

        DrTaoDrugsSearch drugs = Robolectric.buildActivity(DrTaoDrugsSearch.class, found).setup().get();
        GridView list = drugs.findViewById(R.id.list_my_drug);
        WelcomeActivityTest.idleUntil(() -> list.getChildCount() > 0);
        assertEquals("硝苯地平控释片", Backend.last("searchMedicineInfoListByPage").getJSONObject("fields").getString("medicineKeyWord"));
        TextView add = list.getChildAt(0).findViewById(R.id.tv_drug_click);
        // A drug the doctor does not have yet offers 加入常用药. After the add request, this row
        // switches to 移除常用药 and stays usable, unlike the star list, which disables the button.
        assertEquals("加入常用药", add.getText().toString());
        add.performClick();
        JSONObject added = WelcomeActivityTest.awaitRequest("DoctorMedicineController/addDocMedicine").getJSONObject("fields");
        assertEquals("1001|D8001", added.getString("doctorId") + "|" + added.getString("medicineId"));
        // The child is fetched afresh on each poll instead of reusing add, so the check follows
        // whatever view the grid currently shows.
        WelcomeActivityTest.idleUntil(() -> "移除常用药".equals(
                ((TextView) list.getChildAt(0).findViewById(R.id.tv_drug_click)).getText().toString()));
        assertEquals("移除常用药", ((TextView) list.getChildAt(0).findViewById(R.id.tv_drug_click)).getText().toString());
    }
}
