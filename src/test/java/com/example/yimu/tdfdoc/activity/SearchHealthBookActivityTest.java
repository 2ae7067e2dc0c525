/*
 * Tests SearchHealthBookActivity: searching with an empty box shows a toast and sends nothing, a
 * typed word is sent with the doctor id, the match list fills from the reply, and a tap on a row
 * opens HealthEducationH5Activity with the article's title.
 */
package com.example.yimu.tdfdoc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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
import org.robolectric.shadows.ShadowToast;

/** Searching the doctor's articles: nothing typed asks nothing; words typed list the matches, a row opens one. */
@RunWith(RobolectricTestRunner.class)
public class SearchHealthBookActivityTest {

    @Test
    public void searchesTheTypedWords() throws Exception {
        Backend.start();
        Backend.clear();
        StoredLogin.store(RuntimeEnvironment.getApplication());
        SearchHealthBookActivity screen = Robolectric.buildActivity(SearchHealthBookActivity.class).setup().get();
        screen.findViewById(R.id.rl_search).performClick();
        assertEquals("请输入您要搜索的内容", ShadowToast.getTextOfLatestToast());
        // Gives any request started by the empty search 200 ms to reach Backend before checking
        // that none arrived; without the pause the check could pass too early.
        Thread.sleep(200);
        // last returns null here because no search request has been recorded since the clear.
        assertNull(Backend.last("customerModuleController/getCustomerFileWithLikeByDoctorId"));

        ((EditText) screen.findViewById(R.id.et_search_common)).setText("高血压");
        screen.findViewById(R.id.rl_search).performClick();
        JSONObject fields = WelcomeActivityTest.awaitRequest("customerModuleController/getCustomerFileWithLikeByDoctorId")
                .getJSONObject("fields");
        assertEquals("高血压", fields.getString("content"));
        assertEquals("1001", fields.getString("doctorId"));
        ListView list = screen.findViewById(R.id.lv_search_contact);
        // The adapter is set only once the reply is in, so the count is read after it appears.
        WelcomeActivityTest.idleUntil(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        // A null view at position 0 acts as a tap on the only match, whose title must reach the
        // article screen.
        list.performItemClick(null, 0, 0);
        Intent article = shadowOf(screen).getNextStartedActivity();
        assertEquals(HealthEducationH5Activity.class.getName(), article.getComponent().getClassName());
        assertEquals("高血压患者的日常管理", article.getStringExtra("title"));
    }
}
