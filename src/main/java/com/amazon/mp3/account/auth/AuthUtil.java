package com.amazon.mp3.account.auth;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * Helpers for signing requests with the device's registration (ADP) credentials.
 */
public final class AuthUtil {
    private AuthUtil() {
    }

    /**
     * Reads the device's RSA private key, given as Base64 PKCS#8 (PEM armour lines and white space
     * are skipped).
     *
     * @return the key, or null if there is none
     * @throws InvalidKeySpecException when the key cannot be read
     */
    public static PrivateKey parseKey(String privateKeyString)
            throws NoSuchAlgorithmException, InvalidKeySpecException {
        if (privateKeyString == null) {
            return null;
        }
        final String base64 = privateKeyString
                .replaceAll("-----(BEGIN|END)[A-Z ]*-----", "")
                .replaceAll("\\s", "");
        if (base64.isEmpty()) {
            return null;
        }
        final byte[] der;
        try {
            der = Base64.decode(base64, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            throw new InvalidKeySpecException("The device private key is not Base64", e);
        }
        return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der));
    }
}
