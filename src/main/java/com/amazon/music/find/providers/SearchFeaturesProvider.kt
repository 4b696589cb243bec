package com.amazon.music.find.providers

import com.amazon.music.find.model.EntityMetaData
import com.amazon.music.find.model.EntityType
import com.amazon.music.metrics.mts.event.types.uiinteraction.ViewType
import com.amazon.music.search.SearchContentTier
import com.amazon.music.views.library.metadata.ContentMetadata
import com.amazon.music.views.library.metadata.NavigationMetadata

/**
 * Reports the host app's state and feature switches to search. filterByChildFriendlyContent and
 * filterByExplicitLanguage are derived from the other flags, so implementers supply only the base
 * values.
 */
interface SearchFeaturesProvider {
    /**
     * Returns if the context in carmode or not
     */
    val isInCarMode: Boolean

    /**
     * Returns if the context is child directed or not
     */
    val isChildDirected: Boolean

    /**
     * Returns if the context is explicit language filter enabled or not
     */
    val isExplicitLanguageFilterEnabled: Boolean

    // Filter by Child friendly content when the app is child directed and explicit language settings are ON.
    val filterByChildFriendlyContent: Boolean
        get() = isChildDirected && isExplicitLanguageFilterEnabled

    // Filter by Explicit language when the app is in carmode or it's child directed and explicit language settings are ON.
    val filterByExplicitLanguage: Boolean
        get() = (isInCarMode || isChildDirected) && isExplicitLanguageFilterEnabled

    /**
     * Returns whether user has turned on Ivy catalog refinement pills or not
     */
    val areIvyRefinementPillsEnabled: Boolean

    /**
     * Returns whether quality filters are enabled or not
     */
    val areQualityFiltersEnabled: Boolean

    /**
     * Returns whether Ivy catalog non-track album filtering should be suppressed
     */
    val shouldSuppressIvyCatalogNonTrackAlbumFiltering: Boolean

    /**
     * Returns whether podcast is enabled or not
     */
    val isPodcastEnabled: Boolean

    /**
     * Returns whether soccer is accessible or not
     */
    val isBundesligaAccessible: Boolean

    /**
     * Return true if Alexa search find browse is enabled.
     */
    val isAlexaSearchFindBrowseEnabled: Boolean

    /**
     * Return true if Alexa ordinal playback is enabled.
     */
    val isAlexaSearchOrdinalPlaybackEnabled: Boolean

    /**
     * Return true if Live event search is enabled .
     */
    val isLiveEventEnabled: Boolean

    /**
     * Returns true if the given source is a library source.
     */
    fun isLibrarySource(source: String): Boolean

    /**
     * Returns true if the app is offline.
     */
    val isOffline: Boolean

    /**
     * Returns video playlist is enabled.
     */
    val isVideoPlaylistEnabled: Boolean

    /**
     * Returns videos is enabled.
     */
    val isVideosEnabled: Boolean

    /**
     * Returns if search results caching is enabled.
     */
    val isSearchResultsCachingEnabled: Boolean

    /**
     * Returns the SearchContentTier
     */
    val searchContentTier: SearchContentTier

    /**
     * Returns view type.
     */
    val viewType: ViewType

    /**
     * Returns if community playlist is enabled.
     */
    val isCommunityPlaylistEnabled: Boolean

    /**
     * Returns true if this Find fragment is running on Katana device.
     */
    val isKatana: Boolean

    /**
     * @return True if this Find fragment is running on Fire OS.
     */
    val isFireOS: Boolean

    /**
     * True if playmode eligibility should be requested for the given entity type.
     */
    fun shouldRequestPlaymodeEligibility(entityType: EntityType): Boolean

    /**
     * Returns true if the user did not opt out of seeing upsell for unlimited on track with top hits.
     */
    val isUpsellToUnlimitedOnTopHitsTurnedOn: Boolean

    /**
     * @return true if user is in hawkfire marketplace
     */
    val isUserInHawkfireMarketplace: Boolean

    /**
     * @return true if search asks for related entities
     */
    val shouldRequestRelatedEntities: Boolean

    /**
     * Returns EntityMetaData from ContentMetaData
     */
    fun getEntityInfoFromContentMetaData(contentMetaData: ContentMetadata): EntityMetaData?

    /**
     * Returns EntityMetaData from NavigatiomMetaData
     */
    fun getEntityInfoFromNavigationMetaData(navigationMetaData: NavigationMetadata): EntityMetaData?

    /**
     * Returns application-provided localized string from a resource ID.
     */
    fun getLocalizedString(id: Int): String
}
