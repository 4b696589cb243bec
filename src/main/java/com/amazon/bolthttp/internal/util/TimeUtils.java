package com.amazon.bolthttp.internal.util;

import android.os.SystemClock;

/**
 * The client's clock: monotonic milliseconds since boot, and sleeping on it.
 */
public final class TimeUtils {
    private TimeUtils() {
    }

    /** @return milliseconds since boot, including deep sleep; not affected by wall-clock changes. */
    public static long getTimeMillis() {
        return SystemClock.elapsedRealtime();
    }

    /**
     * Sleeps for the given time; a zero or negative time returns at once.
     *
     * @throws InterruptedException if the thread is interrupted while sleeping
     */
    public static void sleep(final long millis) throws InterruptedException {
        // Thread.sleep rejects a negative time with IllegalArgumentException, so zero and negative
        // times skip the call.
        if (millis > 0) {
            Thread.sleep(millis);
        }
    }
}
