/*
 * Tests PersonalHomepageActivity and the screens it opens, each against Backend after a stored
 * login. The first test checks the profile fields and then follows the expertise row: the
 * department request, the disease tables filled into DataModel, ListListViewActivity built from
 * the started intent, and the save it posts. The second feeds a failed reply straight into the
 * activity's Handler and then recreates the activity, expecting the profile to load again. The
 * last two cover IndividualResumeActivity: saving the introduction text, and a reply with no
 * introduction leaving the box empty.
 */
package com.example.yimu.tdfdoc.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.StoredLogin;
import com.example.yimu.tdfdoc.model.DataModel;
import com.example.yimu.tdfdoc.network.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The doctor's own page: the stand-in's profile, also after a rotation or a failed reply, the fields of expertise of the parent department saved, and the profile text saved. */
@RunWith(RobolectricTestRunner.class)
public class PersonalHomepageActivityTest {

    /**
     * Reads the shown text of a view by id; the waits and assertions below go through it.
     */
    private static String text(PersonalHomepageActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheProfileAndOpensTheDiseasesOfTheParentDepartment() throws Exception {
        Backend.start();
        Backend.clear();
        StoredLogin.store(RuntimeEnvironment.getApplication());
        PersonalHomepageActivity activity = Robolectric.buildActivity(PersonalHomepageActivity.class).setup().get();
        // Name and agent may come from separate replies, so the wait holds until both have text.
        WelcomeActivityTest.idleUntil(() -> text(activity, R.id.tx_name).length() > 0
                && text(activity, R.id.tx_agent).length() > 0);

        assertEquals("张明", text(activity, R.id.tx_name));
        // The phone number is shown masked, with four middle digits as asterisks.
        assertEquals("138****0000", text(activity, R.id.tx_phone));
        assertEquals("已通过", text(activity, R.id.tv_certified_status));
        assertEquals("李娜", text(activity, R.id.tx_agent));
        assertEquals("1001", Backend.last("doctor/getBaseInfo").getJSONObject("fields").getString("docid"));

        activity.findViewById(R.id.rl_good_field).performClick();
        // The expertise tap first asks for the diseases of department "30"; awaitRequest blocks
        // until that request reaches Backend.
        assertEquals("30", WelcomeActivityTest.awaitRequest("doctor/departmentWithDiseaseList")
                .getJSONObject("fields").getString("departmentId"));
        // The next screen is started for a result only after the department reply is handled, so
        // the test waits for it instead of reading the queue at once.
        WelcomeActivityTest.idleUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ListListViewActivity.class.getName(), next.intent.getComponent().getClassName());
        // The reply is spread into static DataModel arrays: department names in LISTVIEWTXT and,
        // per department, disease names and ids in two-dimensional arrays. [0][1] is the second
        // disease of the first department, here 冠心病, and [1][0] is the first id of the second
        // department, "61".
        assertArrayEquals(new String[] {"心内科", "呼吸内科"}, DataModel.LISTVIEWTXT);
        assertEquals("冠心病", DataModel.MORELISTVIEWTXT[0][1]);
        assertEquals("61", DataModel.MORELISTVIEWTXTID[1][0]);

        // ListListViewActivity is built only after those static arrays are filled.
        ListListViewActivity diseases = Robolectric.buildActivity(ListListViewActivity.class, next.intent).setup().get();
        // The save button gets its listener only after the screen has loaded, so the click waits
        // for it.
        WelcomeActivityTest.idleUntil(() -> diseases.findViewById(R.id.tv_more_common).hasOnClickListeners());
        diseases.findViewById(R.id.tv_more_common).performClick();
        JSONObject fields = WelcomeActivityTest.awaitRequest("UserDoctorController/saveDiseaseOfDoctor").getJSONObject("fields");
        assertEquals("1001", fields.getString("did"));
        // The chosen disease names go out joined by '|', with a trailing '|' after the last one.
        assertEquals("高血压|冠心病|", fields.getString("sickstrName"));
        WelcomeActivityTest.idleUntil(diseases::isFinishing);
        assertEquals("保存成功！！！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedReplyOrARotationKeepsThePage() throws Exception {
        Backend.start();
        Backend.clear();
        StoredLogin.store(RuntimeEnvironment.getApplication());
        ActivityController<PersonalHomepageActivity> controller = Robolectric.buildActivity(PersonalHomepageActivity.class).setup();
        // The private Handler is read by its field name through reflection, so renaming the field
        // breaks this test.
        Handler replies = ReflectionHelpers.getField(controller.get(), "mHander");
        // Message code 11123 with a reply whose success is false goes straight to the Handler
        // without Backend; the activity must survive it.
        replies.handleMessage(replies.obtainMessage(11123, JSON.parseObject("{\"success\":false}")));

        // recreate tears the activity down and builds a new instance, which must load the profile
        // again.
        controller.recreate();
        PersonalHomepageActivity again = controller.get();
        WelcomeActivityTest.idleUntil(() -> text(again, R.id.tx_name).length() > 0);
        assertEquals("张明", text(again, R.id.tx_name));
    }

    @Test
    public void theProfileTextIsSaved() throws Exception {
        Backend.start();
        Backend.clear();
        StoredLogin.store(RuntimeEnvironment.getApplication());
        PersonalHomepageActivity activity = Robolectric.buildActivity(PersonalHomepageActivity.class).setup().get();
        activity.findViewById(R.id.rl_Profile).performClick();
        IndividualResumeActivity profile = Robolectric.buildActivity(IndividualResumeActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        EditText text = (EditText) profile.findViewById(R.id.ed_introduction);
        // The editor first fills in the stored introduction, so the test waits for text before
        // replacing it.
        WelcomeActivityTest.idleUntil(() -> text.length() > 0);
        text.setText("擅长高血压的长期管理。");
        profile.findViewById(R.id.tv_more_common).performClick();
        JSONObject fields = WelcomeActivityTest.awaitRequest("doctor/updateExpInfo").getJSONObject("fields");
        assertEquals("1001", fields.getString("docid"));
        assertEquals("擅长高血压的长期管理。", fields.getString("remark"));
        // The editor finishes itself after a successful upload, and the toast is checked only
        // after that.
        WelcomeActivityTest.idleUntil(profile::isFinishing);
        assertEquals("上传成功！！！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aProfileWithoutIntroductionOpensEmpty() throws Exception {
        StoredLogin.store(RuntimeEnvironment.getApplication());
        IndividualResumeActivity profile = Robolectric.buildActivity(IndividualResumeActivity.class).setup().get();
        Handler replies = ReflectionHelpers.getField(profile, "mHander");
        // Code 1002 carries a successful reply whose object has only an id and no introduction,
        // and the box must then stay empty.
        replies.handleMessage(replies.obtainMessage(1002, JSON.parseObject("{\"success\":true,\"object\":{\"id\":1001}}")));
        assertEquals("", ((EditText) profile.findViewById(R.id.ed_introduction)).getText().toString());
    }
}
