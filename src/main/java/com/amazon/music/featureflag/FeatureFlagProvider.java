package com.amazon.music.featureflag;

/**
 * Provides information about feature set of tip (Prime vs Unlimited)
 */
@Deprecated
public interface FeatureFlagProvider {
    /**
     * Returns true if tip supports streaming mode
     * @return true if unlimited streaming is allowed
     */
    boolean canAccessUnlimited() throws FeatureFlagUnavailableException;

    /**
     * Returns true if tip supports ad free streaming mode
     * @return true if ad-free streaming is allowed
     */
    boolean canAccessPrime() throws FeatureFlagUnavailableException;

    /**
     * Returns true if tip supports Nightwing service.
     * @return true if Nightwing is accessible
     */
    boolean canAccessNightwing() throws FeatureFlagUnavailableException;

    /**
     * Returns true if tip supports Katana service.
     * @return true if Katana is supported.
     */
    boolean canAccessKatana() throws FeatureFlagUnavailableException;

    /**
     * Returns true if the lyrics feature can be used
     * @return true if lyrics feature can be used
     */
    boolean canAccessLyrics() throws FeatureFlagUnavailableException;

    /**
     * Indicates whether casting can be used
     * @return true if offers casting
     */
    boolean canAccessCasting() throws FeatureFlagUnavailableException;

    /**
     * Returns true if Prime recommendations can be fetched
     * @return true if Prime recommendations can be fetched
     */
    boolean canAccessRecommendationForPrime() throws FeatureFlagUnavailableException;

    /**
     * Returns true if Unlimited recommendations can be fetched
     * @return true if Unlimited recommendations can be fetched
     */
    boolean canAccessRecommendationForUnlimited() throws FeatureFlagUnavailableException;

    /**
     * Returns true if Free Tier recommendations can be fetched
     * @return true if Free Tier recommendations can be fetched
     */
    boolean canAccessRecommendationForFreeTier() throws FeatureFlagUnavailableException;


    /**
     * @return true if the store can be accessed
     **/
    boolean canAccessStore() throws FeatureFlagUnavailableException;

    /**
     * @return true is Prime user need to see Prime badging.
     */
    boolean primeBadgingRequired() throws FeatureFlagUnavailableException;

    /** returns if IoTSkipLimit is enabled */
    boolean isIoTSkipLimitSupported() throws FeatureFlagUnavailableException;

    /**
     * @return true if the app supports get/update of user's language preferences
     */
    boolean supportsLanguagePreferences() throws FeatureFlagUnavailableException;

    /**
     * @return true if Ivy services are allowed
     */
    boolean isIvySupported() throws FeatureFlagUnavailableException;

    /**
     * @return true if Dynamic Messaging is supported
     */
    boolean isDynamicMessagingSupported() throws FeatureFlagUnavailableException;

    /**
     * @return true if ivy refinement pills is enabled
     */
    boolean areIvyRefinementPillsEnabled() throws FeatureFlagUnavailableException;

    /**
     * @return true if ivy catalog non track album filtering is suppressed
     */
    boolean shouldSuppressIvyCatalogNonTrackAlbumFiltering() throws FeatureFlagUnavailableException;

    /**
     * @return true if this marketplace/device should support videos
     */
    boolean canAccessVideos() throws FeatureFlagUnavailableException;

    /**
     * @return true if this marketplace/device has Podcast support
     */
    boolean isPodcastEnabled() throws FeatureFlagUnavailableException;

    /**
     * @return true if this marketplace/device has woodstock support
     */
    boolean isWoodstockEnabled() throws FeatureFlagUnavailableException;

    /**
     *
     * @return true if In-App messageing is supported
     */
    boolean supportsInAppMessaging() throws FeatureFlagUnavailableException;


    /**
     *
     * @return true if Track Popularity Bar is supported
     */
    boolean isTrackPopularityBarSupported() throws FeatureFlagUnavailableException;

    /**
     * @return true if the artist follow feature is supported
     */
    boolean isArtistFollowSupported() throws FeatureFlagUnavailableException;

