/*
 * Chooses a RetentionPolicy for a content session from its session type. Streaming sessions go
 * through createRetentionPolicyForStreaming. For live content it picks a sliding window variant
 * from LiveRetentionPolicy, using the smooth streaming config and a named experiment treatment;
 * otherwise it builds a SlidingWindowPolicy from the session's look-behind and look-ahead seconds.
 * Progressive playback and download keep everything, and content cache uses a FixedWindowPolicy.
 * Live cache wraps a live-cache sliding window and the streaming policy in a
 * CompositeRetentionPolicy. A new policy object is built on every call.
 */
package com.amazon.avod.content.smoothstream.streamstate.retentionpolicy;

import com.amazon.avod.content.ContentSessionConfiguration;
import com.amazon.avod.content.ContentSessionContext;
import com.amazon.avod.content.config.SmoothStreamingPlaybackConfig;
import com.amazon.avod.experiments.MobileWeblab;
import com.amazon.avod.experiments.PlaybackWeblabs;
import com.amazon.avod.media.downloadservice.DownloadService;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class RetentionPolicyFactory {

    private final ContentSessionConfiguration mPlaybackConfig;
    private final DownloadService mDownloadService;
    private final SmoothStreamingPlaybackConfig mSmoothStreamingPlaybackConfig;

    /**
     * Public entry point that binds the shared SmoothStreamingPlaybackConfig instance, which the
     * private constructor accepts directly.
     */
    public RetentionPolicyFactory(final ContentSessionConfiguration playbackConfig, final DownloadService downloadService) {
        this(playbackConfig, downloadService, SmoothStreamingPlaybackConfig.INSTANCE);
    }

    private RetentionPolicyFactory(final ContentSessionConfiguration playbackConfig,
                                   final DownloadService downloadService,
                                   final SmoothStreamingPlaybackConfig smoothStreamingPlaybackConfig) {
        mPlaybackConfig = Preconditions.checkNotNull(playbackConfig, "playbackConfig");
        mDownloadService = Preconditions.checkNotNull(downloadService, "downloadService");
        mSmoothStreamingPlaybackConfig = Preconditions.checkNotNull(smoothStreamingPlaybackConfig, "smoothStreamingPlaybackConfig");
    }

    private RetentionPolicy createRetentionPolicyForStreaming(ContentSessionContext context) {
        if (context.getSpecification().isLiveStream()) {
            final LiveRetentionPolicy.Companion liveRetentionPolicyCompanion = LiveRetentionPolicy.Companion;
            final LiveRetentionPolicy liveRetentionPolicy = liveRetentionPolicyCompanion.getLiveRetentionPolicy(mSmoothStreamingPlaybackConfig,
                    PlaybackWeblabs.getPlaybackWeblabs().get("AIVPLAYERS_LIVE_SLIDING_WINDOW_POLICY_245364"));

            DLog.logf("RetentionPolicy: selecting %s for %s", liveRetentionPolicy.name(), context.getSpecification().getContentType());

            // Only the two dynamic variants receive the session state and heuristics; the
            // ascending one also gets the download service.
            switch (liveRetentionPolicy) {
                case DYNAMIC_DURATION_SLIDING_WINDOW:
                    return new DynamicSlidingWindowPolicy(context.getState(), context.getHeuristics());
                case ASCENDING_LIVE_EDGE_SLIDING_WINDOW:
                    return new AscendingLiveEdgeSlidingWindowPolicy(context.getState(), context.getHeuristics(), mDownloadService);
                // Any other live value falls back to a plain sliding window whose look-ahead is
                // the live-specific setting; the look-behind is the same one used for non-live
                // content.
                default:
                    return new SlidingWindowPolicy(TimeUnit.SECONDS.toNanos(mPlaybackConfig.getBufferLookBehindSeconds()),
                            TimeUnit.SECONDS.toNanos(mPlaybackConfig.getLiveBufferLookAheadSeconds()));
            }
        } else {
            DLog.logf("RetentionPolicy: selecting SlidingWindowPolicy for %s", context.getSpecification().getContentType());
            // Seconds are converted to nanoseconds because SlidingWindowPolicy compares against
            // nanosecond presentation times.
            return new SlidingWindowPolicy(TimeUnit.SECONDS.toNanos(mPlaybackConfig.getBufferLookBehindSeconds()),
                    TimeUnit.SECONDS.toNanos(mPlaybackConfig.getBufferLookAheadSeconds()));
        }
    }

    /**
     * A factory method for obtaining a {@link RetentionPolicy} instance based on the provided {@link ContentSessionContext}
     *
     * @param context The content session context for which a RetentionPolicy should be obtained
     */
    public RetentionPolicy newRetentionPolicy(final ContentSessionContext context) {
        switch (context.getSessionType()) {
            case STREAMING:
            case STREAMING_CONTINUOUS: {
                return createRetentionPolicyForStreaming(context);
            }

            case PROGRESSIVE_PLAYBACK:
            // Both session types map to a policy that never evicts fragments.
            case DOWNLOAD: {
                return new InfiniteCachePolicy();
            }

            case CONTENT_CACHE: {
                return new FixedWindowPolicy(context);
            }

            case LIVE_CACHE: {

              // Built from separate live-cache look-behind and look-ahead settings, independent of
              // the streaming buffer sizes.
              final SlidingWindowPolicy slidingWindowPolicyForRefresh =
                    new SlidingWindowPolicy(TimeUnit.SECONDS.toNanos(mPlaybackConfig.getLiveCacheBufferLookBehindSeconds()),
                          TimeUnit.SECONDS.toNanos(mPlaybackConfig.getLiveCacheBufferLookAheadSeconds()));

                // Before the player is bound the live cache window applies; afterwards the streaming policy does.
                return new CompositeRetentionPolicy(slidingWindowPolicyForRefresh, createRetentionPolicyForStreaming(context));
            }
        }

        // Reached only when the session type matches none of the cases above, so every session
        // type must be listed here to obtain a policy.
        throw new IllegalStateException(String.format(Locale.US, "Unrecognized ContentSessionType %s!", context.getSessionType()));
    }
}
