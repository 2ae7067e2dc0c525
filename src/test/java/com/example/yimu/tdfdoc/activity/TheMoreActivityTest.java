/*
 * Exercises TheMoreActivity's picture slots. Tapping a slot that holds a server picture starts
 * DetaActivity with is 0 and the server path. Picking a picture through ACTION_PICK queues a file
 * under SetInfoActivity.map, and the slot then opens that file with is 1. Saving finishes the
 * screen with RESULT_OK and an is extra of true. The two static collections are cleared first
 * because they outlive a single test.
 */
package com.example.yimu.tdfdoc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.SharedPrefHelper;
import com.example.yimu.tdfdoc.application.StoredLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/**
 * More qualification pictures: a tapped picture opens big (the server copy, or the newly picked file);
 * a picked picture is queued for SetInfoActivity's upload and reported back as a change.
 */
@RunWith(RobolectricTestRunner.class)
public class TheMoreActivityTest {

    @Test
    public void aPickedPictureIsQueuedAndShownBig() throws Exception {
        StoredLogin.store(RuntimeEnvironment.getApplication());
        SetInfoActivity.map.clear();
        TheMoreActivity.integerList.clear();
        TheMoreActivity screen = Robolectric.buildActivity(TheMoreActivity.class).setup().get();

        // Slot 1 holds the certificate from the login answer, so its big view gets the
        // server-relative path.
        screen.findViewById(R.id.iv_more_1).performClick();
        Intent big = shadowOf(screen).getNextStartedActivity();
        assertEquals(DetaActivity.class.getName(), big.getComponent().getClassName());
        assertEquals("0", big.getStringExtra("is"));
        assertEquals("/upload/doctor/1001/cert.jpg", big.getStringExtra("url"));

        screen.findViewById(R.id.tv_more_change_5).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The picked picture is a three-byte temp file. The queued file below is checked for that
        // same length of 3.
        File picture = File.createTempFile("title", ".jpg");
        Files.write(picture.toPath(), new byte[] {1, 2, 3});
        // receiveResult hands the pick answer to the screen, with the file's Uri as data, as a
        // gallery would.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        String queued = SetInfoActivity.map.get("4"); // the title certificate's kind
        assertEquals(3, new File(queued).length());
        // The queued path is also stored as the title photo preference, so both places point to
        // one file.
        assertEquals(queued, SharedPrefHelper.getInstance(screen).getTitlePhoto());
        screen.findViewById(R.id.iv_more_5).performClick();
        big = shadowOf(screen).getNextStartedActivity();
        assertEquals("1", big.getStringExtra("is"));
        assertEquals(queued, big.getStringExtra("url"));
        // The picked file opens in the big view.
        Robolectric.buildActivity(DetaActivity.class, big).setup();

        // After one picked picture, saving leaves one entry in integerList and reports the change
        // back to the caller.
        screen.findViewById(R.id.tv_more_common).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(shadowOf(screen).getResultIntent().getBooleanExtra("is", false));
        assertEquals(1, TheMoreActivity.integerList.size());
    }
}
