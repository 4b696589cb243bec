/*
 * Answers yes/no and numeric questions about which app features and device abilities are
 * available, so callers can branch without knowing where each answer comes from. An answer draws
 * on one or more sources: boolean resources read through isFeatureEnabledLocally, the remote
 * feature-flag provider with a no-op provider as fallback when flags are unavailable, feature
 * gates and weblab treatments looked up through Providers.INSTANCE on each call, subscription and
 * account state, and OS version or device checks. Most methods keep no state; the shared state is
 * the static heap-size cache and the SD-card preference that isDeviceSDCapable writes. Composite
 * checks chain others, and a missing provider or unavailable flag usually resolves to false or a
 * no-op default rather than an exception.
 */
package com.amazon.mp3.capability;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.account.AccountRequestUtil;
import com.amazon.mp3.account.details.AccountDetailUtil;
import com.amazon.mp3.activity.settings.SettingsActivity;
import com.amazon.mp3.activity.settings.SettingsUtil;
import com.amazon.mp3.bottomnavbar.BottomNavigationBarContainer;
import com.amazon.mp3.elf.ExplicitLanguageManager;
import com.amazon.mp3.environment.MusicTerritory;
import com.amazon.mp3.featuregate.Feature;
import com.amazon.mp3.ftu.FTUSettingsUtil;
import com.amazon.mp3.storage.ExternalStorageListener;
import com.amazon.mp3.util.AmazonDevice;
import com.amazon.mp3.util.ChildUserUtil;
import com.amazon.mp3.util.ConnectivityUtil;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.PlatformUtil;
import com.amazon.mp3.util.StringUtil;
import com.amazon.mp3.util.UserSubscriptionUtil;
import com.amazon.mp3.weblab.ExperimentWeblabs;
import com.amazon.mp3.weblab.LegacyWeblabController;
import com.amazon.mp3.weblab.Weblab;
import com.amazon.mp4.R;
import com.amazon.music.account.AccountManagerSingleton;
import com.amazon.music.account.DataNotReadyException;
import com.amazon.music.account.MusicAccountNotCreatedException;
import com.amazon.music.curate.featuregating.CurateFeatureGating;
import com.amazon.music.externalstorage.ExternalStorageNotSupportedException;
import com.amazon.music.externalstorage.StorageLocationFileManager;
import com.amazon.music.externalstorage.StorageState;
import com.amazon.music.featureflag.FeatureFlagProvider;
import com.amazon.music.featureflag.FeatureFlagUnavailableException;
import com.amazon.music.featuregating.configuration.Configuration;
import com.amazon.music.find.featuregating.FindFeatureGating;
import com.amazon.music.freetier.featuregating.FMPMFeatureGating;
import com.amazon.music.marketplace.Marketplace;
import com.amazon.music.media.playback.ControlSource;
import com.amazon.music.platform.data.WeblabTreatment;
import com.amazon.music.platform.locator.Providers;
import com.amazon.music.platform.providers.ConfigurationProvider;
import com.amazon.music.platform.providers.FeatureGateProvider;
import com.amazon.music.platform.providers.WeblabProvider;
import com.amazon.music.subscription.UserSubscription;
import com.amazon.music.voice.featuregating.AlexaFeatureGating;
import com.amazon.podcast.Podcast;
import com.amazon.podcast.featuregating.PodcastFeatureGating;
import com.amazon.queueexperience.feature.DynamicPlaylistFeatureGating;

import java.util.Arrays;
import java.util.List;

/**
 * Several checks call back through AmazonApplication.getCapabilities() instead of this, so those
 * answers come from the application's shared instance rather than the receiver.
 */
public class Capabilities {
    public static final String TAG = Capabilities.class.getSimpleName();

    /**
     * Process-wide cache of the memory class in megabytes, shared by all instances; 0 is the
     * not-yet-computed marker that getHeapSize tests before querying ActivityManager.
     */
    static float sHeapSize = (float) 0;

    // See if the device has space set aside for secondary storage
    public boolean secondaryStoragePresent(Context context) {
        // The file manager is rooted at the public music directory and is asked only about the
        // secondary storage location.
        StorageLocationFileManager manager = StorageLocationFileManager.create(context, Environment.DIRECTORY_MUSIC);
        StorageState state;
        try {
            state = manager.getStorageLocationState(ExternalStorageListener.getSecondaryStorageLocation());
        } catch (ExternalStorageNotSupportedException e) {
            // A device that cannot report external storage is treated as removed, so only
            // STORAGE_MOUNTED yields true and every other state, including this fallback, yields
            // false.
            state = StorageState.STORAGE_REMOVED;
        }
        return (state == StorageState.STORAGE_MOUNTED);
    }

    /**
     * Zero doubles as the not-cached marker, so if ActivityManager ever reported 0 the lookup
     * would repeat on every call; any other value is served from sHeapSize from then on.
     */
    public static float getHeapSize(Context context) {
        // cache the memory class, using the large one if the app requested a large heap
        if (sHeapSize == 0f) {
            boolean heapSizeRequested = false;
            ApplicationInfo appInfo = AmazonApplication.getAppInfo();
            // Large-heap apps are measured against the large memory class; a null ApplicationInfo
            // leaves the normal class in use.
            if (appInfo != null && (appInfo.flags & ApplicationInfo.FLAG_LARGE_HEAP) != 0) {
                heapSizeRequested = true;
            }

            ActivityManager mgr = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Example: with FLAG_LARGE_HEAP set and getLargeMemoryClass() returning 512, sHeapSize
            // becomes 512.0f and later calls skip ActivityManager entirely.
            sHeapSize = (heapSizeRequested ? mgr.getLargeMemoryClass() : mgr.getMemoryClass());
        }

        return sHeapSize;
    }

    /**
     * The heap is compared in megabytes: a memory class of 16 or below counts as constrained, so
     * 16 gives true and 24 gives false.
     */
    public boolean isMemoryConstrainted() {
        // Lots of different ways to measure the memory characteristics of the device. Many of them
        // are subject to change.
        return (Capabilities.getHeapSize(AmazonApplication.getContext()) <= 16);
    }

    public boolean isCrashHandlingEnabled(Context context) {
        // Like the other isFeatureEnabledLocally checks, this is fixed by the resource
        // configuration of the build, not by any remote flag.
        return isFeatureEnabledLocally(context, R.bool.CrashHandlingEnabled);
    }

    public boolean isCarModeOnboardingEnabled() {
        // Starts false so an unavailable flag provider reads as disabled; unlike most flag reads
        // in this class, the no-op provider is not consulted here.
        boolean carModeOnboardingEnabled = false;
        try {
            FeatureFlagProvider featureFlagProvider = FeatureFlagsProvider.getFeatureFlagProvider();
            carModeOnboardingEnabled = featureFlagProvider.isCarModeOnboardingEnabled();
        } catch (FeatureFlagUnavailableException ffe) {
            Log.error(TAG, "Did not access feature flag CAR_MODE_ONBOARDING successfully with error", ffe);
        }
        return carModeOnboardingEnabled;
    }

    public boolean isExplicitLanguageFilterEnabled() {
        // Child users always have the explicit language filter on
        if(ChildUserUtil.INSTANCE.isChildUser(AmazonApplication.getApplication().getApplicationContext())) {
            return true;
        }

        // Reached only for non-child users; it stays false if account data is not ready or the
        // music account was never created, both of which are logged.
        boolean enabled = false;

        // it should be supported and enabled on the device
        try {
            // The per-device user setting is read first; if getUser throws,
            // isExplicitLanguageFilterSupported is never evaluated.
            enabled = AccountManagerSingleton.get().getUser().isExplicitFilterEnabledOnDevice()
                    && isExplicitLanguageFilterSupported();
        } catch(DataNotReadyException e){
          Log.error(TAG, "User data not ready", e);
        } catch(MusicAccountNotCreatedException e){
            Log.error(TAG, "User data not ready", e);
        }
        return enabled;
    }

    public boolean isExplicitLanguageFilterSupported() {
        // Both the global explicit-language switch and account validity must hold; either being
        // false makes isExplicitLanguageFilterEnabled false for every non-child user.
        return ExplicitLanguageManager.isEnabled() && AccountRequestUtil.isAccountValid(null);
    }

    public boolean shouldSplitDBAccess() {
        // Hard-coded false; no flag, gate or device state is consulted.
        return false;
    }

    public boolean shouldUseDynamicMessagingForAdsSettingsOnDemandListeningUpsell() {
        // The upsell_with_google_iab gate is checked first and short-circuits; only when it is
        // unavailable does the non-blocking upsell feature decide.
        return shouldUpsellWithGoogleInAppBilling() || Feature.use_dynamic_messaging_for_non_blocking_upsell.isEnabled();
    }

    public boolean shouldUpsellWithGoogleInAppBilling() {
        // A missing FeatureGateProvider is logged and then treated as the feature being
        // unavailable, so the method returns false instead of throwing; most gate checks below
        // repeat this shape.
        FeatureGateProvider featureGateProvider = Providers.INSTANCE.get(FeatureGateProvider.class);

        if (featureGateProvider == null) {
            Log.error(TAG, "Error fetching Feature gate provider");
        }

        return featureGateProvider != null &&
                featureGateProvider.isFeatureAvailable(Feature.upsell_with_google_iab);
    }

    public boolean isGPBLaunchedInTerritory() {
        FeatureGateProvider featureGateProvider = Providers.INSTANCE.get(FeatureGateProvider.class);
        if (featureGateProvider == null) {
            Log.error(TAG, "Error fetching Feature gate provider");
        }

        // Same null-to-false rule as shouldUpsellWithGoogleInAppBilling, applied to the territory
        // launch gate.
        return (featureGateProvider != null &&
                featureGateProvider.isFeatureAvailable(Feature.google_iab_launched_in_territory));
    }

    public boolean isSignOutSettingEnabled(Context context) {
        return isFeatureEnabledLocally(context, R.bool.SignOutInSettingEnabled);
    }

    public boolean isStandaloneExperienceSupported(Context context) {
        return isFeatureEnabledLocally(context, R.bool.StandaloneExperience);
    }

    public boolean shouldShowRecommendations() {
        // The branches are tried in order, so a Nightwing-only subscription is decided by the
        // free-tier flag alone even if the user is also in a Hawkfire marketplace.
        UserSubscription userSubscription = UserSubscriptionUtil.getUserSubscription();
        if (userSubscription.isNightwingOnly()) {
            return isFreeTierRecommendationSupported();
        } else if (!userSubscription.isPrimeOnly() && AccountDetailUtil.get().isUserInHawkfireMarketplace()) {
            // Users who are not isPrimeOnly() and sit in a Hawkfire marketplace use the unlimited
            // flag; isPrimeOnly() users skip to the isPrimeMusicSupported() branch below.
            return isUnlimitedRecommendationSupported();
        } else if(AccountDetailUtil.get().isPrimeMusicSupported()) {
            return isPrimeRecommendationSupported();
        } else {
            // A subscription matching none of the branches gets no recommendations.
            return false;
        }
    }

    public boolean shouldForceRefreshBrowseTab() {
        // True whenever the unlimited and the isPrimeOnly-tier recommendation flags disagree:
        // unlimited true and the other false gives true, while both true or both false gives
        // false. An unavailable flag provider makes both false, so no refresh is forced.
        if(isUnlimitedRecommendationSupported() != isPrimeRecommendationSupported())
            return true;
        return false;
    }

