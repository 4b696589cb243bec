/*
 * Fills eleven dependency fields of a UserPlaylistFragment, the largest set among these injectors,
 * under Dagger's MembersInjector contract. The constructor or the static create factory stores one
 * javax.inject Provider per dependency. Each injectMembers call then resolves all eleven in a
 * fixed order and passes each value to a public static setter that assigns the matching fragment
 * field. The injector holds no fragment, so it can serve any number of instances. The direct
 * assignments mean the fragment's fields must stay non-private.
 */
package com.amazon.music.curate.view;

import com.amazon.hermes.RequestInterceptor;
import com.amazon.music.curate.provider.DownloadProvider;
import com.amazon.music.curate.provider.FeatureFlagProvider;
import com.amazon.music.curate.provider.NetworkProvider;
import com.amazon.music.curate.provider.OverflowMenuProvider;
import com.amazon.music.curate.provider.PlaybackProvider;
import com.amazon.music.curate.provider.PlaylistProvider;
import com.amazon.music.curate.provider.ShareProvider;
import com.amazon.music.curate.provider.StationProvider;
import com.amazon.music.curate.provider.SubscriptionProvider;
import com.amazon.music.platform.providers.DeviceInfoProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Unlike the other fragment injectors in this package, it also supplies share, station, playlist
 * and network dependencies.
 */
public final class UserPlaylistFragment_MembersInjector implements MembersInjector<UserPlaylistFragment> {
    /**
     * Every field is a provider, so none of the eleven values exists until injectMembers asks for
     * it.
     */
    private final Provider<RequestInterceptor> requestInterceptorProvider;

    private final Provider<DownloadProvider> downloadProvider;

    private final Provider<ShareProvider> shareProvider;

    private final Provider<StationProvider> stationProvider;

    private final Provider<PlaybackProvider> playbackProvider;

    private final Provider<OverflowMenuProvider> overflowMenuProvider;

    private final Provider<PlaylistProvider> playlistProvider;

    private final Provider<FeatureFlagProvider> featureFlagProvider;

    private final Provider<NetworkProvider> networkProvider;

    private final Provider<SubscriptionProvider> subscriptionProvider;

    private final Provider<DeviceInfoProvider> deviceInfoProvider;

    /**
     * Eleven parameters in a fixed order that create, injectMembers and the field list all follow.
     * Each has a distinct Provider type, so swapping two of them does not compile.
     */
    public UserPlaylistFragment_MembersInjector(Provider<RequestInterceptor> requestInterceptorProvider, Provider<DownloadProvider> downloadProvider, Provider<ShareProvider> shareProvider, Provider<StationProvider> stationProvider, Provider<PlaybackProvider> playbackProvider, Provider<OverflowMenuProvider> overflowMenuProvider, Provider<PlaylistProvider> playlistProvider, Provider<FeatureFlagProvider> featureFlagProvider, Provider<NetworkProvider> networkProvider, Provider<SubscriptionProvider> subscriptionProvider, Provider<DeviceInfoProvider> deviceInfoProvider) {
        this.requestInterceptorProvider = requestInterceptorProvider;
        this.downloadProvider = downloadProvider;
        this.shareProvider = shareProvider;
        this.stationProvider = stationProvider;
        this.playbackProvider = playbackProvider;
        this.overflowMenuProvider = overflowMenuProvider;
        this.playlistProvider = playlistProvider;
        this.featureFlagProvider = featureFlagProvider;
        this.networkProvider = networkProvider;
        this.subscriptionProvider = subscriptionProvider;
        this.deviceInfoProvider = deviceInfoProvider;
    }

