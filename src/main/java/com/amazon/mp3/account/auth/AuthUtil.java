package com.amazon.mp3.account.auth;

import android.util.Base64;

import com.amazon.mp3.util.Log;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * Helpers for signing requests with the device's registration (ADP) credentials.
 */
public final class AuthUtil {
    private static final String TAG = AuthUtil.class.getSimpleName();

    private AuthUtil() {
    }

    /**
     * Reads the device's RSA private key, given as Base64 PKCS#8 (PEM armour lines and white space
     * are skipped).
     *
     * @return the key, or null if there is none or it cannot be read
     */
    public static PrivateKey parseKey(String privateKeyString) {
        if (privateKeyString == null) {
            return null;
        }
        final String base64 = privateKeyString
                .replaceAll("-----(BEGIN|END)[A-Z ]*-----", "")
                .replaceAll("\\s", "");
        if (base64.isEmpty()) {
            return null;
        }
        try {
            final byte[] der = Base64.decode(base64, Base64.DEFAULT);
            return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der));
        } catch (Exception e) {
            Log.warning(TAG, "Cannot read the device private key", e);
            return null;
        }
    }
}
