package com.amazon.avod.util;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Standard (RFC 4648) Base64 for DRM headers, key ids and license data. Decoding tolerates line
 * breaks and other whitespace; malformed input is an IOException.
 */
public final class Base64 {
    private Base64() {
    }

    /** @return the data encoded on one line, with padding. */
    public static String encodeBytes(final byte[] data) {
        // The basic encoder: no line breaks.
        return java.util.Base64.getEncoder().encodeToString(data);
    }

    /** @return the bytes encoded in the text. */
    public static byte[] decode(final String encoded) throws IOException {
        if (encoded == null) {
            throw new IOException("Cannot decode null Base64 text");
        }
        try {
            // The MIME decoder skips line breaks and any character outside the alphabet; a
            // non-ASCII character becomes '?', which is skipped too.
            return java.util.Base64.getMimeDecoder().decode(encoded.getBytes(StandardCharsets.US_ASCII));
        } catch (IllegalArgumentException e) {
            // Bad padding or length becomes the checked IOException that callers handle.
            throw new IOException("Malformed Base64 text", e);
        }
    }
}
