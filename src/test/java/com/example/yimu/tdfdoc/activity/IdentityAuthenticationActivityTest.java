/*
 * Fills the static doctor information held by ProfessionalInformationActivity, then starts the
 * certification screen with avatar and signature file paths. It checks each request the submit
 * makes: one multipart upload per picture type with the matching file size, the avatar and
 * signature uploads, and the text with hospital, department and title. A second test checks that
 * backing out of the confirm dialog lets the button show a fresh dialog. picture and file build
 * the temporary files, and their byte sizes tell the uploads apart.
 */
package com.example.yimu.tdfdoc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.application.LoginReInfoSharedPrefHelper;
import com.example.yimu.tdfdoc.application.SharedPrefHelper;
import com.example.yimu.tdfdoc.application.StoredLogin;
import com.example.yimu.tdfdoc.been.DoctorInformation;
import com.example.yimu.tdfdoc.been.Image;
import com.example.yimu.tdfdoc.been.TextInformation;
import com.example.yimu.tdfdoc.network.Backend;
import com.example.yimu.tdfdoc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Certification photos: after the confirm dialog the pre-check goes out, then each picture type as its
 * own multipart upload, then the avatar, the signature and the professional text; then the doctor waits
 * for review.
 */
@RunWith(RobolectricTestRunner.class)
public class IdentityAuthenticationActivityTest {

    @Test
    public void theSavedPicturesAvatarSignatureAndTextGoUp() throws Exception {
        Backend.start();
        Backend.clear();
        Application app = RuntimeEnvironment.getApplication();
        StoredLogin.store(app);
        // The camera permission is granted before setup, so the screen starts with it already
        // held.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // What ProfessionalInformationActivity and an earlier visit here saved.
        SharedPrefHelper.getInstance(app).setMyIs("1");
        // The image list and doctor information are static fields shared across tests, so they are
        // cleared and refilled here. Anything left from another test would add uploads.
        ProfessionalInformationActivity.imagesForNetwork.clear();
        DoctorInformation info = ProfessionalInformationActivity.doctorInformation;
        info.setName("张明");
        TextInformation text = new TextInformation();
        text.setHosId("2001");
        text.setDelId("301");
        text.setZhicheng("主治医师");
        text.setTime("12");
        info.setTextInformation(text);
        List<Image> images = new ArrayList<>();
        // Each picture's file size differs, 100 bytes for type 5 and 200 bytes for type 2, so the
        // uploads below can be told apart by the size of their part.
        images.add(picture("5", 100));
        images.add(picture("2", 200));
        info.setImages(images);
        Intent intent = new Intent(app, IdentityAuthenticationActivity.class)
                .putExtra("AVATARPATH", file(300).getPath()).putExtra("SIGNPATH", file(400).getPath());
        IdentityAuthenticationActivity screen = Robolectric.buildActivity(IdentityAuthenticationActivity.class, intent).setup().get();

        screen.findViewById(R.id.next_down).performClick();
        // The submit button only opens the confirm dialog. The requests start once its sure view
        // is clicked.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_sure).performClick();
        assertEquals("1001", WelcomeActivityTest.awaitRequest("doctor/authenticationPre").getJSONObject("fields").getString("docid"));
        assertEquals("1001", WelcomeActivityTest.awaitRequest("doctor/authenticationTxt").getJSONObject("fields").getString("docid"));
        // The review screen starts only after the text request, so waiting for it comes last.
        Intent next = WelcomeActivityTest.awaitNext(screen);
        assertNotNull(next);
        assertEquals(AwaitingAuditActivity.class.getName(), next.getComponent().getClassName());

        Set<String> types = new TreeSet<>();
        // Backend.requests gives every recorded request, so each upload of every type is checked,
        // not just the last one.
        for (JSONObject upload : Backend.requests()) {
            if (upload.getString("path").endsWith("doctor/authenticationImgNew")) {
                String type = upload.getJSONObject("fields").getString("type");
                types.add(type);
                assertEquals("1001", upload.getJSONObject("fields").getString("docid"));
                JSONObject part = upload.getJSONArray("files").getJSONObject(0);
                assertEquals("files", part.getString("name"));
                // Type 5 must carry the 100-byte file and type 2 the 200-byte one, which ties each
                // upload to its own picture.
                assertEquals("5".equals(type) ? 100 : 200, part.getIntValue("size"));
            }
        }
        // The sorted set gives a fixed order, and the string shows that exactly these two types
        // were uploaded.
        assertEquals("[2, 5]", types.toString());
        assertEquals(300, Backend.last("doc/header").getJSONArray("files").getJSONObject(0).getIntValue("size"));
        JSONObject sign = Backend.last("doc/saveDoctorHandSginInfo");
        assertEquals("1001", sign.getJSONObject("fields").getString("doctorId"));
        assertEquals("HandSginFile", sign.getJSONArray("files").getJSONObject(0).getString("name"));
        JSONObject fields = Backend.last("doctor/authenticationTxt").getJSONObject("fields");
        assertEquals("2001", fields.getString("hospitalId"));
        assertEquals("301", fields.getString("departmentId"));
        assertEquals("主治医师", fields.getString("title"));
        assertEquals("2", LoginReInfoSharedPrefHelper.getInstance(app).getReviewStatus().get("status"));
    }

    @Test
    public void backingOutOfTheConfirmDialogLetsTheDoctorSubmitAgain() throws Exception {
        // Backend is not started here because the test never confirms; it only opens and dismisses
        // the dialog.
        StoredLogin.store(RuntimeEnvironment.getApplication());
        ProfessionalInformationActivity.imagesForNetwork.clear();
        // An empty image list keeps the other test's static pictures out of this one.
        ProfessionalInformationActivity.doctorInformation.setImages(new ArrayList<Image>());
        IdentityAuthenticationActivity screen = Robolectric.buildActivity(IdentityAuthenticationActivity.class).setup().get();

        screen.findViewById(R.id.next_down).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Back dismisses the dialog without confirming, and the idle lets the dismissal finish
        // before the button is pressed again.
        confirm.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.next_down).performClick();
        // A different dialog that is showing proves the button works again after a cancel and does
        // not reuse the dismissed dialog.
        assertNotSame(confirm, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Builds an Image whose id is the picture type, with a temporary file and a recorded size that
     * both equal the given byte count.
     */
    private static Image picture(String type, int size) throws Exception {
        Image image = new Image();
        image.setId(type);
        image.setFather_id("1");
        image.setPath(file(size).getPath());
        image.setFileSize(size);
        return image;
    }

    /**
     * Writes a temporary file of that many zero bytes. Only the size matters, since the uploads
     * are matched by it.
     */
    private static File file(int size) throws Exception {
        File file = File.createTempFile("cert", ".jpg");
        Files.write(file.toPath(), new byte[size]);
        return file;
    }
}
