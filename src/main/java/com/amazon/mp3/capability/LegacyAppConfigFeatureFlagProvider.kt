/*
 * Answers feature-flag and tuning queries by looking up a key in the injected Configuration and,
 * when that lookup yields null, asking a private NoOpFeatureFlagProvider for the default. Every
 * override has one shape: the Feature constant's text becomes the key, appConfig.bool or
 * appConfig.int reads it, and the Elvis operator chooses between that result and the no-op value.
 * The only state is the constructor's appConfig and the no-op instance; neither is reassigned and
 * nothing is cached. Each call therefore reads the configuration again, and the methods can be
 * called in any order.
 */
package com.amazon.mp3.capability

import com.amazon.music.featureflag.Feature
import com.amazon.music.featureflag.FeatureFlagProvider
import com.amazon.music.featureflag.FeatureFlagUnavailableException
import com.amazon.music.featuregating.configuration.Configuration

/**
 * Provider for the status of FeatureFlags, read from the legacy app configuration. Any flag
 * the configuration does not define falls back to [NoOpFeatureFlagProvider].
 */
class LegacyAppConfigFeatureFlagProvider(
    private val appConfig: Configuration,
): FeatureFlagProvider {
    /**
     * Built once per provider and shared by every override. The right side of ?: runs only when
     * the left is null, so this instance is consulted only for keys the configuration leaves
     * unset. A configured value never causes a call into it.
     */
    private val noOpFeatureFlagProvider = NoOpFeatureFlagProvider()

    /**
     * A configured false is non-null and is returned as-is; only a null result falls through. For
     * example, if bool returns false and the no-op default is true, the method still returns
     * false.
     */
    override fun areIvyRefinementPillsEnabled(): Boolean =
        appConfig.bool(Feature.IVY_REFINEMENT_PILLS.text) ?: noOpFeatureFlagProvider.areIvyRefinementPillsEnabled()

    /**
     * The key is the Feature constant's text string, not the enum itself. Changing that text
     * changes which configuration entry this method, and any other method using the same constant,
     * reads.
     */
    override fun canAccessCasting(): Boolean =
        appConfig.bool(Feature.CASTING.text) ?: noOpFeatureFlagProvider.canAccessCasting()

    /**
     * As with every Boolean accessor here, the result is exactly the configured value when
     * present. There is no combining with other flags, so enabling this does not imply any related
     * capability.
     */
    override fun canAccessKatana(): Boolean =
        appConfig.bool(Feature.KATANA.text) ?: noOpFeatureFlagProvider.canAccessKatana()

    override fun canAccessLyrics(): Boolean =
        appConfig.bool(Feature.LYRICS.text) ?: noOpFeatureFlagProvider.canAccessLyrics()

    override fun canAccessNightwing(): Boolean =
        appConfig.bool(Feature.NIGHTWING.text) ?: noOpFeatureFlagProvider.canAccessNightwing()

    override fun canAccessPrime(): Boolean =
        appConfig.bool(Feature.PRIME.text) ?: noOpFeatureFlagProvider.canAccessPrime()

    /**
     * The three recommendation flags use separate keys, one per tier, so each can be set or left
     * to its default on its own.
     */
    override fun canAccessRecommendationForFreeTier(): Boolean =
        appConfig.bool(Feature.RECOMMENDATION_FOR_Free_Tier.text) ?: noOpFeatureFlagProvider.canAccessRecommendationForFreeTier()

    override fun canAccessRecommendationForPrime(): Boolean =
        appConfig.bool(Feature.RECOMMENDATION_FOR_PRIME.text) ?: noOpFeatureFlagProvider.canAccessRecommendationForPrime()

    override fun canAccessRecommendationForUnlimited(): Boolean =
        appConfig.bool(Feature.RECOMMENDATION_FOR_UMLIMITED.text) ?: noOpFeatureFlagProvider.canAccessRecommendationForUnlimited()

    override fun canAccessStore(): Boolean =
        appConfig.bool(Feature.STORE.text) ?: noOpFeatureFlagProvider.canAccessStore()

    override fun canAccessUnlimited(): Boolean =
        appConfig.bool(Feature.UNLIMITED.text) ?: noOpFeatureFlagProvider.canAccessUnlimited()

    override fun canAccessVideos(): Boolean =
        appConfig.bool(Feature.VIDEOS.text) ?: noOpFeatureFlagProvider.canAccessVideos()

    /**
     * The Int getters use appConfig.int instead of bool. A configured 0 is non-null and comes back
     * unchanged, so zero cannot be used to request the default. No range check is applied before
     * the number reaches callers.
     */
    override fun getAppRatingNoIncidentThreshold(): Int =
        appConfig.int(Feature.APP_RATING_NO_INCIDENT_THRESHOLD.text) ?: noOpFeatureFlagProvider.getAppRatingNoIncidentThreshold()

    /**
     * Whatever appConfig.int yields goes straight to the caller without clamping. A value such as
     * 0 or -1 set in configuration is returned as that number.
     */
    override fun getHybridQueueBatchSize(): Int =
        appConfig.int(Feature.HYBRID_QUEUE_BATCH_SIZE.text) ?: noOpFeatureFlagProvider.getHybridQueueBatchSize()

    /**
     * Uses its own key, separate from the batch size. The two queue sizes are configured
     * independently, and each falls back to its default on its own when absent.
     */
    override fun getHybridQueueLookaheadWindowSize(): Int =
        appConfig.int(Feature.HYBRID_QUEUE_LOOKAHEAD_WINDOW_SIZE.text) ?: 
            noOpFeatureFlagProvider.getHybridQueueLookaheadWindowSize()

    /**
     * Returned as an Int. How that number is applied as a rate is up to the caller; an absent key
     * yields the no-op provider's value.
     */
    override fun getPageLatencySamplingRate(): Int =
        appConfig.int(Feature.PAGE_LATENCY_SAMPLING_RATE.text) ?: noOpFeatureFlagProvider.getPageLatencySamplingRate()

    /**
     * Nothing is memoized, so every call does a fresh lookup. Callers wanting a stable answer for
     * a whole operation should read it once and keep it.
     */
    override fun isActivityFeedSupported(): Boolean =
        appConfig.bool(Feature.ACTIVITY_FEED.text) ?: noOpFeatureFlagProvider.isActivityFeedSupported()

    override fun isAlbumBadgingInLibrarySupported(): Boolean =
        appConfig.bool(Feature.ALBUM_BADGING_LIBRARY.text) ?: noOpFeatureFlagProvider.isAlbumBadgingInLibrarySupported()

    override fun isAppDisplayLangSettingEnabled(): Boolean =
        appConfig.bool(Feature.MANAGE_APP_DISPLAY_LANGUAGE.text) ?: noOpFeatureFlagProvider.isAppDisplayLangSettingEnabled()

    override fun isAppRatingSupported(): Boolean =
        appConfig.bool(Feature.APP_RATING.text) ?: noOpFeatureFlagProvider.isAppRatingSupported()

    override fun isArtistFollowSupported(): Boolean =
        appConfig.bool(Feature.ARTIST_FOLLOW.text) ?: noOpFeatureFlagProvider.isArtistFollowSupported()

    override fun isArtistTasteCollectionEnabled(): Boolean =
        appConfig.bool(Feature.ARTIST_TASTE_COLLECTION.text) ?: noOpFeatureFlagProvider.isArtistTasteCollectionEnabled()

    override fun isBadgingInRecentsTrackSupported(): Boolean =
        appConfig.bool(Feature.BADGING_IN_RECENTS_TRACK.text) ?: noOpFeatureFlagProvider.isBadgingInRecentsTrackSupported()

    /**
     * The key name differs from the method name. When tracing which configuration entry controls a
     * method, follow the Feature constant passed here rather than the method's wording.
     */
    override fun isBauhausADPEnabled(): Boolean =
        appConfig.bool(Feature.BAUHAUS_ALBUM_DETAIL_PAGE.text) ?: noOpFeatureFlagProvider.isBauhausADPEnabled()

    override fun isBauhausInAppMessagingEnabled(): Boolean =
        appConfig.bool(Feature.IN_APP_MESSAGING.text) ?: noOpFeatureFlagProvider.isBauhausInAppMessagingEnabled()

    override fun isBauhausLibraryArtistDPEnabled(): Boolean =
        appConfig.bool(Feature.BAUHAUS_LIBRARY_ARTIST_DP.text) ?: noOpFeatureFlagProvider.isBauhausLibraryArtistDPEnabled()

    /**
     * Library pages and the other Bauhaus flags use distinct keys, so enabling one leaves the
     * others at their own configured or default values.
     */
    override fun isBauhausLibraryEnabled(): Boolean =
        appConfig.bool(Feature.BAUHAUS_LIBRARY_PAGES.text) ?: noOpFeatureFlagProvider.isBauhausLibraryEnabled()

    override fun isBauhausPaginationEnabled(): Boolean =
        appConfig.bool(Feature.BAUHAUS_PAGINATION.text) ?: noOpFeatureFlagProvider.isBauhausPaginationEnabled()

    override fun isBauhausPlaylistDetailPageEnabled(): Boolean =
        appConfig.bool(Feature.BAUHAUS_PLAYLIST_DETAIL_PAGE.text) ?: noOpFeatureFlagProvider.isBauhausPlaylistDetailPageEnabled()

    override fun isBauhausTopAppBarEnabled(): Boolean =
        appConfig.bool(Feature.BAUHAUS_TOP_APP_BAR.text) ?: noOpFeatureFlagProvider.isBauhausTopAppBarEnabled()

    override fun isBehavioralAdsNotificationSupported(): Boolean =
        appConfig.bool(Feature.BEHAVIORAL_ADS_NOTIFICATION.text) ?: noOpFeatureFlagProvider.isBehavioralAdsNotificationSupported()

    /**
     * Independent of the car mode flags below: detection and car mode are read from different keys
     * and never consult each other.
     */
    override fun isCarDetectionEnabled(): Boolean =
        appConfig.bool(Feature.CAR_DETECTION.text) ?: noOpFeatureFlagProvider.isCarDetectionEnabled()

    @Throws(FeatureFlagUnavailableException::class)
    override fun isCarModeEnabled(): Boolean =
        appConfig.bool(Feature.CAR_MODE.text) ?: noOpFeatureFlagProvider.isCarModeEnabled()

    /**
     * Declares the same exception as isCarModeEnabled for Java interop. The lookup and fallback
     * are otherwise identical to the methods without the annotation.
     */
    @Throws(FeatureFlagUnavailableException::class)
    override fun isCarModeOnboardingEnabled(): Boolean =
        appConfig.bool(Feature.CAR_MODE_ONBOARDING.text) ?: noOpFeatureFlagProvider.isCarModeOnboardingEnabled()

    /**
     * This reads the CLOUD_QUEUE_ENABLED key and falls back to the no-op cloud queue default.
     */
    override fun isCloudQueueEnabled(): Boolean =
        appConfig.bool(Feature.CLOUD_QUEUE_ENABLED.text) ?: noOpFeatureFlagProvider.isCloudQueueEnabled()

    /**
     * Boolean lookup with the usual rule: a configured true or false wins, and null defers to the
     * no-op provider.
     */
    override fun isCompressedCoralRequestsSupported(): Boolean =
        appConfig.bool(Feature.COMPRESSED_CORAL_REQUESTS.text) ?: noOpFeatureFlagProvider.isCompressedCoralRequestsSupported()

    override fun isCustomerProfilePictureUploadSupported(): Boolean =
        appConfig.bool(Feature.CUSTOMER_PROFILE_PHOTO_UPLOAD.text) ?: noOpFeatureFlagProvider.isCustomerProfilePictureUploadSupported()

    override fun isCustomerProfileSupported(): Boolean =
        appConfig.bool(Feature.CUSTOMER_PROFILE.text) ?: noOpFeatureFlagProvider.isCustomerProfileSupported()

    /**
     * Read from DOWNLOAD_TRACK_BUTTON. Editing that one configuration entry changes what this
     * method returns.
     */
    override fun isDownloadTrackButtonEnabled(): Boolean =
        appConfig.bool(Feature.DOWNLOAD_TRACK_BUTTON.text) ?: noOpFeatureFlagProvider.isDownloadTrackButtonEnabled()

    override fun isDynamicMessagingSupported(): Boolean =
        appConfig.bool(Feature.DYNAMIC_MESSAGING.text) ?: noOpFeatureFlagProvider.isDynamicMessagingSupported()

    override fun isEarlyUseNotificationEnabled(): Boolean =
        appConfig.bool(Feature.EARLY_USE_NOTIFICATION.text) ?: noOpFeatureFlagProvider.isEarlyUseNotificationEnabled()

    override fun isFollowArtistsWidgetEnabled(): Boolean =
        appConfig.bool(Feature.DOWNLOAD_TRACK_BUTTON.text) ?: noOpFeatureFlagProvider.isFollowArtistsWidgetEnabled()

    /**
     * Reads the FREE_TIER_CONTEXTUAL_UPSELLS key and falls back to the no-op upsell default.
     */
    override fun isFreeTierContextualUpsellsEnabled(): Boolean =
        appConfig.bool(Feature.FREE_TIER_CONTEXTUAL_UPSELLS.text) ?: noOpFeatureFlagProvider.isFreeTierContextualUpsellsEnabled()

    /**
     * The Feature constant begins with ENABLE_ while the method name does not. Search by the
     * constant when looking for where this flag is set.
     */
    override fun isFreeTierEnabledForSDP(): Boolean =
        appConfig.bool(Feature.ENABLE_FREE_TIER_FOR_SDP.text) ?: noOpFeatureFlagProvider.isFreeTierEnabledForSDP()

    override fun isFreeTierScrubbingOnDemandPlaylistsEnabled(): Boolean =
        appConfig.bool(Feature.FREE_TIER_SCRUBBING_ON_DEMAND_PLAYLISTS.text) ?: 
            noOpFeatureFlagProvider.isFreeTierScrubbingOnDemandPlaylistsEnabled()

    override fun isFreeTierSkipLimitEducationalTooltipEnabled(): Boolean =
        appConfig.bool(Feature.FREE_TIER_SKIP_LIMIT_EDUCATIONAL_TOOLTIP.text) ?: 
            noOpFeatureFlagProvider.isFreeTierSkipLimitEducationalTooltipEnabled()

    /**
     * The two free-tier skip tooltip flags use different keys and can disagree. Each decides only
     * its own tooltip.
     */
    override fun isFreeTierSkipsRemainingTooltipEnabled(): Boolean =
        appConfig.bool(Feature.FREE_TIER_SKIPS_REMAINING_TOOLTIP.text) ?: noOpFeatureFlagProvider.isFreeTierSkipsRemainingTooltipEnabled()

    override fun isFreeTierUserPlaylistEditingEnabled(): Boolean =
        appConfig.bool(Feature.FREE_TIER_USER_PLAYLIST_EDITING.text) ?: noOpFeatureFlagProvider.isFreeTierUserPlaylistEditingEnabled()

    override fun isHarleyEqualizerSupported(): Boolean =
        appConfig.bool(Feature.HARLEY_EQUALIZER.text) ?: noOpFeatureFlagProvider.isHarleyEqualizerSupported()

    /**
     * The key IN_EXTENDED_LANGUAGE_LIST does not follow from the method name. The mapping exists
     * only in this line.
     */
    override fun isINLanguageExpansionSupported(): Boolean =
        appConfig.bool(Feature.IN_EXTENDED_LANGUAGE_LIST.text) ?: noOpFeatureFlagProvider.isINLanguageExpansionSupported()

    override fun isIoTSkipLimitSupported(): Boolean =
        appConfig.bool(Feature.IOT_SKIP_LIMIT.text) ?: noOpFeatureFlagProvider.isIoTSkipLimitSupported()

    override fun isIvySupported(): Boolean =
        appConfig.bool(Feature.IVY.text) ?: noOpFeatureFlagProvider.isIvySupported()

    override fun isLibrarySyncApiDialing(): Boolean =
        appConfig.bool(Feature.LIBRARY_SYNC_API_DIALING.text) ?: noOpFeatureFlagProvider.isLibrarySyncApiDialing()

    override fun isLiveEventEnabled(): Boolean =
        appConfig.bool(Feature.LIVE_EVENT_ENABLED.text) ?: noOpFeatureFlagProvider.isLiveEventEnabled()

    /**
     * LYRICS_MARKET is a separate key from the LYRICS key read by canAccessLyrics. Access and the
     * marketplace check can therefore be configured differently.
     */
    override fun isMarketPlaceCheckForLyricsSupported(): Boolean =
        appConfig.bool(Feature.LYRICS_MARKET.text) ?: noOpFeatureFlagProvider.isMarketPlaceCheckForLyricsSupported()

    override fun isMerchEnabled(): Boolean =
        appConfig.bool(Feature.MERCH_ENABLED.text) ?: noOpFeatureFlagProvider.isMerchEnabled()

    override fun isMusicNeverStopsEnabled(): Boolean =
        appConfig.bool(Feature.MUSIC_NEVER_STOPS.text) ?: noOpFeatureFlagProvider.isMusicNeverStopsEnabled()

    override fun isNPSLikesSupported(): Boolean =
        appConfig.bool(Feature.NPS_LIKES.text) ?: noOpFeatureFlagProvider.isNPSLikesSupported()

    override fun isPlaylistFollowTextChangeEnabled(): Boolean =
        appConfig.bool(Feature.PLAYLIST_FOLLOW_TEXT_CHANGE.text) ?: noOpFeatureFlagProvider.isPlaylistFollowTextChangeEnabled()

    /**
     * A missing podcast key falls back to the no-op value. It does not make the podcast
     * transcription flag below fall back as well, because that flag has its own key.
     */
    override fun isPodcastEnabled(): Boolean =
        appConfig.bool(Feature.PODCAST_ENABLED.text) ?: noOpFeatureFlagProvider.isPodcastEnabled()

    /**
     * Declares FeatureFlagUnavailableException for Java callers; the body does not raise it
     * itself.
     */
    @Throws(FeatureFlagUnavailableException::class)
    override fun isPodcastScrubTranscriptionEnabled(): Boolean =
        appConfig.bool(Feature.PODCAST_SCRUB_TRANSCRIPTION.text) ?: noOpFeatureFlagProvider.isPodcastScrubTranscriptionEnabled()

    override fun isPurchasedTrackPlaybackInKatanaQualitySupported(): Boolean =
        appConfig.bool(Feature.PURCHASED_TRACK_PLAYBACK_IN_KATANA_QUALITY.text) ?: 
            noOpFeatureFlagProvider.isPurchasedTrackPlaybackInKatanaQualitySupported()

    /**
     * SYNC_RECENT_TRACKS and SYNC_RECENTS, read by the next method, are independent keys. Each
     * sync flag resolves separately.
     */
    override fun isRecentTracksSyncSupported(): Boolean =
        appConfig.bool(Feature.SYNC_RECENT_TRACKS.text) ?: noOpFeatureFlagProvider.isRecentTracksSyncSupported()

    override fun isRecentsSyncSupported(): Boolean =
        appConfig.bool(Feature.SYNC_RECENTS.text) ?: noOpFeatureFlagProvider.isRecentsSyncSupported()

    /**
     * The key carries a MANAGE_ prefix absent from the method name. The configuration entry must
     * use that key text.
     */
    override fun isRetailLopSyncNotificationEnabled(): Boolean =
        appConfig.bool(Feature.MANAGE_RETAIL_LOP_SYNC_NOTIFICATION.text) ?: 
            noOpFeatureFlagProvider.isRetailLopSyncNotificationEnabled()

    override fun isTopVideoRecEnabled(): Boolean =
        appConfig.bool(Feature.TOP_VIDEO_REC.text) ?: noOpFeatureFlagProvider.isTopVideoRecEnabled()

    override fun isTrackPopularityBarSupported(): Boolean =
        appConfig.bool(Feature.TRACK_POPULARITY_BAR.text) ?: noOpFeatureFlagProvider.isTrackPopularityBarSupported()

    override fun isTrickPlaySupported(): Boolean =
        appConfig.bool(Feature.TRICKPLAY_CAPABILITY.text) ?: noOpFeatureFlagProvider.isTrickPlaySupported()

    override fun isVideoLandingPageEnabled(): Boolean =
        appConfig.bool(Feature.VIDEO_LANDING_PAGE.text) ?: noOpFeatureFlagProvider.isVideoLandingPageEnabled()

    /**
     * The annotation is for Java interop only. Any exception thrown here originates in the
     * configuration lookup or the no-op fallback.
     */
    @Throws(FeatureFlagUnavailableException::class)
    override fun isWazeIntegrationEnabled(): Boolean =
        appConfig.bool(Feature.WAZE_INTEGRATION.text) ?: noOpFeatureFlagProvider.isWazeIntegrationEnabled()

    override fun isWoodstockEnabled(): Boolean =
        appConfig.bool(Feature.WOODSTOCK_ENABLED.text) ?: noOpFeatureFlagProvider.isWoodstockEnabled()

    /**
     * PRIME_BADGING is distinct from the PRIME key behind canAccessPrime. Badging can therefore be
     * required whatever canAccessPrime returns.
     */
    override fun primeBadgingRequired(): Boolean =
        appConfig.bool(Feature.PRIME_BADGING.text) ?: noOpFeatureFlagProvider.primeBadgingRequired()

    /**
     * Returns the configured Boolean when present; otherwise the no-op provider decides whether
     * filtering is suppressed.
     */
    override fun shouldSuppressIvyCatalogNonTrackAlbumFiltering(): Boolean =
        appConfig.bool(Feature.IVY_CATALOG_SUPPRESS_NON_TRACK_ALBUM_FILTERING.text) ?: 
            noOpFeatureFlagProvider.shouldSuppressIvyCatalogNonTrackAlbumFiltering()

    override fun shouldUploadLogAfterCrash(): Boolean =
        appConfig.bool(Feature.UPLOAD_LOG_AFTER_CRASH.text) ?: noOpFeatureFlagProvider.shouldUploadLogAfterCrash()

    /**
     * Reads the same IN_APP_MESSAGING key as isBauhausInAppMessagingEnabled, so one configured
     * value drives both. They can differ only when the key is absent, where each takes its own
     * no-op default.
     */
    override fun supportsInAppMessaging(): Boolean =
        appConfig.bool(Feature.IN_APP_MESSAGING.text) ?: noOpFeatureFlagProvider.supportsInAppMessaging()

    /**
     * Same pattern as every other accessor: a configured Boolean wins, and null defers to the
     * no-op provider.
     */
    override fun supportsLanguagePreferences(): Boolean =
        appConfig.bool(Feature.LANGUAGE_PREFERENCES.text) ?: noOpFeatureFlagProvider.supportsLanguagePreferences()
}
