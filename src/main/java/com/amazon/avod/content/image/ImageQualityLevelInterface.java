package com.amazon.avod.content.image;

import com.amazon.avod.content.smoothstream.manifest.QualityLevel;

/**
 * Add functionality to find Trick Play thumbnails from {@link QualityLevel}.
 */
public interface ImageQualityLevelInterface extends QualityLevel {

    /**
     * @return True if the Trick Play data is initialized.
     */
    boolean isInitialized();

    /**
     * @return The number of rows in a chunk.
     */
    int getChunkNumRow();

    /**
     * @return The number of columns in a chunk.
     */
    int getChunkNumCol();

    /**
     * @return The related chunk index based on a media presentation time.
     */
    long getChunkIndexFromNanos(final long mediaTimeNanos);

    /**
     * @return The absolute thumbnail index based on a media presentation time.
     */
    int getThumbnailIndexFromNanos(final long mediaTimeNanos);

    /**
     * @return The number of thumbnails per chunk
     */
    int getTotalThumbnailPerChunk();

    /**
     * @return The thumbnail duration.
     */
    long getThumbnailDurationNanos();

    /**
     * @return The thumbnail width in pixels.
     */
    int getThumbnailWidthInPixels();

    /**
     * @return The thumbnail height in pixels.
     */
    int getThumbnailHeightInPixels();

    /**
     * @return The thumbnail media presentation timestamp given a chunk and a relative index.
     */
    long getThumbnailTimeInNanos(final long chunkIndex, final int thumbIndex);

    /**
     * @return The TrickPlay image media url given a chunk index.
     */
    String getImageMediaUrl(final int chunkIndex);

    /**
     * @return The duration of the TrickPlay image.
     */
    long getImageDurationNanos();

    /**
     * @return the availability time offset (in seconds)
     */
    int getAvailabilityTimeOffsetSeconds();
}
