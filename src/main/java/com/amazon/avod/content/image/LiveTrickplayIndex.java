/*
 * Answers which trickplay image to show for a playback time by looking it up in a live manifest.
 * The index keeps no state of its own beyond that manifest and an ImageSizeSpec built from the
 * manifest's dimensions.
 */
package com.amazon.avod.content.image;

import com.google.common.base.Preconditions;

import java.util.Map.Entry;

/**
 * @see TrickplayIndex
 */
public class LiveTrickplayIndex implements TrickplayIndex {

    private final TrickplayManifest mRawManifest;
    private final ImageSizeSpec mImageSizeSpec;

    /**
     * Will create an index from the provided manifest.
     */
    public LiveTrickplayIndex(final TrickplayManifest rawManifest) {
        mRawManifest = Preconditions.checkNotNull(rawManifest, "manifest");
        // Both checks throw IllegalStateException, so an index only exists over a manifest that
        // reports itself valid and live.
        Preconditions.checkState(mRawManifest.isValid(), "manifest is not valid");
        Preconditions.checkState(mRawManifest.isLive(), "only live manifests can be used in a live index");
        mImageSizeSpec = new ImageSizeSpec(rawManifest.getImageWidth(), rawManifest.getImageHeight());
    }

    @Override
    public TrickplayImage findClosestImage(final long playbackTimecodeMs) {
        //get the ceiling entry of the state (null if it doesnot exist)
        final Entry<Long, String> state = mRawManifest.getClosest(playbackTimecodeMs);

        // Takes the first entry at or after the time. With images at 1000 and 2000 ms, 1500 gives
        // 2000, 2000 gives 2000 and 2500 gives null. Any negative time gives null even when the
        // manifest has entries.
        return (playbackTimecodeMs < 0 || state == null) ? null : new TrickplayImage(state.getKey(), state.getValue());
    }


    @Override
    public String getImageFileForTimecode(final long playbackTimecodeMs) {
        final TrickplayImage closestImage = findClosestImage(playbackTimecodeMs);
        return closestImage != null ? closestImage.getImageFilepath() : null;
    }

    @Override
    public TrickplayManifest getRawManifest() {
        return mRawManifest;
    }

}