    /**
     * @return true if Harley Equalizer is supported
     */
    boolean isHarleyEqualizerSupported() throws  FeatureFlagUnavailableException;

    /**
     * @return true if badging is supported in recent tracks library
     */
    boolean isBadgingInRecentsTrackSupported() throws FeatureFlagUnavailableException;

    /*
     * @return true if purchased track playback in Katana quality is supported
     */
    boolean isPurchasedTrackPlaybackInKatanaQualitySupported() throws FeatureFlagUnavailableException;

    /*
     * @return true if Recents sync is supported
     */
    boolean isRecentsSyncSupported() throws FeatureFlagUnavailableException;

    /**
     * @return true if activity feed is supported
     */
    boolean isActivityFeedSupported() throws FeatureFlagUnavailableException;

    /**
     * @return true if customer profile is supported
     */
    boolean isCustomerProfileSupported() throws FeatureFlagUnavailableException;

    /**
     * @return true if album badging is supported in library
     */
    boolean isAlbumBadgingInLibrarySupported() throws FeatureFlagUnavailableException;

    /**
     * @return true if app display language settings are available for the user
     */
    boolean isAppDisplayLangSettingEnabled() throws FeatureFlagUnavailableException;

    /**
     * @return true if the marketplace check for lyrics is supported
     */
    boolean isMarketPlaceCheckForLyricsSupported() throws FeatureFlagUnavailableException;

    /**
     * @return true if NPS for likes is supported
     */
    boolean isNPSLikesSupported() throws FeatureFlagUnavailableException;

    /**
     * @return true if behavioral ads notifications is supported
     */
    boolean isBehavioralAdsNotificationSupported() throws FeatureFlagUnavailableException;

    /**
     * @return true if app rating is supported
     */
    boolean isAppRatingSupported() throws FeatureFlagUnavailableException;

    /**
     * @return true when app is allowed to upload crash log on next launch
     */
    boolean shouldUploadLogAfterCrash() throws FeatureFlagUnavailableException;

    /**
     * @return the no incident threshold
     */
    int getAppRatingNoIncidentThreshold() throws FeatureFlagUnavailableException;

    /**
     * @return true if compression of coral requests is supported
     */
    boolean isCompressedCoralRequestsSupported() throws FeatureFlagUnavailableException;

    /**
     * @return true if customer profile picture upload is supported
     */
    boolean isCustomerProfilePictureUploadSupported() throws FeatureFlagUnavailableException;

    /**
     * @return the sampling rate for page latency logs
     */
    int getPageLatencySamplingRate() throws FeatureFlagUnavailableException;

    /**
     * @return true if merch is enabled
     */
    boolean isMerchEnabled() throws FeatureFlagUnavailableException;

    /***
     * Returns true if IN language expansion is supported
     */
    boolean isINLanguageExpansionSupported() throws FeatureFlagUnavailableException;
    /** return true if trick play capability is available
     */
    boolean isTrickPlaySupported() throws FeatureFlagUnavailableException;

    /**
     * @return true to use recent tracks library sync api
     */
    boolean isRecentTracksSyncSupported() throws FeatureFlagUnavailableException;

    /**
     * @return the hybrid queue lookahead window size parameter
     */
    int getHybridQueueLookaheadWindowSize() throws FeatureFlagUnavailableException;

    /**
     * @return the hybrid queue batch size parameter
     */
    int getHybridQueueBatchSize() throws FeatureFlagUnavailableException;

    /**
     * @return true to use the library sync api
     */
    boolean isLibrarySyncApiDialing() throws FeatureFlagUnavailableException;

    /**
     * @return true if Live Event is enabled
     */
    boolean isLiveEventEnabled() throws FeatureFlagUnavailableException;

    /**
     * @return true if podcast scrub transcription is enabled
     */
    boolean isPodcastScrubTranscriptionEnabled() throws FeatureFlagUnavailableException;

    /**
     * @return true if the download track button is enabled
     */
    boolean isDownloadTrackButtonEnabled() throws FeatureFlagUnavailableException;

    /**
     * Returns true if the follow artists widget is enabled
     */
    boolean isFollowArtistsWidgetEnabled() throws FeatureFlagUnavailableException;

