/*
 * Fills the eight dependency fields of a PersonalizedPlaylistsFragment by implementing Dagger's
 * MembersInjector. The constructor, or the static create factory that wraps it, stores one
 * javax.inject Provider per dependency. Each injectMembers call then asks every provider for a
 * value once and hands it to a static setter that assigns the matching fragment field. No
 * per-fragment state is kept, so the same injector may be reused for each new fragment instance.
 * The setters reach into the fragment's fields directly, so those fields must stay non-private and
 * visible from this package.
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
 * Each field keeps a provider, not a value, so the value is resolved anew on every injectMembers
 * call.
 */
public final class PersonalizedPlaylistsFragment_MembersInjector implements MembersInjector<PersonalizedPlaylistsFragment> {
    private final Provider<RequestInterceptor> requestInterceptorProvider;

    private final Provider<PlaybackProvider> playbackProvider;

    private final Provider<OverflowMenuProvider> overflowMenuProvider;

    private final Provider<DownloadProvider> downloadProvider;

    private final Provider<FeatureFlagProvider> featureFlagProvider;

    private final Provider<SubscriptionProvider> subscriptionProvider;

    private final Provider<NavigationProvider> navigationProvider;

    private final Provider<DeviceInfoProvider> deviceInfoProvider;

    /**
     * The download provider comes fourth here, after the overflow menu provider. The constructor's
     * order and create's order must stay identical, although the distinct generic types make a
     * mismatch a compile error rather than a silent swap.
     */
    public PersonalizedPlaylistsFragment_MembersInjector(Provider<RequestInterceptor> requestInterceptorProvider, Provider<PlaybackProvider> playbackProvider, Provider<OverflowMenuProvider> overflowMenuProvider, Provider<DownloadProvider> downloadProvider, Provider<FeatureFlagProvider> featureFlagProvider, Provider<SubscriptionProvider> subscriptionProvider, Provider<NavigationProvider> navigationProvider, Provider<DeviceInfoProvider> deviceInfoProvider) {
        this.requestInterceptorProvider = requestInterceptorProvider;
        this.playbackProvider = playbackProvider;
        this.overflowMenuProvider = overflowMenuProvider;
        this.downloadProvider = downloadProvider;
        this.featureFlagProvider = featureFlagProvider;
        this.subscriptionProvider = subscriptionProvider;
        this.navigationProvider = navigationProvider;
        this.deviceInfoProvider = deviceInfoProvider;
    }

    /**
     * Delegates straight to the constructor with the same arguments and hides the concrete class
     * behind the MembersInjector interface.
     */
    public static MembersInjector<PersonalizedPlaylistsFragment> create(
            Provider<RequestInterceptor> requestInterceptorProvider, Provider<PlaybackProvider> playbackProvider, Provider<OverflowMenuProvider> overflowMenuProvider, Provider<DownloadProvider> downloadProvider, Provider<FeatureFlagProvider> featureFlagProvider, Provider<SubscriptionProvider> subscriptionProvider, Provider<NavigationProvider> navigationProvider, Provider<DeviceInfoProvider> deviceInfoProvider) {
        return new PersonalizedPlaylistsFragment_MembersInjector(requestInterceptorProvider, playbackProvider, overflowMenuProvider, downloadProvider, featureFlagProvider, subscriptionProvider, navigationProvider, deviceInfoProvider);
    }

    @Override
    public void injectMembers(PersonalizedPlaylistsFragment instance) {
        // Injection runs in constructor order, and nothing is rolled back. If, for example, the
        // download provider's get() throws, the request interceptor, playback and overflow menu
        // fields are already set while the four fields after it keep their previous values.
        injectRequestInterceptor(instance, requestInterceptorProvider.get());
        injectPlaybackProvider(instance, playbackProvider.get());
        injectOverflowMenuProvider(instance, overflowMenuProvider.get());
        injectDownloadProvider(instance, downloadProvider.get());
        injectFeatureFlagProvider(instance, featureFlagProvider.get());
        injectSubscriptionProvider(instance, subscriptionProvider.get());
        injectNavigationProvider(instance, navigationProvider.get());
        // The device info provider is resolved last, so it is the only value still missing if any
        // earlier get() fails.
        injectDeviceInfoProvider(instance, deviceInfoProvider.get());
    }

    /**
     * A plain field write with no null check, so passing null as the value clears the fragment's
     * field.
     */
    public static void injectRequestInterceptor(PersonalizedPlaylistsFragment instance,
            RequestInterceptor requestInterceptor) {
        instance.requestInterceptor = requestInterceptor;
    }

    public static void injectPlaybackProvider(PersonalizedPlaylistsFragment instance,
            PlaybackProvider playbackProvider) {
        instance.playbackProvider = playbackProvider;
    }

    public static void injectOverflowMenuProvider(PersonalizedPlaylistsFragment instance,
            OverflowMenuProvider overflowMenuProvider) {
        instance.overflowMenuProvider = overflowMenuProvider;
    }

    public static void injectDownloadProvider(PersonalizedPlaylistsFragment instance,
            DownloadProvider downloadProvider) {
        instance.downloadProvider = downloadProvider;
    }

    public static void injectFeatureFlagProvider(PersonalizedPlaylistsFragment instance,
            FeatureFlagProvider featureFlagProvider) {
        instance.featureFlagProvider = featureFlagProvider;
    }

    public static void injectSubscriptionProvider(PersonalizedPlaylistsFragment instance,
            SubscriptionProvider subscriptionProvider) {
        instance.subscriptionProvider = subscriptionProvider;
    }

    public static void injectNavigationProvider(PersonalizedPlaylistsFragment instance,
            NavigationProvider navigationProvider) {
        instance.navigationProvider = navigationProvider;
    }

    public static void injectDeviceInfoProvider(PersonalizedPlaylistsFragment instance,
            DeviceInfoProvider deviceInfoProvider) {
        // Like every setter here, this is public and static, so code outside injectMembers can set
        // this one field by itself.
        instance.deviceInfoProvider = deviceInfoProvider;
    }
}
