package com.amazon.music.media.playback.util;

import android.os.SystemClock;

import org.apache.commons.lang3.Validate;

/**
 * Utility class to handle rate-limiting updates to an asynchronous request; updates with incomplete data include a
 * small delay to ensure all data has had time to load.
 * <p> This implementation is not thread safe, and you must take care to ensure that all calls into it are done on the
 * same thread.
 */
public class RateLimiter {
    private final long minSpacing;
    private final long incompleteDataDelay;
    private Runnable callback;
    private long pendingTime;
    private long lastCallbackTime;

    // Internal runner that records time before invoking the callback
    private final Runnable internalRunner = new Runnable() {
        @Override
        public void run() {
            // Run before the callback so lastCallbackTime reflects this firing and a call to
            // onDataChanged from inside the callback schedules relative to it.
            onUpdated();
            callback.run();
        }
    };

    /**
     * Construct a new RateLimiter object
     * @param callback The callback to invoke on every data change
     * @param minSpacing The minimum spacing between callbacks when fetching full data, in milliseconds
     * @param incompleteDataDelay The time between callbacks in milliseconds if only a piece of data is returned
     */
    public RateLimiter(Runnable callback, long minSpacing, long incompleteDataDelay) {
        this.callback = Validate.notNull(callback);

        Long minimumDelay = 0L;
        Long maximumDelay = Long.MAX_VALUE; // No (reasonable) delay should be compared to this
        // minSpacing must be strictly positive; zero or negative throws IllegalArgumentException.
        Validate.exclusiveBetween(minimumDelay, maximumDelay, Long.valueOf(minSpacing));
        // incompleteDataDelay may be zero, meaning incomplete data waits only for minSpacing.
        Validate.inclusiveBetween(minimumDelay, maximumDelay, Long.valueOf(incompleteDataDelay));

        this.minSpacing = minSpacing;
        this.incompleteDataDelay = incompleteDataDelay;
    }

    /**
     * Notifies the RateLimiter when the data that it depends on updates, with information on whether the data is
     * complete or not.  If data is incomplete, then it will wait at least incompleteDataDelay before invoking the
     * callback.
     * @param dataIsComplete If true, this data update is not expected to be joined by any others, such as with data
     * pulled from a cache.  In this case, a callback is set up to fire as soon as possible.
     */
    public void onDataChanged(boolean dataIsComplete) {
        long now = SystemClock.elapsedRealtime();
        // The later of the spacing limit and the data delay wins. Example: last callback at 1000,
        // spacing 500, now 1200, incomplete delay 200 gives max(1500, 1400) = 1500.
        long nextCallbackTime = Math.max(
                lastCallbackTime + minSpacing, now + (dataIsComplete ? 0 : incompleteDataDelay)
        );
        // Reschedule only if no timer exists, or the new call time is earlier than the pending one
        if (pendingTime <= 0 || pendingTime > nextCallbackTime) {
            if (pendingTime > 0) {
                ThreadUtils.cancelOnMainThread(internalRunner);
            }
            pendingTime = nextCallbackTime;
            ThreadUtils.postOnMainThreadDelayed(internalRunner, nextCallbackTime - now);
        }
    }

    /**
     * Call to notify the RateLimiter that the last call was processed.
     */
    public void onUpdated() {
        // Also callable from outside, to mark an update handled by other means; it cancels any
        // queued callback and restarts the spacing window.
        lastCallbackTime = SystemClock.elapsedRealtime();
        pendingTime = 0;
        ThreadUtils.cancelOnMainThread(internalRunner);
    }
}