    /**
     * Passes its arguments to the constructor unchanged and exposes only the MembersInjector
     * interface.
     */
    public static MembersInjector<UserPlaylistFragment> create(
            Provider<RequestInterceptor> requestInterceptorProvider, Provider<DownloadProvider> downloadProvider, Provider<ShareProvider> shareProvider, Provider<StationProvider> stationProvider, Provider<PlaybackProvider> playbackProvider, Provider<OverflowMenuProvider> overflowMenuProvider, Provider<PlaylistProvider> playlistProvider, Provider<FeatureFlagProvider> featureFlagProvider, Provider<NetworkProvider> networkProvider, Provider<SubscriptionProvider> subscriptionProvider, Provider<DeviceInfoProvider> deviceInfoProvider) {
        return new UserPlaylistFragment_MembersInjector(requestInterceptorProvider, downloadProvider, shareProvider, stationProvider, playbackProvider, overflowMenuProvider, playlistProvider, featureFlagProvider, networkProvider, subscriptionProvider, deviceInfoProvider);
    }

    @Override
    public void injectMembers(UserPlaylistFragment instance) {
        // The fields are filled in sequence, with no rollback. If, for example, the playlist
        // provider's get() throws, the first six fields are already written and the last five keep
        // their earlier values. A null instance throws NullPointerException after the request
        // interceptor provider has been asked for its value.
        injectRequestInterceptor(instance, requestInterceptorProvider.get());
        injectDownloadProvider(instance, downloadProvider.get());
        injectShareProvider(instance, shareProvider.get());
        injectStationProvider(instance, stationProvider.get());
        injectPlaybackProvider(instance, playbackProvider.get());
        injectOverflowMenuProvider(instance, overflowMenuProvider.get());
        // The seventh of the eleven steps, between the overflow menu and feature flag values.
        injectPlaylistProvider(instance, playlistProvider.get());
        injectFeatureFlagProvider(instance, featureFlagProvider.get());
        injectNetworkProvider(instance, networkProvider.get());
        injectSubscriptionProvider(instance, subscriptionProvider.get());
        // The device info value comes last, so it is missing whenever any earlier step has failed.
        injectDeviceInfoProvider(instance, deviceInfoProvider.get());
    }

    /**
     * Every setter below is a single field write with no null check, callable by itself to replace
     * one dependency without going through the providers.
     */
    public static void injectRequestInterceptor(UserPlaylistFragment instance,
            RequestInterceptor requestInterceptor) {
        instance.requestInterceptor = requestInterceptor;
    }

    public static void injectDownloadProvider(UserPlaylistFragment instance,
            DownloadProvider downloadProvider) {
        instance.downloadProvider = downloadProvider;
    }

    /**
     * Sets one of the four dependencies that only this fragment's injector supplies.
     */
    public static void injectShareProvider(UserPlaylistFragment instance,
            ShareProvider shareProvider) {
        instance.shareProvider = shareProvider;
    }

    public static void injectStationProvider(UserPlaylistFragment instance,
            StationProvider stationProvider) {
        instance.stationProvider = stationProvider;
    }

    public static void injectPlaybackProvider(UserPlaylistFragment instance,
            PlaybackProvider playbackProvider) {
        instance.playbackProvider = playbackProvider;
    }

    public static void injectOverflowMenuProvider(UserPlaylistFragment instance,
            OverflowMenuProvider overflowMenuProvider) {
        instance.overflowMenuProvider = overflowMenuProvider;
    }

    public static void injectPlaylistProvider(UserPlaylistFragment instance,
            PlaylistProvider playlistProvider) {
        instance.playlistProvider = playlistProvider;
    }

    public static void injectFeatureFlagProvider(UserPlaylistFragment instance,
            FeatureFlagProvider featureFlagProvider) {
        instance.featureFlagProvider = featureFlagProvider;
    }

    /**
     * Sets the network dependency, which none of the other fragment injectors here provides.
     */
    public static void injectNetworkProvider(UserPlaylistFragment instance,
            NetworkProvider networkProvider) {
        instance.networkProvider = networkProvider;
    }

    public static void injectSubscriptionProvider(UserPlaylistFragment instance,
            SubscriptionProvider subscriptionProvider) {
        instance.subscriptionProvider = subscriptionProvider;
    }

    public static void injectDeviceInfoProvider(UserPlaylistFragment instance,
            DeviceInfoProvider deviceInfoProvider) {
        instance.deviceInfoProvider = deviceInfoProvider;
    }
}
