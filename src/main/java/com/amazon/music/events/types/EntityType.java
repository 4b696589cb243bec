/*
 * Enumerates kinds of interacted entity, grouped by playlist, album, artist, track, station, video
 * and podcast, each mapped to the string reported as its metric value.
 */
package com.amazon.music.events.types;

public enum EntityType {

    DEVICE ("DEVICE"),

    // Playlist categories
    PRIME_PLAYLIST("PRIME_PLAYLIST"),

    UNLIMITED_PLAYLIST ("UNLIMITED_PLAYLIST"),

    USER_PLAYLIST ("USER_PLAYLIST"),

    SHARED_PLAYLIST ("SHARED_PLAYLIST"),

    AUTO_PLAYLIST ("AUTO_PLAYLIST"),

    GNO_PRIME_PLAYLIST ("GNO_PRIME_PLAYLIST"),

    GNO_UNL_PLAYLIST ("GNO_UNL_PLAYLIST"),

    // Album categories
    ALBUM ("ALBUM"),

    GENRE ("GENRE"),

    // Artist categories
    ARTIST ("ARTIST"),

    // Track categories
    TRACK ("TRACK"),

    PRIME_STATION ("PRIME_STATION"),

    UNLIMITED_STATION ("UNLIMITED_STATION"),

    //Video categories
    VIDEO ("VIDEO"),
    VIDEO_PLAYLIST ("VIDEO_PLAYLIST"),

    // Podcast categories
    PODCAST_SHOW ("PODCAST_SHOW"),

    PODCAST_EPISODE ("PODCAST_EPISODE");


    private final String metricValue;

    EntityType(final String metricValue) {
        this.metricValue = metricValue;
    }

    /**
     * Returns the string given at construction, which equals the constant's name for every entry,
     * so renaming a constant without its literal leaves the reported value unchanged.
     */
    public String getMetricValue() {
        return this.metricValue;
    }
}
