/*
 * Holds the audio parameters of a stream on top of the four-character code kept by CodecConfig.
 * Out-of-range values are rejected when the object is built, and the values can only be read
 * afterwards.
 */
package com.amazon.avod.media.playback.util;

import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;

public class AudioConfig extends CodecConfig {
    private final int mSampleRate;
    private final int mChannels;
    private final int mBitRate;

    public AudioConfig(final String fourCC, final int sampleRate, final int channels,
                       final int bitRate) {
        super(fourCC);
        // Each bound is exclusive at both ends, so a sample rate of 0 or of 10,000,000 throws
        // IllegalArgumentException; the superclass constructor has already checked the code.
        Preconditions.checkArgument((sampleRate > 0) && (sampleRate < 10_000_000));
        Preconditions.checkArgument((channels > 0) && (channels < 256));
        Preconditions.checkArgument((bitRate > 0) && (bitRate < 100_000_000));

        mSampleRate = sampleRate;
        mChannels = channels;
        mBitRate = bitRate;
    }

    public int getBitRate() {
        return mBitRate;
    }

    public int getChannels() {
        return mChannels;
    }

    public int getSampleRate() {
        return mSampleRate;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(getClass())
                .add("FourCC", getFourCC())
                .add("SampleRate", getSampleRate())
                .add("Channels", getChannels())
                .add("BitRate", getBitRate())
                .toString();
    }
}
