package com.amazon.avod.content.smoothstream.quality;

import com.amazon.avod.content.smoothstream.manifest.QualityLevel;
import com.amazon.avod.content.smoothstream.manifest.StreamIndex;
import com.amazon.avod.content.smoothstream.manifest.VideoQualityLevel;
import com.amazon.avod.media.VideoResolution;

import java.util.LinkedList;

import javax.annotation.Nonnull;

/**
 * This class is responsible for filtering out QualityLevels that are rejected by the clamper or repeat
 * the resolution of the previous kept level, and returning the remaining levels' resolutions.
 */
public class VideoResolutionFilter {
    private final QualityLevelClamper mClamper; 
    private final StreamIndex mStreamIndex;
    
    public VideoResolutionFilter(final @Nonnull QualityLevelClamper clamper, final @Nonnull StreamIndex streamIndex) {
        mClamper = clamper;
        mStreamIndex = streamIndex;
    }
    
    /**
     * Uses the stream index's sorted levels for the track, so duplicate detection can work on
     * neighbouring levels.
     */
    public VideoResolution[] getResolutions(final int trackIndex) {
        
        final QualityLevel[] allQualityLevelsSorted = mStreamIndex.getSortedQualityLevels(trackIndex);
        return getResolutions(allQualityLevelsSorted);
    }
    
    /**
     * Given an array of QualityLevel's, this method will skip invalid levels and levels repeating the
     * previous resolution, and return the resolutions of the remaining levels.
     * 
     * @param allQualityLevelsSorted the list of unfiltered QualityLevels to filter
     * @return the filtered list of corresponding video resolution
     */
    public VideoResolution[] getResolutions(final QualityLevel[] allQualityLevelsSorted) {
        final LinkedList<VideoResolution> resolutions = new LinkedList<VideoResolution>();
        
        for (QualityLevel qualityLevel : allQualityLevelsSorted) {
            // Assumes every level is a video level; a non-video level throws ClassCastException.
            VideoQualityLevel vql = (VideoQualityLevel)qualityLevel;
            if (!mClamper.isValidQualityLevel(vql)) {
                continue;
            }
            // Only the last kept resolution is compared, so duplicates are dropped only when
            // adjacent. For example, 640x360, 640x360, 1280x720, 640x360 yields three entries.
            if ((resolutions.isEmpty() ||
                 resolutions.getLast().getWidth() != vql.getMaxWidth() ||
                 resolutions.getLast().getHeight() != vql.getMaxHeight()
                 )) {
                resolutions.addLast(new VideoResolution(vql.getMaxWidth(), vql.getMaxHeight()));
            }
        }
        
        return resolutions.toArray(new VideoResolution[0]);
    }

}
