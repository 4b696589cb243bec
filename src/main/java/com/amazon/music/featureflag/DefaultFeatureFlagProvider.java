/*
 * Gives the provider interface a fixed all-off baseline: every boolean query returns false and
 * every numeric query returns 0, with no fields, no inputs and no lookup of any kind. Since
 * nothing is stored, any instance answers the same way whatever the call order or timing. A few
 * overrides keep the interface's FeatureFlagUnavailableException clause while the rest drop it,
 * yet none of them ever throws, so a caller always gets a value back.
 */
package com.amazon.music.featureflag;

/**
 * Deprecated like the interface it implements, so javac warns wherever this class is used outside
 * deprecated code.
 */
@Deprecated
public class DefaultFeatureFlagProvider implements FeatureFlagProvider {
    /**
     * This override drops the interface's throws clause, which Java permits; code holding the
     * concrete type can call it without catching FeatureFlagUnavailableException, while calls
     * through the interface still must.
     */
    @Override
    public boolean canAccessCasting() {
        return false;
    }

    @Override
    public boolean canAccessKatana() {
        return false;
    }

    @Override
    public boolean canAccessLyrics() {
        return false;
    }

    @Override
    public boolean canAccessNightwing() {
        return false;
    }

    @Override
    public boolean canAccessPrime() {
        return false;
    }

    @Override
    public boolean canAccessRecommendationForFreeTier() {
        return false;
    }

    @Override
    public boolean canAccessRecommendationForPrime() {
        return false;
    }

    @Override
    public boolean canAccessRecommendationForUnlimited() {
        return false;
    }

    @Override
    public boolean canAccessStore() {
        return false;
    }

    @Override
    public boolean canAccessUnlimited() {
        return false;
    }

    @Override
    public boolean primeBadgingRequired() {
        return false;
    }

    @Override
    public boolean isIoTSkipLimitSupported() {
        return false;
    }

    @Override
    public boolean supportsLanguagePreferences() {
        return false;
    }

    @Override
    public boolean isIvySupported() {
        return false;
    }

    @Override
    public boolean isDynamicMessagingSupported() {
        return false;
    }

    @Override
    public boolean areIvyRefinementPillsEnabled() {
        return false;
    }

    @Override
    public boolean shouldSuppressIvyCatalogNonTrackAlbumFiltering() {
        return false;
    }

    @Override
    public boolean canAccessVideos() {
        return false;
    }

    @Override
    public boolean isPodcastEnabled() {
        return false;
    }

    @Override
    public boolean isWoodstockEnabled() {
        return false;
    }

    @Override
    public boolean supportsInAppMessaging() {
        return false;
    }

    @Override
    public boolean isTrackPopularityBarSupported() {
        return false;
    }

    @Override
    public boolean isArtistFollowSupported() {
        return false;
    }

    @Override
    public boolean isHarleyEqualizerSupported() {
        return false;
    }

    @Override
    public boolean isBadgingInRecentsTrackSupported() {
        return false;
    }

    @Override
    public boolean isPurchasedTrackPlaybackInKatanaQualitySupported() {
        return false;
    }

    @Override
    public boolean isRecentsSyncSupported() {
        return false;
    }

    @Override
    public boolean isActivityFeedSupported() {
        return false;
    }

    @Override
    public boolean isCustomerProfileSupported() {
        return false;
    }

    @Override
    public boolean isAlbumBadgingInLibrarySupported() {
        return false;
    }

    @Override
    public boolean isMarketPlaceCheckForLyricsSupported() {
        return false;
    }

    @Override
    public boolean isNPSLikesSupported() {
        return false;
    }

    @Override
    public boolean isBehavioralAdsNotificationSupported() {
        return false;
    }

    @Override
    public boolean isAppRatingSupported() {
        return false;
    }

    /**
     * Numeric settings default to 0 here, so any caller that divides by this threshold or uses it
     * as a limit gets zero and must cope with it.
     */
    @Override
    public int getAppRatingNoIncidentThreshold() {
        return 0;
    }

    @Override
    public boolean isCompressedCoralRequestsSupported() {
        return false;
    }

    @Override
    public boolean isCustomerProfilePictureUploadSupported() {
        return false;
    }

