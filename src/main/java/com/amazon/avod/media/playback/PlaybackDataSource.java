package com.amazon.avod.media.playback;

/**
 * Where the media of a playback comes from.
 */
public enum PlaybackDataSource {
    /** Fetched from the network while playing. */
    STREAMING,
    /** A title the user downloaded. */
    DOWNLOADED,
    /** Entirely in the content cache before playback began. */
    FULLY_CACHED,
    /** Cached video without its audio track. */
    FULLY_CACHED_NO_AUDIO,
    /** Partly in the content cache; the rest is streamed. */
    PARTIALLY_CACHED,
    /** A streaming session started ahead of the play request. */
    SESSION_PRESTARTED,
    /** Fully cached, with its session started ahead of the play request. */
    FULLY_CACHED_SESSION_PRESTARTED
}
