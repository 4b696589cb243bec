package com.amazon.avod.playback.smoothstream.rubymanifestparser;

import com.amazon.avod.playback.smoothstream.QualityLevel;

/**
 * Quality level read from the native manifest.
 */
abstract class RubyQualityLevel implements QualityLevel {

    /**
     * Smooth Streaming's NAL unit length field (in bytes) when the manifest gives none; the
     * native parser does not report one.
     */
    static final int DEFAULT_NAL_UNIT_LENGTH_FIELD = 4;

    private final int mBitrate;
    private final int mIndex;
    private final String mCodecPrivateData;
    private final String mFourCC;
    private final int mSamplingRate;

    /**
     * The fields mirror the int metadata {bitrate, index, sampling rate} and the string metadata
     * {codec private data, fourCC}. Values are kept as given, with no checks.
     */
    RubyQualityLevel(final int bitrate,
            final int index,
            final String codecPrivateData,
            final String fourcc,
            final int samplingRate) {
        mBitrate = bitrate;
        mIndex = index;
        mCodecPrivateData = codecPrivateData;
        mFourCC = fourcc;
        mSamplingRate = samplingRate;
    }

    @Override
    public int getBitrate() {
        return mBitrate;
    }

    @Override
    public String getCodecData() {
        return mCodecPrivateData;
    }

    @Override
    public String getFourCC() {
        return mFourCC;
    }

    /**
     * Every quality level reports the same value, because the native metadata carries no length
     * field to read.
     */
    @Override
    public int getNalUnitlengthField() {
        return DEFAULT_NAL_UNIT_LENGTH_FIELD;
    }

    /**
     * Package-private, so it is not part of QualityLevel.
     */
    int getIndex() {
        return mIndex;
    }

    int getSamplingRate() {
        return mSamplingRate;
    }
}
