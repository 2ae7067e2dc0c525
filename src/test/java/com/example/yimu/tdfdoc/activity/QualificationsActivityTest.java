/*
 * Checks QualificationsActivity's save: an empty introduction is refused with a toast, and with
 * text the save posts the introduction together with the disease names and ids the screen loaded
 * from Backend, each list joined by '|'.
 */
package com.example.yimu.tdfdoc.activity;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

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

/** More materials: saving needs an introduction; it goes out with the diseases loaded from the server. */
@RunWith(RobolectricTestRunner.class)
public class QualificationsActivityTest {

    @Test
    public void theIntroductionIsSavedWithTheLoadedDiseases() throws Exception {
        Backend.start();
        Backend.clear();
        StoredLogin.store(RuntimeEnvironment.getApplication());
        QualificationsActivity screen = Robolectric.buildActivity(QualificationsActivity.class).setup().get();
        // Waiting for the base info request makes sure loading has started before the empty text
        // is tried.
        WelcomeActivityTest.awaitRequest("doctor/getBaseInfo");
        EditText feed = (EditText) screen.findViewById(R.id.et_feed);
        // Clears whatever the load may have put in the box, so the first save sees empty text.
        feed.setText("");
        screen.findViewById(R.id.tv_more_common).performClick();
        assertEquals("请填写个人简介", ShadowToast.getTextOfLatestToast());

        feed.setText("擅长高血压");
        // Until the diseases arrive, save answers 请添加擅长疾病; the loop keeps clicking until that
        // toast is no longer the latest.
        WelcomeActivityTest.idleUntil(() -> {
            screen.findViewById(R.id.tv_more_common).performClick();
            return !"请添加擅长疾病".equals(ShadowToast.getTextOfLatestToast());
        });
        JSONObject fields = WelcomeActivityTest.awaitRequest("doctor/updateExpInfo").getJSONObject("fields");
        assertEquals("1001", fields.getString("docid"));
        assertEquals("擅长高血压", fields.getString("remark"));
        // Names and ids pair index by index, 高血压 with 5 and 冠心病 with 55, with no trailing '|'.
        assertEquals("高血压|冠心病", fields.getString("diseaseName"));
        assertEquals("5|55", fields.getString("diseaseId"));
        WelcomeActivityTest.idleUntil(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
    }
}
