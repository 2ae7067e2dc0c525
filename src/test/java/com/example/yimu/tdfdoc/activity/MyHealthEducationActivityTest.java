package com.example.yimu.tdfdoc.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
import org.robolectric.android.controller.ActivityController;

/** The doctor's articles: most used first, the "latest" tab kept when the screen comes back; a row opens the article. */
@RunWith(RobolectricTestRunner.class)
public class MyHealthEducationActivityTest {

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

        Backend.clear();
        screen.findViewById(R.id.rl_latest_health).performClick();
        assertEquals("0", orderType());
        Backend.clear();
        controller.pause().resume();
        assertEquals("0", orderType());
        WelcomeActivityTest.idleUntil(() -> list.getAdapter().getCount() > 0);

        list.performItemClick(null, 0, 0);
        Intent article = shadowOf(screen).getNextStartedActivity();
        assertEquals(HealthEducationH5Activity.class.getName(), article.getComponent().getClassName());
        assertEquals("9201", article.getStringExtra("newsId"));
    }
}
