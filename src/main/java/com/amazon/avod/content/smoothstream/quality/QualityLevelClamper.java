package com.amazon.avod.content.smoothstream.quality;

import com.amazon.avod.content.smoothstream.manifest.Manifest;
import com.amazon.avod.content.smoothstream.manifest.QualityLevel;
import com.amazon.avod.content.smoothstream.manifest.StreamIndex;
import com.amazon.avod.content.smoothstream.manifest.VideoQualityLevel;
import com.google.common.collect.Range;

/**
 * This class is used to restrict stream selection to the client configured quality range.
 */
public class QualityLevelClamper {
    private final Range<Integer> mBitrateRange;
    private final Range<Integer> mHorizontalResolutionRange;
    private final Range<Integer> mVerticalResolutionRange;
    private final VideoQualityLevel mLowerVideoQuality;
    private final VideoQualityLevel mUpperVideoQuality;

    public QualityLevelClamper(final Manifest manifest, final Range<Integer> bitrateRange, final Range<Integer> horizontalResolutionRange,
            final Range<Integer> verticalResolutionRange) {
        mBitrateRange = bitrateRange;
        mHorizontalResolutionRange = horizontalResolutionRange;
        mVerticalResolutionRange = verticalResolutionRange;
        final StreamIndex videoStream = manifest.getVideoStream();
        // Levels are taken from chunk 0 and assumed ascending by bitrate. An empty list leaves
        // both bounds null.
        final QualityLevel[] sortedQualityLevels = videoStream.getSortedQualityLevels(0);
        VideoQualityLevel maxQualityLevel = null;
        //Start from the highest quality and work our way down to find the highest playable quality.
        //If none is playable, the last level checked (the lowest) is kept.
        for (int index = sortedQualityLevels.length - 1; index >= 0; index--) {
            maxQualityLevel = (VideoQualityLevel) sortedQualityLevels[index];
            if (isValidQualityLevel(maxQualityLevel)) {
                break;
            }
        }
        VideoQualityLevel minQualityLevel = null;
        //Start from the lowest quality and work our way up to find the lowest playable quality.
        //If none is playable, the last level checked (the highest) is kept.
        for (int index = 0; index < sortedQualityLevels.length; index++) {
            minQualityLevel = (VideoQualityLevel) sortedQualityLevels[index];
            if (isValidQualityLevel(minQualityLevel)) {
                break;
            }
        }
        mUpperVideoQuality = maxQualityLevel;
        mLowerVideoQuality = minQualityLevel;
    }

    public VideoQualityLevel clampQualityLevel(final VideoQualityLevel quality) {
        // Upper bounds are checked first, so a level that is too tall but below the minimum
        // bitrate maps to the highest playable level. Endpoints are inclusive only if the ranges
        // are closed, since contains follows each range's bound type.
        if (quality.getMaxHeight() > mVerticalResolutionRange.upperEndpoint() || quality.getMaxWidth() > mHorizontalResolutionRange.upperEndpoint()
                || quality.getBitrate() > mBitrateRange.upperEndpoint()) {
            //If the current quality is greater than the max bound, return the max quality instead
            return getHighestPlayableQuality();
        } else if (quality.getMaxHeight() < mVerticalResolutionRange.lowerEndpoint() || quality.getMaxWidth() < mHorizontalResolutionRange.lowerEndpoint()
                || quality.getBitrate() < mBitrateRange.lowerEndpoint()) {
            //If the current quality is less than the min bound, return the min quality instead
            return getLowestPlayableQuality();
        } else {
            //If the current quality is within the configured ranges, return it.
            return quality;
        }
    }

    public VideoQualityLevel getHighestPlayableQuality() {
        return mUpperVideoQuality;
    }

    public VideoQualityLevel getLowestPlayableQuality() {
        return mLowerVideoQuality;
    }

    public boolean isValidQualityLevel(final VideoQualityLevel qualityLevel) {
        // Each dimension must fall inside its range, and the repeated checks do not change the
        // result.
        return mVerticalResolutionRange.contains(qualityLevel.getMaxHeight())
                && mHorizontalResolutionRange.contains(qualityLevel.getMaxWidth())
                && mBitrateRange.contains(qualityLevel.getBitrate())
                && mVerticalResolutionRange.contains(qualityLevel.getMaxHeight())
                && mHorizontalResolutionRange.contains(qualityLevel.getMaxWidth())
                && mBitrateRange.contains(qualityLevel.getBitrate());
    }
}
