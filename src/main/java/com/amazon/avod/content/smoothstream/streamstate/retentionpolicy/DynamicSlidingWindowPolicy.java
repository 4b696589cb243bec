/*
 * Decides whether a live fragment stays cached by testing it against a window around the playhead.
 * The window reaches back by the streaming past-buffer size, clamped at zero. It reaches forward
 * by the smaller of two values: the streaming future-buffer size, and the room left before the
 * live threshold minus the session's current front margin. Sizes come from the playback configs
 * evaluated with the session heuristics. Expired fragments and any IndexOutOfBoundsException
 * during the computation both yield false.
 */
package com.amazon.avod.content.smoothstream.streamstate.retentionpolicy;

import com.amazon.avod.content.ContentSessionContext;
import com.amazon.avod.content.ContentSessionState;
import com.amazon.avod.content.config.LiveStreamingPlaybackConfig;
import com.amazon.avod.content.config.SmoothStreamingPlaybackConfig;
import com.amazon.avod.content.dash.quality.heuristic.Heuristics;
import com.amazon.avod.content.smoothstream.SmoothStreamingURI;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * A sliding window retention policy whose look-ahead is limited by the current live threshold,
 * derived from the media time window end, the live future buffer size and the live front margin.
 */
public class DynamicSlidingWindowPolicy implements RetentionPolicy {

    private final ContentSessionState mContentSessionState;
    private final SmoothStreamingPlaybackConfig mConfig;
    private final LiveStreamingPlaybackConfig mLiveStreamingPlaybackConfig;
    private final Heuristics mHeuristics;

    /**
     * Package-private so the configs can be supplied directly; the public constructor uses the
     * shared SmoothStreamingPlaybackConfig and LiveStreamingPlaybackConfig instances.
     */
    DynamicSlidingWindowPolicy(final ContentSessionState contentSessionState,
                               final SmoothStreamingPlaybackConfig config,
                               final LiveStreamingPlaybackConfig liveStreamingPlaybackConfig,
                               final Heuristics heuristics) {

        mContentSessionState = Preconditions.checkNotNull(contentSessionState, "contentSessionState");
        mConfig = Preconditions.checkNotNull(config, "config");
        mLiveStreamingPlaybackConfig = Preconditions.checkNotNull(liveStreamingPlaybackConfig, "liveStreamingPlaybackConfig");
        mHeuristics = Preconditions.checkNotNull(heuristics, "heuristics");
    }

    public DynamicSlidingWindowPolicy(final ContentSessionState contentSessionState,
                                      final Heuristics heuristics) {
        this(contentSessionState, SmoothStreamingPlaybackConfig.INSTANCE, LiveStreamingPlaybackConfig.getInstance(), heuristics);
    }

    @Override
    public boolean shouldRetain(final SmoothStreamingURI targetFragment, final long playheadInNanos, final ContentSessionContext context) {

        boolean shouldRetainFragment = false;

        try {
            if (targetFragment.isExpired()) {
                DLog.devf("DynamicSlidingWindowPolicy: targetFragment %s is expired, playheadInNanos: %d ", targetFragment, playheadInNanos);
                return false;
            }

            // The live threshold is the media time window end plus the live future buffer; for
            // example, a window end of 100 s plus 10 s gives 110 s.
            final long currentLiveThresholdInNanoseconds = mContentSessionState.getMediaTimeWindowEndNanos() +
                    TimeUnit.SECONDS.toNanos(mLiveStreamingPlaybackConfig.getLiveStreamingFutureBufferSizeSeconds(mHeuristics));
            // With playhead 95 s and front margin 6 s, the live room is 110 - 95 - 6 = 9 s, so a
            // 30 s streaming future buffer is cut to 9 s. Near the threshold this difference can
            // be negative, which puts the window end before the playhead.
            final long lookAheadInNanoseconds = Math.min(TimeUnit.SECONDS.toNanos(mConfig.getStreamingFutureBufferSizeSeconds(mHeuristics)),
                    currentLiveThresholdInNanoseconds
                            - playheadInNanos
                            - mContentSessionState.getLiveDynamicFrontMargin().getCurrentFrontMarginNanos());

            // With a 20 s past buffer and playhead 95 s, the window starts at 75 s; a playhead
            // under 20 s clamps the start to 0.
            final long windowStartInNanoseconds = Math.max(playheadInNanos - TimeUnit.SECONDS.toNanos(mConfig.getStreamingPastBufferSizeSeconds(mHeuristics)), 0L);
            final long windowEndInNanoseconds = playheadInNanos + lookAheadInNanoseconds;

            final long targetPTSInNanoseconds = targetFragment.getPresentationTimeInNanos();
            final long targetPTSEndInNanoseconds = targetPTSInNanoseconds + targetFragment.getDurationInNanos();
            // Both comparisons are strict, so the bounds are inclusive. With window [75 s, 104 s],
            // a fragment ending exactly at 75 s or starting exactly at 104 s is kept, while one
            // starting at 104.001 s is dropped.
            final boolean isTargetFragmentFallsBehindCurrentBufferHorizon = windowStartInNanoseconds > targetPTSEndInNanoseconds;
            final boolean isTargetFragmentFallsAheadCurrentBufferHorizon = targetPTSInNanoseconds > windowEndInNanoseconds;
            shouldRetainFragment = !(isTargetFragmentFallsBehindCurrentBufferHorizon || isTargetFragmentFallsAheadCurrentBufferHorizon);

            if (!shouldRetainFragment) {
                DLog.devf("DynamicSlidingWindowPolicy: targetFragment %s should be deleted, playHeadInNanoseconds %d, currentLiveThresholdInNanoseconds %d, lookAheadInNanoseconds %d, windowStartInNanoseconds %d, windowEndInNanoseconds %d, fragmentRange %s",
                        targetFragment, playheadInNanos, currentLiveThresholdInNanoseconds, lookAheadInNanoseconds, windowStartInNanoseconds, windowEndInNanoseconds,
                        String.format(Locale.US, "[%s-%s]", Long.toString(targetPTSInNanoseconds), Long.toString(targetPTSEndInNanoseconds)));
            }
        } catch(IndexOutOfBoundsException ioe) {
            DLog.exceptionf(ioe, "DynamicSlidingWindowPolicy throwing IOOBE: ");
            // Log the failure and do not retain the fragment.
            shouldRetainFragment = false;
        }

        return shouldRetainFragment;
    }
}
