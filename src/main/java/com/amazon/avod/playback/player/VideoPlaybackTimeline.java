package com.amazon.avod.playback.player;

import com.amazon.avod.media.framework.error.InvalidRendererTimestampException;
import com.amazon.avod.media.playback.support.VideoRenderer;
import com.google.common.base.Preconditions;

/**
 * Tracks the playback time observed from the video renderer, with an optional override value.
 */
public class VideoPlaybackTimeline {
    private final VideoRenderer mRenderer;
    /**
     * Guards all three time fields, so an override and the observed time it is tied to are always
     * read and written together.
     */
    private final Object mMutex = new Object();
    private long mLastObservedTimeInNanoseconds = 0;
    private long mOverrideTimeInNanoseconds;
    private long mOverrideSetAtInNanoseconds;

    /**
     * Constructor.
     * @param renderer the renderer whose timeline should be tracked.
     */
    public VideoPlaybackTimeline(final VideoRenderer renderer) {
        mOverrideSetAtInNanoseconds = 0;
        // -1 marks "no override"; an override of exactly -1 therefore cannot be stored.
        mOverrideTimeInNanoseconds = -1;
        mRenderer = Preconditions.checkNotNull(renderer);
    }

    /**
     * Gets the current playback time observed by the underlying renderer.
     * @return the timestamp of the most recently rendered frame, or an override value if one has been set.
     * @see #setObservedTimeInNanos
     * @see #setOverrideTimeInNanos
     */
    public long getCurrentPlayTimeInNanos() {
        synchronized (mMutex) {
            try {
                final long lastRenderedTimeStampInNanos = mRenderer.getLastRenderedTimeStampInNanos();
                mLastObservedTimeInNanoseconds = lastRenderedTimeStampInNanos;
                // The override only holds while the renderer still reports the timestamp that was
                // observed when it was set. Once the renderer moves on, the override is dropped
                // for good.
                if (mOverrideTimeInNanoseconds != -1 && mOverrideSetAtInNanoseconds == lastRenderedTimeStampInNanos) {
                    return mOverrideTimeInNanoseconds;
                } else {
                    // Clearing here means a later return to the same timestamp does not bring the
                    // override back.
                    mOverrideSetAtInNanoseconds = 0;
                    mOverrideTimeInNanoseconds = -1;
                    return lastRenderedTimeStampInNanos;
                }
            } catch (final InvalidRendererTimestampException e) {
                // When the renderer cannot give a timestamp, the last observed time is used, or
                // the override if it was set at that time. Nothing is cleared on this path.
                return (mOverrideTimeInNanoseconds != -1 && mOverrideSetAtInNanoseconds == mLastObservedTimeInNanoseconds)
                        ? mOverrideTimeInNanoseconds : mLastObservedTimeInNanoseconds;
            }
        }
    }

    /**
     * Sets the most recently observed time.
     *
     * @param observedTimeInNanoseconds the most recently observed time.
     */
    public void setObservedTimeInNanos(final long observedTimeInNanoseconds) {
        synchronized (mMutex) {
            // Moving the observed time away from the override's anchor makes the next read drop
            // the override, unless the renderer reports that same anchor.
            mLastObservedTimeInNanoseconds = observedTimeInNanoseconds;
        }
    }

    /**
     * Allows a state machine to override the observable time.
     *
     * The override value is returned in preference to the renderer's time as long as the observed time
     * has not changed since the override was set.
     *
     * @param overrideTimeInNanoseconds the override value.
     */
    public void setOverrideTimeInNanos(final long overrideTimeInNanoseconds) {
        synchronized (mMutex) {
            mOverrideTimeInNanoseconds = overrideTimeInNanoseconds;
            // Ties the override to the current observed time. For example, if the observed time is
            // 5,000,000 ns, the override is returned for as long as the renderer keeps reporting
            // 5,000,000 ns.
            mOverrideSetAtInNanoseconds = mLastObservedTimeInNanoseconds;
        }
    }
}
