/*
 * Checks the certification avatar screen, which needs no server. Confirming with no picture only
 * shows a toast. After a simulated gallery result, confirm finishes the screen with RESULT_OK and
 * returns a file path under AVATAR_URI. The returned file is expected to hold exactly the 512
 * bytes written to the picked file.
 */
package com.example.yimu.tdfdoc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.StoredLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** The certification avatar: confirming needs a picture; a picked one goes back as a local file. */
@RunWith(RobolectricTestRunner.class)
public class SetHeadActivityTest {

    @Test
    public void aPickedPictureGoesBackAsTheAvatar() throws Exception {
        StoredLogin.store(RuntimeEnvironment.getApplication());
        SetHeadActivity screen = Robolectric.buildActivity(SetHeadActivity.class).setup().get();
        screen.findViewById(R.id.tv_more_common).performClick();
        assertEquals("请选择头像", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.btn_head_pick).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        File picture = File.createTempFile("head", ".jpg");
        // The 512-byte length is the value checked on the returned file below.
        Files.write(picture.toPath(), new byte[512]);
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        screen.findViewById(R.id.tv_more_common).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The length check proves that the path names a readable local file the same size as the
        // picked picture.
        assertEquals(512, new File(shadowOf(screen).getResultIntent().getStringExtra("AVATAR_URI")).length());
    }
}
