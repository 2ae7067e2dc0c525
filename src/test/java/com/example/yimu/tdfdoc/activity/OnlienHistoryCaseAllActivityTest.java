/*
 * Loads the doctor's follow-up groups and checks that the first request asks for page 1 of size 8
 * for doctor 1001 and that the footer reads 没有更多数据 once no further page remains. It then
 * long-presses the first group, confirms in the dialog, and checks that the delete goes out as PUT
 * on that group's path and that page 1 is fetched again.
 */
package com.example.yimu.tdfdoc.activity;

import static com.example.yimu.tdfdoc.activity.WelcomeActivityTest.awaitRequest;
import static com.example.yimu.tdfdoc.activity.WelcomeActivityTest.idleUntil;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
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
import org.robolectric.shadows.ShadowDialog;

/** The follow-up history: the doctor's groups page by page; a long press deletes one and reloads page 1. */
@RunWith(RobolectricTestRunner.class)
public class OnlienHistoryCaseAllActivityTest {

    @Test
    public void aConfirmedLongPressDeletesTheGroupAndReloads() throws Exception {
        Backend.start();
        Backend.clear();
        StoredLogin.store(RuntimeEnvironment.getApplication());
        OnlienHistoryCaseAllActivity activity = Robolectric.buildActivity(OnlienHistoryCaseAllActivity.class).setup().get();
        ListView rows = activity.findViewById(R.id.list_my_order);
        idleUntil(() -> rows.getChildCount() > 0);
        JSONObject asked = Backend.last("consultServer/groups").getJSONObject("fields");
        assertEquals("1001", asked.getString("doctorId"));
        assertEquals("1", asked.getString("pageNo"));
        assertEquals("8", asked.getString("pageSize"));
        assertEquals("没有更多数据", ((TextView) activity.findViewById(R.id.jz_more)).getText().toString());

        // Clearing the recorded requests makes the awaitRequest calls below see only the delete
        // and the reload it triggers, not the first load.
        Backend.clear();
        // The listener is called directly with the first child; group 9701 is the first row the
        // test backend returns.
        rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(0), 0, 0);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.ll_sure).performClick();
        assertEquals("PUT", awaitRequest("consultServer/groups/9701").getString("method"));
        // After deleting, the list starts again from page 1 rather than from the page last loaded.
        assertEquals("1", awaitRequest("consultServer/groups").getJSONObject("fields").getString("pageNo"));
    }
}
