/*
 * Drops a stream to its lowest quality level when a previous quality exists and the buffered
 * content is under the configured panic threshold, as long as that level is cheaper than the
 * quality chosen so far. Otherwise the earlier choice passes through. It keeps no per-session
 * state and reads the buffer, previous quality and levels from the selection state on each call.
 */
package com.amazon.avod.content.smoothstream.quality;

import com.amazon.avod.content.ContentSessionContext;
import com.amazon.avod.content.config.SmoothStreamingHeuristicConfig;
import com.amazon.avod.content.smoothstream.manifest.QualityLevel;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;

/**
 * Panic mode: once playback has started and the front buffer falls under the configured panic threshold, drops the
 * stream to its lowest quality level so the buffer can refill.
 */
public class PanicModeBitrateSelectionComponent implements StreamingBitrateSelectionComponent {
    private final SmoothStreamingHeuristicConfig mConfig;

    public PanicModeBitrateSelectionComponent(@Nonnull final SmoothStreamingHeuristicConfig config) {
        mConfig = Preconditions.checkNotNull(config, "config");
    }

    @Override
    public void initialize(final ContentSessionContext contentSessionContext) {
        // no per-session state
    }

    @Override
    public QualityLevel selectQuality(final StreamingBitrateSelectionState state, final QualityLevel baseSelection) {
        // With no previous quality, as on a stream's first selection, the check is skipped. The
        // threshold is compared in nanoseconds, and a buffer exactly at it counts as enough.
        if (state.getPreviousQuality() == null
                || state.getBufferedContentInNanos() >= mConfig.getPanicModeBufferThresholdInNanos()) {
            return baseSelection;
        }
        // Index 0 is taken as the lowest level, so the levels for the current chunk are expected
        // in ascending bitrate order.
        final QualityLevel[] levels = state.getStream().getSortedQualityLevels(state.getChunkIndex());
        // Dropping is skipped when there are no levels, or when the lowest level would not lower
        // the bitrate. For example, a base of 400000 with a lowest level of 400000 stays at the
        // base.
        if (levels == null || levels.length == 0 || levels[0].getBitrate() >= baseSelection.getBitrate()) {
            return baseSelection;
        }
        DLog.logf("Panic mode: %d ns buffered, dropping %d => %d",
                state.getBufferedContentInNanos(), baseSelection.getBitrate(), levels[0].getBitrate());
        return levels[0];
    }
}
