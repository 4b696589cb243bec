/*
 * Computes the latest positions a session may resume or seek to, each as the content end minus a
 * margin and never below zero. For downloads the end is the last time available so far, and the
 * margin also includes the cache required for progressive playback; otherwise the session's full
 * duration is used. Resume positions for live streams are unbounded.
 */
package com.amazon.avod.playback.smoothstream;

import com.amazon.avod.content.ContentSession;
import com.amazon.avod.content.ContentSessionContext;
import com.amazon.avod.content.config.SmoothStreamingPlaybackConfig;
import com.amazon.avod.media.TimeSpan;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;

@Deprecated
public class TimelineUtils {

    private final TimeSpan mResumeMarginFromEnd;
    private final TimeSpan mRequiredCacheSizeForPlayback;
    private final TimeSpan mSeekingBeyondEndMargin;

    /**
     * The seek margin is fixed at two seconds, while the resume margin and the required cache size
     * come from the shared config.
     */
    public TimelineUtils() {
        this(SmoothStreamingPlaybackConfig.INSTANCE.getLastResumablePositionFromEndOfContent(),
             SmoothStreamingPlaybackConfig.INSTANCE.getRequiredCacheSizeForProgressivePlayback(),
             TimeSpan.fromSeconds(2.0));
    }

    @VisibleForTesting
    TimelineUtils(@Nonnull final TimeSpan resumeMarginFromEnd,
                  @Nonnull final TimeSpan requiredCacheSizeForPlayback,
                  @Nonnull final TimeSpan seekingBeyondEndMargin) {
        mResumeMarginFromEnd = resumeMarginFromEnd;
        mRequiredCacheSizeForPlayback = requiredCacheSizeForPlayback;
        mSeekingBeyondEndMargin = seekingBeyondEndMargin;
    }

    @Nonnull
    public TimeSpan getLastResumablePosition(@Nonnull final ContentSession contentSession) {
        final ContentSessionContext context = contentSession.getContext();
        Preconditions.checkNotNull(context, "context");
        if (context.getSpecification().isLiveStream()) {
            // Live streams have no last resumable position
            return TimeSpan.MAX_VALUE;
        }

        return getLastValidPosition(contentSession, mResumeMarginFromEnd);
    }

    @Nonnull
    public TimeSpan getLastSeekablePosition(@Nonnull final ContentSession contentSession) {
        // Unlike the resume case, there is no live check here, so a live session also goes through
        // the duration-based calculation.
        return getLastValidPosition(contentSession, mSeekingBeyondEndMargin);
    }
    
    @VisibleForTesting
    TimeSpan getLastValidPosition(@Nonnull final ContentSession contentSession,
                                  @Nonnull final TimeSpan margin) {
        Preconditions.checkState(contentSession != null);

        final ContentSessionContext context = contentSession.getContext();
        final TimeSpan contentDuration;
        final TimeSpan endMargin;

        // Downloads are limited to what is available so far, keeping the cache required for playback
        if (context.isDownload()) {
            final TimeSpan lastAvailableTime = contentSession.getLastAvailableTime();
            contentDuration = lastAvailableTime;
            // For example, 30 s available, a 10 s required cache and a 2 s margin give 12 s to
            // subtract, so the last valid position is 18 s.
            endMargin = TimeSpan.add(mRequiredCacheSizeForPlayback, margin);
        } else {
            contentDuration = context.getDuration();
            endMargin = margin;
        }

        // Clamps to zero when the content is shorter than the margin, such as a download with only
        // 5 s available against a 12 s end margin; for a 100 s non-download with a 2 s margin the
        // result is 98 s.
        if (contentDuration.compareTo(endMargin) < 0) {
            return TimeSpan.ZERO;
        }

        return TimeSpan.difference(contentDuration, endMargin);
    }

}
