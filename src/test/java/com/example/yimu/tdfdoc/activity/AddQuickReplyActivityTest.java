/*
 * Checks the add-reply screen. Saving with empty content only shows a toast and sends nothing. The
 * type drop-down, a PopupWindow, is then opened and its suggestion entry chosen, which appears as
 * the page label. Saving the typed content sends addDoctorFastReplyByDoctorId with doctor 1001,
 * type 3 and the content, after which the screen finishes with a success toast.
 */
package com.example.yimu.tdfdoc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.PopupWindow;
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
import org.robolectric.shadows.ShadowToast;

/** A new quick reply, of the kind chosen from the drop-down. */
@RunWith(RobolectricTestRunner.class)
public class AddQuickReplyActivityTest {

    @Test
    public void theReplyIsSavedAsTheKindChosen() throws Exception {
        Backend.start();
        Backend.clear();
        StoredLogin.store(RuntimeEnvironment.getApplication());
        AddQuickReplyActivity add = Robolectric.buildActivity(AddQuickReplyActivity.class).setup().get();
        add.findViewById(R.id.tv_save).performClick();
        assertEquals("请输入要添加的快捷回复", ShadowToast.getTextOfLatestToast());
        assertNull(Backend.last("addDoctorFastReplyByDoctorId"));

        add.findViewById(R.id.rl_select_type).performClick();
        // The drop-down is found as the application's latest popup window, so it must be the one
        // just opened by the tap above.
        PopupWindow kinds = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        kinds.getContentView().findViewById(R.id.tv_suggest).performClick();
        assertEquals("诊断建议", ((TextView) add.findViewById(R.id.tv_display_page)).getText().toString());
        ((EditText) add.findViewById(R.id.et_quick_content)).setText("建议低盐饮食。");
        add.findViewById(R.id.tv_save).performClick();

        JSONObject fields = WelcomeActivityTest.awaitRequest("addDoctorFastReplyByDoctorId").getJSONObject("fields");
        assertEquals("1001", fields.getString("doctorId"));
        // The suggestion entry maps to type 3 in the request.
        assertEquals("3", fields.getString("type"));
        assertEquals("建议低盐饮食。", fields.getString("replyContent"));
        // The toast is read once finishing shows that the reply has been handled.
        WelcomeActivityTest.idleUntil(add::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
    }
}
