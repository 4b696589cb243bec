package com.amazon.avod.playback.smoothstream.rubymanifestparser;

/**
 * Binding to the native Smooth Streaming manifest parser in the playback native libraries. A
 * parsed manifest, its streams and their quality levels are reached through native handles; a
 * handle of 0 means nothing was parsed.
 */
class RubyManifestParserJni {

    /**
     * @return the handle of the parsed manifest, or 0 when the bytes are not a manifest.
     */
    native long parse(byte[] data, int offset, int length);

    /**
     * @return {duration, time scale} of the manifest.
     */
    native long[] getManifestMetaData(long manifestHandle);

    /**
     * @return the base64 protection data of the manifest, or null for clear content.
     */
    native String getProtectionData(long manifestHandle);

    /**
     * The stream count bounds the index passed to getStreamHandleAtIndex.
     */
    native int getNumStreams(long manifestHandle);

    /**
     * The stream handle belongs to the manifest. Once release is called on the manifest handle, it
     * must not be used again.
     */
    native long getStreamHandleAtIndex(long manifestHandle, int index);

    /**
     * @return {language, name, url, type} of the stream.
     */
    native String[] getStreamIndexMetaData(long streamHandle);

    /**
     * The chunk count bounds the chunkIndex passed to getChunkMetaData.
     */
    native int getNumChunks(long streamHandle);

    /**
     * @return {time stamp, duration} of the chunk, in units of the stream's time scale.
     */
    native long[] getChunkMetaData(long streamHandle, int chunkIndex);

    native int getDisplayWidth(long streamHandle);

    native int getDisplayHeight(long streamHandle);

    /**
     * The level count bounds the index passed to getQualityLevelHandleAtIndex.
     */
    native int getNumQualityLevels(long streamHandle);

    /**
     * Quality level handles are freed together with the manifest by release, so they must not
     * outlive it either.
     */
    native long getQualityLevelHandleAtIndex(long streamHandle, int index);

    /**
     * @return {bitrate, index, sampling rate} of the quality level.
     */
    native int[] getQualityLevelIntMetaData(long qualityLevelHandle);

    /**
     * @return {codec private data, fourCC} of the quality level.
     */
    native String[] getQualityLevelStrMetaData(long qualityLevelHandle);

    /**
     * @return {max width, max height} of a video quality level.
     */
    native int[] getVideoQualityLevelMetaData(long qualityLevelHandle);

    /**
     * @return {audio tag, bits per sample, number of channels, atmos (1) or not (0)} of an audio
     * quality level.
     */
    native int[] getAudioQualityLevelMetaData(long qualityLevelHandle);

    /**
     * Frees the native manifest and everything reached from it.
     */
    native void release(long manifestHandle);
}
