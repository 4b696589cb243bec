package com.amazon.avod.content;

/**
 * Lists the different types of content sessions that can exist.
 */
public enum ContentSessionType {

    /**
     * A streaming session.
     */
    STREAMING("streaming", false),
    /**
     * A continuously streaming session.
     */
    STREAMING_CONTINUOUS("streaming", false),
    /**
     * A download session.
     */
    DOWNLOAD("downloading", true),
    /**
     * A cache session for live streaming.
     */
    LIVE_CACHE("global_video_cache", false),
    /**
     * A cache session for content.
     */
    CONTENT_CACHE("global_video_cache", false),
    /**
     * Behaves as a download session for progressive playback.
     */
    PROGRESSIVE_PLAYBACK("downloading", true);

    /**
     * PROGRESSIVE_PLAYBACK counts as a download session and shares the download data partition.
     */
    public static boolean isDownloadSession(final ContentSessionType contentSessionType) {
        return contentSessionType == DOWNLOAD || contentSessionType == PROGRESSIVE_PLAYBACK;
    }

    public static boolean isCacheSession(final ContentSessionType contentSessionType) {
        return contentSessionType == CONTENT_CACHE || contentSessionType == LIVE_CACHE;
    }

    public static boolean isStreamingSession(final ContentSessionType contentSessionType) {
        // LIVE_CACHE is both a cache session and a streaming session; CONTENT_CACHE is only a
        // cache session.
        return contentSessionType == STREAMING || contentSessionType == STREAMING_CONTINUOUS || contentSessionType == LIVE_CACHE;
    }

    public static boolean needsImmediateDownloading(final ContentSessionType contentSessionType) {
        // STREAMING_CONTINUOUS and both cache types are excluded from immediate downloading.
        return (contentSessionType == STREAMING) || contentSessionType == DOWNLOAD || contentSessionType == PROGRESSIVE_PLAYBACK;
    }

    private final boolean mIsDownload;

    private final String mDataPartition;

    /**
     * Several types share a data partition, so the partition name does not identify the session
     * type.
     */
    private ContentSessionType(final String dataPartition, final boolean isDownload) {
        mDataPartition = dataPartition;
        mIsDownload = isDownload;
    }

    public String getDataPartition() {
        return mDataPartition;
    }

    public boolean isDownload() {
        return mIsDownload;
    }
}
