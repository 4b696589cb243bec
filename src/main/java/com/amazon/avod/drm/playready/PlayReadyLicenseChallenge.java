package com.amazon.avod.drm.playready;

import com.amazon.avod.util.Base64;
import com.amazon.avod.util.DLog;

import java.io.UnsupportedEncodingException;

/**
 * Represents a PlayReady license challenge.
 *
 * <p>A PlayReady license challenge is a SOAP XML payload to send to the
 * licensing server.
 */
public class PlayReadyLicenseChallenge {

    /**
     * Holds the caller's array without copying it.
     */
    final private byte[] mByteArrayChallenge;
    final private String mSoapChallenge;

    /**
     * Creates a {@link PlayReadyLicenseChallenge} from the passed in byte array challenge.
     *
     */
    public PlayReadyLicenseChallenge(final byte[] byteArrayChallenge) {
        mByteArrayChallenge = byteArrayChallenge;
        // Decoded with the platform default charset, so non-ASCII bytes may not survive the round
        // trip in asBase64.
        mSoapChallenge = new String(byteArrayChallenge);
    }

    /**
     * @return The base-64encoded UTF-8 bytes for the SOAP challenge.
     */
    public String asBase64() {
        try {
            // Re-encodes the decoded string as UTF-8 instead of using the original bytes, so the
            // output matches the input only when the default-charset decode was lossless.
            return Base64.encodeBytes(mSoapChallenge.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            DLog.exceptionf(e, "Impossible error (UTF-8 is a valid encoding)");
            throw new RuntimeException("Impossible error (UTF-8 is a valid encoding)", e);
        }
    }

    /**
     * @return {@link String} representation of the license challenge data structure (actually just the SOAP challenge
     * string).
     */
    @Override
    public String toString() {
        return mSoapChallenge;
    }
}
