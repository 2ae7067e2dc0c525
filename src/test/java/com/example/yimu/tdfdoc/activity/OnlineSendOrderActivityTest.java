/*
 * Checks the storage permission path when a picture is added to a referral.
 * OnlineSendOrderActivity is built with the cusID, sendDocId, sendDocName and transferId extras.
 * Tapping the first cell of gv_img requests WRITE_EXTERNAL_STORAGE. The test answers the request
 * as denied through onRequestPermissionsResult and expects exactly one toast asking the doctor to
 * enable the permission in settings.
 */
package com.example.yimu.tdfdoc.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.GridView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.StoredLogin;
import com.example.yimu.tdfdoc.network.Backend;
import com.example.yimu.tdfdoc.util.ThumbnailCreatorUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Adding a picture to a referral asks for storage; a refusal is answered once. */
@RunWith(RobolectricTestRunner.class)
public class OnlineSendOrderActivityTest {

    @Test
    public void aRefusedPermissionIsAnsweredOnce() throws Exception {
        Backend.start();
        StoredLogin.store(RuntimeEnvironment.getApplication());
        // selectPaths is a static list, so it is cleared to keep picture paths left by another
        // test out of the grid.
        ThumbnailCreatorUtil.selectPaths.clear();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OnlineSendOrderActivity.class)
                .putExtra("cusID", "3003").putExtra("sendDocId", "1002").putExtra("sendDocName", "王芳")
                .putExtra("transferId", "9001");
        OnlineSendOrderActivity activity = Robolectric.buildActivity(OnlineSendOrderActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Toasts raised while the screen loaded are cleared, so the count below covers only the
        // answer to the refusal.
        ShadowToast.reset();

        ((GridView) activity.findViewById(R.id.gv_img)).performItemClick(null, 0, 0);
        // The request code and the permission array are taken from the recorded request and passed
        // back unchanged, as the system would pass them.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});

        // The count is checked as well as the text, so a refusal answered twice would fail.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("请在设置中开启相关权限", ShadowToast.getTextOfLatestToast());
    }
}
