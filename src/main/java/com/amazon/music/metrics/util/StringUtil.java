package com.amazon.music.metrics.util;

/**
 * String checks used when building metrics events.
 */
public final class StringUtil {

    private StringUtil() {
    }

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }

    /** @return true if the value is null, empty or only whitespace. */
    public static boolean isNullOrWhiteSpace(String value) {
        // trim drops only characters up to U+0020, so a non-breaking space counts as content.
        return value == null || value.trim().isEmpty();
    }
}
