package com.amazon.avod.playback.player;

import com.amazon.avod.util.ExponentialBackoff;
import com.google.common.base.Preconditions;

/**
 * Track the current time window to use for live playback sessions. This class is not thread-safe.
 */
public class PlaybackLiveTimeWindowTracker {
    private final boolean mIsExponentialTimeWindowStartThresholdEnabled;
    private final long mTimeWindowStartThreshold;
    private long mCurrentLiveWindowsStartTimeThreshold;
    private final ExponentialBackoff mExponentialBackoff;

    /**
     * Constructs a  LiveTimeWindowTracker with the given time windows and the exponential growth
     * factor.
     * @param config The playback feature configuration.
     */
    public PlaybackLiveTimeWindowTracker(final PlaybackConfig config) {
        // The configured start threshold is both the fixed value and the backoff base, with the
        // max threshold as the cap. The defaults are 10000 ms base, 60000 ms cap and factor 2.
        this(config.isExponentialTimeWindowStartThresholdEnabled(),
                config.getTimeWindowStartThreshold().getTotalMilliseconds(), new ExponentialBackoff(
                        config.getTimeWindowStartThreshold().getTotalMilliseconds(),
                        config.getTimeWindowStartMaxThreshold().getTotalMilliseconds(),
                        config.getExponentialTimeWindowStartFactor()));
    }

    PlaybackLiveTimeWindowTracker(final boolean isExponentialTimeWindowStartThresholdEnabled,
            final long timeWindowStartThresholdInMillis, final ExponentialBackoff exponentialBackoff) {
        mIsExponentialTimeWindowStartThresholdEnabled = isExponentialTimeWindowStartThresholdEnabled;
        mTimeWindowStartThreshold = timeWindowStartThresholdInMillis;
        // Starts equal to the configured threshold, so getCurrentLiveWindowStartThreshold() has a
        // value before the first getTimeWindowStartThreshold() call.
        mCurrentLiveWindowsStartTimeThreshold = mTimeWindowStartThreshold;
        mExponentialBackoff = Preconditions.checkNotNull(exponentialBackoff, "exponentialBackoff");
    }

    /**
     * Resets the exponential back-off of this tracker.
     */
    public void disableCurrentSessionTimeWindowStartThreshold() {
        // Only the backoff is reset. The last computed threshold stays in place until
        // getTimeWindowStartThreshold() is called again.
        mExponentialBackoff.reset();
    }

    /**
     * @return The time window threshold potentially calculated in previous calls to
     *         {@link #getTimeWindowStartThreshold()}. For live playback sessions this may be either
     *         on the first attempt, when it is the same as the configured time window, or if the
     *         feature is enabled, when it is calculated with an exponential backoff.
     */
    public long getCurrentLiveWindowStartThreshold() {
        return mCurrentLiveWindowsStartTimeThreshold;
    }

    /**
     * @return The time window threshold in milliseconds depending on whether the feature is enabled
     *         or not.
     */
    public long getTimeWindowStartThreshold() {
        // When the feature is disabled, the fixed threshold is returned and the current value is
        // never updated.
        if (!mIsExponentialTimeWindowStartThresholdEnabled) {
            return mTimeWindowStartThreshold;
        }

        // Each call advances the backoff, so repeated calls within a session return growing values
        // up to the cap.
        mCurrentLiveWindowsStartTimeThreshold = mExponentialBackoff.nextBackoffMillis();
        return mCurrentLiveWindowsStartTimeThreshold;
    }
}
