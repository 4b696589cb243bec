package com.amazon.music.find.featuregating

/**
 * Configuration keys for find; each id is the string looked up in the configuration provider, so
 * renaming an id changes which stored value is read.
 */
enum class FindArcus(val id: String) {
    /**
     * Enabling this feature will search located on deviceDB as well
     */
    BLENDED_SEARCH_HISTORY("blended_search_history"),

    /**
     * Enabling this feature will currently make last found find searches available
     * to use when navigating back to find with null query
     */
    CACHE_SEARCH_RESULTS("cache_search_results"),

    /**
     * Enables Contextual Browse on Find landing page
     */
    FIND_LANDING_SKYFIRE_GROUPINGS_CATEGORIES("find_landing_skyfire"),

    /**
     * Enabling this feature will trigger a find search with all query params of current entity
     */
    RELATED_ENTITY_SEARCH("related_entity_search"),

    /**
     * Enabling this feature will trigger a find search with all query params of free accessible current entity
     */
    RELATED_ENTITY_SEARCH_FREE("related_entity_search_free"),

    /**
     * Enabling this feature allows playlists from community Amazon users
     */
    COMMUNITY_PLAYLIST_ENABLED("community_playlist_enabled"),

    /**
     * Enabling this feature allows list of entities on AlexaSearchController itemList is passed through to playback.
     */
    ALEXA_SEARCH_ORDINAL_PLAYBACK("alexa_search_ordinal_playback"),

    /**
     * The amount of non-entity suggestions the API may return
     */
    INSTANT_SEARCH_MAX_SUGGESTION_RESULTS("instant_search_max_suggestion_results"),

    /**
     * This is the minimal length of a query before instantSearch will actually do an API call.
     */
    INSTANT_SEARCH_MIN_ENTITY_QUERY_LENGTH("instant_search_min_entity_query_length"),

    /**
     * The max entity result for any type of media
     */
    INSTANT_SEARCH_ENTITY_QUERY_SIZE("instant_search_entity_query_size"),

    /**
     * The basis for reducing the entity result per media type.
     */
    INSTANT_SEARCH_ENTITY_RESULT_COUNT_BASIS("instant_search_entity_result_count_basis"),

    /**
     * Date range for entities that were played recently.
     */
    INSTANT_SEARCH_RECENT_ENTITY_DATE_RANGE("instant_search_recent_entity_date_range"),

    /**
     * Array of version API's that can be used for the instant search
     */
    INSTANT_SEARCH_API_LEVEL("instant_search_api_level"),

    /**
     * Enabling this feature allows video lockups to be shown
     */
    VIDEO_SEARCH("video_search"),

    /**
     * Enabling this feature allows video playlist lockups to be shown
     */
    VIDEO_PLAYLIST_SEARCH("video_playlist_search")
}
