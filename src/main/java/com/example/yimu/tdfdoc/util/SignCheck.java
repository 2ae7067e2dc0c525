package com.example.yimu.tdfdoc.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Checks that the installed app is signed with the expected certificate: the SHA-1 fingerprint of
 * the app's own signing certificate, read from PackageManager, must equal the fingerprint given
 * (upper-case hex pairs joined by ':', as keytool prints it).
 */
public class SignCheck {

    private final Context context;
    private final String realCer;

    public SignCheck(Context context, String realCer) {
        this.context = context;
        this.realCer = realCer;
    }

    /**
     * The SHA-1 fingerprint of the app's signing certificate as "AB:CD:...", or null when
     * PackageManager gives no certificate.
     */
    public String getCertificateSHA1Fingerprint() {
        Signature[] signatures = readSignatures();
        if (signatures == null || signatures.length == 0 || signatures[0] == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA1").digest(signatures[0].toByteArray());
            return toHexPairs(digest);
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    @SuppressWarnings("deprecation")
    private Signature[] readSignatures() {
        PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                PackageInfo info = pm.getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES);
                if (info.signingInfo == null) {
                    return null;
                }
                if (info.signingInfo.hasMultipleSigners()) {
                    return info.signingInfo.getApkContentsSigners();
                }
                return info.signingInfo.getSigningCertificateHistory();
            }
            PackageInfo info = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            return info.signatures;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** Bytes as upper-case hex pairs joined by ':', e.g. {0x0A, 0xFF} gives "0A:FF". */
    static String toHexPairs(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 3);
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0) {
                sb.append(':');
            }
            String hex = Integer.toHexString(bytes[i] & 0xff).toUpperCase();
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString();
    }

    /**
     * True only when the app's certificate fingerprint equals the expected one (letter case and
     * surrounding blanks aside); false when either is missing or they differ.
     */
    public boolean check() {
        if (realCer == null || realCer.trim().length() == 0) {
            return false;
        }
        String cer = getCertificateSHA1Fingerprint();
        if (cer == null) {
            return false;
        }
        return cer.trim().equalsIgnoreCase(realCer.trim());
    }
}
