package com.amazon.avod.media.ads.internal.config;

import amazon.android.config.ConfigType;
import amazon.android.config.ConfigurationValue;
import android.text.format.DateUtils;

import com.amazon.atv.cuepoint.CuepointPlaylist;
import com.amazon.atv.cuepoint.CuepointPlaylistMetadata;
import com.amazon.atv.cuepoint.ManifestFormat;
import com.amazon.atvplaybackresource.types.EntitlementType;
import com.amazon.avod.ads.api.AdSkipInfo;
import com.amazon.avod.core.Framework;
import com.amazon.avod.experiments.MobileWeblab;
import com.amazon.avod.experiments.PlaybackWeblabs;
import com.amazon.avod.experiments.WeblabTreatment;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.ads.AdBreak;
import com.amazon.avod.media.framework.MediaSystemSharedDependencies;
import com.amazon.avod.media.framework.config.MediaConfigBase;
import com.amazon.avod.media.framework.config.TimeConfigurationValue;
import com.amazon.avod.util.BetaConfigProvider;
import com.amazon.avod.util.DataUnit;
import com.amazon.avod.util.SerializationUtils;
import com.google.common.base.Preconditions;

import java.io.IOException;
import java.net.URL;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Configuration values shared across the ads package.
 */
public class AdsConfig extends MediaConfigBase
{
    /**
     * Holds the single shared instance, created lazily on the first call to getInstance and never
     * replaced afterwards.
     */
    private static AdsConfig INSTANCE;
    
    /**
     * The maximum time to wait for an individual ad to download.
     */
    private final TimeConfigurationValue mAdPreloadDownloadTimeout = newTimeConfigurationValue("ads_preloadDownloadTimeoutMilliseconds", TimeSpan.fromMilliseconds(45L * DateUtils.SECOND_IN_MILLIS), TimeUnit.MILLISECONDS);

    /**
     * A list of URLs that are allowed to load within the player's Ad WebView
     */
    private final ConfigurationValue<Set<String>> mWhitelistUrls = newStringSetConfigValue("ads_clickThroughWhitelist", "", ";");

    /**
     * A list of URLs that are not allowed to load within the player's Ad WebView
     */
    private final ConfigurationValue<Set<String>> mBlacklistUrls = newStringSetConfigValue("ads_clickThroughBlacklist", "", ";");

    /**
     * A list of cookie domains that are allowed to be set in the player's Ad WebView
     */
    private final ConfigurationValue<Set<String>> mAllowedCookieDomains = newStringSetConfigValue("ads_cookieDomainWhitelist", "shop.example;vindicosuite.com", ";");
    
    /**
     * The maximum number of bytes MediaSystem is allowed to store on disk.
     */
    private final ConfigurationValue<Long> mAdCacheMaxSizeBytes = newLongConfigValue("ads_cacheSizeBytes", DataUnit.MEGABYTES.toBytes(100.0f));

    /**
     * The approximate quality to prepare ad media to based on a certain kbps
     */
    private final ConfigurationValue<Integer> mAdCacheBitrateKbps = newIntConfigValue("ad_cacheBitrateKbps", 5 * 1000);

    /**
     * Factor that indicates how much buffering we expect the ad clip to experience.
     */
    private final ConfigurationValue<Float> mAdBreakBufferMillisFactor = newFloatConfigValue("ads_adBreakBufferMillisFactor", 1.5f);

    /**
     * Max number of times the player is allowed to buffer during an ad break.
     */
    private final ConfigurationValue<Integer> mAdBreakNumBuffersThreshold = newIntConfigValue("ads_adBreakNumBuffersThreshold", 3);

    /**
     * The maximum time to wait for the player to finish buffering and start to play the Ad clip. After this timeout occurs,
     * mediasystem will stop trying to play the ad.
     */
    private final TimeConfigurationValue mAdClipPrepareTimeout = newTimeConfigurationValue("ads_clipPrepareTimeoutSeconds", TimeSpan.fromSeconds(10), TimeUnit.SECONDS);

    /**
     * Factor by which the volume of an Ad clip is scaled.
     */
    private final ConfigurationValue<Float> mAdVolumeScaleFactor = newFloatConfigValue("ads_adVolumeScaleFactor", 1.0f);

    /**
     * Frequency at which TEVSClient requests Avails from TEVS.
     */
    private final TimeConfigurationValue mTEVSRequestFrequency = newTimeConfigurationValue("ads_mTEVSRequestFrequencyInSeconds", TimeSpan.fromSeconds(6), TimeUnit.SECONDS);

    /**
     * Timeout for the call to get the Google Play Advertising ID.
     */
    private final TimeConfigurationValue mGPAIDFetchTimeOut = newTimeConfigurationValue("ads_GPAIDFetchTimeOutInSeconds",
            TimeSpan.fromMilliseconds(1000), TimeUnit.MILLISECONDS);

    /**
     * Whether or not tracking URIs should be refreshed for live content handling at the
     * beginning of a live ad break.
     */
    private final ConfigurationValue<Boolean> mLiveTrackingUriRefreshEnabled = newBooleanConfigValue("ads_refreshTrackingUriForLive", true);

    /**
     * Enable the refresh of ad tracking URLs when an Emsg boundary is crossed
     */
    private final ConfigurationValue<Boolean> mLiveTrackingEmsgRefreshEnabled =
        newBooleanConfigValue("ads_enableEmsgBasedTrackingUriForLive", false);

    /**
     * Hard-off switch for ads tracking of any kind.
     */
    private final ConfigurationValue<Boolean> mLiveTrackingHardOff = newBooleanConfigValue("ads_refreshTrackingUriForLiveHardOff", false);

