package com.amazon.identity.auth.device;

import android.util.Base64;
import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * Utility class for generating code verifier and code challenge out of it.
 * You need to call generate() in order to calculate them out of code verifier which is generated out of cryptographically secure random number generator.
 */
public final class PkceChallengeGenerator
{
    /**
     * Shared across instances; SecureRandom is thread-safe, so concurrent generate() calls may use
     * it.
     */
    public static final SecureRandom RANDOM = new SecureRandom();

    /**
     * PKCE code verifier, code challenge and code challenge method.
     */
    public String codeVerifier;
    public String codeChallengeMethod;
    public String codeChallenge;

    /**
     * Generates PKCE code verifier, code challenge and code challenge method.
     */
    public void generate() {
        try {
            // Generate the code verifier.
            final byte[] array = new byte[32];
            RANDOM.nextBytes(array);
            // Flag 11 combines NO_PADDING, NO_WRAP and URL_SAFE, so 32 random bytes become a
            // 43-character URL-safe verifier with no '=' or newline.
            final String codeVerifierString = Base64.encodeToString(array, 11);
            this.codeVerifier = codeVerifierString;

            // Set the code challenge method
            this.codeChallengeMethod = "S256";

            // Generate the code challenge
            this.codeChallenge = Base64.encodeToString(MessageDigest.getInstance("SHA-256").digest(codeVerifierString.getBytes()), 11);
            LogTags.getTag("CodeChallengeUtil");
        }
        catch (NoSuchAlgorithmException ex) {
            // On this failure the verifier is already set but the challenge is not, so callers can
            // see a verifier with a null or stale challenge.
            Log.e(LogTags.getTag("CodeChallengeUtil"), "Your JRE does not support the required SHA-256 algorithm.", ex);
        }
    }
}
