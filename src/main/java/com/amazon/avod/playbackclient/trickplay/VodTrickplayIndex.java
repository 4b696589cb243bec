package com.amazon.avod.playbackclient.trickplay;

import com.amazon.avod.content.image.ImageSizeSpec;
import com.amazon.avod.content.image.TrickplayImage;
import com.amazon.avod.content.image.TrickplayIndex;
import com.amazon.avod.content.image.TrickplayManifest;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;
import com.google.common.collect.Maps;

import java.util.Map;
import java.util.NavigableMap;

/**
 * Represents the collection of trickplay images for a player manifest
 */
public class VodTrickplayIndex implements TrickplayIndex {
    private final NavigableMap<Long, TrickplayImage> mTimecodeToTrickplayImageMap;
    private final TrickplayManifest mRawManifest;
    private final ImageSizeSpec mImageSizeSpec;

    /**
     * The manifest must be non-null and valid, or construction throws.
     */
    public VodTrickplayIndex(final TrickplayManifest manifest) {
        mRawManifest = Preconditions.checkNotNull(manifest);
        Preconditions.checkArgument(manifest.isValid());
        // A sorted TreeMap is needed so floorEntry can find the nearest earlier timecode.
        mTimecodeToTrickplayImageMap = Maps.newTreeMap();

        for (final Map.Entry<Long, String> timeCodeToFileEntry : manifest.getTimecodeToFilepathMap().entrySet()) {
            final Long timeCodeMS = timeCodeToFileEntry.getKey();
            final String imageFilePath = timeCodeToFileEntry.getValue();

            // Negative timecodes can never be looked up meaningfully, so they are skipped with a
            // warning and the file path is masked in the log.
            if (timeCodeMS < 0) {
                DLog.warnf("Trickplay manifest had unnecessary entry in the manifest. Timecode = %s, File = %s",
                        timeCodeMS, DLog.maskString(imageFilePath));
                continue;
            }

            mTimecodeToTrickplayImageMap.put(
                    timeCodeMS,
                    new TrickplayImage(timeCodeMS, timeCodeToFileEntry.getValue()));

        }

        // All images share one size, taken from the manifest.
        mImageSizeSpec = new ImageSizeSpec(manifest.getImageWidth(), manifest.getImageHeight());
    }

    /**
     * Returns the closest TrickplayImage seen before (or current at) the MS timecode given
     *
     * @param timeCodeMs The time code to check against.
     * @return The Trickplay image, or null if no frame is known before the timecode.
     */
    @Override
    public TrickplayImage findClosestImage(final long timeCodeMs)  {

        // floorEntry gives the greatest timecode at or below the request: with images at 0 and
        // 10000 ms, a request for 9999 returns the 0 ms image. An empty index, or a request before
        // the first image, yields null.
        final Map.Entry<Long, TrickplayImage> entry = mTimecodeToTrickplayImageMap.floorEntry(timeCodeMs);

        return entry != null ? entry.getValue() : null;
    }

    /**
     * Returns the full filepath of the closest TrickplayImage seen before (or current at) the MS
     * timecode given
     *
     * @param timeCodeMs The time code to check against.
     * @return The filepath of the image, or null if no frame is known before the timecode.
     *
     */
    @Override
    public String getImageFileForTimecode(final long timeCodeMs) {
        TrickplayImage image = findClosestImage(timeCodeMs);
        return image != null ? image.getImageFilepath() : null;
    }

    @Override
    public TrickplayManifest getRawManifest() {
        return mRawManifest;
    }
}
