/*
 * Names the kinds of identifier an interacted-with entity can carry, each reporting through
 * getMetricValue a string identical to its constant name.
 */
package com.amazon.music.metrics.mts.event.types.uiinteraction;

public enum EntityIdType {
    ASIN("ASIN"),
    CD_OBJECT_ID("CD_OBJECT_ID"),
    FEED_BASE_ITEM_ID("FEED_BASE_ITEM_ID"),
    PLAYLIST_ID("PLAYLIST_ID"),
    COMMUNITY_PLAYLIST_ID("COMMUNITY_PLAYLIST_ID"),
    STATION_KEY("STATION_KEY"),
    STATION_SEED_ID("STATION_SEED_ID"),
    GENRE_NAME("GENRE_NAME"),
    REFINEMENT_ID("REFINEMENT_ID"),
    SHARED_PLAYLIST_ID("SHARED_PLAYLIST_ID"),
    PROGRAM_ID("PROGRAM_ID"),
    COMPETITION_ID("COMPETITION_ID"),
    DEVICE_TARGET_ID("DEVICE_TARGET_ID"),
    PROFILE_ID("PROFILE_ID"),
    URL("URL"),
    SFA_ARTIST_SEED("SFA_ARTIST_SEED"),
    SFA_TRACK_SEED("SFA_TRACK_SEED"),
    SFA_ALBUM_SEED("SFA_ALBUM_SEED"),
    SFA_PLAYLIST_SEED("SFA_PLAYLIST_SEED"),
    SFA_TRACK_LIST_SEED("SFA_TRACK_LIST_SEED"),
    /**
     * Distinct from STATION_SEED_ID and reports a different string, "SFA_STATION_SEED_ID".
     */
    SFA_STATION_SEED_ID("SFA_STATION_SEED_ID"),
    LIVE_STREAM_ID("LIVE_STREAM_ID"),
    LIVE_EVENT_ID("LIVE_EVENT_ID"),
    PODCAST_SHOW_ID("PODCAST_SHOW_ID"),
    PODCAST_EPISODE_ID("PODCAST_EPISODE_ID");

    /**
     * Several constants share names with PageEntityIdType, but the two enums are distinct types,
     * and their constants cannot stand in for each other.
     */
    private final String mMetricValue;
    private EntityIdType(String metricValue) {
        mMetricValue = metricValue;
    }

    public String getMetricValue() {
        return mMetricValue;
    }
}
