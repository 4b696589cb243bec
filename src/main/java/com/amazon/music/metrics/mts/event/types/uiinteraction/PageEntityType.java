/*
 * Names the kinds of entity a page can show, covering catalog items, playlists, stations and
 * seeds, ads, podcasts, matches and searches, each with a reported string equal to its constant
 * name.
 */
package com.amazon.music.metrics.mts.event.types.uiinteraction;

public enum PageEntityType{
    /**
     * Constants are mostly but not strictly alphabetical; for example, PROFILE_ID and INTERLUDE
     * follow PRIME_PLAYLIST_ENT. Inserting a constant shifts the ordinal() of every constant after
     * it, while getMetricValue results stay the same.
     */
    AD_INSTANCE("AD_INSTANCE"),
    ALBUM("ALBUM"),
    AMF("AMF"),
    AMF_PLAYLIST_ENT("AMF_PLAYLIST_ENT"),
    AMF_STATION("AMF_STATION"),
    AMF_STATION_SEED("AMF_STATION_SEED"),
    AMU_PLAYLIST_ENT("AMU_PLAYLIST_ENT"),
    ARTIST("ARTIST"),
    AUDIO("AUDIO"),
    AUDIO_AD("AUDIO_AD"),
    AUTO_PLAYLIST("AUTO_PLAYLIST"),
    BID_RESPONSE("BID_RESPONSE"),
    COMPETITION("COMPETITION"),
    CONFERENCE("CONFERENCE"),
    CUSTOMER("CUSTOMER"),
    DEVICE("DEVICE"),
    FIND_CATEGORY("FIND_CATEGORY"),
    FIND_GROUPING("FIND_GROUPING"),
    GENRE("GENRE"),
    GOLDEN_PLAYLIST("GOLDEN_PLAYLIST"),
    GNO_PRIME_PLAYLIST("GNO_PRIME_PLAYLIST"),
    GNO_UNL_PLAYLIST("GNO_UNL_PLAYLIST"),
    PLAYBACK_CONTAINER("PLAYBACK_CONTAINER"),
    PRIME_PLAYLIST_ENT("PRIME_PLAYLIST_ENT"),
    /**
     * PROFILE_ID and PROFILE are separate constants reporting "PROFILE_ID" and "PROFILE", so
     * neither is an alias of the other.
     */
    PROFILE_ID("PROFILE_ID"),
    INTERLUDE("INTERLUDE"),
    LIVE_STREAM("LIVE_STREAM"),
    MATCH("MATCH"),
    MERCH("MERCH"),
    NAVIGATION("NAVIGATION"),
    PLAYLIST("PLAYLIST"),
    PERSONALIZE_PLAYLIST("PERSONALIZE_PLAYLIST"),
    PRIME_PLAYLIST("PRIME_PLAYLIST"),
    PRIME_STATION("PRIME_STATION"),
    PRIME_STATION_SEED("PRIME_STATION_SEED"),
    PODCAST_BITE("PODCAST_BITE"),
    PODCAST_CATEGORY("PODCAST_CATEGORY"),
    PODCAST_EPISODE("PODCAST_EPISODE"),
    PODCAST_SHOW("PODCAST_SHOW"),
    PROFILE("PROFILE"),
    SEARCH_SUGGESTION("SEARCH_SUGGESTION"),
    SEARCH_QUERY("SEARCH_QUERY"),
    SHARED_PLAYLIST("SHARED_PLAYLIST"),
    SHOW("SHOW"),
    STATION("STATION"),
    SUBS_PLAN_SCHEDULE("SUBS_PLAN_SCHEDULE"),
    TRACK("TRACK"),
    UNLIMITED_PLAYLIST("UNLIMITED_PLAYLIST"),
    UNLIMITED_STATION("UNLIMITED_STATION"),
    UNLIMITED_STATION_SEED("UNLIMITED_STATION_SEED"),
    USER_PLAYLIST("USER_PLAYLIST"),
    VIDEO("VIDEO"),
    VISUAL_AD("VISUAL_AD");

    /**
     * Final and set only by the constructor, so the reported string is fixed for each constant.
     */
    private final String mMetricValue;
    private PageEntityType(String metricValue) {
        mMetricValue = metricValue;
    }
    public String getMetricValue() {
        return mMetricValue;
    }
}
