/*
 * Answers the search feature's questions about what the current user, device and app state allow,
 * mostly by passing each property on to app-wide capability checks, feature gates, subscription
 * helpers and car-mode or connectivity checks. Nothing is cached: every getter re-reads its source
 * on each access, and browseMode builds a fresh BrowseMode from the account manager and feature
 * flag provider every time it is read. The browse mode feeds the private mode predicates, which
 * decide related-entity, video and video-playlist support, and it also drives the content tier and
 * the upsell check. featureFlags gathers many of the same checks into a list of string flags.
 */
package com.amazon.mp3.find.dagger

import android.content.Context

import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.account.details.AccountDetailUtil
import com.amazon.mp3.activity.settings.SettingsActivity
import com.amazon.mp3.auto.carmode.CarModeUtility
import com.amazon.mp3.capability.FeatureFlagsProvider
import com.amazon.mp3.find.util.AlexaUtil
import com.amazon.mp3.search.SearchItemUtils
import com.amazon.mp3.util.ChildUserUtil
import com.amazon.mp3.util.ConnectivityUtil
import com.amazon.mp3.util.PlatformUtil
import com.amazon.mp3.util.ScreenUtil
import com.amazon.mp3.util.UserSubscriptionUtil
import com.amazon.music.account.AccountManagerSingleton
import com.amazon.music.alps.gating.AlpsFeatureGating
import com.amazon.music.find.featuregating.FindFeatureGating
import com.amazon.music.find.model.EntityMetaData
import com.amazon.music.find.model.EntityType
import com.amazon.music.find.providers.SearchFeaturesProvider
import com.amazon.music.metrics.mts.event.types.uiinteraction.ViewType
import com.amazon.music.search.SearchContentTier
import com.amazon.music.skyfire.core.network.CapabilitiesInfo
import com.amazon.music.subscription.BrowseMode
import com.amazon.music.views.library.metadata.ContentMetadata
import com.amazon.music.views.library.metadata.NavigationMetadata
import com.amazon.podcast.featuregating.PodcastFeatureGating

