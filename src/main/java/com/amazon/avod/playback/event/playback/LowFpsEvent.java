package com.amazon.avod.playback.event.playback;

import com.amazon.avod.media.TimeSpan;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;

/**
 * Rendering fell behind real time: over the real time checked, less content time was rendered.
 */
public class LowFpsEvent {
    /**
     * Falling behind means rendered is less than real time; for example, 800 ms rendered over 1000
     * ms of real time is 80% of the needed rate.
     */
    private final TimeSpan mRenderedDuration;
    private final TimeSpan mRealtimeDuration;
    /**
     * This is 1 for a single low interval; higher values mean the shortfall lasted that many
     * intervals in a row.
     */
    private final int mConsecutiveCount;
    /**
     * Held here because the class does not extend PlaybackEvent.
     */
    private final TimeSpan mEpochTimeStamp;

    /**
     * @param consecutiveCount how many low-frame-rate intervals in a row led to this event.
     * @param epochTimeStamp when the event happened, as time since the epoch.
     */
    public LowFpsEvent(@Nonnull final TimeSpan renderedDuration, @Nonnull final TimeSpan realtimeDuration,
            final int consecutiveCount, @Nonnull final TimeSpan epochTimeStamp) {
        // All three time spans are required; a null one throws at construction.
        mRenderedDuration = Preconditions.checkNotNull(renderedDuration, "renderedDuration");
        mRealtimeDuration = Preconditions.checkNotNull(realtimeDuration, "realtimeDuration");
        mConsecutiveCount = consecutiveCount;
        mEpochTimeStamp = Preconditions.checkNotNull(epochTimeStamp, "epochTimeStamp");
    }

    @Nonnull
    public TimeSpan getRenderedDuration() {
        return mRenderedDuration;
    }

    @Nonnull
    public TimeSpan getRealtimeDuration() {
        return mRealtimeDuration;
    }

    public int getConsecutiveCount() {
        return mConsecutiveCount;
    }

    @Nonnull
    public TimeSpan getEpochTimeStamp() {
        return mEpochTimeStamp;
    }
}
