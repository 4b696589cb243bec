package com.amazon.avod.content.image;

import com.amazon.avod.content.smoothstream.manifest.QualityLevel;
import com.amazon.avod.content.smoothstream.manifest.StreamIndex;

import java.util.Set;

/**
 * The trickplay image stream of a manifest: the periods it spans, the image qualities of each period, and the url of
 * each image (or image pack) by index.
 */
public interface ImageStreamIndexInterface extends StreamIndex {
    /** @return the ids of all periods with images. */
    Set<String> getAllPeriodIds();

    /**
     * @param periodId the period.
     * @param qualityLevel the image quality.
     * @param imageIndex the index of the image within the period.
     * @param bifName the name of the image pack file, where the stream packs images.
     * @return the url of the image.
     */
    String getImageUrl(String periodId, QualityLevel qualityLevel, int imageIndex, String bifName);

    /** @return how many periods the stream spans. */
    int getNumPeriods();

    /** @return the id of the period that holds {@code timestampNanos}. */
    String getPeriodIdWithTimestampNanos(long timestampNanos);

    /** @return the image qualities of {@code periodId}, sorted. */
    ImageQualityLevelInterface[] getSortedImageQualityLevels(String periodId);
}
