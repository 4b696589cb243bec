/*
 * Adapts a playback-layer video quality level into the manifest-side VideoQualityLevel. It passes
 * the level, its index and its start time to the shared quality-level base, and keeps its own
 * typed reference so that width, height and the HD check read straight from it. Equality and
 * hashing extend the base class's versions with this wrapped level.
 */
package com.amazon.avod.content.smoothstream.manifest.adroit;

import com.amazon.avod.content.smoothstream.manifest.VideoQualityLevel;

import javax.annotation.Nonnull;

public class SmoothStreamVideoQualityLevel extends SmoothStreamQualityLevel implements VideoQualityLevel {
    /**
     * Kept as the video-specific type so the dimension getters need no cast.
     */
    private final com.amazon.avod.playback.smoothstream.VideoQualityLevel mVideoQualityLevel;

    public SmoothStreamVideoQualityLevel(@Nonnull final com.amazon.avod.playback.smoothstream.VideoQualityLevel videoQualityLevel, final int index, final long startTimeNanos) {
        super(videoQualityLevel, index, startTimeNanos);

        mVideoQualityLevel = videoQualityLevel;
    }

    @Override
    public int getMaxWidth() {
        return mVideoQualityLevel.getMaxWidth();
    }

    @Override
    public int getMaxHeight() {
        return mVideoQualityLevel.getMaxHeight();
    }

    @Override
    public boolean isHD() {
        return ManifestUtil.isHDQuality(mVideoQualityLevel);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Uses getClass rather than instanceof, so an instance of a subclass never equals an
        // instance of this class, and symmetry holds.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        if (!super.equals(o)) {
            return false;
        }

        SmoothStreamVideoQualityLevel that = (SmoothStreamVideoQualityLevel) o;

        return mVideoQualityLevel != null ? mVideoQualityLevel.equals(that.mVideoQualityLevel) : that.mVideoQualityLevel == null;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (mVideoQualityLevel != null ? mVideoQualityLevel.hashCode() : 0);
        return result;
    }
}
