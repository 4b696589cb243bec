package com.amazon.avod.playback.session;

import com.amazon.avod.content.ContentSession;
import com.amazon.avod.content.ContentSessionContext;
import com.amazon.avod.content.config.SmoothStreamingPlaybackConfig;
import com.amazon.avod.media.TimeSpan;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Preconditions;

/**
 * Utility class to help with calculating valid resumption points and seeking ranges in relation
 * playback and max available time.
 */
public class TimelineUtils {
    private final TimeSpan mResumeMarginFromEnd;
    private final TimeSpan mSeekingBeyondEndMargin;
    private final TimeSpan mRequiredCacheSizeForPlayback;

    /**
     * Create a new instance, reading needed config values.
     */
    public TimelineUtils() {
        // The seek margin past the end is fixed at 2 seconds; the other two values come from
        // playback config.
        this(SmoothStreamingPlaybackConfig.INSTANCE.getLastResumablePositionFromEndOfContent(),
                SmoothStreamingPlaybackConfig.INSTANCE.getRequiredCacheSizeForProgressivePlayback(),
                TimeSpan.fromSeconds(2));
    }

    @VisibleForTesting
    /* package */ TimelineUtils(final TimeSpan resumeMarginFromEnd,
                                final TimeSpan requiredCacheSizeForPlayback,
                                final TimeSpan seekingBeyondEndMargin) {
        mResumeMarginFromEnd = resumeMarginFromEnd;
        mRequiredCacheSizeForPlayback = requiredCacheSizeForPlayback;
        mSeekingBeyondEndMargin = seekingBeyondEndMargin;
    }

    /**
     * Get furthest seek position. In on demand, this is the start of the ending margin
     * (duration minus margin), or the beginning of the cache for downloads.
     */
    public TimeSpan getLastSeekablePosition(final ContentSession contentSession) {
        // Seeks use the fixed 2-second margin, not the resume margin.
        return getLastValidPosition(contentSession, mSeekingBeyondEndMargin);
    }

    /* package */ TimeSpan getLastValidPosition(final ContentSession contentSession,
                                             final TimeSpan positionMarginFromEnd) {
        Preconditions.checkState(contentSession != null);
        final TimeSpan startOfEndMargin;
        final ContentSessionContext contentSessionContext = contentSession.getContext();
        final TimeSpan duration;

        if (contentSessionContext.isDownload()) {
            duration = contentSession.getLastAvailableTime();
            startOfEndMargin = TimeSpan.add(mRequiredCacheSizeForPlayback, positionMarginFromEnd);
        } else {
            duration = contentSessionContext.getDuration();
            startOfEndMargin = positionMarginFromEnd;
        }

        // too short to resume
        if (duration.compareTo(startOfEndMargin) < 0) {
            return TimeSpan.ZERO;
        }

        return TimeSpan.difference(duration, startOfEndMargin);
    }
}
