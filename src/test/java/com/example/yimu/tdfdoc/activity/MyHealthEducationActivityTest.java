/*
 * Follows the doctor's article list and one article page. The list sends getMyCustomerFile with an
 * orderType: 1 on first load and 0 after the latest tab is tapped; the test pauses and resumes the
 * same ActivityController to show that the reload keeps the chosen tab. A tapped row opens
 * HealthEducationH5Activity with its newsId; that page loads an https URL and shows the article as
 * collected, and tapping the collect text sends cancelCollect and flips the label.
 */
package com.example.yimu.tdfdoc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The doctor's articles: most used first, the "latest" tab kept when the screen comes back; a row opens the article, and a collected one is uncollected. */
@RunWith(RobolectricTestRunner.class)
public class MyHealthEducationActivityTest {

    /**
     * Waits for the next getMyCustomerFile request and returns its orderType; callers clear
     * Backend first so that an earlier request cannot answer.
     */
    private static String orderType() throws Exception {
        return WelcomeActivityTest.awaitRequest("customerModuleController/getMyCustomerFile")
                .getJSONObject("fields").getString("orderType");
    }

    @Test
    public void theChosenOrderIsAskedAndKeptOnReturn() throws Exception {
        Backend.start();
        Backend.clear();
        StoredLogin.store(RuntimeEnvironment.getApplication());
        ActivityController<MyHealthEducationActivity> controller =
                Robolectric.buildActivity(MyHealthEducationActivity.class).setup();
        MyHealthEducationActivity screen = controller.get();
        ListView list = screen.findViewById(R.id.lv_health_cotent);
        WelcomeActivityTest.idleUntil(() -> list.getAdapter() != null);
        assertEquals("1", orderType());
        assertEquals("1001", Backend.last("customerModuleController/getMyCustomerFile")
                .getJSONObject("fields").getString("doctorId"));

        // Cleared before each action so that orderType reads the request this action caused.
        Backend.clear();
        screen.findViewById(R.id.rl_latest_health).performClick();
        assertEquals("0", orderType());
        Backend.clear();
        // Pausing and resuming the same instance reloads the list, and the request must still
        // carry 0, so the chosen tab survives the resume.
        controller.pause().resume();
        assertEquals("0", orderType());
        WelcomeActivityTest.idleUntil(() -> list.getAdapter().getCount() > 0);

        // performItemClick is called with no view; the started Intent must carry the first row's
        // newsId, 9201.
        list.performItemClick(null, 0, 0);
        Intent article = shadowOf(screen).getNextStartedActivity();
        assertEquals(HealthEducationH5Activity.class.getName(), article.getComponent().getClassName());
        assertEquals("9201", article.getStringExtra("newsId"));

        HealthEducationH5Activity page = Robolectric.buildActivity(HealthEducationH5Activity.class, article).setup().get();
        assertTrue(shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl().startsWith("https://"));
        TextView collect = page.findViewById(R.id.tv_collect);
        assertEquals("取消收藏", collect.getText().toString());
        collect.performClick();
        JSONObject fields = WelcomeActivityTest.awaitRequest("customerModuleController/cancelCollect").getJSONObject("fields");
        // The three fields are joined so that one assertion shows the doctor, the article and
        // status 0 together.
        assertEquals("1001|9201|0", fields.getString("doctorId") + "|" + fields.getString("newsId") + "|" + fields.getString("status"));
        WelcomeActivityTest.idleUntil(() -> "收藏".equals(collect.getText().toString()));
        assertEquals("收藏", collect.getText().toString());
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
    }
}
