/*
 * Names the kinds of identifier a page entity can carry, from catalog and playlist IDs to ad,
 * search and podcast IDs, each reporting a string identical to its constant name.
 */
package com.amazon.music.metrics.mts.event.types.uiinteraction;

public enum PageEntityIdType {
    /**
     * Because every value here matches its name, PageEntityIdType.valueOf(getMetricValue())
     * returns the same constant. That round trip holds only while the two stay equal.
     */
    ASIN("ASIN"),
    AD_ID("AD_ID"),
    AD_INSTANCE_ID("AD_INSTANCE_ID"),
    BID_RESPONSE_ID("BID_RESPONSE_ID"),
    CD_OBJECT_ID("CD_OBJECT_ID"),
    COMPETITION_ID("COMPETITION_ID"),
    CONFIDENCE_SCORE("CONFIDENCE_SCORE"),
    CUSTOMER_ID("CUSTOMER_ID"),
    DEVICE_TARGET_ID("DEVICE_TARGET_ID"),
    DEVICE_TYPE("DEVICE_TYPE"),
    FIND_CATEGORY_ID("FIND_CATEGORY_ID"),
    FIND_GROUPING_ID("FIND_GROUPING_ID"),
    GENRE_ID("GENRE_ID"),
    GENRE_NAME("GENRE_NAME"),
    INTERLUDE_ID("INTERLUDE_ID"),
    LIVE_STREAM_ID("LIVE_STREAM_ID"),
    NAVIGATION_TARGET("NAVIGATION_TARGET"),
    PLAYLIST_ID("PLAYLIST_ID"),
    PODCAST_BITE_ID("PODCAST_BITE_ID"),
    PODCAST_CATEGORY_ID("PODCAST_CATEGORY_ID"),
    PODCAST_EPISODE_ID("PODCAST_EPISODE_ID"),
    PODCAST_SHOW_ID("PODCAST_SHOW_ID"),
    PROGRAM_ID("PROGRAM_ID"),
    PV_PLAYBACK_ID("PV_PLAYBACK_ID"),
    SCHEDULE_ID("SCHEDULE_ID"),
    SEARCH_SUGGESTION_ID("SEARCH_SUGGESTION_ID"),
    SEARCH_QUERY_ID("SEARCH_QUERY_ID"),
    SHARED_PLAYLIST_ID("SHARED_PLAYLIST_ID"),
    STATION_KEY("STATION_KEY"),
    STATION_SEED_ID("STATION_SEED_ID");

    /**
     * The constructor and getter only store and return this literal; the enum offers no lookup by
     * value.
     */
    private final String mMetricValue;
    private PageEntityIdType(String metricValue) {
        mMetricValue = metricValue;
    }
    public String getMetricValue() {
        return mMetricValue;
    }
}
