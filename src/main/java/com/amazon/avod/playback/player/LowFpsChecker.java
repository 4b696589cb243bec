package com.amazon.avod.playback.player;

import com.amazon.avod.event.PlaybackEventTransport;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.playback.event.playback.LowFpsEvent;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Preconditions;
import com.google.common.base.Ticker;

import javax.annotation.Nonnull;

/**
 * Watches whether rendering keeps up with real time while playing. Each check interval of real time, the
 * content time rendered over it is compared with it; an interval where rendering lags by more than the drift
 * threshold is a low-frame-rate interval. After the configured number of such intervals in a row, a
 * {@link LowFpsEvent} for the last interval is posted and the count starts over.
 */
public class LowFpsChecker {
    private final PlaybackEventTransport mEventTransport;
    private final Ticker mTicker;
    private final long mCheckIntervalNanos;
    private final long mDriftThresholdNanos;
    private final int mConsecutiveIntervalsRequired;

    private long mIntervalStartRealtimeNanos;
    private long mIntervalStartRenderedNanos;
    private int mConsecutiveLowIntervals;

    public LowFpsChecker(@Nonnull final PlaybackConfig config, @Nonnull final PlaybackEventTransport eventTransport) {
        this(eventTransport, Ticker.systemTicker(), config.getRenderedTimeCheckIntervalMillis().getTotalNanoSeconds(),
                config.getRealtimeDriftThresholdMillis().getTotalNanoSeconds(), config.getConsecutiveLowFpsIntervalsRequired());
    }

    @VisibleForTesting
    LowFpsChecker(@Nonnull final PlaybackEventTransport eventTransport, @Nonnull final Ticker ticker,
            final long checkIntervalNanos, final long driftThresholdNanos, final int consecutiveIntervalsRequired) {
        mEventTransport = Preconditions.checkNotNull(eventTransport, "eventTransport");
        mTicker = Preconditions.checkNotNull(ticker, "ticker");
        mCheckIntervalNanos = checkIntervalNanos;
        mDriftThresholdNanos = driftThresholdNanos;
        // A setting below 1 counts as 1, so every low interval then posts an event.
        mConsecutiveIntervalsRequired = Math.max(1, consecutiveIntervalsRequired);
    }

    /**
     * Starts measuring afresh from the given rendered time (after a seek, pause or buffering).
     */
    public void reset(final long renderedTimeNanos) {
        // Until reset is first called, both interval starts are 0, so the first check measures
        // from ticker value 0.
        mIntervalStartRealtimeNanos = mTicker.read();
        mIntervalStartRenderedNanos = renderedTimeNanos;
        mConsecutiveLowIntervals = 0;
    }

    /**
     * Checks the rendered time against real time once a check interval has passed.
     */
    public void validateRenderedTimesMatchRealTime(final long renderedTimeNanos) {
        // Nothing is measured until a full check interval of real time has passed. Earlier calls
        // leave the interval start unchanged.
        final long realtimeElapsed = mTicker.read() - mIntervalStartRealtimeNanos;
        if (realtimeElapsed < mCheckIntervalNanos) {
            return;
        }
        final long renderedElapsed = renderedTimeNanos - mIntervalStartRenderedNanos;
        // Example: 1,000 ms real, 700 ms rendered, 200 ms threshold gives a 300 ms lag, so the
        // interval is low. Rendering ahead of real time gives a negative lag and never counts.
        if (realtimeElapsed - renderedElapsed > mDriftThresholdNanos) {
            mConsecutiveLowIntervals++;
            if (mConsecutiveLowIntervals >= mConsecutiveIntervalsRequired) {
                // Rendered time can go backwards, making renderedElapsed negative, so it is
                // clamped to 0 for the event.
                mEventTransport.postEvent(new LowFpsEvent(new TimeSpan(Math.max(0, renderedElapsed)), new TimeSpan(realtimeElapsed),
                        mConsecutiveLowIntervals, TimeSpan.fromMilliseconds(System.currentTimeMillis())));
                // The count starts over after posting. With 3 required, an unbroken low run posts
                // at the 3rd, 6th and 9th interval.
                mConsecutiveLowIntervals = 0;
            }
        } else {
            mConsecutiveLowIntervals = 0;
        }
        // This equals the ticker value read above, so no real time is lost between intervals. An
        // interval runs longer than the check interval when calls come late.
        mIntervalStartRealtimeNanos += realtimeElapsed;
        mIntervalStartRenderedNanos = renderedTimeNanos;
    }
}
