package com.amazon.music.casting.util;

public class ClockUtil {
    /**
     * Wrapper for System.currentTimeMillis.
     *
     * @return The current time in milliseconds
     */
    public static long getCurrentTimeMillis() {
        // Wall-clock time, so it can jump when the device clock changes. It is kept behind a
        // method so callers can substitute the time.
        return System.currentTimeMillis();
    }

}
