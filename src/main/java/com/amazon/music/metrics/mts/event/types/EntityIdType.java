package com.amazon.music.metrics.mts.event.types;

/**
 * Key definitions of the type of entity id.
 *
 */
public enum EntityIdType {
    /**
     * Metric values are mostly the constant names, but PV_PLAYBACK_ID writes "PVPlaybackId".
     */
    ASIN("ASIN"), CD_OBJECT_ID("CD_OBJECT_ID"),

    PLAYLIST_ID("PLAYLIST_ID"), STATION_KEY("STATION_KEY"),

    /**
     * This is a deprecated metric key. Use STATION_KEY instead
     */
    @Deprecated
    STATION_SEED_ID("STATION_SEED_ID"),

    GENRE_NAME("GENRE_NAME"), PROGRAM_ID("PROGRAM_ID"), LIVE_STREAM_ID("LIVE_STREAM_ID"), LIVE_EVENT_ID("LIVE_EVENT_ID"),

    PV_PLAYBACK_ID("PVPlaybackId");

    private final String metricValue;

    EntityIdType(String value) {
        metricValue = value;
    }

    public String getMetricValue() {
        return metricValue;
    }
}
