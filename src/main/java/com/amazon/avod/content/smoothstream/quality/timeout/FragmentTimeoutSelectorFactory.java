package com.amazon.avod.content.smoothstream.quality.timeout;

import com.amazon.avod.content.ContentSessionContext;
import com.amazon.avod.content.ContentSessionType;
import com.amazon.avod.content.config.SmoothStreamingPlaybackConfig;
import com.amazon.avod.content.smoothstream.manifest.StreamIndex;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;

/**
 * Creates the {@link FragmentTimeoutSelector} for a stream. Streaming sessions get a timeout that grows with the
 * buffered content (scaled by the streaming scaling factor and kept between the streaming minimum and maximum);
 * download sessions get the fixed download timeout. Audio streams of streaming sessions drop the timeout after the
 * configured number of tries.
 */
public class FragmentTimeoutSelectorFactory {
    private final SmoothStreamingPlaybackConfig mPlaybackConfig;

    public FragmentTimeoutSelectorFactory(@Nonnull final SmoothStreamingPlaybackConfig playbackConfig) {
        mPlaybackConfig = Preconditions.checkNotNull(playbackConfig, "playbackConfig");
    }

    @Nonnull
    public FragmentTimeoutSelector newTimeoutSelector(@Nonnull final ContentSessionContext sessionContext,
                                                      @Nonnull final StreamIndex streamIndex) {
        if (!ContentSessionType.isStreamingSession(sessionContext.getSessionType())) {
            // Download sessions ignore the buffer; their timeout is always the fixed download
            // value.
            return (state, quality) -> mPlaybackConfig.getDownloadFixedFragmentTimeout().getTotalNanoSeconds();
        }
        final FragmentTimeoutSelector streamingSelector = (state, quality) -> {
            final long minNanos = mPlaybackConfig.getStreamingMinFragmentTimeout().getTotalNanoSeconds();
            final long maxNanos = mPlaybackConfig.getStreamingMaxFragmentTimeout().getTotalNanoSeconds();
            // The timeout grows with the buffer. For example, 10 s buffered with a factor of 0.5
            // gives 5 s. The product is computed in double.
            final long scaledNanos = (long) (state.getBufferedContentInNanos() * (double) mPlaybackConfig.getStreamingTimeoutScalingFactor());
            // Kept within [min, max]. With min 2 s and max 8 s, 5 s stays 5 s, 1 s becomes 2 s and
            // 20 s becomes 8 s.
            return Math.min(maxNanos, Math.max(minNanos, scaledNanos));
        };
        // Only audio streams drop the timeout after the configured tries; video keeps it on every
        // try.
        return streamIndex.isAudio()
                ? new RetryCountingFragmentTimeoutSelector(streamingSelector, mPlaybackConfig.getStreamingAudioMaxTriesBeforeRemovingTimeout())
                : streamingSelector;
    }
}
