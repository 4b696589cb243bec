/*
 * Fills seven dependency fields of a PlaylistRecsSeeMoreFragment, following Dagger's
 * MembersInjector contract. Providers are captured at construction through the constructor or the
 * create factory. During injectMembers, each provider supplies one value that a static setter
 * writes into the matching fragment field. This injector has no navigation provider, so it writes
 * only these seven fields and leaves every other field of the fragment as it finds it. The direct
 * field writes require those fragment fields to be non-private.
 */
package com.amazon.music.curate.view;

import com.amazon.hermes.RequestInterceptor;
import com.amazon.music.curate.provider.DownloadProvider;
import com.amazon.music.curate.provider.FeatureFlagProvider;
import com.amazon.music.curate.provider.OverflowMenuProvider;
import com.amazon.music.curate.provider.PlaybackProvider;
import com.amazon.music.curate.provider.SubscriptionProvider;
import com.amazon.music.platform.providers.DeviceInfoProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Keeps only providers, so constructing the injector resolves nothing and a failing binding shows
 * up only when injectMembers runs.
 */
public final class PlaylistRecsSeeMoreFragment_MembersInjector implements MembersInjector<PlaylistRecsSeeMoreFragment> {
    private final Provider<RequestInterceptor> requestInterceptorProvider;

    private final Provider<DownloadProvider> downloadProvider;

    private final Provider<PlaybackProvider> playbackProvider;

    private final Provider<OverflowMenuProvider> overflowMenuProvider;

    private final Provider<FeatureFlagProvider> featureFlagProvider;

    private final Provider<SubscriptionProvider> subscriptionProvider;

    private final Provider<DeviceInfoProvider> deviceInfoProvider;

    /**
     * Here the download provider follows the request interceptor directly. The order is arbitrary
     * but must match create and injectMembers, and any swap of two arguments is caught by their
     * distinct Provider types.
     */
    public PlaylistRecsSeeMoreFragment_MembersInjector(Provider<RequestInterceptor> requestInterceptorProvider, Provider<DownloadProvider> downloadProvider, Provider<PlaybackProvider> playbackProvider, Provider<OverflowMenuProvider> overflowMenuProvider, Provider<FeatureFlagProvider> featureFlagProvider, Provider<SubscriptionProvider> subscriptionProvider, Provider<DeviceInfoProvider> deviceInfoProvider) {
        this.requestInterceptorProvider = requestInterceptorProvider;
        this.downloadProvider = downloadProvider;
        this.playbackProvider = playbackProvider;
        this.overflowMenuProvider = overflowMenuProvider;
        this.featureFlagProvider = featureFlagProvider;
        this.subscriptionProvider = subscriptionProvider;
        this.deviceInfoProvider = deviceInfoProvider;
    }

    /**
     * Same parameters and order as the constructor, returned as the interface type.
     */
    public static MembersInjector<PlaylistRecsSeeMoreFragment> create(
            Provider<RequestInterceptor> requestInterceptorProvider, Provider<DownloadProvider> downloadProvider, Provider<PlaybackProvider> playbackProvider, Provider<OverflowMenuProvider> overflowMenuProvider, Provider<FeatureFlagProvider> featureFlagProvider, Provider<SubscriptionProvider> subscriptionProvider, Provider<DeviceInfoProvider> deviceInfoProvider) {
        return new PlaylistRecsSeeMoreFragment_MembersInjector(requestInterceptorProvider, downloadProvider, playbackProvider, overflowMenuProvider, featureFlagProvider, subscriptionProvider, deviceInfoProvider);
    }

    @Override
    public void injectMembers(PlaylistRecsSeeMoreFragment instance) {
        // Calls run in field order, each get() directly followed by its write. A provider that
        // throws stops the sequence, leaving earlier fields set and later ones unchanged. A null
        // instance throws NullPointerException only after the first get() has already run.
        injectRequestInterceptor(instance, requestInterceptorProvider.get());
        injectDownloadProvider(instance, downloadProvider.get());
        injectPlaybackProvider(instance, playbackProvider.get());
        injectOverflowMenuProvider(instance, overflowMenuProvider.get());
        injectFeatureFlagProvider(instance, featureFlagProvider.get());
        injectSubscriptionProvider(instance, subscriptionProvider.get());
        // The seventh and last value; with no navigation dependency, nothing follows the device
        // info provider in this injector.
        injectDeviceInfoProvider(instance, deviceInfoProvider.get());
    }

    /**
     * Static and public, so a single dependency can be replaced, for example with a different
     * RequestInterceptor, without the other providers being consulted.
     */
    public static void injectRequestInterceptor(PlaylistRecsSeeMoreFragment instance,
            RequestInterceptor requestInterceptor) {
        instance.requestInterceptor = requestInterceptor;
    }

    public static void injectDownloadProvider(PlaylistRecsSeeMoreFragment instance,
            DownloadProvider downloadProvider) {
        instance.downloadProvider = downloadProvider;
    }

    public static void injectPlaybackProvider(PlaylistRecsSeeMoreFragment instance,
            PlaybackProvider playbackProvider) {
        instance.playbackProvider = playbackProvider;
    }

    public static void injectOverflowMenuProvider(PlaylistRecsSeeMoreFragment instance,
            OverflowMenuProvider overflowMenuProvider) {
        instance.overflowMenuProvider = overflowMenuProvider;
    }

    public static void injectFeatureFlagProvider(PlaylistRecsSeeMoreFragment instance,
            FeatureFlagProvider featureFlagProvider) {
        instance.featureFlagProvider = featureFlagProvider;
    }

    public static void injectSubscriptionProvider(PlaylistRecsSeeMoreFragment instance,
            SubscriptionProvider subscriptionProvider) {
        instance.subscriptionProvider = subscriptionProvider;
    }

    public static void injectDeviceInfoProvider(PlaylistRecsSeeMoreFragment instance,
            DeviceInfoProvider deviceInfoProvider) {
        // Writes the field as given, with no check, so a null from the provider ends up stored as
        // null.
        instance.deviceInfoProvider = deviceInfoProvider;
    }
}
