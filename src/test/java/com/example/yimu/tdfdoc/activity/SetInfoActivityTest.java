package com.example.yimu.tdfdoc.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.StoredLogin;
import com.example.yimu.tdfdoc.network.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The qualifications entry asks for storage first and opens once the doctor allows it. */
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
}
