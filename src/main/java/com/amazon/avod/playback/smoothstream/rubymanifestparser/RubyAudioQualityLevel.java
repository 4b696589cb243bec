/*
 * Audio quality level built from a native manifest handle. newQualityLevelFromHandle reads the
 * level's general and audio-specific metadata arrays through the JNI binding. It passes them to
 * the constructor, and the getters then return the copied values without calling into native code
 * again.
 */
package com.amazon.avod.playback.smoothstream.rubymanifestparser;

import com.amazon.avod.playback.smoothstream.AudioQualityLevel;

/**
 * Audio quality level read from the native manifest.
 */
class RubyAudioQualityLevel extends RubyQualityLevel implements AudioQualityLevel {

    private final int mAudioTag;
    private final int mBitsPerSample;
    private final int mNumChannels;
    private final boolean mIsAtmos;

    RubyAudioQualityLevel(final int bitrate,
            final int index,
            final String codecPrivateData,
            final String fourcc,
            final int samplingRate,
            final int audioTag,
            final int bitsPerSample,
            final int numChannels,
            final boolean isAtmos) {
        super(bitrate, index, codecPrivateData, fourcc, samplingRate);
        mAudioTag = audioTag;
        mBitsPerSample = bitsPerSample;
        mNumChannels = numChannels;
        mIsAtmos = isAtmos;
    }

    /**
     * The handle must be one of an audio quality level, because the audio metadata array is read
     * as {audio tag, bits per sample, channels, Atmos flag}. An array shorter than the indexes
     * read here throws ArrayIndexOutOfBoundsException.
     */
    static RubyAudioQualityLevel newQualityLevelFromHandle(final long qualityLevelHandle, final RubyManifestParserJni jni) {
        final int[] intMetaData = jni.getQualityLevelIntMetaData(qualityLevelHandle);
        final String[] strMetaData = jni.getQualityLevelStrMetaData(qualityLevelHandle);
        final int[] audioQualityLevelMetaData = jni.getAudioQualityLevelMetaData(qualityLevelHandle);

        // Any nonzero fourth audio value counts as Atmos: 1 gives true and 0 gives false.
        return new RubyAudioQualityLevel(intMetaData[0],
                intMetaData[1],
                strMetaData[0],
                strMetaData[1],
                intMetaData[2],
                audioQualityLevelMetaData[0],
                audioQualityLevelMetaData[1],
                audioQualityLevelMetaData[2],
                audioQualityLevelMetaData[3] != 0);
    }

    @Override
    public int getAudioTag() {
        return mAudioTag;
    }

    @Override
    public int getBitsPerSample() {
        return mBitsPerSample;
    }

    @Override
    public int getNumChannels() {
        return mNumChannels;
    }

    /**
     * Gives the same value the superclass stores as its sampling rate, so the two getters never
     * disagree.
     */
    @Override
    public int getSampleRate() {
        return getSamplingRate();
    }

    @Override
    public boolean isAtmos() {
        return mIsAtmos;
    }
}