    public boolean shouldForceRefreshButNotOverATC(Context context) {
        // The browse-tab check runs first; the ATC condition from FTUSettingsUtil is only read
        // when a refresh would otherwise be forced.
        return shouldForceRefreshBrowseTab() && FTUSettingsUtil.customerCompletedATC(context);
    }

    /**
     * Used by shouldShowRecommendations and shouldForceRefreshBrowseTab; an unavailable provider
     * is logged and read as false rather than as the no-op default, as are the free-tier and prime
     * variants below.
     */
    private boolean isUnlimitedRecommendationSupported() {
        try {
            final FeatureFlagProvider featureFlagProvider = FeatureFlagsProvider.getFeatureFlagProvider();
            final boolean unlimitedRecommendationEnabled =
                    featureFlagProvider.canAccessRecommendationForUnlimited();
            return unlimitedRecommendationEnabled;
        } catch (FeatureFlagUnavailableException ffe) {
            Log.error(TAG, "Unable to retrieve state of canAccessRecommendationForUnlimited()", ffe);
        }
        return false;
    }

    private boolean isFreeTierRecommendationSupported() {
        try {
            final FeatureFlagProvider featureFlagProvider = FeatureFlagsProvider.getFeatureFlagProvider();
            final boolean freeTierRecommendationEnabled =
                    featureFlagProvider.canAccessRecommendationForFreeTier();
            return freeTierRecommendationEnabled;
        } catch (FeatureFlagUnavailableException ffe) {
            Log.error(TAG, "Unable to retrieve state of canAccessRecommendationForFreeTier()", ffe);
        }
        return false;
    }

    private boolean isPrimeRecommendationSupported() {
        try {
            final FeatureFlagProvider featureFlagProvider = FeatureFlagsProvider.getFeatureFlagProvider();
            final boolean primeRecommendationEnabled =
                    featureFlagProvider.canAccessRecommendationForPrime();
            return primeRecommendationEnabled;
        } catch (FeatureFlagUnavailableException ffe) {
            Log.error(TAG, "Unable to retrieve state of canAccessRecommendationForPrime()", ffe);
        }
        return false;
    }

    public static boolean isGenrePageUpsellSupported() {
        // Static, so it can be called without an instance; a missing provider is logged and gives
        // false.
        FeatureGateProvider featureGateProvider = Providers.INSTANCE.get(FeatureGateProvider.class);

        if (featureGateProvider == null) {
            Log.error(TAG, "Error fetching Feature gate provider");
        }

        return featureGateProvider != null &&
                featureGateProvider.isFeatureAvailable(Feature.genre_page_upsell);
    }

    public static boolean isNewReleasePageUpsellSupported() {
        FeatureGateProvider featureGateProvider = Providers.INSTANCE.get(FeatureGateProvider.class);

        if (featureGateProvider == null) {
            Log.error(TAG, "Error fetching Feature gate provider");
        }

        return featureGateProvider != null &&
        featureGateProvider.isFeatureAvailable(Feature.new_release_page_upsell);
    }

    public static boolean shouldShowBannerToImportPlaylists() {
        FeatureGateProvider featureGateProvider = Providers.INSTANCE.get(FeatureGateProvider.class);

        if (featureGateProvider == null) {
            Log.error(TAG, "Error fetching feature gate provider");
        }

        return featureGateProvider != null &&
                featureGateProvider.isFeatureAvailable(Feature.playlist_import);
    }

    public boolean isYAImmerseEnabled() {
        // Unlike the null-checking gate methods, this dereferences the provider directly, so a
        // FeatureGateProvider must be registered before it is called.
        return Providers.INSTANCE.get(FeatureGateProvider.class)
                .isFeatureAvailable(Feature.ya_immerse);
    }

    public boolean isCastingEnabled() {
        // Reads the Casting resource from the application context; it is independent of the
        // account-level answer from canAccessCasting below.
        return isFeatureEnabledLocally(AmazonApplication.getContext(), R.bool.Casting);
    }

    public boolean canAccessCasting() {
        boolean canAccess = false;
        // The provider reference is null-checked and the unavailable exception is caught; either
        // failure leaves canAccess false.
        FeatureFlagProvider featureFlagProvider = FeatureFlagsProvider.getFeatureFlagProvider();
        if (featureFlagProvider != null) {
            try {
                canAccess = featureFlagProvider.canAccessCasting();
            } catch (FeatureFlagUnavailableException ffe) {
                Log.error(TAG, "Feature flag not available when checking for Casting.");
            }
        }
        return canAccess;
    }

    public boolean isExternalProviderEnabled() {
        // Decided purely by the AmazonDevice type checks; either device type is enough and no flag
        // is read.
        return AmazonDevice.isGrover() || AmazonDevice.isCanary();
    }

    public boolean isFollowArtistsWidgetEnabled() {
        // Typical flag read: the live provider's answer is returned, and only when it throws
        // FeatureFlagUnavailableException does control fall through to the no-op provider's
        // default below.
        try {
            return FeatureFlagsProvider.getFeatureFlagProvider().isFollowArtistsWidgetEnabled();
        } catch (FeatureFlagUnavailableException ffe) {
            Log.error(TAG, "Feature flag provider unavailable ", ffe);
        }

        return FeatureFlagsProvider.getNoOpProvider().isFollowArtistsWidgetEnabled();
    }

    public boolean isRetailLopSyncNotificationEnabled() {
        final boolean isFeatureFlagEnabled;
        try {
            // An unavailable provider returns the no-op default straight from the catch, so that
            // path never reaches the weblab check below.
            isFeatureFlagEnabled = FeatureFlagsProvider.getFeatureFlagProvider().isRetailLopSyncNotificationEnabled();
            Log.debug(TAG, "Arcus Feature Flag MANAGE_RETAIL_LOP_SYNC_NOTIFICATION: %b", isFeatureFlagEnabled);
        } catch (FeatureFlagUnavailableException ffe) {
            Log.error(TAG, "Feature flag provider unavailable ", ffe);
            return FeatureFlagsProvider.getNoOpProvider().isRetailLopSyncNotificationEnabled();
        }

        // A disabled flag ends the check here, so the weblab is only queried for users the flag
        // already lets through.
        if (!isFeatureFlagEnabled) {
            return false;
        }

        // Both stages must pass: flag on and weblab treatment exactly T1; any other treatment or a
        // missing WeblabProvider gives false.
        WeblabProvider weblabProvider = Providers.INSTANCE.get(WeblabProvider.class);
        if (weblabProvider != null) {
            final WeblabTreatment t = weblabProvider.getTreatment(
                    Weblab.DM_LPN_ANDROID_RETAIL_LOP_SYNC_NOTIFICATION_407127.toString(), true);
            return t == WeblabTreatment.T1;
        }
        return false;
    }

    public boolean isINLanguageExpansionSupported() {
        // Same two-stage flag-then-weblab structure as isRetailLopSyncNotificationEnabled,
        // including the catch returning the no-op default before the weblab stage.
        final boolean isFeatureFlagEnabled;
        try {
            isFeatureFlagEnabled = FeatureFlagsProvider.getFeatureFlagProvider().isINLanguageExpansionSupported();
            Log.debug(TAG, "Arcus Feature Flag IN_EXTENDED_LANGUAGE_LIST: %b", isFeatureFlagEnabled);
        } catch (FeatureFlagUnavailableException ffe) {
            Log.error(TAG, "Feature flag provider unavailable ", ffe);
            return FeatureFlagsProvider.getNoOpProvider().isINLanguageExpansionSupported();
        }

        if (!isFeatureFlagEnabled) {
            return false;
        }

        WeblabProvider weblabProvider = Providers.INSTANCE.get(WeblabProvider.class);
        if (weblabProvider != null) {
            final WeblabTreatment t = weblabProvider.getTreatment(
                    Weblab.DM_LPN_ANDROID_IN_ADDITIONAL_LANGUAGES_LAUNCH_407366.toString(), true);
            return t == WeblabTreatment.T1;
        }
        return false;
    }

    public boolean isBauhausLibraryEnabled() {
        if(PlatformUtil.isFireOS()){
            return false;
        }
        try {
            boolean enabled = FeatureFlagsProvider.getFeatureFlagProvider().isBauhausLibraryEnabled();
            // When PlatformUtil.isFireOS() is true the method returned false before reaching here;
            // otherwise the flag alone is not enough, because
            // SettingsActivity.shouldDisableBauhausPages can switch the pages off: flag true with
            // the settings override true gives false.
            return enabled && !SettingsActivity.shouldDisableBauhausPages(AmazonApplication.getApplication().getApplicationContext());
        } catch (FeatureFlagUnavailableException ffe){
            Log.error(TAG, "Feature flag provider unavailable ", ffe);
            // The fallback returns the no-op default without applying the settings override.
            return FeatureFlagsProvider.getNoOpProvider().isBauhausLibraryEnabled();
        }
    }

    public boolean isBauhausADPEnabled() {
        if (PlatformUtil.isFireOS()) {
            return false;
        }
        try {
            boolean enabled = FeatureFlagsProvider.getFeatureFlagProvider().isBauhausADPEnabled();
            // Same platform, flag and settings-override rule as isBauhausLibraryEnabled, including
            // the fallback that skips the override.
            return enabled && !SettingsActivity.shouldDisableBauhausPages(AmazonApplication.getApplication().getApplicationContext());
        } catch (FeatureFlagUnavailableException ffe){
            Log.error(TAG, "Feature flag provider unavailable ", ffe);
            return FeatureFlagsProvider.getNoOpProvider().isBauhausADPEnabled();
        }
    }

    public boolean isBauhausInAppMessagingEnabled() {
        try {
            return FeatureFlagsProvider.getFeatureFlagProvider().isBauhausInAppMessagingEnabled();
        } catch (FeatureFlagUnavailableException ffe){
            Log.error(TAG, "Feature flag provider unavailable ", ffe);
            return FeatureFlagsProvider.getNoOpProvider().isBauhausInAppMessagingEnabled();
        }
    }

    public boolean isBauhausTopAppBarEnabled(){
        try {
            return FeatureFlagsProvider.getFeatureFlagProvider().isBauhausTopAppBarEnabled();
        } catch (FeatureFlagUnavailableException ffe){
            Log.error(TAG, "Feature flag provider unavailable ", ffe);
            return FeatureFlagsProvider.getNoOpProvider().isBauhausTopAppBarEnabled();
        }
    }


    public boolean isBauhausLibraryArtistDPEnabled() {
        if (PlatformUtil.isFireOS()) {
            return false;
        }
        try {
            boolean enabled = FeatureFlagsProvider.getFeatureFlagProvider().isBauhausLibraryArtistDPEnabled();
            return enabled && !SettingsActivity.shouldDisableBauhausPages(AmazonApplication.getApplication().getApplicationContext());
        } catch (FeatureFlagUnavailableException ffe){
            Log.error(TAG, "Feature flag provider unavailable ", ffe);
            return FeatureFlagsProvider.getNoOpProvider().isBauhausLibraryArtistDPEnabled();
        }
    }

    public boolean isPlaylistSongRecommendationWidgetEnabled() {
        FeatureGateProvider featureGateProvider = Providers.INSTANCE.get(FeatureGateProvider.class);

        if (featureGateProvider == null) {
            Log.error(TAG, "Error fetching Feature gate provider");
        }

        // Evaluation order is null provider, then platform, then gate; when
        // PlatformUtil.isFireOS() is true the gate is never queried.
        return featureGateProvider != null && !PlatformUtil.isFireOS() &&
                featureGateProvider.isFeatureAvailable(Feature.playlist_recommendations_widget);
    }

