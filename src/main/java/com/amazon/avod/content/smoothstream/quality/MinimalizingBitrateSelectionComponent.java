package com.amazon.avod.content.smoothstream.quality;

import com.amazon.avod.content.ContentSessionContext;
import com.amazon.avod.content.config.SmoothStreamingHeuristicConfig;
import com.amazon.avod.content.smoothstream.manifest.QualityLevel;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;

/**
 * Keeps the stream at its lowest quality level until the buffer reaches the configured high threshold (in seconds);
 * above it the quality chosen so far passes through. Blacklisted by default in {@link SmoothStreamingHeuristicConfig}.
 */
public class MinimalizingBitrateSelectionComponent implements StreamingBitrateSelectionComponent {
    private static final long NANOS_PER_SECOND = 1_000_000_000L;
    private final SmoothStreamingHeuristicConfig mConfig;

    public MinimalizingBitrateSelectionComponent(@Nonnull final SmoothStreamingHeuristicConfig config) {
        mConfig = Preconditions.checkNotNull(config, "config");
    }

    @Override
    public void initialize(final ContentSessionContext contentSessionContext) {
        // no per-session state
    }

    @Override
    public QualityLevel selectQuality(final StreamingBitrateSelectionState state, final QualityLevel baseSelection) {
        // The threshold is in seconds and the buffer is in nanoseconds. For example, a threshold
        // of 30 is compared against 30,000,000,000 ns.
        if (state.getBufferedContentInNanos() >= mConfig.getHighThreshhold() * NANOS_PER_SECOND) {
            return baseSelection;
        }
        final QualityLevel[] levels = state.getStream().getSortedQualityLevels(state.getChunkIndex());
        // levels[0] is the lowest level of the sorted array. With no levels, the selection passes
        // through.
        return (levels == null || levels.length == 0) ? baseSelection : levels[0];
    }
}
