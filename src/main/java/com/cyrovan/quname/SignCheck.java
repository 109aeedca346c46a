/*
 * Checks whether the installed package is signed with an expected certificate.
 * getCertificateSHA1Fingerprint reads the first signature through the PackageManager and formats
 * its SHA-1 digest as text, and check compares that text with the value given to the constructor.
 * A missing signature or any exception while reading gives the empty string.
 */
package com.cyrovan.quname;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

/**
 * Compares the SHA-1 of the app's signing certificate, written as upper-case hex pairs joined by
 * ':', with the expected value. Any failure to read the signature counts as a mismatch.
 */
public class SignCheck {
    private final Context context;
    private final String realCer;

    public SignCheck(Context context, String realCer) {
        this.context = context;
        this.realCer = realCer;
    }

    public String getCertificateSHA1Fingerprint() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            byte[] digest = MessageDigest.getInstance("SHA1").digest(signatures[0].toByteArray());
            StringBuilder hex = new StringBuilder();
            for (int i = 0; i < digest.length; i++) {
                if (i > 0) {
                    hex.append(':');
                }
                // Masking with 0xff stops negative bytes from sign-extending, so each byte prints
                // as exactly two hex digits (byte -1 becomes "FF"); a 20-byte digest gives 40
                // digits plus 19 colons, 59 characters.
                hex.append(String.format("%02X", digest[i] & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public boolean check() {
        // The expected value is trimmed and compared ignoring case, so a lower-case fingerprint
        // with stray spaces still matches; a null expected value always fails.
        return realCer != null && realCer.trim().equalsIgnoreCase(getCertificateSHA1Fingerprint());
    }
}
