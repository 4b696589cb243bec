package com.amazon.avod.drm.playready;

import com.amazon.avod.util.Base64;
import com.amazon.avod.util.DLog;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;

import java.io.IOException;
import java.util.Locale;

/**
 * Represents a PlayReady Key ID.
 */
public class PlayReadyKeyID {

    /**
     * A 16-byte string represented by a base64-encoded string.
     */
    private final String mBase64KeyID;

    /**
     * Private constructor; fromBase64 validates the input before creating an instance.
     */
    private PlayReadyKeyID(final String base64KeyID) {
        this.mBase64KeyID = base64KeyID;
    }

    /**
     * Helper method to decode a base64-encoded string of key ID bytes.
     *
     * @return {@code null} to flag the given string could not be decoded to a
     *         16-byte value.
     */
    private static byte[] base64ToByteArray(final String base64KeyID) {
        try {
            final byte[] keyID = Base64.decode(base64KeyID);
            // A key ID must be exactly 16 bytes; any other length counts as invalid.
            if (keyID.length != 16) {
                DLog.warnf("Base64 PlayReady Key ID \"%s\" decodes to %s bytes (should be %s)", base64KeyID, keyID.length, 16);
                return null;
            }
            return keyID;
        } catch (IOException e) {
            DLog.warnf("Decoding base64-encoded PlayReady Key ID \"%s\": %s", base64KeyID, e.getMessage());
            return null;
        }
    }

    /**
     * Constructs a {@link PlayReadyKeyID} from a base64-encoded form of the
     * key ID.
     *
     */
    public static PlayReadyKeyID fromBase64(final String base64KeyID) {
        // A null argument throws NullPointerException; a value that does not decode to 16 bytes
        // throws IllegalArgumentException, so callers never receive null.
        Preconditions.checkNotNull(base64KeyID);
        Preconditions.checkArgument(base64ToByteArray(base64KeyID) != null);
        return new PlayReadyKeyID(base64KeyID);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null || !(obj instanceof PlayReadyKeyID)) {
            return false;
        }

        PlayReadyKeyID other = (PlayReadyKeyID) obj;
        // Compares the base64 text, so two encodings of the same bytes that differ in text would
        // not be equal.
        return Objects.equal(mBase64KeyID, other.mBase64KeyID);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(mBase64KeyID);
    }

    /**
     * Returns the key ID as it appears in byte form, base64-encoded.
     */
    public String toBase64() {
        return mBase64KeyID;
    }

    /**
     * Returns the underlying byte array.
     */
    public byte[] toByteArray() {
        // Decodes again on every call and returns a new array, so callers may change it freely.
        return base64ToByteArray(mBase64KeyID);
    }

    /**
     * Returns the key ID as a JDRM-readable PlayReady URI.
     */
    public String toPlayReadyPluginUri() {
        return "playready://" + mBase64KeyID + ".playready";
    }

    /**
     * {@inheritDoc}
     *
     * <p>E.g.: "72A46323-CBF0-4E03-A224-9710526AB4E8"
     */
    @Override
    public String toString() {
        // Validation in fromBase64 makes null unexpected here; the state check turns it into an
        // exception.
        final byte[] keyID = toByteArray();
        Preconditions.checkState(keyID != null);

        final long[] ints;
        ints = new long[16];
        // Masking with 0xFFL stops sign extension; for example byte -1 becomes 255, not -1.
        for (int x = 0; x < keyID.length; ++x) { // Convert the signed bytes to unsigned ints
            ints[x] = (keyID[x] & 0xFFL);
        }

        // The first three groups are little-endian (bytes 3..0, 5..4, 7..6) and the last eight
        // bytes are in order; bytes 01 02 03 04 ... give "04030201-...".
        String keyIDString = ""
                + String.format(Locale.US, "%08X-", ints[0] | ints[1] << 8 | ints[2] << 16 | ints[3] << 24)
                + String.format(Locale.US, "%04X-", ints[4] | ints[5] << 8)
                + String.format(Locale.US, "%04X-", ints[6] | ints[7] << 8)
                + String.format(Locale.US, "%02X", ints[8])
                + String.format(Locale.US, "%02X-", ints[9])
                + String.format(Locale.US, "%02X", ints[10])
                + String.format(Locale.US, "%02X", ints[11])
                + String.format(Locale.US, "%02X", ints[12])
                + String.format(Locale.US, "%02X", ints[13])
                + String.format(Locale.US, "%02X", ints[14])
                + String.format(Locale.US, "%02X", ints[15]);

        return keyIDString;
    }
}
