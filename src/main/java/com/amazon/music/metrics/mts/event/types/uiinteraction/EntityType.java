/*
 * Names the kinds of entity a UI interaction can refer to, such as playlists, stations, tracks and
 * podcasts, each reporting a string equal to its name.
 */
package com.amazon.music.metrics.mts.event.types.uiinteraction;

public enum EntityType{
    DEVICE("DEVICE"),
    PRIME_PLAYLIST("PRIME_PLAYLIST"),
    VIDEO_PLAYLIST("VIDEO_PLAYLIST"),
    UNLIMITED_PLAYLIST("UNLIMITED_PLAYLIST"),
    USER_PLAYLIST("USER_PLAYLIST"),
    SHARED_PLAYLIST("SHARED_PLAYLIST"),
    COMMUNITY_PLAYLIST("COMMUNITY_PLAYLIST"),
    AUTO_PLAYLIST("AUTO_PLAYLIST"),
    GNO_PRIME_PLAYLIST("GNO_PRIME_PLAYLIST"),
    GNO_UNL_PLAYLIST("GNO_UNL_PLAYLIST"),
    PLAYLIST("PLAYLIST"),
    ALBUM("ALBUM"),
    GENRE("GENRE"),
    ARTIST("ARTIST"),
    TRACK("TRACK"),
    VIDEO("VIDEO"),
    MERCH("MERCH"),
    REFINEMENT("REFINEMENT"),
    PRIME_STATION("PRIME_STATION"),
    UNLIMITED_STATION("UNLIMITED_STATION"),
    STATION("STATION"),
    CUSTOMER_PROFILE("CUSTOMER_PROFILE"),
    LIVE_STREAM("LIVE_STREAM"),
    LIVE_EVENT("LIVE_EVENT"),
    PODCAST_SHOW("PODCAST_SHOW"),
    PODCAST_EPISODE("PODCAST_EPISODE"),
    /**
     * UNKNOWN is an ordinary constant that reports "UNKNOWN". Nothing in this enum selects it
     * automatically, so callers must pass it explicitly.
     */
    UNKNOWN("UNKNOWN");

    /**
     * Unlike the sibling enums, this field has no m prefix, but it plays the same role as their
     * mMetricValue.
     */
    private final String metricValue;
    private EntityType(String metricValue) {
        this.metricValue = metricValue;
    }

    public String getMetricValue(){
        return this.metricValue;
    }
}
