package com.amazon.avod.content;

import java.util.concurrent.atomic.AtomicLong;

/**
 * A thread-safe wrapper around the max duration being used to restrict a live window.
 */
public class LiveWindowDuration {
    /* Max number of ms being used for the live window.
     * Defaults to a value large enough that it never restricts the window.
     */
    final AtomicLong mRestrictedDurationMillisAtomic =
            new AtomicLong(4611686018427387903L);

    /**
     * @return The number of milliseconds being used for the live window.
     */
    public long getRestrictedDurationMillis() {
        // Read atomically so a value written by another thread is seen without extra locking.
        return mRestrictedDurationMillisAtomic.get();
    }
}
