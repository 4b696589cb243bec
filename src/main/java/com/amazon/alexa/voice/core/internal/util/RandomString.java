package com.amazon.alexa.voice.core.internal.util;

import java.util.UUID;

/**
 * Random ids for messages and dialog requests.
 */
public final class RandomString {

    private RandomString() {
        throw new IllegalStateException("No instances!");
    }

    /** A new random (version 4 UUID) string each call. */
    public static String string() {
        // Always 36 characters: 32 hex digits in five hyphen-separated groups.
        return UUID.randomUUID().toString();
    }
}
