package com.example.yimu.tdfdoc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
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

/** The profile: the qualifications entry asks for storage first; a changed profile is submitted for review. */
@RunWith(RobolectricTestRunner.class)
public class SetInfoActivityTest {

    @Test
    public void qualificationsOpenOnceStorageIsAllowed() throws Exception {
        Backend.start();
        StoredLogin.store(RuntimeEnvironment.getApplication());
        SetInfoActivity activity = Robolectric.buildActivity(SetInfoActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(activity).getNextStartedActivity() != null) {
            shadowOf(Looper.getMainLooper()).idle();
        }

        activity.findViewById(R.id.ll_qualifications).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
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
        assertEquals("张明", rename.intent.getStringExtra("name"));
        ChangeNameActivity change = Robolectric.buildActivity(ChangeNameActivity.class, rename.intent).setup().get();
        ((TextView) change.findViewById(R.id.et_real_name)).setText("  王明 ");
        change.findViewById(R.id.tv_more_common).performClick();
        shadowOf(activity).receiveResult(rename.intent, shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());

        activity.findViewById(R.id.ll_submit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_sure).performClick();
        JSONObject fields = WelcomeActivityTest.awaitRequest("doctor/authenticationTxt").getJSONObject("fields");
        assertEquals("1001", Backend.last("doctor/authenticationPre").getJSONObject("fields").getString("docid"));
        assertEquals("王明", fields.getString("docname"));
        assertEquals("1001", fields.getString("docid"));
        assertEquals("2001", fields.getString("hospitalId"));
        assertEquals("301", fields.getString("departmentId"));
        assertEquals("主任医师", fields.getString("title"));
        assertEquals("2000-07-01", fields.getString("jobTime"));
        WelcomeActivityTest.idleUntil(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertEquals("待复审", shadowOf(activity).getResultIntent().getStringExtra("shenhe"));
    }
}
