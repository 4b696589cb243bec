/*
 * Chunk whose time stamp and duration are copied from the native manifest once, when it is made,
 * in the units of the stream's time scale.
 */
package com.amazon.avod.playback.smoothstream.rubymanifestparser;

import com.amazon.avod.playback.smoothstream.Chunk;

/**
 * Chunk of a stream read from the native manifest.
 */
class RubyChunk implements Chunk {

    private final long mTimeStamp;
    private final long mDuration;

    RubyChunk(final long timeStamp, final long duration) {
        mTimeStamp = timeStamp;
        mDuration = duration;
    }

    /**
     * Reads {time stamp, duration} for the chunk at chunkIndex of the stream handle.
     */
    static RubyChunk newChunkFromHandle(final long streamHandle, final int chunkIndex, final RubyManifestParserJni jni) {
        final long[] metaData = jni.getChunkMetaData(streamHandle, chunkIndex);
        return new RubyChunk(metaData[0], metaData[1]);
    }

    @Override
    public long getTimeStamp() {
        return mTimeStamp;
    }

    @Override
    public long getDuration() {
        return mDuration;
    }
}
