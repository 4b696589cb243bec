package com.amazon.avod.util;

import com.google.common.io.ByteStreams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

import javax.annotation.Nonnull;

/**
 * Helpers for turning strings and streams into bytes and back.
 */
public class SerializationUtils {

    private SerializationUtils() {
    }

    /**
     * Encodes the string with the given charset and compresses the bytes with gzip.
     *
     * @param charset charset used to encode the string.
     * @param value string to compress.
     * @return the gzip-compressed bytes.
     * @throws IOException when compression fails.
     */
    @Nonnull
    public static byte[] gzipStringToBytes(@Nonnull final Charset charset, @Nonnull final String value) throws IOException {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The gzip stream must be closed before toByteArray: closing writes the gzip trailer, and
        // without it the bytes are not a complete gzip stream.
        try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
            gzip.write(value.getBytes(charset));
        }
        return bytes.toByteArray();
    }

    /**
     * Reads the whole stream as UTF-8 text and closes it.
     *
     * @param inputStream stream to read.
     * @return the text read.
     * @throws IOException when reading fails.
     */
    @Nonnull
    public static String toString(@Nonnull final InputStream inputStream) throws IOException {
        // The caller's stream is closed here, even when reading fails. Bytes that are not valid
        // UTF-8 become replacement characters instead of an error.
        try (InputStream stream = inputStream) {
            return new String(ByteStreams.toByteArray(stream), StandardCharsets.UTF_8);
        }
    }
}
