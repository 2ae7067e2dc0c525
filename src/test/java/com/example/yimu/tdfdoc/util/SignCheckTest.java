/*
 * Exercises SignCheck against Robolectric's package manager. First no signing certificate is
 * installed. Then a one-byte signature is installed through the shadow. check() is then run with
 * the matching fingerprint, a lower-case copy and altered ones.
 */
package com.example.yimu.tdfdoc.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;

/** GuideActivity's check of the app's signing certificate. */
@RunWith(RobolectricTestRunner.class)
public class SignCheckTest {

    /**
     * The fingerprint GuideActivity passes in. No certificate this test installs has it.
     */
    private static final String GUIDE = "B7:A4:B7:89:F9:25:71:EF:C6:EC:C4:DD:F1:F6:68:86:18:C5:4E:BD";

    @Test
    public void onlyTheCertificateWithTheGivenFingerprintPasses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignCheck guide = new SignCheck(app, GUIDE);
        // PackageManager gives the test build no certificate at all: refused.
        assertNull(guide.getCertificateSHA1Fingerprint());
        assertFalse(guide.check());

        // A certificate of another key: its own fingerprint matches, GuideActivity's does not.
        PackageManager pm = app.getPackageManager();
        PackageInfo info = pm.getPackageInfo(app.getPackageName(), 0);
        // Shadow.newInstanceOf builds a SigningInfo without calling its constructor, and its
        // shadow takes the signatures.
        SigningInfo signingInfo = Shadow.newInstanceOf(SigningInfo.class);
        shadowOf(signingInfo).setSignatures(new Signature[]{new Signature(new byte[]{3})});
        info.signingInfo = signingInfo;
        shadowOf(pm).installPackage(info);
        String sha1 = "98:42:92:6A:F7:CA:0A:8C:CA:12:60:4F:94:54:14:F0:7B:01:E1:3D";
        // The fingerprint comes out as upper-case hex byte pairs joined by colons.
        assertEquals(sha1, guide.getCertificateSHA1Fingerprint());
        assertFalse(guide.check());
        // The comparison ignores case, but a fingerprint with one character removed fails.
        assertTrue(new SignCheck(app, sha1.toLowerCase()).check());
        assertFalse(new SignCheck(app, sha1.replace("0A", "A")).check());
        assertFalse(new SignCheck(app, "").check());
    }
}
