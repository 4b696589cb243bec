/*
 * Builds a video quality level from a native quality-level handle. It combines the shared integer
 * and string metadata, which go to the RubyQualityLevel base, with a video-only width and height
 * pair.
 */
package com.amazon.avod.playback.smoothstream.rubymanifestparser;

import com.amazon.avod.playback.smoothstream.VideoQualityLevel;

/**
 * Implementation of {@link VideoQualityLevel} for use with Ruby JNI bindings.
 */
class RubyVideoQualityLevel extends RubyQualityLevel implements VideoQualityLevel {

    private final int mMaxWidth;
    private final int mMaxHeight;

    RubyVideoQualityLevel(final int bitrate,
            final int index,
            final String codecPrivateData,
            final String fourcc,
            final int samplingRate,
            final int maxWidth,
            final int maxHeight) {
        super(bitrate, index, codecPrivateData, fourcc, samplingRate);

        mMaxWidth = maxWidth;
        mMaxHeight = maxHeight;
    }

    static RubyVideoQualityLevel newQualityLevelFromHandle(final long qualityLevelHandle, final RubyManifestParserJni jni) {
        // Reads three separate arrays. Ints 0, 1 and 2 are bitrate, index and sampling rate,
        // strings 0 and 1 are codec private data and fourcc, and the video array holds max width
        // then max height.
        final int[] intMetaData = jni.getQualityLevelIntMetaData(qualityLevelHandle);
        final String[] strMetaData = jni.getQualityLevelStrMetaData(qualityLevelHandle);
        final int[] videoQualityLevelMetaData = jni.getVideoQualityLevelMetaData(qualityLevelHandle);

        // The sampling rate comes from int position 2 but is the fifth constructor argument, so
        // the array order and the argument order differ.
        return new RubyVideoQualityLevel(intMetaData[0],
                intMetaData[1],
                strMetaData[0],
                strMetaData[1],
                intMetaData[2],
                videoQualityLevelMetaData[0],
                videoQualityLevelMetaData[1]);
    }

    @Override
    public int getMaxHeight() {
        return mMaxHeight;
    }

    @Override
    public int getMaxWidth() {
        return mMaxWidth;
    }
}
