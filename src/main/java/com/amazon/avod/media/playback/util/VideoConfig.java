/*
 * Bundles the video settings handed to a renderer: the four-character code, the initial and
 * maximum resolutions, optional codec private data, HDR and dynamic flags, the display aspect
 * ratio, an optional frame-rate cap and optional quality levels. Only the code and the two
 * resolutions are checked; the other fields are stored as given and returned by the getters.
 */
package com.amazon.avod.media.playback.util;

import com.amazon.avod.content.smoothstream.manifest.QualityLevel;
import com.amazon.avod.media.VideoResolution;
import com.amazon.avod.playback.sampling.SampleCodecData;
import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;

public class VideoConfig extends CodecConfig {
    private final VideoResolution mInitialVideoResolution;
    private final VideoResolution mMaxVideoResolution;
    private final SampleCodecData mSampleCodecData;
    private final boolean mIsHdrEnabled;
    private final boolean mIsDynamic;
    private final double mDisplayAspectRatio;
    /**
     * Maximum frame rate allowed in fps.  0 indicates disabled.
     */
    private final float mMaxFrameRate;
    private final QualityLevel[] mVideoQualityLevels;

    /**
     * Short form for callers with no frame-rate cap and no quality levels. It delegates with 0,
     * which marks the cap as disabled, and a null array.
     */
    public VideoConfig(final String fourCC, final VideoResolution videoResolution,
                       final VideoResolution maxVideoResolution, final SampleCodecData codecPrivateData,
                       final boolean hdrEnabled, final boolean isDynamic, final double displayAspectRatio) {
        this(fourCC, videoResolution, maxVideoResolution, codecPrivateData, hdrEnabled, isDynamic,
                displayAspectRatio, 0, null);
    }

    public VideoConfig(final String fourCC,
                       final VideoResolution initialVideoResolution,
                       final VideoResolution maxVideoResolution,
                       final SampleCodecData codecPrivateData,
                       final boolean hdrEnabled,
                       final boolean isDynamic,
                       final double displayAspectRatio,
                       final float maxFrameRate,
                       final QualityLevel[] videoQualityLevels) {
        super(fourCC);
        mInitialVideoResolution = Preconditions.checkNotNull(initialVideoResolution,
                "initialVideoResolution");
        mMaxVideoResolution = Preconditions.checkNotNull(maxVideoResolution, "maxVideoResolution");
        // The codec private data may be null, in which case toString prints "Absent".
        mSampleCodecData = codecPrivateData;
        mIsHdrEnabled = hdrEnabled;
        mIsDynamic = isDynamic;
        mDisplayAspectRatio = displayAspectRatio;
        mMaxFrameRate = maxFrameRate;
        // The array is stored by reference, not copied, so the caller and getVideoQualityLevels
        // share the same instance.
        mVideoQualityLevels = videoQualityLevels;
    }

    public double getDisplayAspectRatio() {
        return mDisplayAspectRatio;
    }

    public float getMaxFrameRate() {
        return mMaxFrameRate;
    }

    public VideoResolution getMaxVideoResolution() {
        return mMaxVideoResolution;
    }

    public SampleCodecData getSampleCodecData() {
        return mSampleCodecData;
    }

    public QualityLevel[] getVideoQualityLevels() {
        return mVideoQualityLevels;
    }

    /**
     * Returns the initial resolution given at construction.
     */
    public VideoResolution getVideoResolution() {
        return mInitialVideoResolution;
    }

    public boolean isDynamic() {
        return mIsDynamic;
    }

    public boolean isHdrEnabled() {
        return mIsHdrEnabled;
    }

    /**
     * The dynamic flag and the quality levels are left out, so two configs that differ only there
     * print the same text.
     */
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(getClass())
                .add("FourCC", getFourCC())
                .add("InitialVideoResolution", getVideoResolution())
                .add("MaxVideoResolution", getMaxVideoResolution())
                .add("CodecPrivateData", ( (getSampleCodecData() == null) ? "Absent" : getSampleCodecData()) )
                .add("IsHdrEnabled", isHdrEnabled())
                .add("DisplayAspectRatio", getDisplayAspectRatio())
                .add("MaxFrameRate", getMaxFrameRate())
                .toString();
    }
}