    /**
     * To enable/disable VAST beaconing for Draper Ads
     */
    private final ConfigurationValue<Boolean> mEnableVastReporting =
        newBooleanConfigValue("ads_enableVastReporting", true);

    /**
     * The number of threads used to send ad beacons during an ad break.
     */
    private final ConfigurationValue<Integer> mAdLiveBeaconThreads = newIntConfigValue("ads_liveBeaconThreads", 2);

    /**
     * The timeout for live beacon requests.
     */
    private final TimeConfigurationValue mLiveBeaconTimeout = newTimeConfigurationValue("ads_liveBeaconTimeoutMillis",
            TimeSpan.fromMilliseconds(4000), TimeUnit.MILLISECONDS);

    /**
     * Whether the requirement that a VAST ad be "scalable" according to the VAST spec
     * should be enforced.
     */
    private final ConfigurationValue<Boolean> mHonorAdScalableProperty = newBooleanConfigValue("ads_honorAdScalableProperty", false /* default */);

    /**
     * Whether ads with a creative format MediaSystem does not know how to handle should be ignored.
     */
    private final ConfigurationValue<Boolean> mIgnoreUnsupportedCreativeTypes =
            newBooleanConfigValue("ads_ignoreUnsupportedCreativeTypes", true /* default */);

    /**
     * To enable/disable pre-init ad preloading techniques
     */
    private final ConfigurationValue<Boolean> mPreInitAdPreloadingEnabled =
        newBooleanConfigValue("ads_enablePreInitAdPreloading", true);

    /**
     * Enable the use of the prime pre-roll cache.
     */
    private final ConfigurationValue<Boolean> mPrimePreRollCacheEnabled =
        newBooleanConfigValue("ads_enablePrimePreRollCache", true);

    /**
     * Whether prime pre-roll ads that were missed should be skipped.
     */
    private final ConfigurationValue<Boolean> mSkipMissedPrimePreRollAds = newBooleanConfigValue("ads_skipMissedPrimePreRollAds", false);

    /**
     * Controls the dumping of VAST manifest to logs.
     */
    private final ConfigurationValue<Boolean> mDumpVastManifestToLogs =
        newBooleanConfigValue("ads_dumpVastManifestToLogs", false /* default */);

    /**
     * This flag is used to enable ad ID based caching.
     */
    private final ConfigurationValue<Boolean> mEnabledAdIdBasedCaching =
        newBooleanConfigValue("ads_enableAdIdBasedCaching", true);

    /**
     * This flag is used to enable the Draper Pre-roll ads persistent caching.
     */
    private final ConfigurationValue<Boolean> mEnablePersistentCacheForDraperPreRolls =
        newBooleanConfigValue("ads_enablePersistentCacheForDraperPreRolls", true);

    /**
     * This flag is used to enable the AVOD Pre-roll ads persistent caching.
     */
    private final ConfigurationValue<Boolean> mEnablePersistentCacheForAvodPreRolls =
            newBooleanConfigValue("ads_enablePersistentCacheForAvodPreRolls", false);

    /**
     * The number of times we attempt to resend a beacon in case of failure before we move onto the next one
     */
    private final ConfigurationValue<Integer> mBeaconRetries = newIntConfigValue("ads_beaconRetries", 3);

    /**
     * The timeout for http requests made for beaconing.
     */
    private final TimeConfigurationValue mBeaconTimeout = newTimeConfigurationValue("ads_beaconTimeout", TimeSpan.fromMilliseconds(10 * 1000), TimeUnit.MILLISECONDS);

    /**
     * The number of times we attempt to resend the request to fetch a VAST Manifest
     * in case of failure before we move onto the next one
     */
    private final ConfigurationValue<Integer> mRequestRetries = newIntConfigValue("ads_requestRetries", 3);

    /**
     * The timeout (in milliseconds) for http requests made to fetch a VAST Manifest
     */
    private final TimeConfigurationValue mRequestTimeout = newTimeConfigurationValue("ads_requestTimeout", TimeSpan.fromMilliseconds(3000), TimeUnit.MILLISECONDS);

    /**
     * Sets the user agent for making requests to vast ad servers
     */
    private final ConfigurationValue<String> mUserAgent = newStringConfigValue("ads_userAgent", "AivAndroidPlayer/1.0 (AndroidDevice)");

    /**
     * Time it takes for the ad to fully transition into view, for example when transitioning from fullscreen PrPl to half.
     */
    private final TimeConfigurationValue mAdTransitionInTime =
            newTimeConfigurationValue("ads_transitionInTimeMillis", TimeSpan.fromMilliseconds(500), TimeUnit.MILLISECONDS);

    /**
     * Time it takes for the ad to fully transition out of view, for example when transitioning from half PrPl to fullscreen.
     */
    private final TimeConfigurationValue mAdTransitionOutTime =
            newTimeConfigurationValue("ads_transitionOutTimeMillis", TimeSpan.fromMilliseconds(500), TimeUnit.MILLISECONDS);

    /**
     * List of Draper offer types that should be skipped if MediaTimeLine does not get cued prior to the start of the ad break.
     */
    private final ConfigurationValue<Set<String>> mDNWFDOfferTypeList =
        newSemicolonDelimitedStringSetConfigurationValue("ads_DoNotWaitForDraperOfferTypeList", new String[0]);

    /**
     * This flag controls whether parsing of the VAST Ads Manifest is skipped
     * if we determine it doesn't have any Ad content.
     */
    private final ConfigurationValue<Boolean> mShouldEnableEmptyAdsManifestParsingOptimization =
        newBooleanConfigValue("ads_ShouldEnableEmptyAdsManifestParsingOptimization",
                true /* default */, ConfigType.SERVER);