    public boolean isPlaylistSongSearchEnabled() {
        FeatureGateProvider featureGateProvider = Providers.INSTANCE.get(FeatureGateProvider.class);

        if (featureGateProvider == null) {
            Log.error(TAG, "Error fetching Feature gate provider");
        }

        return featureGateProvider != null &&
                featureGateProvider.isFeatureAvailable(Feature.playlist_song_search);
    }

    public boolean areIvyRefinementPillsEnabled() {
        try {

            final FeatureFlagProvider featureFlagProvider = FeatureFlagsProvider.getFeatureFlagProvider();
            return featureFlagProvider.areIvyRefinementPillsEnabled();

        } catch (FeatureFlagUnavailableException ffe) {
            Log.error(TAG, "Feature flag provider unavailable ", ffe);
        }

        return FeatureFlagsProvider.getNoOpProvider().areIvyRefinementPillsEnabled();
    }

    public boolean isActivityFeedSupported() {
        try {
            return FeatureFlagsProvider.getFeatureFlagProvider().isActivityFeedSupported();
        } catch (FeatureFlagUnavailableException ffe) {
            //do nothing
        }

        // The catch above swallows the exception without logging, so an unavailable provider
        // silently yields the no-op default.
        return FeatureFlagsProvider.getNoOpProvider().isActivityFeedSupported();
    }

    public boolean isRecentsSyncSupported() {
        try {
            return FeatureFlagsProvider.getFeatureFlagProvider()
                    .isRecentsSyncSupported();
        } catch (FeatureFlagUnavailableException ffe) {
            Log.error(TAG, "Feature flag provider unavailable ", ffe);
        }

        return FeatureFlagsProvider.getNoOpProvider().isRecentsSyncSupported();
    }

    public boolean isRecentTracksSyncSupported() {
        try {
            return FeatureFlagsProvider.getFeatureFlagProvider()
                    .isRecentTracksSyncSupported();
        } catch (FeatureFlagUnavailableException ffe) {
            Log.error(TAG, "Feature flag provider unavailable ", ffe);
        }

        return FeatureFlagsProvider.getNoOpProvider().isRecentTracksSyncSupported();
    }

    public static boolean isPrioritizeDownloadsSupported(){
        FeatureGateProvider featureGateProvider = Providers.INSTANCE.get(FeatureGateProvider.class);

        if (featureGateProvider == null) {
            Log.error(TAG, "Error fetching Feature gate provider");
        }
        return (featureGateProvider != null &&
                featureGateProvider.isFeatureAvailable(Feature.prioritize_downloads));
    }

    public boolean isTrickPlaySupprted() {
        /* Trick play is supported only along with video playback */
        boolean videoFeatureEnabled = isMusicVideosEnabled() || isBOPVideosEnabled();
        // With neither music videos nor BOP videos on, the trick-play flag is never read;
        // isBOPVideosEnabled is evaluated only when isMusicVideosEnabled is false.
        if (!videoFeatureEnabled)
            return false;
        try {
            return FeatureFlagsProvider.getFeatureFlagProvider().isTrickPlaySupported();
        } catch (FeatureFlagUnavailableException ffe) {
            //do nothing
        }

        return FeatureFlagsProvider.getNoOpProvider().isTrickPlaySupported();
    }

    public boolean isLikesEverywhereEnabled() {
        // The platform picks which curate gate applies; each platform answers from its own gate
        // only.
        if (PlatformUtil.isFireOS()) {
            return CurateFeatureGating.LIKES_EVERYWHERE_FIREOS.isEnabled();
        } else {
            return CurateFeatureGating.LIKES_EVERYWHERE_ANDROID.isEnabled();
        }
    }

    public boolean isKatanaSupported() {
        return UserSubscriptionUtil.getUserSubscription().isKatana();
    }

    public boolean isAMConnectEnabled(){
        // Delegates to isTreatmentEnabledViaWeblabT1, so only a T1 treatment enables it and a
        // missing WeblabProvider reads as off; the other single-weblab checks below follow the
        // same rule.
        return isTreatmentEnabledViaWeblabT1(Weblab.DM_AMCONNECT_LAUNCH);
    }

    public boolean isAMConnectIconEnabled() {
        return isTreatmentEnabledViaWeblabT1(Weblab.DM_MUSICACCESS_AMCONNECT_CASTING_ICON_UPDATE_ANDROID);
    }

    public boolean isAMConnectUXUpdateEnabled() {
        return isTreatmentEnabledViaWeblabT1(Weblab.DM_MUSICACCESS_AMCONNECT_CASTING_UX_UPDATES_ANDROID);
    }

    public boolean isCastingIngressExperimentEnabled() {
        WeblabProvider weblabProvider = Providers.INSTANCE.get(WeblabProvider.class);
        // Any treatment other than control counts as enabled, so T1 and T2 both give true; a
        // missing provider gives false, matching getCastingIngressExperimentTreatment returning C
        // in that case.
        return weblabProvider != null && weblabProvider.getTreatment(
                Weblab.DM_MUSICACCESS_AMCONNECT_CASTING_INGRESS_ANDROID_EXPERIMENT.toString(), true)
                != WeblabTreatment.C;
    }

    public WeblabTreatment getCastingIngressExperimentTreatment() {
        WeblabProvider weblabProvider = Providers.INSTANCE.get(WeblabProvider.class);
        if (weblabProvider != null) {
            return weblabProvider.getTreatment(
                    Weblab.DM_MUSICACCESS_AMCONNECT_CASTING_INGRESS_ANDROID_EXPERIMENT.toString(), true);
        }
        // Control is the default when no provider is registered, so comparing this result against
        // C agrees with isCastingIngressExperimentEnabled.
        return WeblabTreatment.C;
    }

    public boolean isAMConnectDeviceListUpdateEnabled() {
        return isTreatmentEnabledViaWeblabT1(Weblab.DM_MUSICACCESS_AMCONNECT_CASTING_DEVICE_LIST_UPDATE_ANDROID);
    }

    public boolean isAutoConnectExperimentEnabled() {
        return isTreatmentEnabledViaWeblabT1(Weblab.DM_MUSICACCESS_AMCONNECT_AUTO_CONNECT_ANDROID_EXPERIMENT);
    }
    
