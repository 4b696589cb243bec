package com.amazon.avod.qos.internal;

import com.amazon.avod.media.TimeSpan;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Measures the time from a start time to later points in time; the times are given by the caller, so one clock
 * is used for both ends.
 */
public class DurationTimer {
    @Nullable
    private TimeSpan mStartTime;

    /** Starts (or restarts) the timer at {@code startTime}. */
    public synchronized void setStartTime(@Nonnull final TimeSpan startTime) {
        // Null is rejected so that isStarted can rely on null meaning not started.
        mStartTime = Preconditions.checkNotNull(startTime, "startTime");
    }

    public synchronized boolean isStarted() {
        return mStartTime != null;
    }

    /** Stops the timer. */
    public synchronized void reset() {
        mStartTime = null;
    }

    /**
     * @return the time from the start to {@code endTime}; zero when the timer was not started.
     */
    @Nonnull
    public synchronized TimeSpan elapsedUntil(@Nonnull final TimeSpan endTime) {
        Preconditions.checkNotNull(endTime, "endTime");
        // Gives zero rather than throwing when the timer was not started, so callers need not
        // check isStarted first.
        return mStartTime == null ? TimeSpan.ZERO : TimeSpan.difference(endTime, mStartTime);
    }

    /** @return {@link #elapsedUntil} in milliseconds. */
    public long elapsedMillisUntil(@Nonnull final TimeSpan endTime) {
        // Not synchronized itself; elapsedUntil takes the lock.
        return elapsedUntil(endTime).getTotalMilliseconds();
    }
}
