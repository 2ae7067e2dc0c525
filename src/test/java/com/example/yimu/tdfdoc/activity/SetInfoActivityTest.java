/*
 * Checks the profile screen in three flows. The first grants the storage permission that the
 * qualifications entry asks for and expects TheMoreActivity to be started for a result. The other
 * two change the name through ChangeNameActivity, or the hospital through the search screens, then
 * confirm the submit dialog and read the requests recorded by the local Backend.
 * SetInfoActivity.map and TheMoreActivity.integerList are static, so they are cleared before the
 * screen is built and each test starts with them empty. Child results are fed back with
 * receiveResult, and each submitting test waits for the screen to finish.
 */
package com.example.yimu.tdfdoc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

/** The profile: the qualifications entry asks for storage first; a changed profile is submitted for review. */
@RunWith(RobolectricTestRunner.class)
public class SetInfoActivityTest {

    @Test
    public void qualificationsOpenOnceStorageIsAllowed() throws Exception {
        Backend.start();
        StoredLogin.store(RuntimeEnvironment.getApplication());
        SetInfoActivity activity = Robolectric.buildActivity(SetInfoActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Intents started during setup are drained, idling the main looper between reads, so the
        // read after the click is not left over from setup.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            shadowOf(Looper.getMainLooper()).idle();
        }

        activity.findViewById(R.id.ll_qualifications).performClick();
        // Instead of opening a screen, the click asks for WRITE_EXTERNAL_STORAGE.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        // The grant is delivered by calling the callback directly with the request code and
        // permissions the screen used.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});

        Intent next = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(new ComponentName(activity, TheMoreActivity.class), next.getComponent());
    }

    @Test
    public void aRenamedProfileIsSubmittedWithTheShownFields() throws Exception {
        Backend.start();
        Backend.clear();
        StoredLogin.store(RuntimeEnvironment.getApplication());
        SetInfoActivity.map.clear();
        SetInfoActivity activity = Robolectric.buildActivity(SetInfoActivity.class).setup().get();

        activity.findViewById(R.id.ll_real_name).performClick();
        ShadowActivity.IntentForResult rename = shadowOf(activity).getNextStartedActivityForResult();
        // The rename screen is given the current name from the loaded profile.
        assertEquals("张明", rename.intent.getStringExtra("name"));
        ChangeNameActivity change = Robolectric.buildActivity(ChangeNameActivity.class, rename.intent).setup().get();
        ((TextView) change.findViewById(R.id.et_real_name)).setText("  王明 ");
        change.findViewById(R.id.tv_more_common).performClick();
        // The rename result goes back by hand, with the code and Intent the child set, as the
        // system would do when the child closes.
        shadowOf(activity).receiveResult(rename.intent, shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());

        activity.findViewById(R.id.ll_submit).performClick();
        // Submitting shows a confirm dialog, and the requests are sent after its sure view is
        // clicked.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_sure).performClick();
        JSONObject fields = WelcomeActivityTest.awaitRequest("doctor/authenticationTxt").getJSONObject("fields");
        // Besides the text submission, an authenticationPre request with the doctor id is expected
        // to have been recorded.
        assertEquals("1001", Backend.last("doctor/authenticationPre").getJSONObject("fields").getString("docid"));
        assertEquals("王明", fields.getString("docname"));
        assertEquals("1001", fields.getString("docid"));
        // Fields not edited here keep the loaded profile's values, such as hospital id 2001 and
        // department id 301.
        assertEquals("2001", fields.getString("hospitalId"));
        assertEquals("301", fields.getString("departmentId"));
        assertEquals("主任医师", fields.getString("title"));
        assertEquals("2000-07-01", fields.getString("jobTime"));
        WelcomeActivityTest.idleUntil(activity::isFinishing);
        assertTrue(activity.isFinishing());
        // The result Intent carries the review status under shenhe.
        assertEquals("待复审", shadowOf(activity).getResultIntent().getStringExtra("shenhe"));
    }

    @Test
    public void aPickedHospitalAndAMorePictureAreSent() throws Exception {
        Backend.start();
        Backend.clear();
        StoredLogin.store(RuntimeEnvironment.getApplication());
        SetInfoActivity.map.clear();
        TheMoreActivity.integerList.clear();
        SetInfoActivity activity = Robolectric.buildActivity(SetInfoActivity.class).setup().get();

        activity.findViewById(R.id.ll_hospital).performClick();
        // The hospital row opens the province picker, whose search entry opens the search screen;
        // each screen is built from the Intent the previous one started.
        SearchHospitalProvinceNew province = Robolectric.buildActivity(SearchHospitalProvinceNew.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        province.findViewById(R.id.lin_my_search).performClick();
        AddPlaceSearchDocActivityNew search = Robolectric.buildActivity(AddPlaceSearchDocActivityNew.class,
                shadowOf(province).getNextStartedActivity()).setup().get();
        ((TextView) search.findViewById(R.id.edt_search_common)).setText("北京");
        search.findViewById(R.id.tv_btn_search).performClick();
        ListView hospitals = search.findViewById(R.id.list_hospital);
        // This word yields two hospitals, and position 1 is picked.
        WelcomeActivityTest.idleUntil(() -> hospitals.getAdapter().getCount() == 2);
        hospitals.performItemClick(null, 1, 1);
        // Idling the main looper lets the pick reach the profile screen before its hospital name
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("北京朝阳医院", ((TextView) activity.findViewById(R.id.txt_hospital_name)).getText().toString());

        // A title certificate picked in 更多资质 (TheMoreActivity) goes up with the submission.
        TheMoreActivity more = Robolectric.buildActivity(TheMoreActivity.class).setup().get();
        more.findViewById(R.id.tv_more_change_5).performClick();
        File picture = File.createTempFile("title", ".jpg");
        Files.write(picture.toPath(), new byte[] {1, 2, 3});
        // The change view's started Intent is answered with a 3-byte temp file, the size checked
        // in the upload below.
        shadowOf(more).receiveResult(shadowOf(more).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));

        activity.findViewById(R.id.ll_submit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_sure).performClick();
        JSONObject upload = WelcomeActivityTest.awaitRequest("doctor/authenticationImgNew");
        // The picture upload is sent with type 4 and the 3-byte file, and the text submission
        // after it carries the picked hospital's id, 2002.
        assertEquals("4", upload.getJSONObject("fields").getString("type"));
        assertEquals(3, upload.getJSONArray("files").getJSONObject(0).getIntValue("size"));
        JSONObject fields = WelcomeActivityTest.awaitRequest("doctor/authenticationTxt").getJSONObject("fields");
        assertEquals("2002", fields.getString("hospitalId"));
        // Waiting for the finish makes the submission reply land inside this test.
        WelcomeActivityTest.idleUntil(activity::isFinishing); // the reply lands here, not in the next test
    }
}
