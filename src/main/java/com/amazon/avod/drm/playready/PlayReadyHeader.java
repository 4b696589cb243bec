package com.amazon.avod.drm.playready;

import com.amazon.avod.util.Base64;
import com.amazon.avod.util.DLog;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Locale;

/**
 * Represents a PlayReady header object.
 */
public class PlayReadyHeader {

    /**
     * The length of the following (case-sensitive) string: "<KID>"
     */
    private static final int KID_START_TAG_LENGTH = "<KID>".length();

    /**
     * The header in base64-encoded form.
     */
    private final String mHeaderAsBase64;

    /**
     * The {@code <KID>} (Key ID) from the header.
     */
    private final PlayReadyKeyID mKeyID;

    /**
     * The XML found in the header.
     */
    private final String mXMLString;

    /**
     * Creates a new {@link PlayReadyHeader} instance with the {@code <KID>} provided.
     *
     */
    private PlayReadyHeader(
            final String base64Form,
            final PlayReadyKeyID keyID,
            final String xmlString) {
        // Keeps the original base64 string so that asBase64 returns the exact input, not a
        // re-encoding.
        mHeaderAsBase64 = base64Form;
        mKeyID = keyID;
        mXMLString = xmlString;
    }

    /**
     * Constructs a {@link PlayReadyHeader} from a base64-encoded form of the header.
     *
     * @return {@code null} to flag a {@link PlayReadyHeader} could not be
     *         parsed from the given base64 string.
     */
    public static PlayReadyHeader fromBase64(final String base64Form) {
        /*
         * We expect the base64-encoded form to decode into something like
         * this:
         *
         * 01 00 00 00 09 01 00 00 4D 00 00 00 3C 00 3F 00
         * 78 00 6D 00 6C 00 20 00 76 00 65 00 72 00 73 00
         * 69 00 6F 00 6E 00 3D 00 22 00 31 00 2E 00 30 00
         * 22 00 3F 00 3E 00 3C 00 57 00 52 00 4D 00 48 00
         * 45 00 41 00 44 00 45 00 52 00 20 00 76 00 65 00
         * 72 00 73 00 69 00 6F 00 6E 00 3D 00 22 00 34 00
         * 2E 00 30 00 2E 00 30 00 2E 00 30 00 22 00 3E 00
         * 3C 00 44 00 41 00 54 00 41 00 3E 00 3C 00 3C 00
         * ...
         * 5B 00 5D 00 3E 00 3C 00 2F 00 43 00 55 00 53 00
         * 54 00 4F 00 4D 00 20 00 41 00 54 00 54 00 52 00
         * 49 00 42 00 55 00 54 00 45 00 53 00 3E 00 3C 00
         * 2F 00 44 00 41 00 54 00 41 00 3E 00 3C 00 2F 00
         * 57 00 52 00 4D 00 48 00 45 00 41 00 44 00 45 00
         * 52 00 3E 00
         */
        try {
            final byte[] byteHeader = Base64.decode(base64Form);
            // Fewer than 10 bytes cannot hold the prefix that is skipped below; without this check
            // the String constructor would be given a negative length.
            if (byteHeader.length < 10) {
                DLog.errorf("PlayReady header too small (%s bytes), base64Form: %s", byteHeader.length, base64Form);
                return null;
            }

            // Skip the 10-byte prefix that goes with the header.
            final String stringHeader = new String(byteHeader, 10, byteHeader.length - 10, "UTF-16LE");

            /*
             * Within the header XML, we expect to find a Key ID entry like the
             * following:
             *
             * <KID>kYXNE/gs4UC23XMla/DPSQ==</KID>
             */
            final int startOfKeyIndex = stringHeader.indexOf("<KID>");
            final int endOfKeyIndex = stringHeader.indexOf("</KID>");
            // Also rejects a closing tag that comes before the opening tag's end, which would make
            // substring throw.
            if (startOfKeyIndex < 0 || endOfKeyIndex < 0 || endOfKeyIndex < startOfKeyIndex + KID_START_TAG_LENGTH) {
                DLog.errorf("Could not find Key ID in PlayReady header, base64Form: %s", base64Form);
                return null;
            }
            final String base64KeyID = stringHeader.substring(startOfKeyIndex + KID_START_TAG_LENGTH, endOfKeyIndex);
            // fromBase64 throws IllegalArgumentException rather than returning null for a bad key,
            // so that case is handled by the catch below; this null check only guards the return
            // contract.
            final PlayReadyKeyID keyID = PlayReadyKeyID.fromBase64(base64KeyID);
            if (keyID == null) {
                DLog.errorf("Could not decode Key ID in PlayReady header, base64Form: %s", base64Form);
                return null;
            }
            return new PlayReadyHeader(base64Form, keyID, stringHeader);
        } catch (UnsupportedEncodingException e) {
            DLog.exceptionf(e, String.format(
                    Locale.US, "Impossible error (UTF-16LE is a valid encoding), base64Form: %s", base64Form));
            return null;
        } catch (IOException | IllegalArgumentException e) {
            DLog.warnf("Error parsing PlayReady header object: %s, base64Form: %s", e.getMessage(), base64Form);
            return null;
        }
    }

    /**
     * Returns the base64-encoded form of the header.
     *
     * @return the base64-encoded form of the header.
     */
    public String asBase64() {
        return mHeaderAsBase64;
    }

    /**
     * Returns the header 'KID' element as a {@link PlayReadyKeyID} object.
     */
    public PlayReadyKeyID getKeyID() {
        return mKeyID;
    }

    /**
     * Returns the {@code mKeyId} as a human-readable string.
     */
    public String getKeyIDAsString() {
        // Throws IllegalStateException if the key ID fails to decode when formatted.
        return mKeyID.toString();
    }

    /**
     * Returns this header as a JDRM-readable PlayReady URI.
     */
    public String getPlayreadyUriFromHeader() {
        // Embeds the whole header, unlike getPlayreadyUriFromKeyID, which embeds only the key ID.
        final String uri = "playready://" + asBase64() + ".playready";
        DLog.devf("Generated DRM plugin URI from PlayReady header: %s", uri);
        return uri;
    }

    /**
     * Returns the key ID as a JDRM-readable PlayReady URI.
     */
    public String getPlayreadyUriFromKeyID() {
        final String uri = mKeyID.toPlayReadyPluginUri();
        DLog.devf("Generated DRM plugin URI from PlayReady key ID: %s", uri);
        return uri;
    }

    /**
     * Returns the entire PlayReady header XML, uninterpreted.
     */
    @Override
    public String toString() {
        return mXMLString;
    }
}
