/*
 * Tests QuickReplyActivity: the list loads kind "1" first, the add button opens
 * AddQuickReplyActivity, and the suggestion tab asks for kind "3". A long press on a row asks for
 * confirmation, deletes that reply by its id and reloads the kind shown at that moment.
 */
package com.example.yimu.tdfdoc.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Quick replies by kind: a kind's replies are asked for; a reply is deleted after a confirmation. */
@RunWith(RobolectricTestRunner.class)
public class QuickReplyActivityTest {

    @Test
    public void aKindsRepliesAndDeletingOne() throws Exception {
        Backend.start();
        Backend.clear();
        StoredLogin.store(RuntimeEnvironment.getApplication());
        QuickReplyActivity replies = Robolectric.buildActivity(QuickReplyActivity.class).setup().get();
        ListView list = (ListView) replies.findViewById(R.id.lv_quick_reply);
        // The list fills after the reply, so the test waits for its two rows.
        WelcomeActivityTest.idleUntil(() -> list.getChildCount() == 2);
        assertEquals("1", Backend.last("getDoctorFastReply").getJSONObject("fields").getString("type"));
        replies.findViewById(R.id.tv_more_common).performClick();
        assertEquals(AddQuickReplyActivity.class.getName(),
                shadowOf(replies).getNextStartedActivity().getComponent().getClassName());

        // Clearing Backend here means the awaited request can only come from the tab tap.
        Backend.clear();
        replies.findViewById(R.id.tv_reply_suggest).performClick();
        assertEquals("3", WelcomeActivityTest.awaitRequest("getDoctorFastReply").getJSONObject("fields").getString("type"));

        Backend.clear();
        // The long-click listener is called directly for row 1; the request must carry that row's
        // reply id, 9952 from the loaded data, not its position.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 1);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // Only the positive button of the confirmation sends the delete.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        JSONObject fields = WelcomeActivityTest.awaitRequest("deleteDoctorFastReplyByDoctorId").getJSONObject("fields");
        assertEquals("9952", fields.getString("ids"));
        assertEquals("1001", fields.getString("doctorId"));
        // Deleted: the kind's list is asked for again.
        assertEquals("3", WelcomeActivityTest.awaitRequest("getDoctorFastReply").getJSONObject("fields").getString("type"));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }
}