    @Override
    public boolean isMerchEnabled() {return false;}

    @Override
    public boolean isINLanguageExpansionSupported() { return false;}

    @Override
    public boolean isTrickPlaySupported() { return  false; }

    @Override
    public boolean isRecentTracksSyncSupported() {
        return false;
    }

    @Override
    public boolean shouldUploadLogAfterCrash() {
        return false;
    }

    @Override
    public boolean isLibrarySyncApiDialing() { return false; }

    @Override
    public boolean isLiveEventEnabled() {return false;}

    /**
     * Unlike the overrides above, this one keeps the throws clause, so even code holding
     * DefaultFeatureFlagProvider directly must catch or declare the exception, though the body
     * only returns false.
     */
    @Override
    public boolean isPodcastScrubTranscriptionEnabled() throws FeatureFlagUnavailableException { return false; }

    @Override
    public boolean isDownloadTrackButtonEnabled() { return false; }

    /**
     * Both hybrid queue sizes come back as 0, so a caller using either as a size or divisor must
     * handle a zero value.
     */
    @Override
    public int getHybridQueueLookaheadWindowSize() { return 0; }

    @Override
    public int getHybridQueueBatchSize() { return 0; }

    @Override
    public boolean isFollowArtistsWidgetEnabled() {
        return false;
    }

    @Override
    public boolean isFreeTierUserPlaylistEditingEnabled() {
        return false;
    }

    @Override
    public boolean isFreeTierContextualUpsellsEnabled() {
        return false;
    }

    @Override
    public boolean isVideoLandingPageEnabled() {
        return false;
    }

    /**
     * Returns 0 for the page latency sampling rate; this is the last of four int queries here,
     * each fixed at 0.
     */
    @Override
    public int getPageLatencySamplingRate() {
        return 0;
    }

    @Override
    public boolean isArtistTasteCollectionEnabled() {
        return false;
    }

    @Override
    public boolean isMusicNeverStopsEnabled() {
        return false;
    }

    /**
     * Car mode queries keep the checked throws clause too, so direct callers of this class still
     * handle the exception even though only false is returned.
     */
    @Override
    public boolean isCarModeEnabled() throws FeatureFlagUnavailableException {
        return false;
    }

    @Override
    public boolean isCarModeOnboardingEnabled() throws FeatureFlagUnavailableException {
        return false;
    }

    @Override
    public boolean isRetailLopSyncNotificationEnabled() {
        return false;
    }

    @Override
    public boolean isTopVideoRecEnabled() { return false; }

    @Override
    public boolean isCloudQueueEnabled() throws FeatureFlagUnavailableException { return false; }

    @Override
    public boolean isEarlyUseNotificationEnabled() {
        return false;
    }

    @Override
    public boolean isCarDetectionEnabled() {
        return false;
    }

    @Override
    public boolean isWazeIntegrationEnabled() throws FeatureFlagUnavailableException {
        return false;
    }

    @Override
    public boolean isBauhausTopAppBarEnabled() {
        return false;
    }

    @Override
    public boolean isBauhausADPEnabled() { return false; }

    @Override
    public boolean isBauhausInAppMessagingEnabled() { return false; }

    @Override
    public boolean isBauhausLibraryArtistDPEnabled() { return false; }

    @Override
    public boolean isAppDisplayLangSettingEnabled() { return false; }

    @Override
    public boolean isBauhausLibraryEnabled() {return false;}

    @Override
    public boolean isBauhausPaginationEnabled() {return false;}

    @Override
    public boolean isFreeTierScrubbingOnDemandPlaylistsEnabled() { return false; }

    @Override
    public boolean isFreeTierEnabledForSDP() { return false; }

    @Override
    public boolean isFreeTierSkipLimitEducationalTooltipEnabled() { return false; }

    @Override
    public boolean isFreeTierSkipsRemainingTooltipEnabled() { return false; }

    @Override
    public boolean isPlaylistFollowTextChangeEnabled() { return false; }

    /**
     * Last override; because the class is not abstract, any new abstract method on the interface
     * needs a matching override here or this class no longer compiles.
     */
    @Override
    public boolean isBauhausPlaylistDetailPageEnabled() { return false; }
}
