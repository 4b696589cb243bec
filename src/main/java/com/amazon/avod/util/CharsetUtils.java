package com.amazon.avod.util;

import com.google.common.base.Charsets;

import java.nio.charset.Charset;
import java.nio.charset.IllegalCharsetNameException;
import java.nio.charset.UnsupportedCharsetException;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import okhttp3.Headers;
import okhttp3.MediaType;

/**
 * Finds the charset of an HTTP body.
 */
public final class CharsetUtils {
    private CharsetUtils() {
    }

    /**
     * @return the charset named by the Content-Type header, or UTF-8 when the headers name none or
     * one this runtime does not know.
     */
    @Nonnull
    public static Charset getCharset(@Nullable final Headers headers) {
        final String contentType = headers == null ? null : headers.get("Content-Type");
        if (contentType == null) {
            return Charsets.UTF_8;
        }
        // parse gives null for a malformed header, which falls back to UTF-8.
        final MediaType mediaType = MediaType.parse(contentType);
        try {
            // UTF-8 is used when no charset parameter is present. The catch covers a name that is
            // illegal or unknown to this runtime.
            return mediaType == null ? Charsets.UTF_8 : mediaType.charset(Charsets.UTF_8);
        } catch (final IllegalCharsetNameException | UnsupportedCharsetException e) {
            return Charsets.UTF_8;
        }
    }
}
