/*
 * Fills the dependency fields of a MySoundtrackFragment from eight javax.inject providers, under
 * Dagger's MembersInjector contract. The providers are captured once, through the constructor or
 * the static create factory. Later, injectMembers pulls one value from each provider and passes it
 * to a matching static setter, which writes a field on the fragment. The injector keeps no
 * reference to any fragment, so one injector can fill many fragment instances, each through its
 * own round of get() calls. Because the setters assign fields directly from another class, those
 * fields in MySoundtrackFragment must not be private.
 */
package com.amazon.music.curate.view;

import com.amazon.hermes.RequestInterceptor;
import com.amazon.music.curate.provider.DownloadProvider;
import com.amazon.music.curate.provider.FeatureFlagProvider;
import com.amazon.music.curate.provider.NavigationProvider;
import com.amazon.music.curate.provider.OverflowMenuProvider;
import com.amazon.music.curate.provider.PlaybackProvider;
import com.amazon.music.curate.provider.SubscriptionProvider;
import com.amazon.music.platform.providers.DeviceInfoProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Holds providers rather than resolved values, so each dependency is looked up only when
 * injectMembers runs, not when the injector is built.
 */
public final class MySoundtrackFragment_MembersInjector implements MembersInjector<MySoundtrackFragment> {
    private final Provider<RequestInterceptor> requestInterceptorProvider;

    private final Provider<PlaybackProvider> playbackProvider;

    private final Provider<OverflowMenuProvider> overflowMenuProvider;

    private final Provider<FeatureFlagProvider> featureFlagProvider;

    private final Provider<SubscriptionProvider> subscriptionProvider;

    private final Provider<DeviceInfoProvider> deviceInfoProvider;

    private final Provider<NavigationProvider> navigationProvider;

    private final Provider<DownloadProvider> downloadProvider;

    /**
     * Stores the eight providers without null checks, so a null provider shows up only as a
     * NullPointerException when injectMembers calls get() on it. Each parameter has a distinct
     * Provider type, so arguments passed in the wrong order fail to compile.
     */
    public MySoundtrackFragment_MembersInjector(Provider<RequestInterceptor> requestInterceptorProvider, Provider<PlaybackProvider> playbackProvider, Provider<OverflowMenuProvider> overflowMenuProvider, Provider<FeatureFlagProvider> featureFlagProvider, Provider<SubscriptionProvider> subscriptionProvider, Provider<DeviceInfoProvider> deviceInfoProvider, Provider<NavigationProvider> navigationProvider, Provider<DownloadProvider> downloadProvider) {
        this.requestInterceptorProvider = requestInterceptorProvider;
        this.playbackProvider = playbackProvider;
        this.overflowMenuProvider = overflowMenuProvider;
        this.featureFlagProvider = featureFlagProvider;
        this.subscriptionProvider = subscriptionProvider;
        this.deviceInfoProvider = deviceInfoProvider;
        this.navigationProvider = navigationProvider;
        this.downloadProvider = downloadProvider;
    }

    /**
     * Takes the parameters in the same order as the constructor and returns the interface type, so
     * callers see only injectMembers.
     */
    public static MembersInjector<MySoundtrackFragment> create(
            Provider<RequestInterceptor> requestInterceptorProvider, Provider<PlaybackProvider> playbackProvider, Provider<OverflowMenuProvider> overflowMenuProvider, Provider<FeatureFlagProvider> featureFlagProvider, Provider<SubscriptionProvider> subscriptionProvider, Provider<DeviceInfoProvider> deviceInfoProvider, Provider<NavigationProvider> navigationProvider, Provider<DownloadProvider> downloadProvider) {
        return new MySoundtrackFragment_MembersInjector(requestInterceptorProvider, playbackProvider, overflowMenuProvider, featureFlagProvider, subscriptionProvider, deviceInfoProvider, navigationProvider, downloadProvider);
    }

    @Override
    public void injectMembers(MySoundtrackFragment instance) {
        // Fields are set one at a time, top to bottom. If a provider's get() throws, the fields
        // above it keep their new values and the ones below stay as they were. A null instance
        // throws NullPointerException here, but only after the request interceptor provider has
        // already been asked for its value.
        injectRequestInterceptor(instance, requestInterceptorProvider.get());
        injectPlaybackProvider(instance, playbackProvider.get());
        injectOverflowMenuProvider(instance, overflowMenuProvider.get());
        injectFeatureFlagProvider(instance, featureFlagProvider.get());
        injectSubscriptionProvider(instance, subscriptionProvider.get());
        injectDeviceInfoProvider(instance, deviceInfoProvider.get());
        injectNavigationProvider(instance, navigationProvider.get());
        // Adding a dependency needs a field, a constructor and create parameter, a call in this
        // sequence and a matching setter, all kept in the same order.
        injectDownloadProvider(instance, downloadProvider.get());
    }

    /**
     * Each static setter writes one fragment field and can be called on its own to replace a
     * single dependency without touching the providers.
     */
    public static void injectRequestInterceptor(MySoundtrackFragment instance,
            RequestInterceptor requestInterceptor) {
        instance.requestInterceptor = requestInterceptor;
    }

    public static void injectPlaybackProvider(MySoundtrackFragment instance,
            PlaybackProvider playbackProvider) {
        instance.playbackProvider = playbackProvider;
    }

    public static void injectOverflowMenuProvider(MySoundtrackFragment instance,
            OverflowMenuProvider overflowMenuProvider) {
        instance.overflowMenuProvider = overflowMenuProvider;
    }

    public static void injectFeatureFlagProvider(MySoundtrackFragment instance,
            FeatureFlagProvider featureFlagProvider) {
        instance.featureFlagProvider = featureFlagProvider;
    }

    public static void injectSubscriptionProvider(MySoundtrackFragment instance,
            SubscriptionProvider subscriptionProvider) {
        instance.subscriptionProvider = subscriptionProvider;
    }

    public static void injectDeviceInfoProvider(MySoundtrackFragment instance,
            DeviceInfoProvider deviceInfoProvider) {
        instance.deviceInfoProvider = deviceInfoProvider;
    }

    public static void injectNavigationProvider(MySoundtrackFragment instance,
            NavigationProvider navigationProvider) {
        instance.navigationProvider = navigationProvider;
    }

    public static void injectDownloadProvider(MySoundtrackFragment instance,
            DownloadProvider downloadProvider) {
        instance.downloadProvider = downloadProvider;
    }
}
