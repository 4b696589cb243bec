package com.amazon.avod.content.smoothstream.quality;

import com.amazon.avod.content.ContentSessionContext;
import com.amazon.avod.content.config.SmoothStreamingHeuristicConfig;
import com.amazon.avod.content.smoothstream.manifest.QualityLevel;
import com.amazon.avod.util.DLog;

import javax.annotation.Nonnull;

/**
 * This class is responsible for stabilizing bitrate selection. It does the following:
 * 1. Prevent bitrate downshift when buffer is at or above the configured no-downshift buffer duration.
 * 2. Prevent bitrate upshift when buffer is at or below the configured no-upshift buffer duration.
 */
public class StabilizingBitrateSelectionComponent implements StreamingBitrateSelectionComponent {
    
    /**
     * Supplies the no-downshift and no-upshift buffer durations, read on every selection so config
     * changes take effect without rebuilding the component.
     */
    private final SmoothStreamingHeuristicConfig mHeuristicConfig;
    
    public StabilizingBitrateSelectionComponent(@Nonnull final SmoothStreamingHeuristicConfig heuristicConfig) {
        mHeuristicConfig = heuristicConfig;
    }

    /**
     * Holds no per-session state, so there is nothing to set up.
     */
    @Override
    public void initialize(final @Nonnull ContentSessionContext sessionContext) { }

    @Override
    public QualityLevel selectQuality(final @Nonnull StreamingBitrateSelectionState state,
                                      final @Nonnull QualityLevel bitrateRecommendedByHeuristic) {
        
        // We prevent a bitrate decrease while the buffered content is at or above the configured limit,
        // and a bitrate increase while it is at or below the configured limit.
        // Otherwise, keep playing at the 'previous' bitrate
        if (state.getPreviousQuality() != null &&
                (isRestrictedQualityDecrease(state.getBufferedContentInNanos(), state.getPreviousQuality(),
                                             bitrateRecommendedByHeuristic)
                 || isRestrictedQualityIncrease(state.getBufferedContentInNanos(), state.getPreviousQuality(),
                                                bitrateRecommendedByHeuristic))) {
            DLog.devf("Ignoring quality change to %d recommended by heuristic since there is %s nanoseconds buffered."
                      + " Staying at quality %d.",
                      bitrateRecommendedByHeuristic.getBitrate(), 
                      state.getBufferedContentInNanos(), 
                      state.getPreviousQuality().getBitrate()
            );
            // Returns the same instance as the previous quality, so a chaining set sees it as a
            // change only when it differs from what it passed in.
            return state.getPreviousQuality();
        }
        
        // With no previous quality, as on the first fragment, the heuristic's choice is always
        // passed through.
        return bitrateRecommendedByHeuristic;
    }
    
    private boolean isRestrictedQualityDecrease(final long bufferedBytes,
                                                final QualityLevel previousQuality,
                                                final QualityLevel bitrateRecommendedByHeuristic) {
        // The parameter holds buffered duration in nanoseconds, not bytes. When the buffer equals
        // the threshold exactly, a downshift is still blocked.
        return bufferedBytes >= mHeuristicConfig.getNoDownshiftBufferDuration().getTotalNanoSeconds()
                && bitrateRecommendedByHeuristic.getBitrate() < previousQuality.getBitrate();
    }
    
    private boolean isRestrictedQualityIncrease(final long bufferedBytes,
                                                final QualityLevel previousQuality,
                                                final QualityLevel bitrateRecommendedByHeuristic) {
        // If the no-upshift duration is at or above the no-downshift duration, a buffer in the
        // overlap blocks moves in both directions and the quality stays put.
        return bufferedBytes <= mHeuristicConfig.getNoUpshiftBufferDuration().getTotalNanoSeconds()
                && bitrateRecommendedByHeuristic.getBitrate() > previousQuality.getBitrate();
    }
}