    /**
     * This flag controls if we should reuse the cached cuepoint playlist.
     */
    private final ConfigurationValue<Boolean> mShouldReuseCachedCuePointPlaylist =
        newBooleanConfigValue("ads_shouldReuseCachedCuepointPlaylist", false, ConfigType.SERVER);

    /**
     * This flag controls if we should reuse the cached cuepoint playlist in the DAG path.
     */
    private final ConfigurationValue<Boolean> mShouldReuseCachedCuePointPlaylistInDAGPath =
            newBooleanConfigValue("ads_shouldReuseCachedCuePointPlaylistInDAGPath", false, ConfigType.SERVER);

    /**
     * This flag controls the TTL for the CachedCuepointPlaylist
     */
    private final TimeConfigurationValue mCachedCuepointTimeToLiveInSeconds =
        newTimeConfigurationValue("ads_cachedCuepointTimeToLiveInSeconds",
                TimeSpan.fromSeconds(24 * 60 * 60),
                TimeUnit.SECONDS,
                ConfigType.SERVER);

    /**
     * This flag controls the names of EntitlementTypes on which ads will not be served
     */
    private final ConfigurationValue<Set<String>> mBlackListOfferTypes = newSemicolonDelimitedStringSetConfigurationValue("ads_offerTypeBlackList",
            new String[] {
                EntitlementType.A4K_SUBSCRIPTION.name(),
                EntitlementType.RENTAL.name(),
                EntitlementType.PURCHASE.name()});

    /**
     * The timespan (and resolution) of available ads to be scored as possible replacements when a pre-programmed ad becomes invalid.
     */
    private final TimeConfigurationValue mAdSelectionTimeSpan =
            newTimeConfigurationValue("ads_selectorTimeSpanMilliseconds", TimeSpan.fromMilliseconds(250), TimeUnit.MILLISECONDS);

    /**
     * List of adSystems that indicate that an ad was brokered by Draper.
     * The list may be picked up by the MediaConfig and configured via the media server feed as semi-colon delimited lowercase strings.
     */
    private final ConfigurationValue<Set<String>> mDraperTypes = newSemicolonDelimitedStringSetConfigurationValue("ads_DraperTypes", new String[] {"atvdraperschedulingservice"});

    /**
     * The maximum time to wait for the player to complete an ad clip buffering.
     * After this timeout occurs, MediaSystem will stop trying to play the ad.
     */
    private final TimeConfigurationValue mAdClipBufferingTimeout =
        newTimeConfigurationValue("ads_clipBufferingTimeoutSeconds", TimeSpan.fromSeconds(5), TimeUnit.SECONDS);

    /**
     * Determines whether the Ad Master injection feature is to be enabled. It is intended for
     * on-device testing and is only honored when the debug configuration is enabled.
     */
    private final ConfigurationValue<Boolean> mAdMasterEnabled =
        newBooleanConfigValue("ads_adMaster_enabled", false /* default */);

    /**
     * Determines whether AdStateMachine should shutdown its executor service.
     */
    private final ConfigurationValue<Boolean> mShouldShutdownExecutor = newBooleanConfigValue("adstatemachine_shouldShutdownAdsExecutor", false);

    /**
     * Determines whether ads marker should be deinitialized on playback stop
     */
    private final ConfigurationValue<Boolean> mShouldDeinitOnPlaybackStop =
            newBooleanConfigValue("ads_shouldDeinitOnPlaybackStop", true);

    /**
     * To override the device global weblab with other weblabs.
     */
    private final ConfigurationValue<String> mDeviceAdInsertionTypeOverride = newStringConfigValue("ads_deviceAdInsertionTypeOverride", "SSAI", ConfigType.SERVER);

    /**
     * URL from which Ad Master fetches the encoded cuepoint manifest in
     * getAdMasterInjectedCuepoint.
     */
    private final ConfigurationValue<String> mAdMasterEncodedManifestURL =
            newStringConfigValue("ads_adMaster_encodedManifestURL",
                                  "https://manifests.example/drapermanifest");

    /**
     * Learn More URL returned by getAdMasterInjectedLearnMoreURL for Ad Master injected ads.
     */
    private final ConfigurationValue<String> mAdMasterLearnMoreURL =
            newStringConfigValue("ads_adMaster_learnMoreURL",
                                 "https://www.shop.example");

    /**
     * Ad Master skip-ad label.
     */
    private final ConfigurationValue<Boolean> mAdMasterSkipEnabled =
            newBooleanConfigValue("ads_adMaster_skipEnabled", true /* default */);

    /**
     * Determines whether all ads should be queryable for addToWatchlist/like/dislike/qoe.
     */
    private final ConfigurationValue<Boolean> mAdMasterAddToWatchlistEnabled =
        newBooleanConfigValue("ads_adMaster_addToWatchlistEnabled", true);

    /**
     * This flag is used to enable aggressive caching of mid-roll ads.
     */
    private final ConfigurationValue<Boolean> mAdMidRollAggressiveCaching
        = newBooleanConfigValue("ads_enableMidRollAggressiveCaching", true);

    /**
     * This flag is used to enable the use of the Bolt http client for downloading ad assets.
     */
    private final ConfigurationValue<Boolean> mUseBoltHttp = newBooleanConfigValue("ads_useBoltHttp", true);

    /**
     * This flag is used to embed the device user agent within the framework user agent for downloading ad assets.
     */
    private final ConfigurationValue<Boolean> mUseDeviceUserAgent = newBooleanConfigValue("ads_useDeviceUserAgent", true);

    /**
     * This flag is used to suppress cue points for the child role.
     */
    private final ConfigurationValue<Boolean> mSuppressCuepointsForChildRole = newBooleanConfigValue("ads_suppressCuepointsForChildRole", true);

