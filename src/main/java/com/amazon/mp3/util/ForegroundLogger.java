package com.amazon.mp3.util;

import androidx.fragment.app.Fragment;

/**
 * Utility class for creating logs when the user views specific screens.
 */
public class ForegroundLogger {
    public static final String TAG = ForegroundLogger.class.getSimpleName();

    /**
     * Log that the user looked at the given {@link Fragment}.
     *
     * @param fragment the {@link Fragment} that was viewed.
     */
    public static void log(Fragment fragment) {
        // Only the simple class name is logged, so fragments with the same name in different
        // packages look the same.
        log(fragment.getClass().getSimpleName());
    }

    private static void log(String screenName) {
        Log.info(TAG, "%s displayed", screenName);
    }
}
