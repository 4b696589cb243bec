/*
 * Fills the four dependency fields of a UserPlaylistsFragment through Dagger's MembersInjector
 * contract. Providers for the request interceptor, playback, download and feature flag
 * dependencies are stored at construction. injectMembers then takes one value from each and passes
 * it to a static setter that writes the fragment field. Since the setters assign fields directly,
 * those fields must not be private.
 */
package com.amazon.music.curate.view;

import com.amazon.hermes.RequestInterceptor;
import com.amazon.music.curate.provider.DownloadProvider;
import com.amazon.music.curate.provider.FeatureFlagProvider;
import com.amazon.music.curate.provider.PlaybackProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * The smallest of these injectors, with no overflow menu, subscription or device info dependency.
 */
public final class UserPlaylistsFragment_MembersInjector implements MembersInjector<UserPlaylistsFragment> {
    private final Provider<RequestInterceptor> requestInterceptorProvider;

    private final Provider<PlaybackProvider> playbackProvider;

    private final Provider<DownloadProvider> downloadProvider;

    private final Provider<FeatureFlagProvider> featureFlagProvider;

    /**
     * Takes four providers with distinct types, so argument order mistakes fail to compile, and
     * none is checked for null.
     */
    public UserPlaylistsFragment_MembersInjector(Provider<RequestInterceptor> requestInterceptorProvider, Provider<PlaybackProvider> playbackProvider, Provider<DownloadProvider> downloadProvider, Provider<FeatureFlagProvider> featureFlagProvider) {
        this.requestInterceptorProvider = requestInterceptorProvider;
        this.playbackProvider = playbackProvider;
        this.downloadProvider = downloadProvider;
        this.featureFlagProvider = featureFlagProvider;
    }

    public static MembersInjector<UserPlaylistsFragment> create(
            Provider<RequestInterceptor> requestInterceptorProvider, Provider<PlaybackProvider> playbackProvider, Provider<DownloadProvider> downloadProvider, Provider<FeatureFlagProvider> featureFlagProvider) {
        return new UserPlaylistsFragment_MembersInjector(requestInterceptorProvider, playbackProvider, downloadProvider, featureFlagProvider);
    }

    @Override
    public void injectMembers(UserPlaylistsFragment instance) {
        // Values are resolved and written in order. A failing get() leaves earlier fields set and
        // later ones untouched, and a null instance throws only after the first provider has run.
        injectRequestInterceptor(instance, requestInterceptorProvider.get());
        injectPlaybackProvider(instance, playbackProvider.get());
        injectDownloadProvider(instance, downloadProvider.get());
        injectFeatureFlagProvider(instance, featureFlagProvider.get());
    }

    /**
     * Public static setters like this one let code set a single field without running
     * injectMembers.
     */
    public static void injectRequestInterceptor(UserPlaylistsFragment instance,
            RequestInterceptor requestInterceptor) {
        instance.requestInterceptor = requestInterceptor;
    }

    public static void injectPlaybackProvider(UserPlaylistsFragment instance,
            PlaybackProvider playbackProvider) {
        instance.playbackProvider = playbackProvider;
    }

    public static void injectDownloadProvider(UserPlaylistsFragment instance,
            DownloadProvider downloadProvider) {
        instance.downloadProvider = downloadProvider;
    }

    public static void injectFeatureFlagProvider(UserPlaylistsFragment instance,
            FeatureFlagProvider featureFlagProvider) {
        instance.featureFlagProvider = featureFlagProvider;
    }
}