    /**
     * A flag to suppress ad clip started and ended beacons.
     */
    private final ConfigurationValue<Boolean> mSuppressAdClipStartStopReporting = newBooleanConfigValue("ads_suppressAdClipStartStopReporting", true);

    /**
     * This flag can be used to disable VASTAd SkipOffset functionality
     */
    private final ConfigurationValue<Boolean> mEnableAdClipSkip =
            newBooleanConfigValue("ads_skip", false /* default */);
    /**
     * Enable or disable Server Side Ad Insertion
     */
    private final ConfigurationValue<Boolean> mShouldEnableSSAI =
            newBooleanConfigValue("ads_enableSSAI_2", true /* ON BY DEFAULT */);

    /**
     * Enable or disable the SSAI implementation for downloads
     */
    private final ConfigurationValue<Boolean> mShouldEnableSSAIForDownloads =
            newBooleanConfigValue("ads_enableSSAIForDownloads", false /* OFF BY DEFAULT*/);

    /**
     * Enable or disable the SSAI implementation for downloads in beta.
     */
    private final ConfigurationValue<Boolean> mShouldEnableSSAIForDownloadsInBeta =
            newBooleanConfigValue("ads_enableSSAIForDownloadsInBeta", false /* OFF BY DEFAULT*/);

    /**
     * Flag added to decide whether we should enter the fragment downloader flow or the master manifest one for SSAI downloads.
     * Enabled by default so that we go into the fragment downloader flow for SSAI downloads.
     */
    private final ConfigurationValue<Boolean> mShouldEnableFragmentDownloaderForSSAIDownloads =
            newBooleanConfigValue("ads_shouldEnableFragmentDownloaderForSSAIDownloads", true /* ON BY DEFAULT */);


    /**
     * Adds an artificial offset to the start of the ad break, as a protection against rounding error.
     *
     * This value is added to the start of the ad break to determine when seek-over should initiate.
     */
    private final ConfigurationValue<Long> mSeekOverAdBreakStartOffsetInMs =
            newLongConfigValue("ads_seekOverAdBreakStartOffsetInMs", 50L);

    /**
     * Adds an artificial offset to the end of the ad break, as a protection against rounding error.
     *
     * This value is added to the end of the ad break to determine when seek-over should conclude.
     */
    private final ConfigurationValue<Long> mSeekOverAdBreakEndOffsetInMs =
            newLongConfigValue("ads_seekOverAdBreakEndOffsetInMs", 50L);

    /**
     * Controls whether PlaybackStart UBI should be reported during ad break playback phase.
     */
    private final ConfigurationValue<Boolean> mShouldReportPlaybackStartEventDuringAds =
        newBooleanConfigValue("ads_shouldReportPlaybackStartEventDuringAds", true);

    /**
     * A flag to decide whether or not to enter or suppress state transitions related to ads Aloysius related flow
     */
    private final ConfigurationValue<Boolean> mIsAdsAloysiusStateTransitionEnabled =
            newBooleanConfigValue("ads_isAdsAloysiusStateTransitionEnabled", true /* ON BY DEFAULT */);

    /**
     * Flag to control whether the absence of any TEVS Avails should be reported.
     */
    private final ConfigurationValue<Boolean> mShouldReportTEVSEmptyAvailsResponse =
            newBooleanConfigValue("ads_shouldReportTEVSResponseStatus", false /* Turned Off by default*/);

    /**
     * Title IDs for which TEVS response reporting is allowed
     */
    private final ConfigurationValue<Set<String>> mSafeListedTitleIDsForTEVSReporting =
            newStringSetConfigValue("ads_safeListTitleIDsForTEVSReporting", "", ";");

    /**
     * Allows us to switch between relative and absolute timeline types for timed metadata based SSAI
     */
    private final ConfigurationValue<String> mVASTManifestTimelineType =
        newStringConfigValue("ads_vastManifestTimelineType", /*defaultValue=*/"absolute");

    /**
     * The time allowed to initialize the TimelineManager.
     */
    private final ConfigurationValue<Long> mTimelineManagerInitializationTimeoutInMilliseconds =
        newLongConfigValue("ads_timelineManagerInitializationTimeoutInMilliseconds",
                5 * DateUtils.SECOND_IN_MILLIS);

    /**
     * Flag to enable Draper for Watch from beginning
     */
    private final ConfigurationValue<Boolean> mShouldEnableDraperForWatchFromBeginning =
                newBooleanConfigValue("ads_shouldEnableDraperForWatchFromBeginning", true);
    
    /**
     * Threshold for trusting the latest player time of a stopped playback when reporting beacons.
     */
    private final ConfigurationValue<Long> mStrictModeTrustIntervalForBeaconReportingInMillis =
        newLongConfigValue("ads_strictModeTrustIntervalForBeaconReportingInMillis", 500L);

    /**
     * This flag controls whether the ad plan time out is enabled in DAG SSAI.
     */
    private final ConfigurationValue<Boolean> mShouldEnableAdPlanTimeOutInDAGSSAI =
            newBooleanConfigValue("ads_shouldEnableAdPlanTimeOutInDAGSSAI",
                    false /* default */);

    /**
     * This flag controls if we should suppress ads for Playback downloads
     */
    private final ConfigurationValue<Boolean> mSuppressAdsForDownloads =
            newBooleanConfigValue("ads_suppressAdsForDownloads", true);


    /**
     * Private so that getInstance stays the only way to obtain an AdsConfig.
     */
    private AdsConfig() { }

