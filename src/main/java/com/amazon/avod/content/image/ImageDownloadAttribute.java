package com.amazon.avod.content.image;

import com.google.common.base.Preconditions;

import java.util.Locale;

/**
 * ImageDownloadAttribute identifies the desired behavior of the ImageDownloader (e.g. download images in the
 * future vs. download images in the past). It defines the direction and the granularity of the download.
 */
public class ImageDownloadAttribute {

    private final DownloadDirection mDirection;

    private final int mDownloadGranularitySeconds;

    /**
     * Multiplier applied to the download granularity.
     */
    private volatile int mGranularityFactor = 1;

    public ImageDownloadAttribute(final DownloadDirection direction, final int granularitySeconds) {
        // Direction must be non-null; the granularity is stored as given, with no range check.
        mDirection = Preconditions.checkNotNull(direction, "downloadDirection");
        mDownloadGranularitySeconds = granularitySeconds;
    }

    /**
     * Doubles the granularity factor, so that more thumbnails are skipped between downloads.
     */
    public void doubleGranularityFactor() {
        // No overflow check: after 31 doublings the int factor wraps to a negative or zero value.
        mGranularityFactor = mGranularityFactor * 2;
    }

    public DownloadDirection getDirection() {
        return mDirection;
    }

    /**
     * Get download granularity in terms of number of thumbnails for the given thumbnail duration.
     *
     * @return The download granularity in terms of the number of thumbnails to encompass.
     * @param thumbnailDurationSeconds the thumbnail duration
     */
    public int getDownloadGranularityInThumbnails(final int thumbnailDurationSeconds) {
        // Integer division runs first, so 25 s granularity over 10 s thumbnails gives 2, then
        // times the factor; a zero thumbnail duration is treated as one second, and the result
        // is at least one thumbnail.
        return Math.max(1, mDownloadGranularitySeconds / Math.max(1, thumbnailDurationSeconds) * mGranularityFactor);
    }

    /**
     * Returns the download granularity in terms of seconds of trickplay to download.
     */
    public int getDownloadGranularitySeconds() {
        return mDownloadGranularitySeconds;
    }

    @Override
    public String toString() {
        // Prints direction, seconds and factor, e.g. "FORWARD:20*2".
        return String.format(Locale.ENGLISH, "%s:%s*%s", mDirection, mDownloadGranularitySeconds, mGranularityFactor);
    }
}
