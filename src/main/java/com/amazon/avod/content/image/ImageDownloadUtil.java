package com.amazon.avod.content.image;

import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;
import com.google.common.base.Predicate;
import com.google.common.collect.FluentIterable;

import java.util.concurrent.TimeUnit;

/**
 * Util class for image download
 */
public final class ImageDownloadUtil {
    /**
     * Filter out qualities that are not with the expected horizontal resolution.
     * Returns the original array if none matches.
     */
    public static ImageQualityLevelInterface[] filterImageQualities(final ImageQualityLevelInterface[] imageQualities,
                                                                    final int horizontalResolution) {
        Preconditions.checkNotNull(imageQualities, "imageQualities");

        final ImageQualityLevelInterface[] filteredImageQualities
                = FluentIterable.from(imageQualities)
                .filter(new Predicate<ImageQualityLevelInterface>()
                {
                    @Override
                    public boolean apply(final ImageQualityLevelInterface qualityLevel) {
                        // Keep only non-null qualities with the expected horizontal resolution
                        return qualityLevel != null && qualityLevel.getThumbnailWidthInPixels() == horizontalResolution;
                    }
                }).toArray(ImageQualityLevelInterface.class);

        if (filteredImageQualities.length > 0) {
            return filteredImageQualities;
        }
        else {
            DLog.warnf("ImageDownloader none with horizontal resolution == %s, returning original imageQuality list", horizontalResolution);
            return imageQualities;
        }
    }

    /**
     * Returns the last image quality whose thumbnail duration is less than or equal to the given 'thumbnailDuration' value.
     * If all qualities have a thumbnail duration larger than the given value, return the first one.
     */
    public static ImageQualityLevelInterface selectQualityLevel(final ImageQualityLevelInterface[] qualityLevels,
                                                                final int thumbnailDuration) {
        // A null array throws NullPointerException before this check can run.
        Preconditions.checkState(qualityLevels.length > 0, "qualityLevels cannot be empty");

        // Scans from the end, so the input must be ordered by increasing duration to get the
        // coarsest fitting level; e.g. durations 2,5,10 s with limit 6 select 5 s.
        for (int i = qualityLevels.length - 1; i >= 0; --i) {
            // Seconds are truncated, so 9.9 s counts as 9 s.
            if (TimeUnit.NANOSECONDS.toSeconds(qualityLevels[i].getThumbnailDurationNanos()) <= thumbnailDuration) {
                return qualityLevels[i];
            }
        }

        // None with thumbnail duration <= the given 'thumbnailDuration', simply return the first quality
        DLog.warnf("ImageDownloader none with thumbnail duration <= %s s, returning the first image quality level", thumbnailDuration);
        return qualityLevels[0];
    }
}
