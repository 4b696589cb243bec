package com.amazon.digitalmusicxp.enums

/**
 * An enum defining source of media for playbackSource
 */
public enum class PlaybackAssetSourceTypeEnum {

    /**
     * URL type of stream source, indicates that the playback stream source should be treated as a
     * URL for direct consumption.
     *
     * [REQUIRED]
     *
     */
    URL,

    /**
     * PID type of stream source, indicates that the playback stream source should be treated as a
     * PID (Playback ID) for resolution and consumption.
     *
     * [OPTIONAL]
     *
     */
    PID,

    /**
     * VAST type of stream source, indicates that the playback stream source is a VAST URL for video ad retrieval.
     *
     * [OPTIONAL]
     *
     */
    VAST_AD_FORMAT,
}
