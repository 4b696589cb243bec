/*
 * Carries the available video resolutions, the content frame rate and the sorted video quality
 * levels as one event. Both arrays must be non-null and are assigned directly without copying, and
 * the getter for the quality levels is generated by Lombok.
 */
package com.amazon.avod.playback.event;

import com.amazon.avod.content.smoothstream.manifest.VideoQualityLevel;
import com.amazon.avod.media.VideoResolution;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;

import lombok.Getter;

/**
 * Fired to indicate that requisite metadata for profile downselection is available.
 */
public class PlaybackMetadataAvailableEvent {
    private final VideoResolution[] mAvailableResolutions;

    @Getter
    private final VideoQualityLevel[] sortedVideoQualityLevels;

    private final double mContentFramerateFps;

    /**
     * Fired to indicate that requisite metadata for profile downselection is available.
     */
    public PlaybackMetadataAvailableEvent(@Nonnull final VideoResolution[] availableResolutions,
                                          final double contentFramerateFps,
                                          @Nonnull final VideoQualityLevel[] sortedVideoQualityLevels) {
        mAvailableResolutions = Preconditions.checkNotNull(availableResolutions, "availableResolutions");
        mContentFramerateFps = contentFramerateFps;
        this.sortedVideoQualityLevels = Preconditions.checkNotNull(sortedVideoQualityLevels, "sortedVideoQualityLevels");
    }

    @Nonnull
    public VideoResolution[] getAvailableResolutions() {
        return mAvailableResolutions;
    }

    /**
     * Returns the value passed as contentFramerateFps; the getter name differs from the field
     * name, but the value is the same and no range check is applied.
     */
    public double getVideoFramerateFps() {
        return mContentFramerateFps;
    }
}
