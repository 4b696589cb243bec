package com.amazon.podcast.bootstrap;

import android.content.Context;

import com.amazon.music.platform.locator.Providers;
import com.amazon.music.platform.providers.AdvertisingPreferencesProvider;
import com.amazon.music.platform.providers.AuthenticationProvider;
import com.amazon.music.platform.providers.BuildInfoProvider;
import com.amazon.music.platform.providers.DeviceInfoProvider;
import com.amazon.music.platform.providers.FeatureGateProvider;
import com.amazon.podcast.deeplinks.PodcastDeeplink;
import com.amazon.podcast.external.car.CarModeUserPresetHandler;

/**
 * Entity which allows the aggregation of most of the inputs necessary
 * for the PodcastUI library to operate.
 */
public final class Bootstrap {
    //Determine if we are just restoring playback rather than a primaryURL launch
    private boolean isRestoringPlayback = false;
    /**
     * Optional deep link with which to initialize the library.
     */
    private final PodcastDeeplink deeplink;

    /**
     * Android Application Context in which the UI will operate.
     */
    private final Context context;

    /**
     * Interface to the common owning application's user information.
     */
    private final UserInfoProvider userInfoProvider;

    /**
     * Interface to the common owning application's action bar.
     */
    private final ActionBarProvider actionBarProvider;

    /**
     * Interface to the common owning application's fragment manager.
     */
    private final FragmentInfoProvider fragmentInfoProvider;

    /**
     * Interface to the common owning application's network settings.
     */
    private final NetworkSettingsProvider networkSettingsProvider;

    /**
     * Interface to the common owning application's download settings.
     */
    private final DownloadSettingsProvider downloadSettingsProvider;

    /**
     * Held for the library's share actions; the constructor does not check it for null.
     */
    private final SharingProvider sharingProvider;

    /**
     * Device information.
     */
    private final DeviceInfoProvider deviceInfoProvider;

    /**
     * Build information.
     */
    private final BuildInfoProvider buildInfoProvider;

    /**
     * Authentication information.
     */
    private final AuthenticationProvider authenticationInfoProvider;

    /**
     * Feature Gate Provider
     */
    private final FeatureGateProvider featureGateProvider;

    /**
     * Receives confirmation messages on behalf of the library; may be null since nothing here
     * checks it.
     */
    private final DynamicMessagingProvider dynamicMessagingProvider;

    /**
     * Passed through unchanged from the caller; no null check is done here.
     */
    private final CarModeUserPresetHandler carModeUserPresetHandler;

    /**
     * Passed through unchanged from the caller; no null check is done here.
     */
    private final AdvertisingPreferencesProvider advertisingPreferencesProvider;

    /**
     * Builds the final bootstrap.
     *
     * @param deeplink                  Optional deep link with which to initialize the library.
     * @param context                   Android context of the parent activity
     * @param userInfoProvider          Interface to the common owning application's user information
     * @param actionBarProvider         Interface to the common owning application's action bar
     * @param fragmentInfoProvider      Interface to the common owning application's fragment manager
     * @param networkSettingsProvider   Interface to the common owning application's network settings
     * @param downloadSettingsProvider  Interface to the common owning application's download settings
     * @param sharingProvider           Interface to the common owning application's sharing
     * @param featureGateProvider       Interface to the common owning application's feature gating
     * @param isRestoringPlayback       Boolean to determine if this completely initializing or just reloading active playback
     * @param dynamicMessagingProvider  Interface for displaying timed messages on behalf of the PodcastUI Library
     */
    public Bootstrap(final PodcastDeeplink deeplink,
              final Context context,
              final UserInfoProvider userInfoProvider,
              final ActionBarProvider actionBarProvider,
              final FragmentInfoProvider fragmentInfoProvider,
              final NetworkSettingsProvider networkSettingsProvider,
              final DownloadSettingsProvider downloadSettingsProvider,
              final SharingProvider sharingProvider,
              final FeatureGateProvider featureGateProvider,
              final boolean isRestoringPlayback,
              final DynamicMessagingProvider dynamicMessagingProvider,
              final CarModeUserPresetHandler carModeUserPresetHandler,
              final AdvertisingPreferencesProvider advertisingPreferencesProvider) {
        // Every caller-supplied provider is stored as given with no null checks, so a getter
        // returns null whenever the caller passed null.
        this.deeplink = deeplink;
        this.context = context;
        this.actionBarProvider = actionBarProvider;
        this.userInfoProvider = userInfoProvider;
        this.fragmentInfoProvider = fragmentInfoProvider;
        this.networkSettingsProvider = networkSettingsProvider;
        this.downloadSettingsProvider = downloadSettingsProvider;
        this.sharingProvider = sharingProvider;
        // Overrides the false field initializer; the value is fixed once construction finishes.
        this.isRestoringPlayback = isRestoringPlayback;

        // Unlike the other providers, device, build and authentication info are looked up from the
        // global Providers registry rather than passed in. Whatever the registry holds when the
        // constructor runs is kept for the life of this Bootstrap, and later registry changes are
        // not seen.
        this.deviceInfoProvider = Providers.INSTANCE.get(
            DeviceInfoProvider.class
        );
        this.buildInfoProvider = Providers.INSTANCE.get(
            BuildInfoProvider.class
        );
        this.authenticationInfoProvider = Providers.INSTANCE.get(
            AuthenticationProvider.class
        );
        // The feature gate is taken from the caller and not from Providers, even though its type
        // comes from the same platform package.
        this.featureGateProvider = featureGateProvider;
        this.dynamicMessagingProvider = dynamicMessagingProvider;
        this.carModeUserPresetHandler = carModeUserPresetHandler;
        this.advertisingPreferencesProvider = advertisingPreferencesProvider;

    }

