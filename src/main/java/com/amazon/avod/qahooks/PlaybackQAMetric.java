package com.amazon.avod.qahooks;

/**
 * QA hooks Metrics that are reported by Playback.
 */
public enum PlaybackQAMetric implements QALog.QALoggableMetric {
    /** api version. */
    API_VERSION("api version"),

    /**
     * Asin of the video being played back.
     * @deprecated Use {@link #TITLE_ID} instead
     */
    @Deprecated ASIN("asin"),

    /** title ID of the video being played back. */
    TITLE_ID("title id"),

    /** percentage of download that is complete. */
    PROGRESS("progress"),

    /** previous quality setting. */
    OLD_QUALITY("old quality"),

    /** new quality setting. */
    NEW_QUALITY("new quality"),

    /** previous adaptation set setting. */
    OLD_ADAPTATION_SET("old adaptation set"),

    /** new adaptation set setting. */
    NEW_ADAPTATION_SET("new adaptation set"),

    /** fourCC code. */
    FOURCC("fourCC code"),

    /** cause of a buffer. */
    CAUSE("cause"),

    /** error code for playback failure. */
    ERROR_CODE("error code"),

    /** error message for playback failure. */
    ERROR_MESSAGE("error message"),

    /** activity where the error occurred. */
    ERROR_ACTIVITY("error activity"),

    /** bitrate. */
    BITRATE("bitrate"),

    /** video progress when seek is successful. */
    SEEK_LOCATION("seek location"),

    /** bandwidth estimated by player. */
    BANDWIDTH("bandwidth"),

    /** standard deviation of the bandwidth estimated by player. */
    BANDWIDTH_STDEV("bandwidth standard deviation"),

    /** license expiration. */
    EXPIRATION("expiration"),

    /** boolean value to record success or failure. */
    SUCCESS("success"),

    /** An arbitrary duration. */
    DURATION("duration"),

    /** Height of video in pixel. */
    RESOLUTION_HEIGHT("resolution height"),

    /** Width of video in pixel. */
    RESOLUTION_WIDTH("resolution width"),

    /** Audio Format. */
    AUDIO_FORMAT("audio format"),

    /** Renderer Scheme. */
    RENDERER_SCHEME("renderer scheme"),

    /** The type of buffer event. */
    BUFFER_EVENT_TYPE("buffer event type"),

    /** Current or new enabled value. */
    ENABLED("enabled"),

    /** the from audio track. */
    FROM_AUDIO_TRACK("from audio track"),

    /** the to audio track. */
    TO_AUDIO_TRACK("to audio track"),

    /** Language for a subtitle. */
    SUBTITLE_LANGUAGE("subtitle language"),

    /** The old connection type of the device. */
    OLD_NETWORK_CONNECTION_TYPE("old network connection type"),

    /** The old connection's connectivity class. */
    OLD_NETWORK_CONNECTION_CLASS("old network connection class"),

    /** The old connection's connection state. */
    OLD_NETWORK_CONNECTION_STATE("old network connection state"),

    /** The connection type of the device. */
    NETWORK_CONNECTION_TYPE("network connection type"),

    /** The connection's connectivity class. */
    NETWORK_CONNECTION_CLASS("network connection class"),

    /** The connection's connection state. */
    NETWORK_CONNECTION_STATE("network connection state"),

    /** The connection's connection strength. */
    NETWORK_CONNECTION_STRENGTH("network connection strength"),

    /** Dialog type. */
    DIALOG_TYPE("dialog type"),

    /** Any additional information to go with an event. */
    NOTE("note"),

    /** Reference marker. */
    REF_MARKER("ref_marker"),

    /** The metric being reported. */
    METRIC("metric"),


    /** old state. */
    OLD_STATE("old state"),

    /** new state. */
    NEW_STATE("new state"),

    /** Subtitle Languages */
    SUBTITLE_LANGUAGES("subtitle_languages"),

    /** Owning application. */
    OWNING_APPLICATION("owning application"),

    /** Where a download resides. */
    STORAGE_LOCATION("storage location"),

    /** The URL for the Audit Ping. */
    AUDIT_PING_URL("audit_ping_url");

    private final String mIdentifier;

    /**
     * Identifiers are not checked for uniqueness, so two constants with the same string would be
     * indistinguishable in reports.
     */
    private PlaybackQAMetric(final String identifier) {
        mIdentifier = identifier;
    }

    @Override
    public QALog.QALoggableMetric getQAMetric() {
        return this;
    }

    @Override
    public String toString() {
        // The identifier is the reported key, so it differs from the constant name; for example
        // REF_MARKER reports "ref_marker" and SUBTITLE_LANGUAGES reports "subtitle_languages",
        // with underscores, while most others use spaces. Changing a string changes what consumers
        // must match.
        return mIdentifier;
    }
}
