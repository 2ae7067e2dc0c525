/*
 * Two tests of a department's health articles, opened with categoryCode XNK. The first checks that
 * the initial list request uses orderType 1 and the latest tab sends the same request with
 * orderType 0. Tapping the first row must then start the H5 article screen with its newsId. The
 * second goes from the department screen to the search screen, whose search sends category, typed
 * text and doctor id to the like-search endpoint. Its single result opens the article with its
 * collect state.
 */
package com.example.yimu.tdfdoc.activity;

import static org.junit.Assert.assertEquals;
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

/** A department's articles, most used first; the "latest" tab asks again in that order; a row opens the article; a search looks in the department. */
@RunWith(RobolectricTestRunner.class)
public class DepartmentHealthEducationActivityTest {

    @Test
    public void listsTheDepartmentsArticlesByTheChosenOrder() throws Exception {
        Backend.start();
        Backend.clear();
        StoredLogin.store(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DepartmentHealthEducationActivity.class)
                .putExtra("categoryCode", "XNK");
        DepartmentHealthEducationActivity screen =
                Robolectric.buildActivity(DepartmentHealthEducationActivity.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.lv_health_cotent);
        // The adapter is set only from the list reply, so the request is recorded by the time
        // Backend.last reads it.
        WelcomeActivityTest.idleUntil(() -> list.getAdapter() != null);
        JSONObject fields = Backend.last("customerModuleController/getMyCustomerFileBycategory").getJSONObject("fields");
        assertEquals("XNK", fields.getString("categoryCode"));
        assertEquals("1001", fields.getString("doctorId"));
        assertEquals("1", fields.getString("orderType"));

        // Both orders use the same path, so clearing is what lets the awaited request below be the
        // tab's and not the initial one.
        Backend.clear();
        screen.findViewById(R.id.rl_latest_health).performClick();
        fields = WelcomeActivityTest.awaitRequest("customerModuleController/getMyCustomerFileBycategory")
                .getJSONObject("fields");
        assertEquals("0", fields.getString("orderType"));
        assertEquals("XNK", fields.getString("categoryCode"));
        // The adapter already exists from the first load, so the wait is on its count instead.
        WelcomeActivityTest.idleUntil(() -> list.getAdapter().getCount() > 0);

        // Position 0 selects the first article; its id 9201 comes from the reply, not from the
        // test.
        list.performItemClick(null, 0, 0);
        Intent article = shadowOf(screen).getNextStartedActivity();
        assertEquals(HealthEducationH5Activity.class.getName(), article.getComponent().getClassName());
        assertEquals("9201", article.getStringExtra("newsId"));
    }

    @Test
    public void searchesWithinTheDepartment() throws Exception {
        Backend.start();
        Backend.clear();
        StoredLogin.store(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DepartmentHealthEducationActivity.class)
                .putExtra("categoryCode", "XNK");
        DepartmentHealthEducationActivity department =
                Robolectric.buildActivity(DepartmentHealthEducationActivity.class, intent).setup().get();
        department.findViewById(R.id.ll_search_pt).performClick();
        // The search screen is built from the intent the department screen started; XNK reaches
        // the search request through it, since the test never sets it there.
        Intent search = shadowOf(department).getNextStartedActivity();
        SearchHealthAllBookActivity screen = Robolectric.buildActivity(SearchHealthAllBookActivity.class, search).setup().get();
        ((EditText) screen.findViewById(R.id.et_search_common)).setText("高血压");
        screen.findViewById(R.id.rl_search).performClick();
        JSONObject fields = WelcomeActivityTest.awaitRequest("customerModuleController/getCustomerFileWithLikeByCategory")
                .getJSONObject("fields");
        // Category, typed text and doctor id are joined so one assert checks all three, e.g.
        // "XNK|高血压|1001".
        assertEquals("XNK|高血压|1001", fields.getString("categoryCode") + "|" + fields.getString("content") + "|" + fields.getString("doctorId"));
        ListView list = screen.findViewById(R.id.lv_search_contact);
        WelcomeActivityTest.idleUntil(() -> list.getAdapter() != null);
        // Exactly one hit must come back for this query.
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        Intent article = shadowOf(screen).getNextStartedActivity();
        assertEquals(HealthEducationH5Activity.class.getName(), article.getComponent().getClassName());
        // The collect state reaches the article screen as the text label 已收藏, not as a boolean.
        assertEquals("已收藏", article.getStringExtra("isCollect"));
    }
}
