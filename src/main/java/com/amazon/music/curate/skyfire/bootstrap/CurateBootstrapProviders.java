/*
 * Collects the providers the Skyfire code needs into one immutable holder built only through the
 * static create factory. Most providers arrive as arguments, while the authentication, build info,
 * customer metadata and device info providers are looked up once from the Providers locator during
 * construction, so the values fixed at that moment are what the getters return afterwards. Getters
 * hand back the stored references. getAppDatabase is the one method that does work on each call:
 * it asks the InternalProvider singleton for its database and creates one from the stored context
 * when none exists yet.
 */
package com.amazon.music.curate.skyfire.bootstrap;

import android.content.Context;

import com.amazon.music.curate.data.database.AppDatabase;
import com.amazon.music.curate.provider.ActionBarProvider;
import com.amazon.music.curate.provider.EndpointSettingsProvider;
import com.amazon.music.curate.provider.FeatureFlagProvider;
import com.amazon.music.curate.provider.FragmentsStackProvider;
import com.amazon.music.curate.provider.InternalProvider;
import com.amazon.music.curate.provider.LibraryNavigationProvider;
import com.amazon.music.curate.provider.NetworkProvider;
import com.amazon.music.curate.provider.PlaybackProvider;
import com.amazon.music.curate.provider.PlaylistProvider;
import com.amazon.music.curate.provider.StyleSheetProvider;
import com.amazon.music.curate.provider.SubscriptionProvider;
import com.amazon.music.platform.locator.Providers;
import com.amazon.music.platform.providers.AuthenticationProvider;
import com.amazon.music.platform.providers.BuildInfoProvider;
import com.amazon.music.platform.providers.CustomerMetadataProvider;
import com.amazon.music.platform.providers.DeviceInfoProvider;

/** Holds local references to Skyfire related providers. */
public final class CurateBootstrapProviders {
    /**
     * Kept so getAppDatabase can pass it to provideDatabase when the database has not been created
     * yet.
     */
    private final Context context;
    private final ActionBarProvider actionBarProvider;
    private final AuthenticationProvider authenticationProvider;
    private final BuildInfoProvider buildInfoProvider;
    private final CustomerMetadataProvider customerMetadataProvider;
    private final DeviceInfoProvider deviceInfoProvider;
    private final EndpointSettingsProvider endpointSettingsProvider;
    private final FragmentsStackProvider fragmentsStackProvider;
    private final LibraryNavigationProvider libraryNavigationProvider;
    private final NetworkProvider networkProvider;
    private final StyleSheetProvider styleSeetProvider;
    private final PlaybackProvider playbackProvider;
    private final PlaylistProvider playlistProvider;
    private final SubscriptionProvider subscriptionProvider;
    private final FeatureFlagProvider featureFlagProvider;

    /**
     * Only create calls this. Every parameter has a distinct type, so passing arguments in the
     * wrong order fails to compile rather than storing one provider under another's field.
     */
    private CurateBootstrapProviders(
            final Context context,
            final ActionBarProvider actionBarProvider,
            final EndpointSettingsProvider endpointSettingsProvider,
            final FragmentsStackProvider fragmentsStackProvider,
            final LibraryNavigationProvider libraryNavigationProvider,
            final NetworkProvider networkProvider,
            final StyleSheetProvider styleSheetProvider,
            final PlaybackProvider playbackProvider,
            final SubscriptionProvider subscriptionProvider,
            final PlaylistProvider playlistProvider,
            final FeatureFlagProvider featureFlagProvider) {
        this.context = context;
        this.actionBarProvider = actionBarProvider;
        this.fragmentsStackProvider = fragmentsStackProvider;
        // These four are resolved from the global locator here, once per holder, instead of being
        // passed in, so a later change in the locator is not seen by an existing holder.
        this.authenticationProvider = Providers.INSTANCE.get(AuthenticationProvider.class);
        this.buildInfoProvider = Providers.INSTANCE.get(BuildInfoProvider.class);
        this.customerMetadataProvider = Providers.INSTANCE.get(CustomerMetadataProvider.class);
        this.deviceInfoProvider = Providers.INSTANCE.get(DeviceInfoProvider.class);
        this.endpointSettingsProvider = endpointSettingsProvider;
        this.libraryNavigationProvider = libraryNavigationProvider;
        this.networkProvider = networkProvider;
        this.styleSeetProvider = styleSheetProvider;
        this.playbackProvider = playbackProvider;
        this.playlistProvider = playlistProvider;
        this.subscriptionProvider = subscriptionProvider;
        this.featureFlagProvider = featureFlagProvider;
    }

    /**
     * Forwards its arguments unchanged in the same order; it adds no checks, so null arguments are
     * stored as given.
     */
    public static CurateBootstrapProviders create(
            final Context context,
            final ActionBarProvider actionBarProvider,
            final EndpointSettingsProvider endpointSettingsProvider,
            final FragmentsStackProvider fragmentsStackProvider,
            final LibraryNavigationProvider libraryNavigationProvider,
            final NetworkProvider networkProvider,
            final StyleSheetProvider styleSheetProvider,
            final PlaybackProvider playbackProvider,
            final SubscriptionProvider subscriptionProvider,
            final PlaylistProvider playlistProvider,
            final FeatureFlagProvider featureFlagProvider) {
        return new CurateBootstrapProviders(context, actionBarProvider, endpointSettingsProvider,
                fragmentsStackProvider, libraryNavigationProvider, networkProvider,
                styleSheetProvider, playbackProvider, subscriptionProvider, playlistProvider, featureFlagProvider);

    }

    public ActionBarProvider getActionBarProvider() {
        return actionBarProvider;
    }

    // Falls back to creating the database when none is held yet
    public AppDatabase getAppDatabase() {
        // The singleton is fetched on every call rather than cached in a field.
        InternalProvider internalProvider =
                InternalProvider.Singleton.INSTANCE.get();
        AppDatabase appDatabase = internalProvider.getDatabase();
        if (appDatabase == null) {
            // The created instance is returned but not stored here, so each call asks the
            // singleton again through getDatabase first.
            appDatabase = internalProvider.provideDatabase(context);
        }
        return appDatabase;
    }

    public AuthenticationProvider getAuthProvider() {
        return authenticationProvider;
    }

    public BuildInfoProvider getBuildInfoProvider() {
        return buildInfoProvider;
    }

    public Context getContext() {
        return context;
    }

    public CustomerMetadataProvider getCustomerMetadataProvider() {
        return customerMetadataProvider;
    }

    public DeviceInfoProvider getDeviceInfoProvider() {
        return deviceInfoProvider;
    }

    public EndpointSettingsProvider getEndpointSettingsProvider() {
        return endpointSettingsProvider;
    }

    /**
     * Returns the flag provider passed to create.
     */
    public FeatureFlagProvider getFeatureFlagProvider() { return featureFlagProvider; }

    public FragmentsStackProvider getFragmentsStackProvider() {
        return fragmentsStackProvider;
    }

    public LibraryNavigationProvider getLibraryNavigationProvider() {
        return libraryNavigationProvider;
    }

    public NetworkProvider getNetworkProvider() {
        return networkProvider;
    }

    public PlaybackProvider getPlaybackProvider() {
        return playbackProvider;
    }

    public PlaylistProvider getPlaylistProvider() {
        return playlistProvider;
    }

    public StyleSheetProvider getStyleSheetProvider() {
        // Returns the value stored in styleSeetProvider, which holds the styleSheetProvider
        // argument.
        return styleSeetProvider;
    }

    public SubscriptionProvider getSubscriptionProvider() {
        return subscriptionProvider;
    }
}