class SearchFeaturesProviderDefault(
    private val context: Context
) : SearchFeaturesProvider, CapabilitiesInfo {

    /**
     * Recomputed on every read, so a getter that consults it more than once could see different
     * modes if the account changes between reads; isUpsellToUnlimitedOnTopHitsTurnedOn copies it
     * into a local so it uses one value.
     */
    private val browseMode: BrowseMode.Mode
        get() = BrowseMode(
            AccountManagerSingleton.get(),
            FeatureFlagsProvider.getFeatureFlagProvider()
        ).browseMode

    private val isLiveEventSearchEnabled: Boolean
        get() = AlpsFeatureGating.LIVE_EVENT_SEARCH_TOP_RESULTS.isEnabled()

    /**
     * NIGHTWING depends on the related-entity free gate, SONIC_RUSH is always supported, and every
     * other mode, HAWKFIRE and KATANA included, is unsupported. Both
     * shouldRequestPlaymodeEligibility and shouldRequestRelatedEntities start from this check.
     */
    private fun isRelatedEntitySearchSupported(mode: BrowseMode.Mode): Boolean {
        return when (mode) {
            BrowseMode.Mode.NIGHTWING -> FindFeatureGating.RELATED_ENTITY_SEARCH_FREE.isEnabled()
            BrowseMode.Mode.SONIC_RUSH -> true
            else -> false
        }
    }

    /**
     * Unlike isVideoSearchSupported, this leaves out SONIC_RUSH, so a SONIC_RUSH user can get
     * video search but never video playlist search.
     */
    private fun isVideoPlaylistSearchSupported(mode: BrowseMode.Mode): Boolean {
        return when (mode) {
            BrowseMode.Mode.HAWKFIRE, BrowseMode.Mode.KATANA -> true
            else -> false
        }
    }

    private fun isVideoSearchSupported(mode: BrowseMode.Mode): Boolean {
        return when (mode) {
            BrowseMode.Mode.HAWKFIRE, BrowseMode.Mode.KATANA, BrowseMode.Mode.SONIC_RUSH -> true
            else -> false
        }
    }

    private val TAG = SearchFeaturesProviderDefault::class.java.simpleName

    override fun getLocalizedString(id: Int): String {
        return context.getString(id)
    }

    override val viewType: ViewType get() {
        return ScreenUtil.getScreenViewType(context)
    }

    override val isAlexaSearchFindBrowseEnabled: Boolean get() {
        return AlexaUtil.isAlexaSearchFindBrowseEnabled
    }

    override val isAlexaSearchOrdinalPlaybackEnabled: Boolean get() {
        return AlexaUtil.isAlexaSearchOrdinalPlaybackEnabled
    }

    /**
     * False in car mode even when the capability is on.
     */
    override val isCommunityPlaylistEnabled get() =
        AmazonApplication.getCapabilities().isCommunityPlaylistEnabled() && !isInCarMode

    override fun getEntityInfoFromNavigationMetaData(navigationMetadata: NavigationMetadata): EntityMetaData? {
        return SearchItemUtils.getEntityInfoFromNavigationMetaData(navigationMetadata)
    }

    override fun getEntityInfoFromContentMetaData(contentMetadata: ContentMetadata): EntityMetaData? {
        return SearchItemUtils.getEntityInfoFromContentMetaData(contentMetadata)
    }

    override val isPodcastEnabled: Boolean get() {
        return PodcastFeatureGating.PODCAST.isEnabled
    }

    override val isBundesligaAccessible: Boolean get() {
        return false
    }

    override val isChildDirected: Boolean get() {
        return ChildUserUtil.isChildUser(context)
    }

    override val isExplicitLanguageFilterEnabled: Boolean get() {
        return AmazonApplication.getCapabilities().isExplicitLanguageFilterEnabled()
    }

    override val isFireOS: Boolean get() {
        return PlatformUtil.isFireOS()
    }

    override val isInCarMode: Boolean get() {
        return CarModeUtility.isInCarMode()
    }

    /**
     * Only the exact strings "cirrus" and "cirrus-local" count as library sources; any other
     * casing is false.
     */
    override fun isLibrarySource(source: String) =
        source == "cirrus" || source == "cirrus-local"

    /**
     * Needs both the app capability and the live-event top-results gate; if either one is off,
     * this is off.
     */
    override val isLiveEventEnabled get() =
        AmazonApplication.getCapabilities().isLiveEventEnabled() && isLiveEventSearchEnabled

    /**
     * Inverts the connectivity check, so any kind of internet connection counts as online.
     */
    override val isOffline: Boolean get() {
        return !ConnectivityUtil.hasAnyInternetConnection(context)
    }

    override val isSearchResultsCachingEnabled: Boolean get() {
        return AmazonApplication.getCapabilities().isSearchResultsCachingEnabled()
    }

    override fun shouldRequestPlaymodeEligibility(entity: EntityType): Boolean {
        // Playmode eligibility is only requested where related-entity search is supported, and
        // then only for albums, tracks and playlists.
        if (!isRelatedEntitySearchSupported(browseMode)) return false
        return when (entity) {
            EntityType.ALBUM -> true
            EntityType.TRACK -> true
            EntityType.PLAYLIST -> true
            else -> false
        }
    }

    /**
     * Uses the same mode rule as playmode eligibility but is also switched off in car mode; for
     * example, NIGHTWING with the free gate on and car mode active yields false.
     */
    override val shouldRequestRelatedEntities: Boolean
        get() = isRelatedEntitySearchSupported(browseMode) && !isInCarMode

    override val shouldSuppressIvyCatalogNonTrackAlbumFiltering: Boolean
        get() = AmazonApplication.getCapabilities().shouldSuppressIvyCatalogNonTrackAlbumFiltering()

    override val areIvyRefinementPillsEnabled: Boolean
        get() = AmazonApplication.getCapabilities().areIvyRefinementPillsEnabled()

    /**
     * Quality filters follow the spatial audio capability exactly, with no separate switch.
     */
    override val areQualityFiltersEnabled: Boolean
        get() = isSpatialAudioEnabled

    /**
     * True only outside HAWKFIRE, KATANA and SONIC_RUSH, for a user in the HAWKFIRE marketplace
     * who is not in car mode; a PRIME user in that marketplace while in car mode gets false. The
     * mode is read once into a local so all three comparisons see the same value.
     */
    override val isUpsellToUnlimitedOnTopHitsTurnedOn: Boolean get() {
        val mode = browseMode
        return (
            mode != BrowseMode.Mode.HAWKFIRE &&
                mode != BrowseMode.Mode.KATANA &&
                mode != BrowseMode.Mode.SONIC_RUSH &&
                AccountDetailUtil.get(context).isUserInHawkfireMarketplace &&
                !CarModeUtility.isInCarMode()
            )
    }

    override val isUserInHawkfireMarketplace: Boolean get() {
        return AccountDetailUtil.get(context).isUserInHawkfireMarketplace
    }

    /**
     * Both video properties need the shared videos capability, their mode predicate and their own
     * gate, so a SONIC_RUSH user with everything on gets isVideosEnabled true but
     * isVideoPlaylistEnabled false.
     */
    override val isVideosEnabled: Boolean get() =
        AmazonApplication.getCapabilities().isVideosEnabled() && isVideoSearchSupported(browseMode) && FindFeatureGating.VIDEO_SEARCH_ENABLED.isEnabled()

    override val isVideoPlaylistEnabled: Boolean get() =
        AmazonApplication.getCapabilities().isVideosEnabled() && isVideoPlaylistSearchSupported(browseMode) && FindFeatureGating.VIDEO_PLAYLIST_SEARCH_ENABLED.isEnabled()

    val isMusicVideosEnabled: Boolean
        get() = AmazonApplication.getCapabilities().isMusicVideosEnabled()

    val isWoodstockEnabled: Boolean
        get() = AmazonApplication.getCapabilities().isWoodstockEnabled()

    val isHawkfireKatana: Boolean
        get() = UserSubscriptionUtil.isHawkfireKatana()

    override val isKatana: Boolean
        get() = UserSubscriptionUtil.getUserSubscription().isKatana

    val isHawkfire: Boolean
        get() = UserSubscriptionUtil.getUserSubscription().isHawkfireAllDevices

    val isPrime: Boolean
        get() = UserSubscriptionUtil.getUserSubscription().isPrimeOnly

    val isFreeTierCustomer: Boolean
        get() {
            return UserSubscriptionUtil.isNightwingOnly()
        }

    val isSpatialAudioEnabled: Boolean
        get() = AmazonApplication.getCapabilities().isSpatialAudioEnabled(context)

    val isMerchEnabled: Boolean
        get() = AmazonApplication.getCapabilities().isMerchEnabled()

    /**
     * HAWKFIRE and KATANA both map to UNLIMITED, and any mode not listed falls back to UNLIMITED
     * as well.
     */
    override val searchContentTier: SearchContentTier
        get() {
            return when (browseMode) {
                BrowseMode.Mode.HAWKFIRE -> SearchContentTier.UNLIMITED
                BrowseMode.Mode.KATANA -> SearchContentTier.UNLIMITED
                BrowseMode.Mode.NIGHTWING -> SearchContentTier.NIGHTWING_ONDEMAND_PLAYABLE
                BrowseMode.Mode.PRIME -> SearchContentTier.PRIME
                BrowseMode.Mode.SONIC_RUSH -> SearchContentTier.SONIC_RUSH
                else -> SearchContentTier.UNLIMITED
            }
        }

    /**
     * Each check adds its flag independently and in a fixed order, and the result is a read-only
     * copy of the builder list. The live stream and spatial audio flags are added only when
     * isFireOS is false.
     */
    override fun featureFlags(): List<String> {
        val flags = mutableListOf<String>()
        if (isMusicVideosEnabled) {
            flags.add("includeVideo")
        }
        if (isPodcastEnabled) {
            flags.add("includePodcast")
        }
        if (isWoodstockEnabled && !PlatformUtil.isFireOS()) {
            flags.add("includeLiveStream")
        }
        if (isSpatialAudioEnabled && !PlatformUtil.isFireOS()) {
            flags.add("includeSpatialAudio")
        }
        if (isHawkfireKatana) {
            flags.add("includeUHD")
        }
        if (isMerchEnabled) {
            flags.add("includeMerch")
        }
        // This is the same child-user check as isChildDirected, read again here.
        if (ChildUserUtil.isChildUser(context)) {
            flags.add("isChildUser")
        }
        if (SettingsActivity.shouldEnableFindLandingPageDevelopmentMode(context)) {
            flags.add("enableFindLandingPageDevelopmentMode")
        }
        // At most one content-tier flag is added, in the priority order KATANA, HAWKFIRE, prime,
        // free. A user for whom isKatana and isHawkfire are both true gets only contentTierKatana,
        // and a user matching none of them gets no tier flag.
        if (isKatana) {
            flags.add("contentTierKatana")
        } else if (isHawkfire) {
            flags.add("contentTierMusicSubscription")
        } else if (isPrime) {
            flags.add("contentTierPrime")
        } else if (isFreeTierCustomer) {
            flags.add("contentTierFree")
        }
        if (isBrushV3CategoryPagesEnabled) {
            flags.add("useBrushV3CategoryPages")
        }
        if (AmazonApplication.getCapabilities().isSonicRushEnabled()) {
            flags.add("isSonicRushEnabled")
        }
        return flags.toList()
    }

    val isBrushV3CategoryPagesEnabled: Boolean
        get() = AmazonApplication.getCapabilities().isCategoryPagesTreatmentEnabled()

    /**
     * Both filter overrides just return the interface's own default, so their values come from
     * SearchFeaturesProvider rather than from this class.
     */
    override val filterByExplicitLanguage: Boolean
        get() = super.filterByExplicitLanguage

    override val filterByChildFriendlyContent: Boolean
        get() = super.filterByChildFriendlyContent
}
