package com.amazon.avod.playbackclient.trickplay.download;

import android.graphics.BitmapFactory;

import com.amazon.avod.content.image.TrickplayManifest;
import com.google.common.base.Preconditions;
import com.google.common.collect.Maps;

import java.io.Serializable;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * A VOD trickplay manifest that maps timecodes to image file paths. Image dimensions are set only
 * when the Builder builds it.
 */
public final class VodTrickplayManifest implements TrickplayManifest, Serializable {

    private final NavigableMap<Long, String> mTimecodeToFilepathMap;
    /**
     * -1 means the dimensions were never determined, either because the map was empty or because
     * build was not called. isValid rejects this case.
     */
    private int mImageWidth = -1;
    private int mImageHeight = -1;

    /**
     * Internal constructor that starts with an empty timecode-to-filepath map.
     *
     * See {@link Builder}.
     */
    private VodTrickplayManifest() {
        mTimecodeToFilepathMap = Maps.newTreeMap();
    }

    /**
     * Determine the width and height of images in this manifest.
     */
    private void determineImageDimensions() {
        if (mTimecodeToFilepathMap.isEmpty()) {
            return;
        }

        // Assumes every image has the same size, so only the first image's header is read.
        final String path = mTimecodeToFilepathMap.firstEntry().getValue();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the image bounds; no pixel memory is allocated. If decoding fails, outWidth
        // and outHeight are -1, and isValid then reports false.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        mImageWidth = options.outWidth;
        mImageHeight = options.outHeight;
    }

    @Override
    public void delete(long lastTimecode) {
        // no-op
    }

    @Override
    @Nullable
    public Map.Entry<Long, String> getClosest(final long timecode) {
        // Returns the image at or just before the timecode. It returns null when the timecode
        // comes before the first entry or the map is empty.
        return mTimecodeToFilepathMap.floorEntry(timecode);
    }

    @Override
    public int getImageHeight() {
        return mImageHeight;
    }

    @Override
    public int getImageWidth() {
        return mImageWidth;
    }

    @Override
    @Nonnull
    public NavigableMap<Long, String> getTimecodeToFilepathMap() {
        // Returns a copy, so changes made by a caller do not alter this manifest.
        return new TreeMap<>(mTimecodeToFilepathMap);
    }

    @Override
    public boolean isLive() {
        return false;
    }

    @Override
    public boolean isValid() {
        return !mTimecodeToFilepathMap.isEmpty() && mImageWidth > 0 && mImageHeight > 0;
    }

    @Override
    public void put(final long timecodeMillis, @Nonnull final String filePath) {
        // If a timecode is put twice, the later path replaces the earlier one.
        mTimecodeToFilepathMap.put(timecodeMillis, filePath);
    }

    /**
     * An empty {@link VodTrickplayManifest}, used when no manifest is available.
     */
    public static final VodTrickplayManifest EMPTY_MANIFEST = new VodTrickplayManifest();

    /**
     * A {@link VodTrickplayManifest} builder used for assembling the images and timecodes that
     * comprise this {@link VodTrickplayManifest}.
     */
    public static class Builder {

        private VodTrickplayManifest mManifest = new VodTrickplayManifest();

        /**
         * Inserts a file path into the manifest that will be retrieved during a scrubbing event that
         * seeks closest to the provided timecode.
         *
         * @param position Timecode of the data on disk.
         * @param path Path to trickplay image on disk.
         */
        public Builder putFileAtTimecode(final long position, @Nonnull final String path) {
            Preconditions.checkNotNull(path);
            mManifest.put(position, path);
            return this;
        }

        /**
         * Build the trickplay manifest using the data in this builder instance.
         */
        @Nonnull
        public VodTrickplayManifest build() {
            // Dimensions must be read before the manifest is handed out, so that isValid can
            // succeed.
            mManifest.determineImageDimensions();
            final VodTrickplayManifest manifest = mManifest;
            // Start a fresh manifest so that later puts on this builder cannot change the manifest
            // that was already returned.
            mManifest = new VodTrickplayManifest();
            return manifest;
        }
    }
}
