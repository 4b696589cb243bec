package com.amazon.alexa.mobilytics.util;

/**
 * Mobilytics logging helper: writes through to the Android log under the caller's tag.
 */
public final class Log {
    private Log() {
    }

    /**
     * Debug level only; the tag and message pass through unchanged.
     */
    public static void d(String tag, String message) {
        android.util.Log.d(tag, message);
    }
}
