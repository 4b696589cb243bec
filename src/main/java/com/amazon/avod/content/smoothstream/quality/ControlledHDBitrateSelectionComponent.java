package com.amazon.avod.content.smoothstream.quality;

import com.amazon.avod.content.ContentSessionContext;
import com.amazon.avod.content.config.SmoothStreamingHeuristicConfig;
import com.amazon.avod.content.smoothstream.manifest.QualityLevel;
import com.amazon.avod.content.smoothstream.manifest.StreamIndex;
import com.amazon.avod.content.smoothstream.manifest.VideoQualityLevel;

/**
 * Caps the selected quality at the lowest HD quality level until the buffered
 * content reaches a given threshold.
 */
public class ControlledHDBitrateSelectionComponent implements StreamingBitrateSelectionComponent {

    /** The lowest HD quality level. */
    private VideoQualityLevel mLowestQualityLevelHD;

    /**
     * Buffered content, in nanoseconds, required before a quality above the lowest HD
     * quality level may be selected.
     */
    private final long mBufferedTimeRequiredToGoAboveLowestHDInNanoseconds;

    /**
     * Constructor.
     *
     * @param heuristicConfig the heuristic configuration for the smooth streaming client
     */
    public ControlledHDBitrateSelectionComponent(final SmoothStreamingHeuristicConfig heuristicConfig) {
        // Read once at construction time. Later configuration changes are not seen by this
        // instance.
        mBufferedTimeRequiredToGoAboveLowestHDInNanoseconds = heuristicConfig.getBufferedTimeRequiredToGoAboveLowestHDInNanos();
    }

    /** Get the lowest HD quality level. */
    public VideoQualityLevel getLowestHDQualityLevel() {
        return mLowestQualityLevelHD;
    }  
    
    /**
     * Must run before selectQuality. If no HD level exists, the field stays null and the cap is
     * disabled.
     */
    @Override
    public void initialize(final ContentSessionContext sessionContext) {
        
        // We consider that initialization is based on the video quality levels that we start with. 
        final StreamIndex stream = sessionContext.getManifest().getVideoStream();
        // The levels come from the consumption head at initialization, so HD levels added later
        // are not considered.
        final QualityLevel[] sortedQualityLevels = stream.getSortedQualityLevels(
                sessionContext.getState().getConsumptionHead(stream.getIndex()));
        
        // Find the lowest-bitrate quality level that is marked as HD
        for (final QualityLevel qualityLevel : sortedQualityLevels) {
            // This cast assumes every level of the video stream is a VideoQualityLevel. Any other
            // type causes a ClassCastException.
            final VideoQualityLevel videoQualityLevel = (VideoQualityLevel) qualityLevel;
            final boolean qualityIsHD = videoQualityLevel.isHD();
            // Tracks the minimum bitrate explicitly, so it does not rely on the order of the
            // sorted array.
            if (qualityIsHD && ((mLowestQualityLevelHD == null) || (mLowestQualityLevelHD.getBitrate() > videoQualityLevel.getBitrate()))) {
                mLowestQualityLevelHD = videoQualityLevel;
            }
        }
    }

    @Override
    public QualityLevel selectQuality(final StreamingBitrateSelectionState state, final QualityLevel baseQualityLevel) {

        // If the buffered content is too low, a quality above the lowest HD quality is capped to the lowest HD quality.
        if (getLowestHDQualityLevel() != null
            && state.getBufferedContentInNanos() < mBufferedTimeRequiredToGoAboveLowestHDInNanoseconds
            && baseQualityLevel.getBitrate() > getLowestHDQualityLevel().getBitrate()) {
            // For example, if the lowest HD level is 3 Mbps and 6 Mbps is requested with too
            // little buffer, 3 Mbps is returned. Requests at or below 3 Mbps pass through
            // unchanged.
            return getLowestHDQualityLevel();
        }

        return baseQualityLevel;
    }
}
