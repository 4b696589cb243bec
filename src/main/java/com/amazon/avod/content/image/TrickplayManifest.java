package com.amazon.avod.content.image;

import java.util.Map;
import java.util.NavigableMap;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * A Mapping of Timecodes to image files present in cached directory.
 */
public interface TrickplayManifest {
    /**
     * Associates the specified value with the specified key in the map.
     *
     * If the map previously contained a mapping for the key, the old value is replaced.
     */
    void put(final long timecodeMillis, @Nonnull final String imageFilepath);

    /**
     * Get the imageFilepath for the highest entry <= timecodeMillis.
     */
    @Nullable
    Map.Entry<Long, String> getClosest(final long timecodeMillis);

    /**
     * Delete the entry with this timecode.
     */
    void delete(final long timecodeMillis);

    /**
     * Keys are timecodes in milliseconds and values are image file paths, so callers can look up
     * images by time order.
     */
    @Nonnull
    NavigableMap<Long, String> getTimecodeToFilepathMap();

    /**
     * Height of each image in pixels; all images in one manifest share a single size.
     */
    int getImageHeight();

    int getImageWidth();

    /**
     * @return true if this manifest is valid, false otherwise
     */
    boolean isValid();

    /**
     * A live manifest can still gain entries as downloads move along the media window.
     */
    boolean isLive();
}
