/*
 * Checks the avatar screen. Confirming before a picture is picked only shows a toast, and the pick
 * button starts an ACTION_PICK Intent. A simulated gallery result, a temporary 2048-byte file, is
 * held until confirm, which uploads it to doc/header with the doctor id. After the reply the
 * screen finishes, and the stored user photo path ends in avatar.jpg.
 */
package com.example.yimu.tdfdoc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.SharedPrefHelper;
import com.example.yimu.tdfdoc.application.StoredLogin;
import com.example.yimu.tdfdoc.network.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** Changing the avatar: nothing picked sends nothing; a picked picture goes up as the doctor's header and is kept. */
@RunWith(RobolectricTestRunner.class)
public class SetAvatarActivityTest {

    @Test
    public void aPickedPictureIsUploadedAsTheHeader() throws Exception {
        Backend.start();
        Backend.clear();
        StoredLogin.store(RuntimeEnvironment.getApplication());
        SetAvatarActivity screen = Robolectric.buildActivity(SetAvatarActivity.class).setup().get();
        screen.findViewById(R.id.tv_more_common).performClick();
        assertEquals("请选择头像", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.btn_avatar_pick).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picture = File.createTempFile("gallery", ".jpg");
        // A real file is written so that the upload has a known size to check; its 2048 zero bytes
        // are not a decodable image.
        Files.write(picture.toPath(), new byte[2048]);
        // The result is delivered through the shadow just as the gallery's answer to the pick
        // Intent would arrive.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Picking alone sends nothing; the upload waits for the confirm click.
        assertNull(Backend.last("doc/header"));

        screen.findViewById(R.id.tv_more_common).performClick();
        JSONObject sent = WelcomeActivityTest.awaitRequest("doc/header");
        assertEquals("1001", sent.getJSONObject("fields").getString("doctorId"));
        // The recorded request lists its uploaded files with form name and size; the picture goes
        // up under doctorHeader at its full 2048 bytes.
        JSONObject part = sent.getJSONArray("files").getJSONObject(0);
        assertEquals("doctorHeader", part.getString("name"));
        assertEquals(2048, part.getIntValue("size"));
        WelcomeActivityTest.idleUntil(screen::isFinishing);
        assertTrue(screen.isFinishing());
        // The kept photo path ends in avatar.jpg, not in the name of the gallery file.
        assertTrue(SharedPrefHelper.getInstance(screen).getUserPhoto().endsWith("avatar.jpg"));
    }
}
