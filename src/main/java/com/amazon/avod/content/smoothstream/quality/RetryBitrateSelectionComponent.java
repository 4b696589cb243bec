package com.amazon.avod.content.smoothstream.quality;

import com.amazon.avod.content.ContentSessionContext;
import com.amazon.avod.content.config.SmoothStreamingHeuristicConfig;
import com.amazon.avod.content.smoothstream.manifest.QualityLevel;
import com.amazon.avod.util.DLog;

import static com.google.common.base.Preconditions.checkNotNull;

/**
 * Implements retry heuristic. If this downloader has already tried and failed once before, set its next video quality
 * to a lower value in order to avoid errors.
 */
public class RetryBitrateSelectionComponent implements StreamingBitrateSelectionComponent {

    private final SmoothStreamingHeuristicConfig mConfig;

    public RetryBitrateSelectionComponent(final SmoothStreamingHeuristicConfig config) {
        mConfig = config;
    }

    @Override
    public void initialize(final ContentSessionContext contentSessionContext) {
        // no-op
    }

    @Override
    public QualityLevel selectQuality(final StreamingBitrateSelectionState state, final QualityLevel baseSelection) {
        final int tryCount = state.getTryCount();

        // The first attempt, or a non-positive count, leaves the selection unchanged.
        if (tryCount <= 0) {
            return baseSelection;
        }

        checkNotNull(state.getPreviousQuality(), "The previous quality should not be null on the second try.");
        final double factor = mConfig.getStreamingFragmentRetryDownswitchFactor();
        // Example: a previous 2,000,000 bps with a factor of 0.5 gives a retry target of
        // 1,000,000, truncated.
        final int retryBitrate = (int) (state.getPreviousQuality().getBitrate() * factor);

        //Make sure we actually get a lower bitrate. If the base selection is already below the retry bitrate, we can just use that one.
        final QualityLevel retryQuality;
        if (retryBitrate > baseSelection.getBitrate()) {
            retryQuality = baseSelection;
        } else {
            // This picks the highest level at or under the target for this chunk.
            retryQuality = state.getStream().getQualityLevelLessThanEqual(state.getChunkIndex(), retryBitrate);
        }

        DLog.logf("Suggesting new bitrate %d => %d due to failed download attempt.",
                baseSelection.getBitrate(), retryQuality.getBitrate());
        return retryQuality;
    }
}