    /**
     * Returns the action bar provider.  May be null.
     *
     * @return Action bar provider
     */
    public ActionBarProvider getActionBarProvider() {
        return this.actionBarProvider;
    }

    /**
     * Returns whatever the caller passed, possibly null.
     */
    public AdvertisingPreferencesProvider getAdvertisingPreferencesProvider() {
        return this.advertisingPreferencesProvider;
    }

    /**
     * Returns the authentication info provider.  May be null.
     *
     * @return Authentication info provider
     */
    public AuthenticationProvider getAuthenticationInfoProvider() {
        return this.authenticationInfoProvider;
    }

    /**
     * Returns the build info provider.  May be null.
     *
     * @return Build info provider
     */
    public BuildInfoProvider getBuildInfoProvider() {
        return this.buildInfoProvider;
    }

    /**
     * Returns whatever the caller passed, possibly null.
     */
    public CarModeUserPresetHandler getCarModeUserPresetHandler() {
        return this.carModeUserPresetHandler;
    }

    /**
     * Returns the parent 'context' under which the UI will operate
     *
     * @return parent application context
     */
    public Context getContext() {
        return this.context;
    }

    /**
     * Returns the deeplink for initial playback and action, may return null.
     *
     * @return Podcast Deeplink
     */
    public PodcastDeeplink getDeeplink() {
        return this.deeplink;
    }

    /**
     * Returns the device info provider.  May be null.
     *
     * @return Device info provider
     */
    public DeviceInfoProvider getDeviceInfoProvider() {
        return this.deviceInfoProvider;
    }

    /**
     * Returns the download settings provider.  May be null.
     *
     * @return Download settings provider
     */
    public DownloadSettingsProvider getDownloadSettingsProvider() {
        return this.downloadSettingsProvider;
    }

    /**
     * Returns the dynamic messaging provider.  May be null.
     *
     * @return Dynamic Messaging Provider
     */
    public DynamicMessagingProvider getDynamicMessagingProvider() {
        return this.dynamicMessagingProvider;
    }

    /**
     * Returns the feature gate provider.  May be null.
     *
     * @return Feature gate provider
     */
    public FeatureGateProvider getFeatureGateProvider() {
        return this.featureGateProvider;
    }

    /**
     * Returns the fragment manager provider.  May be null.
     *
     * @return Fragment manager provider
     */
    public FragmentInfoProvider getFragmentInfoProvider() {
        return this.fragmentInfoProvider;
    }

    /**
     * Returns the network settings provider.  May be null.
     *
     * @return Network settings provider
     */
    public NetworkSettingsProvider getNetworkSettingsProvider() {
        return this.networkSettingsProvider;
    }

    /**
     * Returns the sharing provider.  May be null.
     *
     * @return Sharing provider
     */
    public SharingProvider getSharingProvider() {
        return this.sharingProvider;
    }

    /**
     * Returns the user info provider.
     *
     * @return User info provider
     */
    public UserInfoProvider getUserInfoProvider() {
        // No null check is made, so this also returns null if the caller passed null.
        return this.userInfoProvider;
    }


    /**
     * Returns the bool on restoring playback for new activities
     *
     * @return isRestoringPlayback
     */
    public boolean isRestoringPlayback() {
        return this.isRestoringPlayback;
    }


}