    /**
     * Returns true if free tier user playlist editing is enabled
     */
    boolean isFreeTierUserPlaylistEditingEnabled() throws FeatureFlagUnavailableException;

    /**
     * Returns true if dynamic contextual upsells are enabled
     */
    boolean isFreeTierContextualUpsellsEnabled() throws FeatureFlagUnavailableException;

    /**
     * Returns true if video landing page is enabled
     */
    boolean isVideoLandingPageEnabled() throws FeatureFlagUnavailableException;

    /**
     * Returns true if customer wants artist taste collection enabled
     */
    boolean isArtistTasteCollectionEnabled() throws FeatureFlagUnavailableException;

    /**
     * Returns true if music never stops is enabled
     */
    boolean isMusicNeverStopsEnabled() throws FeatureFlagUnavailableException;

    /**
     * Returns true if car mode is enabled
     */
    boolean isCarModeEnabled() throws FeatureFlagUnavailableException;

    /**
     * Returns true if car mode onboarding is enabled
     */
    boolean isCarModeOnboardingEnabled() throws FeatureFlagUnavailableException;

    /**
     * Returns if an Retail user should receive lop sync notification
     */
    boolean isRetailLopSyncNotificationEnabled() throws FeatureFlagUnavailableException;

    /**
     * Returns if Top Video rec is enabled
     */
    boolean isTopVideoRecEnabled() throws FeatureFlagUnavailableException;

    /**
     * Returns if early use notification is enabled
     */
    boolean isEarlyUseNotificationEnabled() throws FeatureFlagUnavailableException;

    /**
     * Returns if cloud queue is enabled
     */
    boolean isCloudQueueEnabled() throws FeatureFlagUnavailableException;

    /**
     * Returns if car detection is enabled
     */
    boolean isCarDetectionEnabled() throws FeatureFlagUnavailableException;

    /**
     * Return true if waze integration is enabled
     */
    boolean isWazeIntegrationEnabled() throws FeatureFlagUnavailableException;

    /**
     * Returns if Bauhaus top app bar is enabled
     */
    boolean isBauhausTopAppBarEnabled() throws FeatureFlagUnavailableException;

    /**
     * Returns if Bauhaus artist detail page is enabled
     */
    boolean isBauhausADPEnabled() throws FeatureFlagUnavailableException;

    /**
     * Return if Bauhaus in app messaging is enabled
     */
    boolean isBauhausInAppMessagingEnabled() throws FeatureFlagUnavailableException;

    /**
     * Return if Bauhaus library artist detail page is enabled
     */
    boolean isBauhausLibraryArtistDPEnabled() throws FeatureFlagUnavailableException;

    /**
     * Return if Free tier scrubbing in on demand playlist is enabled
     */
    boolean isFreeTierScrubbingOnDemandPlaylistsEnabled() throws FeatureFlagUnavailableException;

    /**
     * Returns if Bauhaus library is enabled
     */
    boolean isBauhausLibraryEnabled() throws FeatureFlagUnavailableException;

    /**
     * Returns if bauhaus pagination is enabled
     */
    boolean isBauhausPaginationEnabled() throws FeatureFlagUnavailableException;

    /**
     * Returns if free tier is enabled for smart device playback
     */
    boolean isFreeTierEnabledForSDP() throws FeatureFlagUnavailableException;

    /**
     * Return if the free tier skip limit educational tooltip is enabled
     */
    boolean isFreeTierSkipLimitEducationalTooltipEnabled() throws FeatureFlagUnavailableException;

    /**
     * Return if the free tier skips remaining tooltip is enabled
     */
    boolean isFreeTierSkipsRemainingTooltipEnabled() throws FeatureFlagUnavailableException;

    /**
     * Return if the playlist follow text change feature is enabled
     */
    boolean isPlaylistFollowTextChangeEnabled() throws FeatureFlagUnavailableException;

    /**
     * Return if bauhaus playlist detail page is enabled
     */
    boolean isBauhausPlaylistDetailPageEnabled() throws FeatureFlagUnavailableException;
}
