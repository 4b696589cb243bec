package com.amazon.avod.content.smoothstream.quality;

import com.amazon.avod.content.ContentSessionContext;
import com.amazon.avod.content.config.SmoothStreamingHeuristicConfig;
import com.amazon.avod.content.smoothstream.manifest.QualityLevel;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;

/**
 * When the quality chosen so far is lower than the previous one, scales the downshift target by the configured
 * downshift factor and picks the highest level at or under it.
 */
public class DownshiftBitrateSelectionComponent implements StreamingBitrateSelectionComponent {
    private final SmoothStreamingHeuristicConfig mConfig;

    public DownshiftBitrateSelectionComponent(@Nonnull final SmoothStreamingHeuristicConfig config) {
        mConfig = Preconditions.checkNotNull(config, "config");
    }

    @Override
    public void initialize(final ContentSessionContext contentSessionContext) {
        // no per-session state
    }

    @Override
    public QualityLevel selectQuality(final StreamingBitrateSelectionState state, final QualityLevel baseSelection) {
        final QualityLevel previous = state.getPreviousQuality();
        // Only a real downshift is scaled. On the first selection (no previous level), or when
        // quality holds or rises, the selection passes through.
        if (previous == null || baseSelection.getBitrate() >= previous.getBitrate()) {
            return baseSelection;
        }
        // For example, 3,000,000 bps with a factor of 0.8 gives a target of 2,400,000. The cast
        // truncates any fraction.
        final int targetBitrate = (int) (baseSelection.getBitrate() * mConfig.getDownshiftBitrateFactor());
        final QualityLevel downshifted = state.getStream().getQualityLevelLessThanEqual(state.getChunkIndex(), targetBitrate);
        // If no level is at or under the target, the unscaled selection is kept.
        if (downshifted == null) {
            return baseSelection;
        }
        DLog.devf("Downshift %d => %d (factor %f)", previous.getBitrate(), downshifted.getBitrate(), mConfig.getDownshiftBitrateFactor());
        return downshifted;
    }
}
