/*
 * Wraps a native stream handle as a StreamIndex, going through RubyManifestParserJni for its data.
 * The constructor fetches the language, name, URL and type strings once. Chunks and quality levels
 * are built on their first request and cached after that. The display aspect ratio is queried
 * again on every call. The stream type chosen at construction decides which quality-level class
 * each handle becomes.
 */
package com.amazon.avod.playback.smoothstream.rubymanifestparser;

import com.amazon.avod.playback.smoothstream.Chunk;
import com.amazon.avod.playback.smoothstream.QualityLevel;
import com.amazon.avod.playback.smoothstream.StreamIndex;

/**
 * Implementation of {@link StreamIndex} for use with Ruby JNI bindings.
 */
class RubyStreamIndex implements StreamIndex {

    private final long mStreamHandle;
    private final RubyManifestParserJni mJni;
    private final String mLanguage;
    private final String mName;
    private final String mUrl;
    private final String mType;
    private final long mTimeScale;
    private Chunk[] mChunks = null;
    private QualityLevel[] mQualityLevels = null;

    RubyStreamIndex(final long streamHandle, final RubyManifestParserJni jni, final long timeScale) {
        mStreamHandle = streamHandle;
        mJni = jni;

        // The metadata array is read by position: 0 is language, 1 is name, 2 is URL and 3 is
        // type.
        final String[] metaData = jni.getStreamIndexMetaData(streamHandle);
        mLanguage = metaData[0];
        mName = metaData[1];
        mUrl = metaData[2];
        mType = metaData[3];
        mTimeScale = timeScale;
    }

    @Override
    public Chunk[] getChunks() {
        // Built on the first call only; later calls return the same cached array, so its length is
        // fixed by the chunk count at that moment.
        if (mChunks == null) {
            final int numChunks = mJni.getNumChunks(mStreamHandle);
            mChunks = new Chunk[numChunks];

            for (int i = 0; i < numChunks; i++) {
                // Each chunk is addressed by the stream handle plus its position, not by a handle
                // of its own.
                mChunks[i] = RubyChunk.newChunkFromHandle(mStreamHandle, i, mJni);
            }
        }
        return mChunks;
    }

    @Override
    public double getDisplayAspectRatio() {
        // Both dimensions are fetched per call, not cached; for example 1920 by 1080 gives about
        // 1.778.
        final int displayWidth = mJni.getDisplayWidth(mStreamHandle);
        final int displayHeight = mJni.getDisplayHeight(mStreamHandle);

        if (displayWidth == 0 || displayHeight == 0) {
            return -1.0; // Returning a 'bad' value; avoid dividing by zero
        } else {
            return (double) displayWidth / (double) displayHeight;
        }
    }

    @Override
    public String getLanguage() {
        return mLanguage;
    }

    @Override
    public QualityLevel[] getQualityLevels() {
        // Cached like the chunks, so the type check below runs only once per instance.
        if (mQualityLevels == null) {
            final int numQualityLevels = mJni.getNumQualityLevels(mStreamHandle);
            mQualityLevels = new QualityLevel[numQualityLevels];

            for (int i = 0; i < numQualityLevels; i++) {
                final long qualityLevelHandle = mJni.getQualityLevelHandleAtIndex(mStreamHandle, i);

                // The type is compared case-insensitively; a slot for a type other than audio or
                // video is left null.
                if (mType.equalsIgnoreCase("audio")) {
                    mQualityLevels[i] = RubyAudioQualityLevel.newQualityLevelFromHandle(qualityLevelHandle, mJni);
                } else if (mType.equalsIgnoreCase("video")) {
                    mQualityLevels[i] = RubyVideoQualityLevel.newQualityLevelFromHandle(qualityLevelHandle, mJni);
                }
            }
        }
        return mQualityLevels;
    }

    @Override
    public long getTimeScale() {
        return mTimeScale;
    }

    @Override
    public String getType() {
        return mType;
    }

    @Override
    public String getUrl() {
        return mUrl;
    }
}
