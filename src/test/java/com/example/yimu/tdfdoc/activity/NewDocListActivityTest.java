/*
 * Searches target doctors by name and checks the request, the opening of the first result and the
 * empty-box case. The treatWish extra given at launch goes out with every search alongside the
 * stored doctor's id. After results arrive, clicking the first row starts NewDocInfoActivity with
 * that doctor's id. With the search box empty, the same button finishes the screen instead of
 * searching.
 */
package com.example.yimu.tdfdoc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.StoredLogin;
import com.example.yimu.tdfdoc.network.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Searching target doctors by name: the found one opens for details; with an empty box the button cancels. */
@RunWith(RobolectricTestRunner.class)
public class NewDocListActivityTest {

    @Test
    public void searchesByNameAndOpensTheDoctor() throws Exception {
        Backend.start();
        Backend.clear();
        StoredLogin.store(RuntimeEnvironment.getApplication());
        // treatWish is only passed through; the search sends it unchanged.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewDocListActivity.class).putExtra("treatWish", "015001");
        NewDocListActivity activity = Robolectric.buildActivity(NewDocListActivity.class, intent).setup().get();

        ((EditText) activity.findViewById(R.id.edt_search_common)).setText("王磊");
        activity.findViewById(R.id.tv_btn_search).performClick();
        JSONObject fields = WelcomeActivityTest.awaitRequest("doctortransfertreat/searchdoctor").getJSONObject("fields");
        // A name search goes out as paramName "name" with the typed text as paramValue.
        assertEquals("name", fields.getString("paramName"));
        assertEquals("王磊", fields.getString("paramValue"));
        assertEquals("015001", fields.getString("treatWish"));
        assertEquals("1001", fields.getString("doctorId"));
        ListView doctors = (ListView) activity.findViewById(R.id.list_my_doc);
        // Results come back asynchronously, so the row is clicked only once the list has an item.
        WelcomeActivityTest.idleUntil(() -> doctors.getCount() > 0);
        // performItemClick with a null view and position 0 still reaches the list's item click
        // listener.
        doctors.performItemClick(null, 0, 0);
        Intent info = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewDocInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("1002", info.getStringExtra("id"));

        ((EditText) activity.findViewById(R.id.edt_search_common)).setText("");
        activity.findViewById(R.id.tv_btn_search).performClick();
        assertTrue(activity.isFinishing());
    }
}
