package com.amazon.avod.playback.player;

import com.amazon.avod.media.playback.support.RendererScheme;
import com.amazon.avod.playback.PlaybackException;
import com.amazon.avod.playback.renderer.RendererSchemeType;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Class for monitoring underlying system's audio and video renderers. If no renderers were active for
 * configured amount of time {@link PlaybackException} with
 * {@link PlaybackException.PlaybackError#RENDERER_DECODER_STALLED} will be thrown.
 */
public class RendererActivityWatchdog {
    private final boolean mIsRendererActivityWatchdogEnabled;
    /**
     * Max time between 2 timestamp updates which shouldn't raise exception. Duration in Nano seconds.
     * Once the time elapsed since last rendered timestamp is greater than this value, exception is
     * raised, indicating a stuck renderer.
     */
    private final long mRendererInactivityThresholdInNanos;
    private final RendererSchemeType mSelectedRendererSchemeType;
    /**
     * Timestamp of last renderer activity. Updated using
     * {@link #validateRendererTimestamp(long)} when a non-equal timestamp is received.
     * Time specified in nano-seconds.
     */
    private long mLastRenderedTimestampInNanos = 0L;
    /**
     * Timestamp (system clock) of last renderer activity. Updated calling {@link System#currentTimeMillis()}
     * whenever a non-equal timestamp is received.
     * Time specified in nano-seconds.
     */
    private long mLastSystemClockTimestampInNanos = 0L;


    public RendererActivityWatchdog(final PlaybackConfig playbackConfig, final RendererScheme rendererScheme) {
        this(rendererScheme.getSchemeType(), playbackConfig.isRendererActivityWatchdogEnabled(),
                playbackConfig.getRendererInactivityThreshold().getTotalNanoSeconds());
    }

    RendererActivityWatchdog(final RendererSchemeType selectedRendererSchemeType,
            final boolean isRendererActivityWatchdogEnabled, final long rendererInactivityThresholdInNanos) {
        mSelectedRendererSchemeType = Preconditions.checkNotNull(selectedRendererSchemeType, "selectedRendererSchemeType");
        mIsRendererActivityWatchdogEnabled = isRendererActivityWatchdogEnabled;
        mRendererInactivityThresholdInNanos = rendererInactivityThresholdInNanos;
    }

    /**
     * Resets watchdog timers to the specified render timestamp and the current system time.
     *
     * @param videoRenderTimeInNanos  video render time.
     */
    public void reset(final long videoRenderTimeInNanos) {
        mLastRenderedTimestampInNanos = videoRenderTimeInNanos;
        // Milliseconds converted to nanoseconds, so the system-clock side only has millisecond
        // precision.
        mLastSystemClockTimestampInNanos = TimeUnit.MILLISECONDS.toNanos(System.currentTimeMillis());
    }

    /**
     * Verifies that the given time makes sense or if renderer is no longer picking up the changes.
     * It throws {@link PlaybackException} with
     * {@link PlaybackException.PlaybackError#RENDERER_DECODER_STALLED}.
     *
     * @param currentVideoRenderTimeInNanos current render time used by video renderer
     * @throws PlaybackException if renderer is no longer picking up the changes.
     */
    public void validateRendererTimestamp(final long currentVideoRenderTimeInNanos) throws PlaybackException {
        // When disabled, neither timestamp is updated, so enabling mid-session is not possible;
        // the flag is final.
        if (!mIsRendererActivityWatchdogEnabled) {
            return;
        }

        // Math.abs treats a backward jump in render time, such as after a seek, as progress too.
        long elapsedTimeInNanos = Math.abs(currentVideoRenderTimeInNanos - mLastRenderedTimestampInNanos);
        // Any change at all, even one nanosecond, counts as activity and restarts the inactivity
        // window.
        if (elapsedTimeInNanos > 0) {
            // Renderer made progress: update current rendered timestamp.
            reset(currentVideoRenderTimeInNanos);
        } else {
            // Wall-clock time is used, so a system clock change can shorten or lengthen the
            // measured stall.
            elapsedTimeInNanos = Math.abs(mLastSystemClockTimestampInNanos
                    - TimeUnit.MILLISECONDS.toNanos(System.currentTimeMillis()));
            // Example: with a 5,000,000,000 ns threshold, a render time stuck for more than 5 s of
            // system time throws.
            if (elapsedTimeInNanos > mRendererInactivityThresholdInNanos) {
                final String detailErrorMessage = String.format(Locale.US,
                        "RendererActivityWatchdog triggering player restart: " +
                        "System time elapsed since last renderer activity %d ms, " +
                        "Inactivity threshold %s ms, " + 
                        "lastRenderedTimeInMs: %s",
                        TimeUnit.NANOSECONDS.toMillis(elapsedTimeInNanos),
                        TimeUnit.NANOSECONDS.toMillis(mRendererInactivityThresholdInNanos),
                        TimeUnit.NANOSECONDS.toMillis(currentVideoRenderTimeInNanos));
                DLog.errorf(detailErrorMessage);
                throw new PlaybackException(PlaybackException.PlaybackError.RENDERER_DECODER_STALLED, detailErrorMessage);
            }
        }
    }
}
