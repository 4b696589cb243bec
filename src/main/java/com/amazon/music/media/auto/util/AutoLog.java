package com.amazon.music.media.auto.util;

import android.util.Log;

/**
 * Logging for the Android Auto media browser code; every message is tagged with the caller's tag
 * under a common prefix so the car-mode logs can be filtered together.
 */
public final class AutoLog {

    /**
     * Tags become the prefix plus the caller's tag. For example, "Browse" becomes
     * "MusicAuto.Browse".
     */
    private static final String PREFIX = "MusicAuto.";

    private AutoLog() {
    }

    public static void verbose(String tag, String message) {
        // Nothing is filtered here. Every level is passed on, and the platform's log settings
        // decide what shows.
        Log.v(PREFIX + tag, message);
    }

    public static void debug(String tag, String message) {
        Log.d(PREFIX + tag, message);
    }

    public static void warning(String tag, String message) {
        Log.w(PREFIX + tag, message);
    }

    public static void warning(String tag, String message, Throwable error) {
        Log.w(PREFIX + tag, message, error);
    }

    public static void error(String tag, String message) {
        Log.e(PREFIX + tag, message);
    }

    public static void error(String tag, String message, Throwable error) {
        Log.e(PREFIX + tag, message, error);
    }
}