    /**
     * Synchronized so that concurrent first callers cannot each build their own AdsConfig; every
     * caller gets the same object, and its configuration values are registered only once.
     */
    public static synchronized AdsConfig getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new AdsConfig();
        }
        return INSTANCE;
    }

    /**
     * {@code true} if we should enable SSAI for downloads in beta and {@code false} otherwise.
     */
    private boolean isSSAIDownloadsEnabledInBeta() {
        // Both conditions must hold: the beta flag has to be on and the build has to report itself
        // as beta. The flag is read first, so the beta provider is consulted only when the flag is
        // true.
        return mShouldEnableSSAIForDownloadsInBeta.getValue() &&
                BetaConfigProvider.getInstance().provideBetaConfig().isBeta();
    }

    /**
     * See {@link AdsConfig#mAdBreakBufferMillisFactor}
     */
    public float getAdBreakBufferMillisFactor() {
        // The factor is returned unvalidated, so a configured zero or negative value reaches
        // callers as is. The default is 1.5.
        return mAdBreakBufferMillisFactor.getValue();
    }

    /**
     * See {@link AdsConfig#mAdBreakNumBuffersThreshold}
     */
    public int getAdBreakNumBuffersThreshold() {
        // The threshold is returned as configured, so a zero or negative value is passed through
        // unchanged. The default is 3.
        return mAdBreakNumBuffersThreshold.getValue();
    }

    /**
     * See {@link AdsConfig#mAdClipBufferingTimeout}
     */
    public TimeSpan getAdClipBufferingTimeout() {
        // Default 5 seconds; the value is read in seconds.
        return mAdClipBufferingTimeout.getValue();
    }

    /**
     * See {@link AdsConfig#mAdClipPrepareTimeout}
     */
    public TimeSpan getAdClipPrepareTimeout() {
        // Default 10 seconds; the value is read in seconds.
        return mAdClipPrepareTimeout.getValue();
    }

    /**
     * Whether Ad Master is enabled. Only enabled if the debug configuration is properly enabled.
     */
    public boolean getAdMasterEnabled() {
        // Ad Master is gated on the debug configuration before its own flag is read. On a build
        // without debug configuration this always returns false, whatever ads_adMaster_enabled is
        // set to.
        if (!Framework.isDebugConfigurationEnabled()) {
            return false;
        }
        return mAdMasterEnabled.getValue();
    }

    /**
     * Constructs a new Ad Master cue point.
     */
    public CuepointPlaylist getAdMasterInjectedCuepoint() {
        // Builds a VMAP/VAST cuepoint playlist whose manifest is downloaded from the configured Ad
        // Master URL. This blocks on network I/O, so it should not be called from a thread that
        // must stay responsive.
        final CuepointPlaylist.Builder cuepointPlaylistBuilder = new CuepointPlaylist.Builder();

        // The injected playlist always asks for the countdown timer to be shown.
        final CuepointPlaylistMetadata.Builder metadataBuilder = new CuepointPlaylistMetadata.Builder();
        metadataBuilder.showCountdownTimer = true;
        cuepointPlaylistBuilder.additionalMetadata = metadataBuilder.build();

        // Fetches the Ad Master hosted manifest; falls back to an empty manifest on failure
        try {
            // Reads the whole response stream into a string. The stream opened here is handed
            // directly to SerializationUtils.
            cuepointPlaylistBuilder.encodedManifest =
                SerializationUtils.toString(new URL(mAdMasterEncodedManifestURL.getValue()).openStream());
        } catch (final IOException e) {
            // Any IOException leaves the playlist with an empty manifest instead of failing the
            // call. This includes a malformed URL, because MalformedURLException is an
            // IOException. Unchecked exceptions are not caught here and still propagate.
            cuepointPlaylistBuilder.encodedManifest = "";
        }
        // The format is set after the manifest on both paths, so even an empty manifest is
        // labelled VMAP_VAST.
        cuepointPlaylistBuilder.format = ManifestFormat.VMAP_VAST;

        // Called once per injection, so each call fetches the manifest again; nothing is cached
        // between calls.
        return cuepointPlaylistBuilder.build();
    }

    /**
     * The Learn More URL injected by Ad Master during its testing.
     */
    public String getAdMasterInjectedLearnMoreURL() {
        // Returned as configured, with no check that it parses as a URL.
        return mAdMasterLearnMoreURL.getValue();
    }

    /**
     * See {@link AdsConfig#mAdSelectionTimeSpan}
     */
    public TimeSpan getAdSelectionTimeSpan() {
        return mAdSelectionTimeSpan.getValue();
    }

    /**
     * Returns null when Ad Master skipping is disabled, so callers must handle a null AdSkipInfo.
     * Otherwise each call returns a new skip descriptor built from fixed values.
     */
    public AdSkipInfo getAdSkipInfo() {
        if (!mAdMasterSkipEnabled.getValue()) {
            return null;
        }

        // Playable after 2 seconds.
        final long PLAYABLE_SECONDS = 2;
        // PLAYABLE_SECONDS is 2, so under this descriptor the ad becomes skippable 2 seconds in.
        // The other arguments are fixed at true and 0.
        return new AdSkipInfo(true, PLAYABLE_SECONDS, 0);
    }

    /**
     * See {@link AdsConfig#mAdTransitionInTime}
     */
    public TimeSpan getAdTransitionInTime() {
        return mAdTransitionInTime.getValue();
    }

    /**
     * See {@link AdsConfig#mAdTransitionOutTime}
     */
    public TimeSpan getAdTransitionOutTime() {
        return mAdTransitionOutTime.getValue();
    }

    /**
     * See {@link AdsConfig#mAdVolumeScaleFactor}
     */
    public float getAdVolumeScaleFactor() {
        return mAdVolumeScaleFactor.getValue();
    }

    /**
     * See {@link AdsConfig#mAllowedCookieDomains}
     */
    public Set<String> getAllowedCookieDomains() {
        // Parsed from a semicolon-delimited string. The default yields two domains.
        return mAllowedCookieDomains.getValue();
    }

    /**
     * See {@link AdsConfig#mBeaconRetries}
     */
    public int getBeaconRetries() {
        // Returned without bounds checks; the default is 3 retries.
        return mBeaconRetries.getValue();
    }

    /**
     * See {@link AdsConfig#mAdLiveBeaconThreads}
     */
    public int getBeaconThreadCount() {
        // Returned as configured. The default is 2, and a zero or negative value is passed through
        // unchanged.
        return mAdLiveBeaconThreads.getValue();
    }

    /**
     * See {@link AdsConfig#mBeaconTimeout}
     */
    public TimeSpan getBeaconTimeout() {
        // Default 10 seconds, expressed as 10 * 1000 ms.
        return mBeaconTimeout.getValue();
    }

    /**
     * See {@link AdsConfig#mBlackListOfferTypes}
     */
    public Set<String> getBlackListAdTypes() {
        // By default this contains the enum names of A4K_SUBSCRIPTION, RENTAL and PURCHASE, which
        // are compared as plain strings.
        return mBlackListOfferTypes.getValue();
    }

    /**
     * See {@link AdsConfig#mBlacklistUrls}
     */
    public Set<String> getBlacklistUrls() {
        // Parsed from a semicolon-delimited string. The empty default is passed through as
        // delivered by the parser.
        return mBlacklistUrls.getValue();
    }

    /**
     * See {@link AdsConfig#mAdCacheBitrateKbps}
     */
    public int getCacheBitrateKbps() {
        // Default 5 * 1000 kbps, that is 5000 kbps.
        return mAdCacheBitrateKbps.getValue();
    }

    /**
     * See {@link AdsConfig#mAdCacheMaxSizeBytes}
     */
    public long getCacheMaxSizeBytes() {
        // Default is DataUnit's conversion of 100 megabytes to bytes.
        return mAdCacheMaxSizeBytes.getValue();
    }

    /**
     * See {@link AdsConfig#mDeviceAdInsertionTypeOverride}
     */
    public String getDeviceAdInsertionTypeOverride() { return mDeviceAdInsertionTypeOverride.getValue(); }

    /**
     * See {@link AdsConfig#mGPAIDFetchTimeOut}
     */
    public TimeSpan getGPAIDFetchTimeOut() {
        // The default is 1000 milliseconds, and the value is read in milliseconds despite the
        // key's name.
        return mGPAIDFetchTimeOut.getValue();
    }

    /**
     * See {@link AdsConfig#mHonorAdScalableProperty}
     */
    public boolean getHonorAdScalableProperty() {
        return mHonorAdScalableProperty.getValue();
    }

    /**
     * See {@link AdsConfig#mIgnoreUnsupportedCreativeTypes}
     */
    public boolean getIgnoreUnsupportedCreativeTypes() {
        return mIgnoreUnsupportedCreativeTypes.getValue();
    }

    /**
     * See {@link AdsConfig#mLiveBeaconTimeout}
     */
    public TimeSpan getLiveBeaconTimeout() {
        // Default 4000 milliseconds.
        return mLiveBeaconTimeout.getValue();
    }

    /**
     * See {@link AdsConfig#mPreInitAdPreloadingEnabled}
     */
    public boolean getPreInitAdPreloadingEnabled() {
        return mPreInitAdPreloadingEnabled.getValue();
    }

    /**
     * See {@link AdsConfig#mAdPreloadDownloadTimeout}
     */
    public TimeSpan getPreloadDownloadTimeout() {
        // Default 45 seconds, computed as 45 * SECOND_IN_MILLIS = 45000 milliseconds.
        return mAdPreloadDownloadTimeout.getValue();
    }

    /**
     * See {@link AdsConfig#mPrimePreRollCacheEnabled}
     */
    public boolean getPrimePreRollCacheEnabled() {
        return mPrimePreRollCacheEnabled.getValue();
    }

    /**
     * See {@link AdsConfig#mRequestRetries}
     */
    public int getRequestRetries() {
        // Returned as configured; the default is 3.
        return mRequestRetries.getValue();
    }

    /**
     * See {@link AdsConfig#mRequestTimeout}
     */
    public TimeSpan getRequestTimeout() {
        // Default 3000 milliseconds.
        return mRequestTimeout.getValue();
    }

    /**
     * See {@link AdsConfig#mSafeListedTitleIDsForTEVSReporting}
     */
    public Set<String> getSafeListedTitleIdsForTEVSReporting() {
        // Parsed from a semicolon-delimited string. An empty default means no title IDs are
        // listed.
        return mSafeListedTitleIDsForTEVSReporting.getValue();
    }

    /**
     * See {@link AdsConfig#mSeekOverAdBreakEndOffsetInMs}
     */
    public long getSeekOverAdBreakEndOffsetInMs() {
        // No seek over in SDK Player
        return MediaSystemSharedDependencies.getInstance().isSDKPlayer() ? 0 : mSeekOverAdBreakEndOffsetInMs.getValue();
    }

    /**
     * See {@link AdsConfig#mSeekOverAdBreakStartOffsetInMs}
     */
    public long getSeekOverAdBreakStartOffsetInMs() {
        // No seek over in SDK Player
        return MediaSystemSharedDependencies.getInstance().isSDKPlayer() ? 0 : mSeekOverAdBreakStartOffsetInMs.getValue();
    }

    /**
     * See {@link AdsConfig#mSkipMissedPrimePreRollAds}
     */
    public boolean getSkipMissedPrimePreRollAds() {
        // Defaults to false, so missed prime pre-roll ads are not skipped unless configured.
        return mSkipMissedPrimePreRollAds.getValue();
    }

    /**
     * See {@link AdsConfig#mStrictModeTrustIntervalForBeaconReportingInMillis}
     */
    public long getStrictModeTrustIntervalForBeaconReportingInMillis() {
        // Default 500 milliseconds.
        return mStrictModeTrustIntervalForBeaconReportingInMillis.getValue();
    }

    /**
     * See {@link AdsConfig#mTEVSRequestFrequency}
     */
    public TimeSpan getTEVSRequestFrequency() {
        // Default 6 seconds between requests.
        return mTEVSRequestFrequency.getValue();
    }

    /**
     * See {@link AdsConfig#mTimelineManagerInitializationTimeoutInMilliseconds}
     */
    public Long getTimelineManagerInitializationTimeoutInMilliseconds() {
        // Returns a boxed Long. The default is 5 * SECOND_IN_MILLIS, that is 5000 milliseconds.
        return mTimelineManagerInitializationTimeoutInMilliseconds.getValue();
    }

    /**
     * See {@link AdsConfig#mUserAgent}
     */
    public String getUserAgent() {
        // Sent as configured; no device details are appended here.
        return mUserAgent.getValue();
    }

    /**
     * See {@link AdsConfig#mVASTManifestTimelineType}
     */
    public String getVASTManifestTimelineType() {
        // A free-form string with no validation. The default is "absolute", and callers must
        // handle any other value.
        return mVASTManifestTimelineType.getValue();
    }

    /**
     * See {@link AdsConfig#mWhitelistUrls}
     */
    public Set<String> getWhitelistUrls() {
        // Parsed from a semicolon-delimited string. The empty default is passed through as
        // delivered by the parser.
        return mWhitelistUrls.getValue();
    }

    /**
     * See {@link AdsConfig#mDraperTypes}
     * @param adBreak Ad break.
     */
    public boolean isAdBreakDraper(final AdBreak adBreak) {
        // A null ad break fails immediately with a NullPointerException named "adBreak" instead of
        // failing later inside the lookup.
        Preconditions.checkNotNull(adBreak, "adBreak");
        // The ad system may be absent on an ad break. That case is handled below as "not Draper"
        // rather than as an error.
        final String adSystem = adBreak.getAdSystem();
        // Lowercases with Locale.US so the comparison does not depend on the device locale; for
        // example, a Turkish default locale would otherwise change how "I" is lowercased. The
        // configured Draper types are matched exactly as stored, so they must already be
        // lowercase. For example, "ATVDraperSchedulingService" matches the default entry, but a
        // configured entry written with capitals would never match.
        return adSystem != null && mDraperTypes.getValue().contains(adSystem.toLowerCase(Locale.US));
    }

    /**
     * See {@link AdsConfig#mEnabledAdIdBasedCaching}
     */
    public boolean isAdIdBasedCachingEnabled() {
        // Defaults to true.
        return mEnabledAdIdBasedCaching.getValue();
    }

    /**
     * See {@link AdsConfig#mIsAdsAloysiusStateTransitionEnabled}
     */
    public boolean isAdsAloysiusStateTransitionEnabled() {
        // Defaults to true.
        return mIsAdsAloysiusStateTransitionEnabled.getValue();
    }

    /**
     * See {@link AdsConfig#mUseBoltHttp}
     */
    public boolean isBoltHttpClientEnabledForAds() {
        // Defaults to true.
        return mUseBoltHttp.getValue();
    }

    /**
     * See {@link AdsConfig#mAdMidRollAggressiveCaching}
     */
    public boolean isMidRollAggressiveCachingEnabled() {
        // Defaults to true.
        return mAdMidRollAggressiveCaching.getValue();
    }

    /**
     * See {@link AdsConfig#mEnablePersistentCacheForAvodPreRolls}
     */
    public boolean isPersistentCacheForAvodPreRollsEnabled() {
        // Defaults to false, unlike the Draper pre-roll setting, which defaults to true.
        return mEnablePersistentCacheForAvodPreRolls.getValue();
    }

    /**
     * See {@link AdsConfig#mEnablePersistentCacheForDraperPreRolls}
     */
    public boolean isPersistentCacheForDraperPreRollsEnabled() {
        // Defaults to true.
        return mEnablePersistentCacheForDraperPreRolls.getValue();
    }

    /**
     * See {@link AdsConfig#mShouldEnableSSAI}
     */
    public boolean isSSAIEnabled() {
        // Reads the key ads_enableSSAI_2, which defaults to true.
        return mShouldEnableSSAI.getValue();
    }

    /**
     * See {@link AdsConfig#mShouldEnableSSAIForDownloads}
     */
    public boolean isSSAIEnabledForDownloads() {
        // Looks up the downloads weblab by name. A missing entry
        // yields null, which the next step treats as not being in treatment T1.
        final MobileWeblab mWeblab =
                PlaybackWeblabs.getPlaybackWeblabs().get("AIVPLAYERS_SSAI_SINGLE_PERIOD_DOWNLOADS_380281");

        // Only treatment T1 counts as enrolled. A null weblab short-circuits to false before
        // getCurrentTreatment is called.
        final boolean isTreatmentT1 = mWeblab != null &&
                mWeblab.getCurrentTreatment().equals(WeblabTreatment.T1);

        // There are two independent ways to enable SSAI for downloads. One needs the config flag
        // and T1 together. The other is the beta path, which ignores both the weblab and
        // mShouldEnableSSAIForDownloads. With the flag on but the weblab in another treatment, the
        // result is false unless the beta path applies.
        return (mShouldEnableSSAIForDownloads.getValue() && isTreatmentT1) || isSSAIDownloadsEnabledInBeta();
    }

    /**
     * See {@link AdsConfig#mLiveTrackingHardOff}
     */
    public boolean isTrackingEnabled() {
        // The stored flag is a hard-off switch, so its value is inverted here. The default of
        // false means tracking is enabled.
        return !mLiveTrackingHardOff.getValue();
    }

    /**
     * See {@link AdsConfig#mEnableVastReporting}
     */
    public boolean isVastReportingEnabled() {
        // Defaults to true.
        return mEnableVastReporting.getValue();
    }

    /**
     * See {@link AdsConfig#mShouldDeinitOnPlaybackStop}
     */
    public boolean shouldDeinitOnPlaybackStop() {
        // Defaults to true.
        return mShouldDeinitOnPlaybackStop.getValue();
    }

    /**
     * See {@link AdsConfig#mDumpVastManifestToLogs}
     */
    public boolean shouldDumpVastManifestToLogs() {
        // Defaults to false.
        return mDumpVastManifestToLogs.getValue();
    }

    /**
     * See {@link AdsConfig#mShouldEnableAdPlanTimeOutInDAGSSAI}
     */
    public boolean shouldEnableAdPlanTimeOutInDAGSSAI() {
        // Defaults to false.
        return mShouldEnableAdPlanTimeOutInDAGSSAI.getValue();
    }

    /**
     * See {@link AdsConfig#mShouldEnableDraperForWatchFromBeginning}
     */
    public boolean shouldEnableDraperForWatchFromBeginning() {
        // Defaults to true.
        return mShouldEnableDraperForWatchFromBeginning.getValue();
    }

    /**
     * See {@link AdsConfig#mShouldEnableEmptyAdsManifestParsingOptimization}
     */
    public boolean shouldEnableEmptyAdsManifestParsingOptimization() {
        // This is a SERVER-typed value that defaults to true.
        return mShouldEnableEmptyAdsManifestParsingOptimization.getValue();
    }

    /**
     * See {@link AdsConfig#mShouldEnableFragmentDownloaderForSSAIDownloads}
     */
    public boolean shouldEnableFragmentDownloaderForSSAIDownloads() {
        // Enabling the fragment-downloader flag alone is not enough. It only takes effect when
        // isSSAIEnabledForDownloads is also true, so it inherits that method's weblab and beta
        // rules.
        return mShouldEnableFragmentDownloaderForSSAIDownloads.getValue() && isSSAIEnabledForDownloads();
    }

    /**
     * See {@link AdsConfig#mLiveTrackingUriRefreshEnabled}
     */
    public boolean shouldRefreshTrackingUriForLive() {
        // Defaults to true. This is independent of the hard-off switch checked by
        // isTrackingEnabled.
        return mLiveTrackingUriRefreshEnabled.getValue();
    }

    /**
     * See {@link AdsConfig#mLiveTrackingEmsgRefreshEnabled}
     */
    public boolean shouldRefreshTrackingUriOnEmsg() {
        // Defaults to false.
        return mLiveTrackingEmsgRefreshEnabled.getValue();
    }

    /**
     * See {@link AdsConfig#mShouldReportPlaybackStartEventDuringAds}
     */
    public boolean shouldReportPlaybackStartEventDuringAds() {
        // Defaults to true.
        return mShouldReportPlaybackStartEventDuringAds.getValue();
    }

    /**
     * See {@link AdsConfig#mShouldReportTEVSEmptyAvailsResponse}
     */
    public boolean shouldReportTEVSEmptyAvailsResponse() {
        // Defaults to false.
        return mShouldReportTEVSEmptyAvailsResponse.getValue();
    }

    /**
     * See {@link AdsConfig#mShouldShutdownExecutor}
     */
    public boolean shouldShutdownExecutor() {
        // Defaults to false, so the executor is not shut down unless configured.
        return mShouldShutdownExecutor.getValue();
    }

    /**
     * See {@link AdsConfig#mDNWFDOfferTypeList}
     */
    public boolean shouldSkipAdIfNotReady(String uniqueAdServerIdValue) {
        // This is an exact, case-sensitive set lookup with no normalisation, unlike
        // isAdBreakDraper. An empty configured list, which is the default, makes this always
        // return false.
        return mDNWFDOfferTypeList.getValue().contains(uniqueAdServerIdValue);
    }

    /**
     * See {@link AdsConfig#mEnableAdClipSkip}
     */
    public boolean shouldSkipAds() {
        // Defaults to false.
        return mEnableAdClipSkip.getValue();
    }

    /**
     * See {@link AdsConfig#mSuppressAdClipStartStopReporting}
     */
    public boolean shouldSuppressAdClipStartStopReporting() {
        // Defaults to true, so ad clip start and end beacons are suppressed unless configured
        // otherwise.
        return mSuppressAdClipStartStopReporting.getValue();
    }

    /**
     * See {@link AdsConfig#mSuppressAdsForDownloads}
     */
    public boolean shouldSuppressAdsForDownloads() {
        // Defaults to true.
        return mSuppressAdsForDownloads.getValue();
    }

    /**
     * See {@link AdsConfig#mSuppressCuepointsForChildRole}
     */
    public boolean shouldSuppressCuepointsForChildRole() {
        // Defaults to true.
        return mSuppressCuepointsForChildRole.getValue();
    }

    /**
     * See {@link AdsConfig#mUseDeviceUserAgent}
     */
    public boolean shouldUseDeviceUserAgent() {
        // Defaults to true.
        return mUseDeviceUserAgent.getValue();
    }
}
