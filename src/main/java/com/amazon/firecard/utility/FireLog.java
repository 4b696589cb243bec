package com.amazon.firecard.utility;

import android.util.Log;

/**
 * Logging for the FireCard library through android.util.Log, under tags that name the calling
 * class; Android caps a tag at 23 characters, so a longer simple name is cut.
 */
public final class FireLog {
    private static final int MAX_TAG_LENGTH = 23;

    private FireLog() {
    }

    /**
     * Only the simple name is used, so classes with the same simple name in different packages
     * share a tag.
     */
    public static String getTag(final Class<?> type) {
        final String name = type.getSimpleName();
        // A 30-character simple name keeps its first 23 characters; shorter names are used whole.
        return name.length() > MAX_TAG_LENGTH ? name.substring(0, MAX_TAG_LENGTH) : name;
    }

    public static boolean isLoggable(final String tag, final int level) {
        return Log.isLoggable(tag, level);
    }

    public static void e(final String tag, final String message) {
        Log.e(tag, message);
    }

    public static void e(final String tag, final String message, final Throwable error) {
        Log.e(tag, message, error);
    }
}
