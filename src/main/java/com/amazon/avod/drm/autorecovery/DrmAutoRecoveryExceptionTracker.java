package com.amazon.avod.drm.autorecovery;

import com.amazon.avod.drm.autorecovery.DrmAutoRecoveryPolicy.AutoResetConfig;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.framework.error.MediaException;
import com.amazon.avod.media.playback.util.SlidingWindowEventTracker;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;

/**
 * This class tracks MediaExceptions that have
 * been reported by implementation components. If enough
 * exceptions are tracked such that the Recovery Strategy
 * determines that recovery should be attempted, this class
 * will notify its caller.
 */
class DrmAutoRecoveryExceptionTracker {
    /**
     * Supplies both the set of tracked error codes and the sliding-window length and threshold.
     */
    private final AutoResetConfig mAutoResetConfig;
    private final SlidingWindowEventTracker mExceptionWindow;

    /**
     * Guards the sliding window so that recording and threshold checks do not interleave across
     * threads.
     */
    private final Object mWindowStateMutex = new Object();

    /**
     * Default constructor which internally creates required dependencies.
     */
    public DrmAutoRecoveryExceptionTracker() {
        this(AutoResetConfig.getInstance());
    }

    private DrmAutoRecoveryExceptionTracker(final AutoResetConfig autoResetConfig) {
        this(autoResetConfig, new SlidingWindowEventTracker(autoResetConfig));
    }

    /**
     * Constructor which allows client code to provide
     * implementations of dependencies.
     */
    DrmAutoRecoveryExceptionTracker(@Nonnull final AutoResetConfig autoResetConfig,
                                    @Nonnull final SlidingWindowEventTracker slidingWindowEventTracker) {
        mAutoResetConfig = Preconditions.checkNotNull(autoResetConfig, "autoResetConfig");
        mExceptionWindow = Preconditions.checkNotNull(slidingWindowEventTracker, "slidingWindowEventTracker");
    }

    /**
     * Returns true if internal state determines that auto-recovery
     * should be attempted.
     *
     * @return true if auto-recover of Drm subsystem should be attempted.
     */
    public boolean isThresholdBreached() {
        synchronized (mWindowStateMutex) {
            // With the default threshold of 1, a single tracked exception inside the window is
            // enough to breach it.
            return mExceptionWindow.isEventCountGreaterThanOrEqualToThreshold();
        }
    }

    /**
     * Returns true if this exception is being tracked by the
     * DRM Recovery Strategy. If an exception is not tracked,
     * calls to {@link #reportException} for that exception will
     * be no-OPs.
     *
     * @param  mediaException to check if it is being tracked
     * @return true if the specified MediaException is tracked by
     * the Recovery Strategy to some degree
     */
    protected boolean isTracked(@Nonnull final MediaException mediaException) {
        Preconditions.checkNotNull(mediaException, "exception");
        // Membership is by integer error code, and the configured set is re-read on every call, so
        // config changes apply without rebuilding the tracker. The default set is empty, so
        // nothing is tracked.
        return mAutoResetConfig.getDrmAutoRecoveryErrorConfig().contains(mediaException.getIntegerErrorCode());
    }

    /**
     * Reports an exception to the DrmAutoRecoveryExceptionTracker. Will have no
     * effect if this exception is not being tracked.
     *
     * @param mediaException the MediaException that was raised.
     */
    public void reportException(@Nonnull final MediaException mediaException) {
        Preconditions.checkNotNull(mediaException, "exception");
        // The tracked check runs outside the lock because it reads only config, not window state.
        if (isTracked(mediaException))
        {
            synchronized (mWindowStateMutex) {
                DLog.logf("Tracked event for exception %s for DRM Auto Recovery", mediaException);
                // Events are timestamped now, so only exceptions within the configured window
                // (default 5 minutes) count toward the threshold.
                mExceptionWindow.recordEvent(TimeSpan.now());
            }
        }
    }
}