    public boolean isHapticsOnPlaybackExperimentEnabled() {
        // Requires Android Q (API 29) or later and a platform for which PlatformUtil.isFireOS() is
        // false before the gate is looked up; a device on API 28 gets false at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || PlatformUtil.isFireOS()) {
            return false;
        }
        FeatureGateProvider featureGateProvider = Providers.INSTANCE.get(FeatureGateProvider.class);
        if (featureGateProvider == null) {
            Log.error(TAG, "Error fetching Feature gate provider");
        }
        return featureGateProvider != null &&
                featureGateProvider.isFeatureAvailable(Feature.haptics_on_playback);
    }
    
    public boolean isMyLibraryV2Enabled(){
        return true;
     }

    public boolean isCarModeAutoPlayFirstPresetDisabled() {
        return isTreatmentEnabledViaWeblabT1(Weblab.DM_CAR_MODE_AUTO_PLAY_FIRST_PRESET);
    }

    public boolean isShowAlexaIconInCarModeEnabled() {
        return isTreatmentEnabledViaWeblabT1(Weblab.DM_CAR_MODE_ALEXA_ICON);
    }

    public boolean isCarModePlayQueueEnabled() {
        // Each missing provider is logged separately, and both are needed: no WeblabProvider or no
        // FeatureGateProvider gives false.
        WeblabProvider weblabProvider = Providers.INSTANCE.get(WeblabProvider.class);
        if (weblabProvider == null) {
            Log.error(TAG, "Error fetching Weblab provider");
        }
        FeatureGateProvider featureGateProvider = Providers.INSTANCE.get(
                FeatureGateProvider.class);
        if (featureGateProvider == null) {
            Log.error(TAG, "Error fetching Feature gate provider");
        }

        // Evaluation order is the two null checks, then the play-queue weblab, then the gate; a
        // treatment other than T1 skips the gate lookup.
        return weblabProvider != null && featureGateProvider != null &&
               weblabProvider.getTreatment(
                       Weblab.DM_CAR_MODE_PLAY_QUEUE.toString(), true) ==
               WeblabTreatment.T1 &&
               featureGateProvider.isFeatureAvailable(Feature.is_car_mode_play_queue_enabled);
    }

    public boolean isSpatialAudioEnabled(Context context) {
        // Two independent conditions: the subscription must be Hawkfire Katana and the settings
        // preference must be true; a preference that was never written defaults to false.
        final boolean isAllowedByDMusicAccess = UserSubscriptionUtil.isHawkfireKatana();
        final boolean isAllowedBySettingsSDK = PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(context.getString(R.string.dmusic_ivy_is_spatial_audio_launched_key), false);
        return isAllowedBySettingsSDK && isAllowedByDMusicAccess;
    }

    /**
     * Shared helper for single-weblab checks: it fetches the provider on every call, compares the
     * treatment by identity with T1, and treats a missing provider as off.
     */
    private boolean isTreatmentEnabledViaWeblabT1(Weblab weblab) {
        final WeblabProvider weblabProvider = Providers.INSTANCE.get(WeblabProvider.class);
        return weblabProvider != null &&
                weblabProvider.getTreatment(weblab.toString(), true) == WeblabTreatment.T1;
    }

    public boolean isPipEnabled() {
        // Picture-in-picture needs API 26 (O) or later and the package manager's
        // picture-in-picture system feature; both are read at call time.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && AmazonApplication.getApplication().getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_PICTURE_IN_PICTURE);
    }

    public boolean isWakeWordEnabled(Context context) {
        // Needs the user's wake-word setting, isAlexaEnabled and canAccessWakeWord; because
        // canAccessWakeWord re-checks isAlexaEnabled, that check runs twice when the setting is
        // on.
        return SettingsUtil.isWakeWordUserSettingEnabled(context) && isAlexaEnabled() && canAccessWakeWord();
    }

    public boolean canAccessWakeWord() {
        // The WAKEWORD gate is read first; isAlexaEnabled only runs when it is on.
        return AlexaFeatureGating.WAKEWORD.isEnabled() && isAlexaEnabled();
    }

    public boolean isAlexaEnabled() {
        // The build-level ALEXAEnabled resource comes first; when it is false no subscription or
        // gate is read.
        if (!isFeatureEnabledLocally(AmazonApplication.getContext(), R.bool.ALEXAEnabled)) {
            return false;
        }

        // Nightwing-only users also need the AOM_FREE_TIER gate, everyone else only the ALEXA
        // gate: a Nightwing-only user with ALEXA on but AOM_FREE_TIER off gets false.
        if (UserSubscriptionUtil.isNightwingOnly()) {
            return isAOMFreeTierEnabled() && canAccessAlexa();
        } else {
            return canAccessAlexa();
        }
    }

    public boolean isHyperloopCapabilityEnabled() {
        return AlexaFeatureGating.HYPERLOOP_CAPABILITY.isEnabled();
    }

    public boolean isAOMTextCapabilityEnabled() {
        return AlexaFeatureGating.AOM_TEXT_CAPABILITY.isEnabled();
    }

    public boolean isAOMHindiSupportEnabled() {
        return AlexaFeatureGating.AOM_HINDI_SUPPORT.isEnabled();
    }

    public boolean canAccessAlexa() {
        return AlexaFeatureGating.ALEXA.isEnabled();
    }

    private boolean isAOMFreeTierEnabled() {
        return FMPMFeatureGating.AOM_FREE_TIER.isEnabled();
    }

    public boolean isAlexaEmpPlaybackEnabled() {
        return AlexaFeatureGating.ALEXA_EMP_PLAYBACK.isEnabled();
    }

    public boolean isCQCapabilityOverrideEnabledForAOM(ControlSource controlSource) {
        // Compared by identity, so a null control source gives false; only ALEXA consults the
        // override gate.
        if (controlSource == ControlSource.ALEXA) {
            return AlexaFeatureGating.DM_AOM_ANDROID_QUEUE_CAPABILITY_OVERRIDE.isEnabled();
        }
        return false;
    }

    public boolean isCloudQueueEnabledForAOM(ControlSource controlSource) {
        // For ALEXA the DM_AOM_ANDROID_CQE_LAUNCH gate decides, and any other source gets true
        // once cloud queue playback is enabled; equals is called on controlSource, so it must be
        // non-null whenever that playback check passes.
        if (isCloudQueuePlaybackEnabled()) {
            return controlSource.equals(ControlSource.ALEXA) ?
                    AlexaFeatureGating.DM_AOM_ANDROID_CQE_LAUNCH.isEnabled() : true;
        }
        return false;
    }

    public boolean isCloudQueuePlaybackEnabled() {
        // currently only supported for Android O+
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // Below API 26 neither the free-tier rule nor the flag and weblab are consulted.
            return false;
        }

        // Calls through AmazonApplication.getCapabilities() rather than this; a Nightwing-only
        // user without CQE stations is refused before any flag is read.
        if (AmazonApplication.getCapabilities().areCloudQueueStationsDisabledForFreeTierCustomer()) {
            return false;
        }

        boolean isFeatureFlagEnabled = false;
        // The provider is null-checked and its exception caught; either way the flag reads false
        // and the weblab below can still enable cloud queue, so flag unavailable with
        // DM_ANDROID_CLOUD_QUEUE at T1 gives true.
        FeatureFlagProvider featureFlagProvider = FeatureFlagsProvider.getFeatureFlagProvider();
        if (featureFlagProvider != null) {
            try {
                isFeatureFlagEnabled = featureFlagProvider.isCloudQueueEnabled();
            } catch (FeatureFlagUnavailableException ffe) {
                Log.error(TAG, "Feature flag not available when checking for CloudQueue.", ffe);
            }
        }

        // the DM_ANDROID_CLOUD_QUEUE weblab can also enable the cloud queue
        return  isFeatureFlagEnabled ||
                isTreatmentEnabledViaWeblabT1(Weblab.DM_ANDROID_CLOUD_QUEUE);
    }

    public boolean areCloudQueueStationsDisabledForFreeTierCustomer() {
        // Only Nightwing-only users can be blocked, and for them the answer is the inverse of
        // isFreeTierToCqeStationsEnabled; all other users get false.
        if (UserSubscriptionUtil.isNightwingOnly()) {
            return !isFreeTierToCqeStationsEnabled();
        }
        return false;
    }

    public boolean isFreeTierToCqeStationsEnabled() {
        final boolean feature = FMPMFeatureGating.FREE_TIER_TO_CQE_STATIONS.isEnabled();
        Log.debug(TAG, "Feature FREE_TIER_TO_CQE_STATIONS: %b", feature);
        return feature;
    }

    public boolean isOnlineMusicEnabled() {
        // Decided by which outcome getUser has: a returned user or MusicAccountNotCreatedException
        // both mean true, and only DataNotReadyException means false; the returned user itself is
        // discarded.
        boolean isUserExisting = false;

        try {
            AccountManagerSingleton.get().getUser();
            isUserExisting = true;
        } catch(DataNotReadyException ex){
            isUserExisting = false;
        } catch(MusicAccountNotCreatedException ex){
            isUserExisting = true;
        }

        return isUserExisting;
    }

    public boolean isFacetedNavigationEnabled(){
        // Only Hawkfire all-devices subscriptions pass; others get false before the gate provider
        // is fetched.
        boolean isHawkfireAllDevices = UserSubscriptionUtil.getUserSubscription().isHawkfireAllDevices();
        if (!isHawkfireAllDevices) {
            return false;
        }
        FeatureGateProvider featureGateProvider = Providers.INSTANCE.get(FeatureGateProvider.class);

        if (featureGateProvider == null) {
            Log.error(TAG, "Error fetching feature gate provider");
        }
        return featureGateProvider != null &&
                featureGateProvider.isFeatureAvailable(Feature.faceted_navigation_browse_home);
    }

    public boolean shouldPinPodcastsInFacetedNavigation(){
        // Same subscription guard and null-provider rule as isFacetedNavigationEnabled, with the
        // pin-podcasts gate.
        boolean isHawkfireAllDevices = UserSubscriptionUtil.getUserSubscription().isHawkfireAllDevices();
        if (!isHawkfireAllDevices) {
            return false;
        }
        FeatureGateProvider featureGateProvider = Providers.INSTANCE.get(FeatureGateProvider.class);

        if (featureGateProvider == null) {
            Log.error(TAG, "Error fetching feature gate provider");
        }
        return featureGateProvider != null &&
                featureGateProvider.isFeatureAvailable(Feature.faceted_navigation_pin_podcasts_pill);
    }

    public boolean supportsLocalizedCollation() {
        return true;
    }

    public boolean shouldSuppressIvyCatalogNonTrackAlbumFiltering() {
        try {
            return FeatureFlagsProvider.getFeatureFlagProvider().shouldSuppressIvyCatalogNonTrackAlbumFiltering();
        } catch (FeatureFlagUnavailableException ffe) {
            Log.error(TAG, "Feature flag provider unavailable ", ffe);
        }

        return FeatureFlagsProvider.getNoOpProvider().shouldSuppressIvyCatalogNonTrackAlbumFiltering();
    }

    public boolean isVideoToggleEnabled() {
        // The toggle needs the explicit filter off and music videos on; since
        // isExplicitLanguageFilterEnabled is true for child users, they never get the toggle.
        return !isExplicitLanguageFilterEnabled() && isMusicVideosEnabled();
    }

    public boolean isMusicVideosEnabled() {

        // Dereferences the provider without a null check, so a FeatureGateProvider must be
        // registered; the remote gate is read before the VideosEnabled resource, and both must be
        // true.
        FeatureGateProvider featureGateProvider = Providers.INSTANCE.get(FeatureGateProvider.class);

        final boolean isFeatureEnabled = featureGateProvider.isFeatureAvailable(Feature.Music_Videos);
        return isFeatureEnabledLocally(AmazonApplication.getContext(), R.bool.VideosEnabled) && isFeatureEnabled;
    }

    public boolean isBOPVideosEnabled() {
        return Feature.BOP_Videos.isEnabled();
    }

    public boolean isVideoStoriesEnabled() {
        FeatureGateProvider featureGateProvider = Providers.INSTANCE.get(FeatureGateProvider.class);

        if (featureGateProvider == null) {
            Log.error(TAG, "Error fetching Feature gate provider");
        }

        return (featureGateProvider !=null && featureGateProvider.isFeatureAvailable(Feature.Video_Stories));
    }

    public boolean isVideoLandingPageEnabled() {
        FeatureGateProvider featureGateProvider = Providers.INSTANCE.get(FeatureGateProvider.class);
        // Same registered-provider precondition and both-must-hold rule as isMusicVideosEnabled,
        // using the landing-page gate.
        final boolean isFeatureEnabled = featureGateProvider.isFeatureAvailable(Feature.Video_Landing_Page);
        return isFeatureEnabledLocally(AmazonApplication.getContext(), R.bool.VideosEnabled) && isFeatureEnabled;
    }

    public boolean isTopVideoRecEnabled(){
        try {
            return FeatureFlagsProvider.getFeatureFlagProvider().isTopVideoRecEnabled();
        }catch (FeatureFlagUnavailableException ffe){
            Log.error(TAG, "Feature flag provider unavailable ", ffe);
        }

        return FeatureFlagsProvider.getNoOpProvider().isTopVideoRecEnabled();
    }

    public boolean isVideosEnabled() {
        // The log line evaluates both video checks and the return evaluates them again, so each
        // gate may be read twice per call.
        Log.debug(TAG, "isMusicVideosEnabled: " + isMusicVideosEnabled() + " , isBOPVideosEnabled: " + isBOPVideosEnabled());
        return isMusicVideosEnabled() || isBOPVideosEnabled() && !ChildUserUtil.INSTANCE.isChildUser(AmazonApplication.getApplication().getApplicationContext());
    }

    public boolean isCpuArchitectureSupported() {
        // Only the first, preferred ABI counts: {"x86_64", "arm64-v8a"} gives false, while
        // {"arm64-v8a", "armeabi-v7a"} gives true unless the package manager reports the
        // org.chromium.arc system feature.
        String[] supportedAbis = Build.SUPPORTED_ABIS;
        // A null or empty ABI list returns false without the warning log.
        if (supportedAbis != null && supportedAbis.length != 0) {
            final boolean isFirstAbiSupported = "armeabi-v7a".equals(supportedAbis[0])
                    || "arm64-v8a".equals(supportedAbis[0]);
            final boolean isChromeOs = AmazonApplication.getApplication().getPackageManager()
                    .hasSystemFeature("org.chromium.arc");
            Log.debug(TAG, "suppotedAbis: " + Arrays.toString(supportedAbis) + " isFirstABISupported: "
                    + isFirstAbiSupported + " isChromeOs: " + isChromeOs);
            if (isFirstAbiSupported && !isChromeOs) {
                return true;
            }
            Log.warning(TAG, "Videos not supported on this device");
        }
        return false;
    }

    public boolean isPurchasedTrackPlaybackInKatanaQualitySupported() {
        try {
            return FeatureFlagsProvider.getFeatureFlagProvider().isPurchasedTrackPlaybackInKatanaQualitySupported();
        } catch (FeatureFlagUnavailableException ffe) {
            Log.error(TAG, "Feature flag provider unavailable ", ffe);
        }

        return FeatureFlagsProvider.getNoOpProvider().isPurchasedTrackPlaybackInKatanaQualitySupported();
    }

    public boolean isDownloadTrackButtonEnabled() {
        // Stages run in order: flag, then isPrime() subscription, then the experiment; each
        // earlier failure returns false before later stages run, and an unavailable provider
        // returns the no-op default from the catch.
        final boolean isFeatureFlagEnabled;
        try {
            isFeatureFlagEnabled = FeatureFlagsProvider.getFeatureFlagProvider()
                    .isDownloadTrackButtonEnabled();
            Log.debug(TAG, "Arcus Feature Flag DOWNLOAD_TRACK_BUTTON: %b", isFeatureFlagEnabled);
        } catch (FeatureFlagUnavailableException ffe) {
            Log.error(TAG, "Feature flag provider unavailable ", ffe);
            return FeatureFlagsProvider.getNoOpProvider().isDownloadTrackButtonEnabled();
        }

        if (!isFeatureFlagEnabled) {
            return false;
        }

        // for now only Prime User can get download feature
        if (!UserSubscriptionUtil.getUserSubscription().isPrime()) {
            // Non-isPrime() subscriptions never reach the experiment, so no weblab trigger is
            // requested for them.
            return false;
        }

        ExperimentWeblabs weblab = ExperimentWeblabs.DM_LPN_OFFLINE_DOWNLOAD_BUTTON;
        try {
            // The AA weblab's treatment is discarded; only the AB weblab decides, and only T1
            // counts.
            LegacyWeblabController.getInstance().getTreatmentAndRecordTrigger(weblab.getAaWeblab());
            WeblabTreatment t = LegacyWeblabController.getInstance()
                    .getTreatmentAndRecordTrigger(weblab.getAbWeblab());
            return t == WeblabTreatment.T1;
        } catch (IllegalStateException e) {
            // LegacyWeblabController throws IllegalStateException for a weblab it does not define;
            // that is logged and read as off.
            Log.warning(TAG, "The weblab %s is not defined: %s", weblab, e.getMessage());
            return false;
        }
    }

    public boolean isLanguagePreferenceEnabled() {
        try {
            return FeatureFlagsProvider.getFeatureFlagProvider().supportsLanguagePreferences();
        } catch (FeatureFlagUnavailableException ffe) {
            Log.error(TAG, "Feature flag provider unavailable ", ffe);
        }

        return FeatureFlagsProvider.getNoOpProvider().supportsLanguagePreferences();
    }

    public boolean isArtistFollowSupported() {
        try {
            return FeatureFlagsProvider.getFeatureFlagProvider()
                    .isArtistFollowSupported();
        } catch (FeatureFlagUnavailableException ffe) {
            Log.error(TAG, "Feature flag provider unavailable ", ffe);
        }

        return FeatureFlagsProvider.getNoOpProvider().isArtistFollowSupported();
    }

    public boolean isCustomerProfileSupported() {
        try {
            return FeatureFlagsProvider.getFeatureFlagProvider().isCustomerProfileSupported();
        } catch (FeatureFlagUnavailableException ffe) {
            Log.error(TAG, "Feature flag provider unavailable ", ffe);
        }

        return FeatureFlagsProvider.getNoOpProvider().isCustomerProfileSupported();
    }

    public boolean isCustomerProfilePictureUploadSupported() {
        try {
            return FeatureFlagsProvider.getFeatureFlagProvider().isCustomerProfilePictureUploadSupported();
        } catch (FeatureFlagUnavailableException ffe) {
            Log.error(TAG, "Feature flag provider unavailable ", ffe);
        }

        return FeatureFlagsProvider.getNoOpProvider().isCustomerProfilePictureUploadSupported();
    }

    public boolean isDeviceSDCapable(Context context) {
        // Removable primary storage answers true without touching preferences or the secondary
        // storage check.
        if (Environment.isExternalStorageRemovable()) {
            return true;
        }

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The preference is sticky: once secondary storage has been seen, later calls return true
        // from it even if that storage is no longer mounted.
        if (sharedPreferences.getBoolean(context.getString(R.string.setting_key_sd_card_status), false)) {
            return true;
        }

        // Calls through the application's shared Capabilities instance; on success the flag is
        // stored with apply(), which updates the in-memory preferences at once, so the next call
        // returns from the preference check above.
        if (AmazonApplication.getCapabilities().secondaryStoragePresent(context)) {
            sharedPreferences.edit().putBoolean(context.getString(R.string.setting_key_sd_card_status), true).apply();
            return true;
        } else {
            return false;
        }
    }

    public boolean isBrowseHomeMerchEnabled() {
        WeblabProvider weblabProvider = Providers.INSTANCE.get(WeblabProvider.class);
        return (weblabProvider != null && weblabProvider.getTreatment(
                Weblab.DM_ALPS_MERCH_BH_MOBILE.toString(), true) == WeblabTreatment.T1);
    }

    public boolean isCustomShareSheetEnabled() {

        WeblabProvider weblabProvider = Providers.INSTANCE.get(WeblabProvider.class);
        return weblabProvider != null
                && weblabProvider.getTreatment(Weblab.DM_ALPS_ANDROID_SHARE_SHEET.toString(), true) == WeblabTreatment.T1;
    }
    public boolean isAlbumBadgingInLibrarySupported() {
        try {
            return FeatureFlagsProvider.getFeatureFlagProvider().isAlbumBadgingInLibrarySupported();
        } catch (FeatureFlagUnavailableException ffe) {
            Log.error(TAG, "Feature flag provider unavailable ", ffe);
        }

        return FeatureFlagsProvider.getNoOpProvider().isAlbumBadgingInLibrarySupported();
    }

    public boolean isBadgingInRecentsTrackSupported() {
        try {
            return FeatureFlagsProvider.getFeatureFlagProvider().isBadgingInRecentsTrackSupported();
        } catch (FeatureFlagUnavailableException ffe) {
            Log.error(TAG, "Feature flag provider unavailable ", ffe);
        }

        return FeatureFlagsProvider.getNoOpProvider().isBadgingInRecentsTrackSupported();
    }

    /**
     * @return true if the user's territory of residence is India
     */
    public boolean shouldHideArtistLink() {
        // The constant is on the left, so a null territory gives false rather than throwing, and
        // case differences in the territory string are ignored.
        return MusicTerritory.INDIA.equalsIgnoreCase(AccountDetailUtil.getMusicTerritoryOfResidence());
    }

    public boolean eligibilityBasedPlaybackIcon() {
        FeatureGateProvider featureGateProvider = Providers.INSTANCE.get(FeatureGateProvider.class);

        // A missing provider gives false silently, without the log most gate checks write.
        if (featureGateProvider == null) {
            return false;
        }
        return featureGateProvider.isFeatureAvailable(Feature.eligibility_based_playback_icon);
    }

    public boolean isCategoryPagesTreatmentEnabled() {
        WeblabProvider weblabProvider = Providers.INSTANCE.get(WeblabProvider.class);

        return weblabProvider != null && weblabProvider.getTreatment(
        Weblab.DM_LAUNCH_BRUSH_V3_CATEGORY_LANDING_PAGES.toString(), true) == WeblabTreatment.T1;

    }

    public boolean isCategoryPostEnabled(){
        FeatureGateProvider featureGateProvider = Providers.INSTANCE.get(FeatureGateProvider.class);

        if (featureGateProvider == null) {
            Log.error(TAG, "Error fetching Feature gate provider");
        }

        return (featureGateProvider != null &&
                featureGateProvider.isFeatureAvailable(Feature.Category_Post_Launch));
    }

    public boolean isCategoryPostEnabledNonTriggering(){
        // The Category_Post_Launch gate must pass first; a missing provider or gate there returns
        // false before the weblab lookup.
        if (!isCategoryPostEnabled()) {
            return false;
        }

        WeblabProvider weblabProvider = Providers.INSTANCE.get(WeblabProvider.class);

        if (weblabProvider != null) {

            // The only WeblabProvider.getTreatment call in this class that passes false as the
            // second argument.
            WeblabTreatment t = weblabProvider.getTreatment(
                    Weblab.DM_EXPERIMENT_CATEGORY_PAGE_YOUNG_ADULTS.toString(), false);

            // Two treatments enable it: T1 or T3 give true, while T2 or control give false.
            return (t == WeblabTreatment.T1 || t == WeblabTreatment.T3);

        }

        return false;
    }

    public boolean isAppToWebSSOEnabled(){
        // Hard-coded true; no gate is consulted.
        return true;
    }

    public boolean isLyricsSupported() {
        try {
            return FeatureFlagsProvider.getFeatureFlagProvider().canAccessLyrics();
        } catch (FeatureFlagUnavailableException ffe) {
            Log.error(TAG, "Feature flag provider unavailable ", ffe);
        }

        return FeatureFlagsProvider.getNoOpProvider().canAccessLyrics();
    }

    public boolean shouldDisableLyrics(Context context) {
        // Only a Japan home marketplace with no connectivity disables lyrics; the constant is on
        // the left, so a null marketplace gives false.
        return (Marketplace.JAPAN.equals(AccountDetailUtil.get(context).getHomeMarketPlace()))
                && !ConnectivityUtil.isAvailable(context);
    }

    public boolean isMarketIdCheckedForLyricsSupport() {
        try {
            return FeatureFlagsProvider.getFeatureFlagProvider().isMarketPlaceCheckForLyricsSupported();
        } catch (FeatureFlagUnavailableException ffe) {
            Log.error(TAG, "Feature flag provider unavailable ", ffe);
        }

        return FeatureFlagsProvider.getNoOpProvider().isMarketPlaceCheckForLyricsSupported();
    }

    public boolean isEqualizerSupported() {
        try {
            return FeatureFlagsProvider.getFeatureFlagProvider().isHarleyEqualizerSupported();
        } catch (FeatureFlagUnavailableException ffe) {
            Log.error(TAG, "Feature flag provider unavailable ", ffe);
        }

        return FeatureFlagsProvider.getNoOpProvider().isHarleyEqualizerSupported();
    }

    public boolean isAppRatingSupported() {
        try {
            return FeatureFlagsProvider.getFeatureFlagProvider().isAppRatingSupported();
        } catch (FeatureFlagUnavailableException ffe) {
            Log.error(TAG, "Feature flag provider unavailable ", ffe);
        }

        return FeatureFlagsProvider.getNoOpProvider().isAppRatingSupported();
    }

    public int getAppRatingNoIncidentThreshold() {
        int threshold;

        try {
            // The flag value is returned unchanged with no range check; when flags are unavailable
            // the no-op provider's default threshold is returned instead, with the failure logged
            // as a warning.
            threshold = FeatureFlagsProvider.getFeatureFlagProvider().getAppRatingNoIncidentThreshold();
            Log.debug(TAG, "Arcus Feature Flag APP_RATING_NO_INCIDENT_THRESHOLD: %d",
                    threshold);
            return threshold;
        } catch (FeatureFlagUnavailableException ffe) {
            Log.warning(TAG, "The APP_RATING_NO_INCIDENT_THRESHOLD feature flag is unavailable.", ffe);
        }

        return FeatureFlagsProvider.getNoOpProvider().getAppRatingNoIncidentThreshold();
    }

    public int getHybridQueueBatchSize() {
        try {
            // Returned as is; the lookahead window below follows the same unchecked read with a
            // no-op default on failure.
            final int batchSize = FeatureFlagsProvider.getFeatureFlagProvider().getHybridQueueBatchSize();
            Log.debug(TAG, "Arcus Feature Flag HYBRID_QUEUE_BATCH_SIZE: %d", batchSize);
            return batchSize;
        } catch (FeatureFlagUnavailableException ffe) {
            Log.warning(TAG, "The HYBRID_QUEUE_BATCH_SIZE feature flag is unavailable.", ffe);
        }

        return FeatureFlagsProvider.getNoOpProvider().getHybridQueueBatchSize();
    }

    public int getHybridQueueLookaheadWindowSize() {
        try {
            final int windowSize = FeatureFlagsProvider.getFeatureFlagProvider().getHybridQueueLookaheadWindowSize();
            Log.debug(TAG, "Arcus Feature Flag HYBRID_QUEUE_LOOKAHEAD_WINDOW_SIZE: %d", windowSize);
            return windowSize;
        } catch (FeatureFlagUnavailableException ffe) {
            Log.warning(TAG, "The HYBRID_QUEUE_LOOKAHEAD_WINDOW_SIZE feature flag is unavailable.", ffe);
        }

        return FeatureFlagsProvider.getNoOpProvider().getHybridQueueLookaheadWindowSize();
    }

    /**
     * Retrieves a flag indicating a logfile must be uploaded after a crash is reported.
     *
     * @return <tt>true</tt> if a logfile should be uploaded after a crash; <tt>false</tt>
     *      otherwise
     */
    public boolean shouldUploadLogAfterCrash() {
        // Unavailability is logged as a warning rather than an error before falling back to the
        // no-op default.
        try {
            final boolean isEnabled = FeatureFlagsProvider.getFeatureFlagProvider()
                                                     .shouldUploadLogAfterCrash();

            Log.debug(TAG, "Arcus Feature Flag UPLOAD_LOG_AFTER_CRASH: %b", isEnabled);
            return isEnabled;

        } catch (FeatureFlagUnavailableException ffe) {

            Log.warning(TAG, "The UPLOAD_LOG_AFTER_CRASH feature flag is unavailable.", ffe);

        }

        return FeatureFlagsProvider.getNoOpProvider().shouldUploadLogAfterCrash();
    }

    public boolean isCompressedCoralRequestsSupported() {
        try {
            final boolean isEnabled = FeatureFlagsProvider.getFeatureFlagProvider()
                    .isCompressedCoralRequestsSupported();

            Log.debug(TAG, "Arcus Feature Flag COMPRESSED_CORAL_REQUESTS: %b", isEnabled);
            return isEnabled;

        } catch (FeatureFlagUnavailableException ffe) {

            Log.warning(TAG, "The COMPRESSED_CORAL_REQUESTS feature flag is unavailable.", ffe);

        }

        return FeatureFlagsProvider.getNoOpProvider().shouldUploadLogAfterCrash();
    }

    public boolean isIoTSkipLimitSupported() {
        try {
            final boolean isEnabled = FeatureFlagsProvider.getFeatureFlagProvider().isIoTSkipLimitSupported();

            Log.debug(TAG, "Arcus Feature Flag IOT_SKIP_LIMIT: %b", isEnabled);
            return isEnabled;

        } catch (FeatureFlagUnavailableException ffe) {

            Log.warning(TAG, "The IOT_SKIP_LIMIT feature flag is unavailable.", ffe);

        }

        return FeatureFlagsProvider.getNoOpProvider().isIoTSkipLimitSupported();
    }

    public boolean isWoodstockEnabled() {
        // Below Android 6.0 (API 23) the flag is never read and the result is false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Log.debug(TAG, "Woodstock currently not supported on Android versions below 6.0");
            return false;
        }
        try {
            final boolean isEnabled = FeatureFlagsProvider.getFeatureFlagProvider().isWoodstockEnabled();
            Log.debug(TAG, "Arcus Feature Flag WOODSTOCK_ENABLED: %b", isEnabled);
            return isEnabled;
        } catch (FeatureFlagUnavailableException ffe) {
            Log.warning(TAG, "The WOODSTOCK_ENABLED feature flag is unavailable.", ffe);
        }

        return FeatureFlagsProvider.getNoOpProvider().isWoodstockEnabled();
    }

    public boolean supportsSecondaryLogin(Context context) {
        // The SecondaryLogin resource must be on and the device must not be the
        // AmazonDevice.isGrover() type.
        return isFeatureEnabledLocally(context, R.bool.SecondaryLogin)
               && !AmazonDevice.isGrover();
    }

    /**
     * Is it possible to share from the device?
     */
    public boolean isSharingSupported() {
        // Only allow sharing for customers in marketplaces with subscription model
        return isInSubscriptionMarketplace();
    }

    /**
     * Capability to display radio stations
     */
    public boolean shouldShowStations() {
        // Stations and sharing both reduce to the same subscription-marketplace test.
        return isInSubscriptionMarketplace();
    }

    public boolean shouldShowStationsRecommendations() {
        // Convenience overload that supplies the application context.
        return shouldShowStationsRecommendations(AmazonApplication.getContext());
    }

    public boolean shouldShowStationsRecommendations(Context context) {
        // All three must hold: stations shown, the home marketplace id listed in the
        // stations_recs_supported_markets configuration value, and shouldShowRecommendations; the
        // market lookup runs first, before the other two conditions short-circuit.
        final boolean shouldShowForMarket = doesMarketSupportFeature(context, "stations_recs_supported_markets" );

        return shouldShowStations() && shouldShowForMarket && shouldShowRecommendations();
    }

    private boolean isInSubscriptionMarketplace(){
        return UserSubscriptionUtil.getUserSubscription().isInSubscriptionMarketplace();
    }
    /**
     * Capability to display the browse tab
     */
    public boolean shouldBrowseBeSupported() {
        // Same subscription-marketplace test as isInSubscriptionMarketplace, called on the
        // subscription directly.
        return UserSubscriptionUtil.getUserSubscription().isInSubscriptionMarketplace();
    }

    /**
     * Capability to display the cloud tab
     */
    public boolean shouldCloudBeSupported() {
        // Hard-coded true, like the other fixed capability answers below.
        return true;
    }

    public boolean isAddToPlaylistShovelerEnabled(){
        return true;
    }

    public boolean isXRayEnabled() {
        return true;
    }

    public boolean hasWidgets() {
        return true;
    }

    public String getStorageDir() {
        // Fixed relative directory name; it is not derived from any storage API here.
        return "amazonmp3";
    }

    public String getPlatformName() {
        return PlatformNameProvider.getPlatformName();
    }

    public boolean isAmazonAdsEnabled() {
        return isFeatureEnabledLocally(AmazonApplication.getContext(), R.bool.AmazonAdsEnabled);
    }

    public boolean shouldUseGridView() {
        // Read directly from resources rather than through isFeatureEnabledLocally, so it follows
        // whichever resource configuration is active.
        return AmazonApplication.getContext().getResources().getBoolean(R.bool.use_grid_view);
    }

    public int defaultPrefetchImageSize() {
        // Picks the prefetch size by layout: the grid art dimension when shouldUseGridView is true
        // and the list art dimension otherwise, both converted to pixels by getDimensionPixelSize.
        return  shouldUseGridView() ?
                AmazonApplication.getContext().getResources().getDimensionPixelSize(R.dimen.default_gridview_art_size) :
                AmazonApplication.getContext().getResources().getDimensionPixelSize(R.dimen.default_listview_art_size);
    }

    public boolean useOldStyleCarouselBadging() {
        // Always the inverse of shouldUseGridView, so list layouts use the old carousel badging.
        return !shouldUseGridView();
    }

    public boolean isPlaylistCreationPublicToggleEnabled() {
        FeatureGateProvider featureGateProvider = Providers.INSTANCE.get(FeatureGateProvider.class);

        if (featureGateProvider == null) {
            Log.error(TAG, "Error fetching Feature gate provider");
        }

        // The PlatformUtil.isFireOS() check comes first; after it a null provider, already logged
        // above, reads as false.
        return !PlatformUtil.isFireOS() &&
                featureGateProvider != null &&
                featureGateProvider.isFeatureAvailable(Feature.playlist_creation_public_toggle);
    }


    public boolean isFreeTierUserPlaylistEditingEnabled() {
        // Starts false, but on unavailability the no-op default replaces it, so the fallback
        // answer need not be false.
        boolean isEnabled = false;
        try {
            isEnabled = FeatureFlagsProvider.getFeatureFlagProvider().isFreeTierUserPlaylistEditingEnabled();
            Log.debug(TAG, "Arcus Feature Flag FREE_TIER_USER_PLAYLIST_EDITING: %b", isEnabled);
        } catch (FeatureFlagUnavailableException ffe) {
            Log.error(TAG, "Feature flag provider unavailable ", ffe);
            isEnabled = FeatureFlagsProvider.getNoOpProvider().isFreeTierUserPlaylistEditingEnabled();
        }
        return isEnabled;
    }

    public boolean canFreeTierUserFollowPlaylists() {
        // Only Nightwing-only users reach the playlist-follow weblab; everyone else gets false
        // without a lookup.
        if (!UserSubscriptionUtil.isNightwingOnly()) {
            return false;
        }
        WeblabProvider weblabProvider = Providers.INSTANCE.get(WeblabProvider.class);
        return weblabProvider != null && weblabProvider.getTreatment(
                Weblab.DM_SWAT_ENABLE_PLAYLIST_FOLLOW.toString(), true) == WeblabTreatment.T1;
    }

    public boolean isFreeTierScrubbingOnDemandPlaylistsEnabled() {
        boolean isEnabled = false;
        // Non-Nightwing-only users get false without the flag being read; for Nightwing-only users
        // an unavailable provider returns the no-op default from the catch.
        if (UserSubscriptionUtil.getUserSubscription().isNightwingOnly()) {
            try {
                isEnabled = FeatureFlagsProvider.getFeatureFlagProvider().isFreeTierScrubbingOnDemandPlaylistsEnabled();
                Log.debug(TAG, "Arcus Feature Flag FREE_TIER_SCRUBBING_ON_DEMAND_PLAYLISTS: %b", isEnabled);
            } catch (FeatureFlagUnavailableException ffe) {
                Log.error(TAG, "Unable to retrieve state of isFreeTierScrubbingOnDemandPlaylistsEnabled()", ffe);
                return FeatureFlagsProvider.getNoOpProvider().isFreeTierScrubbingOnDemandPlaylistsEnabled();
            }
        }

        return isEnabled;
    }

    public boolean isFreeTierSkipLimitEducationalTooltipEnabled() {
        boolean isEnabled = false;
        // Same Nightwing-only guard and no-op fallback as
        // isFreeTierScrubbingOnDemandPlaylistsEnabled.
        if (UserSubscriptionUtil.getUserSubscription().isNightwingOnly()) {
            try {
                isEnabled = FeatureFlagsProvider.getFeatureFlagProvider()
                                                .isFreeTierSkipLimitEducationalTooltipEnabled();
                Log.debug(TAG, "Arcus Feature Flag FREE_TIER_SKIP_LIMIT_EDUCATIONAL_TOOLTIP: %b", isEnabled);
            } catch (FeatureFlagUnavailableException ffe) {
                Log.error(TAG, "Unable to retrieve state of isFreeTierSkipLimitEducationalTooltipEnabled()", ffe);
                return FeatureFlagsProvider.getNoOpProvider().isFreeTierSkipLimitEducationalTooltipEnabled();
            }
        }

        return isEnabled;
    }

    public boolean isFreeTierContextualUpsellsEnabled() {
        boolean featureFlagEnabled = false;
        // Same Nightwing-only guard and no-op fallback, applied to the contextual upsell flag.
        if (UserSubscriptionUtil.getUserSubscription().isNightwingOnly()) {
            try {
                featureFlagEnabled = FeatureFlagsProvider.getFeatureFlagProvider()
                                                         .isFreeTierContextualUpsellsEnabled();
                Log.debug(TAG, "Arcus Feature Flag FREE_TIER_CONTEXTUAL_UPSELL: %b", featureFlagEnabled);
            } catch (FeatureFlagUnavailableException ffe) {
                Log.error(TAG, "Unable to retrieve state of isFreeTierContextualUpsellsEnabled()", ffe);
                return FeatureFlagsProvider.getNoOpProvider().isFreeTierContextualUpsellsEnabled();
            }
        }

        return featureFlagEnabled;
    }

    public boolean isTrackPopularityBarSupported() {
        try {
            return FeatureFlagsProvider.getFeatureFlagProvider().isTrackPopularityBarSupported();
        } catch (FeatureFlagUnavailableException ffe) {
            Log.error(TAG, "Feature flag provider unavailable ", ffe);
        }

        return FeatureFlagsProvider.getNoOpProvider().isTrackPopularityBarSupported();
    }

    public boolean isFreeTierUnlimitedSkipsEnabled() {
        WeblabProvider weblabProvider = Providers.INSTANCE.get(WeblabProvider.class);

        return weblabProvider != null &&
               weblabProvider.getTreatment(
                       Weblab.DM_SWAT_ANDROID_UNLIMITED_SKIPS.toString(), true) ==
               WeblabTreatment.T1;
    }

    public boolean isFreeTierSkipsRemainingTooltipEnabled() {
        boolean isEnabled = false;

        // The is_skips_remaining_tooltip_enabled feature must be on before the flag is read; with
        // it off the result is false and no flag lookup happens.
        if (Feature.is_skips_remaining_tooltip_enabled.isEnabled()) {
            try {
                isEnabled = FeatureFlagsProvider.getFeatureFlagProvider()
                        .isFreeTierSkipsRemainingTooltipEnabled();
                Log.debug(TAG, "Arcus Feature Flag FREE_TIER_SKIPS_REMAINING_TOOLTIP: %b", isEnabled);
            } catch (FeatureFlagUnavailableException ffe) {
                Log.error(TAG, "Unable to retrieve state of isFreeTierSkipsRemainingTooltipEnabled()", ffe);
                return FeatureFlagsProvider.getNoOpProvider().isFreeTierSkipsRemainingTooltipEnabled();
            }
        }

        return isEnabled;
    }

    /**
     * Checks if library sync api dialing feature flag is enabled
     * @return false if library sync api dialing feature flag is not enabled, true if library sync api dialing feature flag is enabled
     */
    public boolean isLibrarySyncApiDialing() {
        try {
            return FeatureFlagsProvider.getFeatureFlagProvider().isLibrarySyncApiDialing();
        } catch (FeatureFlagUnavailableException ffe) {
            Log.error(TAG, "Feature flag provider unavailable ", ffe);
        }
        return FeatureFlagsProvider.getNoOpProvider().isLibrarySyncApiDialing();
    }

    /**
     * Checks the feature flag to see if the new options for the playlist follow button should be applied.
     * @return true if the new follow/following text should be showing, false otherwise
     */
    public boolean playlistFollowButtonChangeEnabled() {
        try{
            boolean isEnabled = FeatureFlagsProvider.getFeatureFlagProvider().isPlaylistFollowTextChangeEnabled();
            Log.debug(TAG, "Arcus Feature Flag PLAYLIST_FOLLOW_TEXT_CHANGE: %b", isEnabled);
            return isEnabled;
        } catch (FeatureFlagUnavailableException ffe){
            Log.error(TAG, "Unable to retrieve state of isPlaylistFollowTextChangeEnabled()", ffe);
            return FeatureFlagsProvider.getNoOpProvider().isPlaylistFollowTextChangeEnabled();
        }
    }

    public boolean isBauhausPlaylistDetailEnabled() {
        // The PlatformUtil.isFireOS() check comes first, but unlike isBauhausLibraryEnabled no
        // settings override applies to the playlist detail page.
        if(PlatformUtil.isFireOS()){
            return false;
        }
        try {
            return FeatureFlagsProvider.getFeatureFlagProvider().isBauhausPlaylistDetailPageEnabled();
        } catch (FeatureFlagUnavailableException ffe) {
            Log.error(TAG, "Feature flag provider unavailable ", ffe);
        }

        return FeatureFlagsProvider.getNoOpProvider().isBauhausPlaylistDetailPageEnabled();
    }

    public boolean isSearchResultsCachingEnabled() {
        FeatureGateProvider featureGateProvider = Providers.INSTANCE.get(FeatureGateProvider.class);
        // Dereferences the provider directly, so a FeatureGateProvider must be registered before
        // the call.
        return featureGateProvider.isFeatureAvailable(FindFeatureGating.CACHE_SEARCH_RESULTS);
    }
  
    public boolean shouldEnablePaginationForBauhausPages() {
        if(PlatformUtil.isFireOS()){
            return false;
        }
        try {
            return FeatureFlagsProvider.getFeatureFlagProvider().isBauhausPaginationEnabled();
        } catch (FeatureFlagUnavailableException ffe) {
            Log.error(TAG, "Feature flag provider unavailable ", ffe);
        }

        return FeatureFlagsProvider.getNoOpProvider().isBauhausPaginationEnabled();
    }

    public boolean isLiveEventEnabled() {
        try {
            boolean isEnabled = FeatureFlagsProvider.getFeatureFlagProvider().isLiveEventEnabled();
            Log.debug(TAG, "Feature Flag LIVE_EVENT_ENABLED: %b", isEnabled);
            return isEnabled;
        } catch (FeatureFlagUnavailableException ffe) {
            Log.warning(TAG, "The LIVE_EVENT_ENABLED feature flag is unavailable.", ffe);
        }

        return FeatureFlagsProvider.getNoOpProvider().isLiveEventEnabled();
    }

    public boolean isMerchEnabled() {
        try {
            boolean isEnabled = FeatureFlagsProvider.getFeatureFlagProvider().isMerchEnabled();
            Log.debug(TAG, "Feature Flag MERCH_ENABLED: %b", isEnabled);
            return isEnabled;
        } catch (FeatureFlagUnavailableException ffe) {
            Log.warning(TAG, "The MERCH_ENABLED feature flag is unavailable.", ffe);
        }

        return FeatureFlagsProvider.getNoOpProvider().isMerchEnabled();
    }

    public boolean isSanidineSearchEnabled() {
        // The FindFeatureGating entries receive the provider lookup result as an argument, so how
        // a missing provider is handled rests with those gating objects, here and in the search
        // checks below.
        return FindFeatureGating.SANIDINE_SEARCH_ENABLED.isEnabled(
                Providers.INSTANCE.get(FeatureGateProvider.class));
    }

    public boolean isSkyfireSearchFragmentEnabled() {
        return FindFeatureGating.SEARCH_SKYFIRE_FRAGMENT.isEnabled(
                Providers.INSTANCE.get(FeatureGateProvider.class));
    }

    public boolean isRelatedEntitySearchEnabled() {
        return FindFeatureGating.RELATED_ENTITY_SEARCH.isEnabled(
                Providers.INSTANCE.get(FeatureGateProvider.class));
    }

    public boolean isCommunityPlaylistEnabled() {
        return FindFeatureGating.COMMUNITY_PLAYLIST_ENABLED.isEnabled(
                Providers.INSTANCE.get(FeatureGateProvider.class));
    }

    public boolean isSkyfireFindLandingFragmentEnabled() {
        return FindFeatureGating.FIND_LANDING_SKYFIRE_FRAGMENT.isEnabled(
                Providers.INSTANCE.get(FeatureGateProvider.class));
    }

    public boolean isSkyfireFindLandingPageGroupingsAndCategoriesEnabled() {
        return FindFeatureGating.FIND_LANDING_SKYFIRE_GROUPINGS_CATEGORIES.isEnabled(
                Providers.INSTANCE.get(FeatureGateProvider.class));
    }

    public boolean isAlexaSearchFindBrowseEnabled() {
        return FindFeatureGating.ALEXA_SEARCH_FIND_BROWSE.isEnabled(
                Providers.INSTANCE.get(FeatureGateProvider.class));
    }

    public boolean isAlexaSearchFindBrowseInCarModeEnabled() {
        return FindFeatureGating.ALEXA_SEARCH_FIND_BROWSE_CAR_MODE.isEnabled(
                Providers.INSTANCE.get(FeatureGateProvider.class));
    }

    public boolean isAlexaSearchOrdinalPlaybackEnabled() {
        return FindFeatureGating.ALEXA_SEARCH_ORDINAL_PLAYBACK.isEnabled(
                Providers.INSTANCE.get(FeatureGateProvider.class));
    }

    public boolean isSkyFireArtistDetailPageEnabled() {
        WeblabProvider weblabProvider = Providers.INSTANCE.get(WeblabProvider.class);
        return weblabProvider != null && weblabProvider.getTreatment(
                Weblab.DM_EXPLORE_SKYFIRE_ARTIST_DETAIL_PAGE.toString(), true) == WeblabTreatment.T1;
    }

    public boolean isAppRatingEnabled(Context context) {
        return isFeatureEnabledLocally(context, R.bool.AppRatingEnabled);
    }

    public boolean isSonicRushEnabled() {
        final FeatureGateProvider featureGateProvider = Providers.INSTANCE.get(FeatureGateProvider.class);
        // A missing provider gives false silently, without logging.
        if( featureGateProvider == null) {
            return false;
        }
        return featureGateProvider.isFeatureAvailable(Feature.sonic_rush);
    }

    public boolean shouldShowSRPageHeaders(){
        FeatureGateProvider featureGateProvider = Providers.INSTANCE.get(FeatureGateProvider.class);
        if (featureGateProvider == null) {
            Log.error(TAG, "Error fetching feature gate provider");
        }

        // Needs both the SR_page_headers gate and isSonicRushEnabled; the latter fetches the
        // provider a second time.
        return (featureGateProvider != null &&
                featureGateProvider.isFeatureAvailable(Feature.SR_page_headers) &&
                isSonicRushEnabled());
    }

    public boolean isMsaExperienceEnabled(){
        final WeblabProvider weblabProvider =
                Providers.INSTANCE.get(WeblabProvider.class);
        return weblabProvider != null
                && weblabProvider.getTreatment(Weblab.DM_ALPS_MERCH_MSA_AB.toString(), true)
                == WeblabTreatment.T1;
    }

    public boolean isNPSLikesSupported() {
        boolean isNPSLikesEnabled;
        try {
            // An unavailable flag provider falls back to the no-op default without logging.
            isNPSLikesEnabled = FeatureFlagsProvider.getFeatureFlagProvider().isNPSLikesSupported();
        } catch (FeatureFlagUnavailableException ffe) {
            isNPSLikesEnabled = FeatureFlagsProvider.getNoOpProvider().isNPSLikesSupported();
        }

        // The weblab is looked up even when the flag is already true, so the AA and AB lookups run
        // either way; PlatformUtil.isFireOS() selects which AA/AB pair is used.
        WeblabProvider weblabProvider = Providers.INSTANCE.get(WeblabProvider.class);
        boolean isWeblabEnabled = false;
        if (weblabProvider != null) {
            WeblabTreatment t;
            // the AA weblab is only queried to record the trigger
            if (PlatformUtil.isFireOS()) {
                weblabProvider.getTreatment(Weblab.DM_CURATE_LIKES_ON_NOW_PLAYING_FIRE_TABLET_AA.toString(), true);
                t = weblabProvider.getTreatment(Weblab.DM_CURATE_LIKES_ON_NOW_PLAYING_FIRE_TABLET_AB.toString(), true);

            } else {
                weblabProvider.getTreatment(Weblab.DM_CURATE_LIKES_ON_NOW_PLAYING_AA.toString(), true);
                t = weblabProvider.getTreatment(Weblab.DM_CURATE_LIKES_ON_NOW_PLAYING_AB.toString(), true);
            }
            // Only T1 on the AB weblab counts, and the result is OR-ed with the flag: flag false
            // with AB at T2 gives false, flag true gives true whatever the treatment.
            isWeblabEnabled = WeblabTreatment.T1 == t;

        }
        return  (isNPSLikesEnabled || isWeblabEnabled);
    }

    public boolean isMusicNeverStopsEnabled() {
        try {
            return FeatureFlagsProvider.getFeatureFlagProvider().isMusicNeverStopsEnabled();
        } catch (FeatureFlagUnavailableException ffe) {
            Log.error(TAG, "Feature flag provider unavailable ", ffe);
        }

        return FeatureFlagsProvider.getNoOpProvider().isMusicNeverStopsEnabled();
    }

    public boolean isConcurrentFamilyUpsellEnabled() {
        FeatureGateProvider featureGateProvider = Providers.INSTANCE.get(FeatureGateProvider.class);
        if (featureGateProvider == null) {
            Log.error(TAG, "Error fetching Feature gate provider");
        }

        return featureGateProvider != null &&
                featureGateProvider.isFeatureAvailable(Feature.concurrent_family_upsell_enabled);
    }

    public boolean isStoreSupported() {
        try {
            // Three conditions: the store flag, the concurrent-family upsell gate and not being a
            // child user; when flags are unavailable the catch returns only the no-op
            // canAccessStore default, without the gate or child checks.
            return FeatureFlagsProvider.getFeatureFlagProvider().canAccessStore()
                    && isConcurrentFamilyUpsellEnabled()
                    && !ChildUserUtil.INSTANCE.isChildUser(AmazonApplication.getApplication().getApplicationContext());
        } catch (FeatureFlagUnavailableException ffe) {
            Log.error(TAG, "Feature flag provider unavailable ", ffe);
            return FeatureFlagsProvider.getNoOpProvider().canAccessStore();
        }
    }

    private boolean subscriptionLevelMustShowStoreIcon() {
        // Dereferences the provider directly, so shouldShowStoreIcon and shouldShowStoreSetting
        // need a registered FeatureGateProvider once store support passes.
        return Providers.INSTANCE.get(FeatureGateProvider.class)
                .isFeatureAvailable(Feature.store_icon);
    }

    public boolean shouldShowStoreIcon() {
        // The icon needs the bottom bar enabled and store support, plus either the
        // subscription-level store_icon gate or the user's setting_key_enable_store preference.
        return BottomNavigationBarContainer.getInstance().isEnabled() && isStoreSupported()
                && (subscriptionLevelMustShowStoreIcon()
                || SettingsUtil.getBooleanPref(R.string.setting_key_enable_store));
    }

    public boolean shouldShowStoreSetting() {
        // The setting is offered only when the store_icon gate does not already force the icon:
        // store supported with the gate unavailable shows the setting, and the icon then follows
        // that preference.
        return isStoreSupported() && !subscriptionLevelMustShowStoreIcon();
    }

    public boolean isAmpShowsEnabled() {
        FeatureGateProvider featureGateProvider = Providers.INSTANCE.get(FeatureGateProvider.class);
        if (featureGateProvider == null) {
            // Unlike most gate checks, this returns false right where the missing provider is
            // logged.
            Log.error(TAG, "Error fetching feature gate provider");
            return false;
        }
        return featureGateProvider.isFeatureAvailable(Feature.include_amp_shows);
    }

    boolean isFeatureEnabledLocally(Context context, int resourceId) {
        // Reads a boolean resource for the given context; most build-level switches in this class
        // come through here, and Resources.getBoolean throws NotFoundException for an unknown id.
        return context.getResources().getBoolean(resourceId);
    }

    private boolean doesMarketSupportFeature(Context context, String featureName) {
        com.amazon.music.config.Configuration config = AmazonApplication.getConfiguration(context);
        // The configuration value is expected as a comma-separated list of marketplace ids, with a
        // missing key read as an empty string; the home marketplace id is then looked up in that
        // list by csvContains.
        final String supportedMarkets = config.getString(featureName, "");
        final String marketId = AccountDetailUtil.get(context).getHomeMarketPlaceId();
        return StringUtil.csvContains(supportedMarkets, marketId);
    }

    public List<TooltipMetadata> getTooltipConfigurations(Context context) {
        // The ConfigurationProvider lookup is cast to Configuration; a null result is logged but
        // still handed to TooltipConfig, which builds the hotspot list.
        Configuration configuration = (Configuration) Providers.INSTANCE.get(ConfigurationProvider.class);
        if (configuration == null) {
            Log.error(TAG, "Error fetching Feature gate provider");
        }
        TooltipConfig tooltipConfig = new TooltipConfig(configuration,context);
        return tooltipConfig.getHotspots();

    }

    public List<String> getAllAccessHighlightConfigurations(String productType) {
        // Same lookup and null handling as getTooltipConfigurations, passed to
        // AllAccessTitleHighlight to get the highlights for the product type.
        Configuration configuration = (Configuration) Providers.INSTANCE.get(ConfigurationProvider.class);
        if (configuration == null) {
            Log.error(TAG, "Error fetching Feature gate provider");
        }
        AllAccessTitleHighlight allAccessTitleHighlight = new AllAccessTitleHighlight(configuration);
        return allAccessTitleHighlight.getHighlightMap(productType);
    }

    public boolean isEarlyUseNotificationEnabled() {
        try {
            // Unlike most flag reads, unavailability returns false rather than the no-op default.
            return FeatureFlagsProvider.getFeatureFlagProvider().isEarlyUseNotificationEnabled();
        } catch (FeatureFlagUnavailableException ffe) {
            Log.error(TAG, "Feature flag provider unavailable ", ffe);
            return false;
        }
    }

    public boolean isLocaleSupportedForUserInArcus() {
        return Feature.locale_supported.isEnabled();
    }

    public boolean isOnDemandPlaylistsEnabled() {
        return FMPMFeatureGating.ON_DEMAND_PLAYLISTS.isEnabled();
    }

    public boolean isEntityPlaylistSupported() {
        FeatureGateProvider featureGateProvider = Providers.INSTANCE
                .get(FeatureGateProvider.class);
        if (featureGateProvider != null) {
            return featureGateProvider
                    .isFeatureAvailable(DynamicPlaylistFeatureGating.supports_dynamic_playlists);
        }
        return false;
    }

    public boolean isEntityPlaylistAutoPlaybackSupported() {
        FeatureGateProvider featureGateProvider = Providers.INSTANCE
                .get(FeatureGateProvider.class);
        if (featureGateProvider != null) {
            return featureGateProvider
                    .isFeatureAvailable(DynamicPlaylistFeatureGating.dynamic_playlists_t3);
        }
        return false;
    }

    public boolean isEntityModerationSupported() {
        FeatureGateProvider featureGateProvider = Providers.INSTANCE
                .get(FeatureGateProvider.class);

        return (featureGateProvider != null) &&
               featureGateProvider.isFeatureAvailable(Feature.entity_moderation);
    }

    public boolean isIngressPillsEnabled(Context context) {
        // Child users never see the pills; for everyone else the PODCAST gate decides and its
        // value is logged.
        if (ChildUserUtil.INSTANCE.isChildUser(context)) {
            Log.debug(TAG, "Ingress pills are hidden since user is a Child User");
            return false;
        }
        final boolean isEnabled = PodcastFeatureGating.PODCAST.isEnabled();
        Log.debug(TAG, "Arcus Feature Flag PODCAST_ENABLED: %b", isEnabled);
        return isEnabled;
    }

    public boolean isPodcastEnabled() {
        try {
            return FeatureFlagsProvider.getFeatureFlagProvider().isPodcastEnabled();
        } catch (FeatureFlagUnavailableException ffe) {
            Log.error(TAG, "Feature flag not available when checking for Podcasts");
            return FeatureFlagsProvider.getNoOpProvider().isPodcastEnabled();
        }
    }

    public boolean isPodcastRedhoodPlusUXEnabled() {
        // Read from the podcast module's stored feature-gate preferences, not from the flag or
        // weblab providers used elsewhere in this class.
        boolean isPodcastRedhoodPlusUXEnabled =
                Podcast.getFeatureGatePreferences().isRedhoodPlusUXEnabled();
        Log.debug(TAG, "\"Weblab PODCAST_REDHOODPLUS_UX_ENABLED: %b", isPodcastRedhoodPlusUXEnabled);
        return isPodcastRedhoodPlusUXEnabled;
    }

    public boolean isPodcastTranscriptFeatureEnabled() {
        // Starts false and stays false when flags are unavailable; there is no no-op fallback
        // here.
        boolean podcastScrubTranscriptionEnabled = false;
        try {
            FeatureFlagProvider featureFlagProvider = FeatureFlagsProvider.getFeatureFlagProvider();
            podcastScrubTranscriptionEnabled = featureFlagProvider.isPodcastScrubTranscriptionEnabled();
        } catch (FeatureFlagUnavailableException ffe) {
            Log.error(TAG, "Feature flag not available when checking for Podcast Transcript Feature");
        }
        return podcastScrubTranscriptionEnabled;
    }

    public boolean isRetailLopSyncExperimentEnabled() {
        ExperimentWeblabs weblab = ExperimentWeblabs.DM_LPN_RETAIL_LOP_SYNC_NOTIFICATION;
        WeblabProvider weblabProvider = Providers.INSTANCE.get(WeblabProvider.class);
        if (weblabProvider != null) {
            // The AA treatment is discarded; the AB weblab decides with T1 only, and a missing
            // provider gives false, as in isTrackDownloadFeatureAvailable below.
            weblabProvider.getTreatment(weblab.getAaWeblab(), true);
            WeblabTreatment t = weblabProvider.getTreatment(weblab.getAbWeblab(), true);
            return t == WeblabTreatment.T1;
        }
        return false;
    }

    public boolean isTrackLookupBrowseContentSelectorAllStreamable() {
        WeblabProvider weblabProvider = Providers.INSTANCE.get(WeblabProvider.class);
        return weblabProvider != null && weblabProvider.getTreatment(
                Weblab.DM_TRACKLOOKUP_BROWSECONTENTSELECTOR_ALLSTREAMABLE.toString(), true)
                == WeblabTreatment.T1;
    }

    public boolean isTrackDownloadFeatureAvailable() {
        ExperimentWeblabs weblab = ExperimentWeblabs.DM_LPN_OFFLINE_DOWNLOAD_BUTTON_PHASE_2;
        WeblabProvider weblabProvider = Providers.INSTANCE.get(WeblabProvider.class);
        if (weblabProvider != null) {
            weblabProvider.getTreatment(weblab.getAaWeblab(), true);
            WeblabTreatment t = weblabProvider.getTreatment(weblab.getAbWeblab(), true);
            return t == WeblabTreatment.T1;
        }
        return false;
    }

    public boolean shouldDisplayDynamicBadging() {
        WeblabProvider weblabProvider = Providers.INSTANCE.get(WeblabProvider.class);
        return weblabProvider != null && weblabProvider.getTreatment(
                Weblab.DM_HARLEY_DYNAMIC_BADGING.toString(), true)
                == WeblabTreatment.T1;
    }

    public boolean isAppDisplayLangSettingEnabled() {
        boolean isFeatureFlagEnabled;
        try {
            // The flag must be on and the running package name must differ from the literal
            // compared here; an unavailable provider returns the no-op default directly, skipping
            // the weblab stage.
            isFeatureFlagEnabled = FeatureFlagsProvider.getFeatureFlagProvider().isAppDisplayLangSettingEnabled() &&
                             !AmazonApplication.getApplication().getApplicationContext().getPackageName().equals("com.amazon.mp3.automotiveOS");
            Log.debug(TAG, "Arcus Feature Flag MANAGE_APP_DISPLAY_LANGUAGE: %b", isFeatureFlagEnabled);
        } catch (FeatureFlagUnavailableException ffe) {
            Log.error(TAG, "Feature flag provider unavailable ", ffe);
            return FeatureFlagsProvider.getNoOpProvider().isAppDisplayLangSettingEnabled();
        }

        if (!isFeatureFlagEnabled) {
            return false;
        }

        // Final stage: only a T1 treatment of the language-selector weblab enables the setting,
        // and a missing provider gives false.
        WeblabProvider weblabProvider = Providers.INSTANCE.get(WeblabProvider.class);
        if (weblabProvider != null) {
            final WeblabTreatment t = weblabProvider.getTreatment(
                    Weblab.DM_LPN_ANDROID_LANGUAGE_SELECTOR_LAUNCH_371837.toString(), true);
            return t == WeblabTreatment.T1;
        }
        return false;
    }
}
