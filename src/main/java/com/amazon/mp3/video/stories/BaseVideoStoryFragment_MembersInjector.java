/*
 * Fills the provider fields of a BaseVideoStoryFragment through Dagger's MembersInjector contract.
 * The constructor stores one javax.inject.Provider per dependency. injectMembers then asks each
 * Provider for a value and hands it to the matching static inject method, which writes the
 * fragment field directly. Because fields are assigned rather than set through setters, every
 * target field on BaseVideoStoryFragment must be visible from this package. Renaming one of those
 * fields means updating the matching static method here.
 */
package com.amazon.mp3.video.stories;

import CoreInterface.v1_0.Template;

import com.amazon.music.explore.providers.AnimationProvider;
import com.amazon.music.explore.providers.CastingProvider;
import com.amazon.music.platform.providers.AuthenticationProvider;
import com.amazon.music.platform.providers.BuildInfoProvider;
import com.amazon.music.platform.providers.CustomerMetadataProvider;
import com.amazon.music.platform.providers.DeviceInfoProvider;
import com.amazon.music.platform.providers.MetricsProvider;
import com.amazon.music.skyfire.ui.providers.EnvironmentProvider;
import com.amazon.music.skyfire.ui.providers.ExternalActionProvider;
import com.amazon.music.skyfire.ui.providers.PlaybackProvider;
import com.amazon.music.skyfire.ui.providers.SharingProvider;
import com.amazon.music.skyfire.ui.providers.StorageProvider;
import com.amazon.music.skyfire.ui.providers.StyleSheetProvider;
import com.amazon.music.skyfire.ui.providers.UpsellProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Generic over the fragment's Template type so that one injector class serves every
 * BaseVideoStoryFragment<T>. The static methods repeat the bound on T because a static method
 * cannot use the class's own type parameter.
 */
public final class BaseVideoStoryFragment_MembersInjector<T extends Template>
        implements MembersInjector<BaseVideoStoryFragment<T>> {
    /**
     * Each field holds a Provider rather than a value, so nothing is obtained until injectMembers
     * runs. Every injection calls the Provider again instead of reusing an earlier result.
     */
    private final Provider<AuthenticationProvider> authenticationProviderProvider;

    private final Provider<CustomerMetadataProvider> customerMetadataProviderProvider;

    private final Provider<DeviceInfoProvider> deviceInfoProviderProvider;

    private final Provider<BuildInfoProvider> buildInfoProviderProvider;

    private final Provider<ExternalActionProvider> externalActionProviderProvider;

    private final Provider<StorageProvider> storageProviderProvider;

    private final Provider<EnvironmentProvider> environmentProviderProvider;

    private final Provider<PlaybackProvider> playbackProviderProvider;

    private final Provider<UpsellProvider> upsellProviderProvider;

    private final Provider<CastingProvider> castingProviderProvider;

    private final Provider<AnimationProvider> animationProviderProvider;

    private final Provider<StyleSheetProvider> styleSheetProviderProvider;

    private final Provider<MetricsProvider> metricsProviderProvider;

    private final Provider<SharingProvider> sharingProviderProvider;

    /**
     * Takes fourteen Providers, each parameterized with a distinct type, so passing them out of
     * order is a compile error rather than a miswired field. No null check is made here; a null
     * Provider only surfaces when injectMembers calls get() on it.
     */
    public BaseVideoStoryFragment_MembersInjector(
            Provider<AuthenticationProvider> authenticationProviderProvider,
            Provider<CustomerMetadataProvider> customerMetadataProviderProvider,
            Provider<DeviceInfoProvider> deviceInfoProviderProvider,
            Provider<BuildInfoProvider> buildInfoProviderProvider,
            Provider<ExternalActionProvider> externalActionProviderProvider,
            Provider<StorageProvider> storageProviderProvider,
            Provider<EnvironmentProvider> environmentProviderProvider,
            Provider<PlaybackProvider> playbackProviderProvider,
            Provider<UpsellProvider> upsellProviderProvider,
            Provider<CastingProvider> castingProviderProvider,
            Provider<AnimationProvider> animationProviderProvider,
            Provider<StyleSheetProvider> styleSheetProviderProvider,
            Provider<MetricsProvider> metricsProviderProvider,
            Provider<SharingProvider> sharingProviderProvider) {
        this.authenticationProviderProvider = authenticationProviderProvider;
        this.customerMetadataProviderProvider = customerMetadataProviderProvider;
        this.deviceInfoProviderProvider = deviceInfoProviderProvider;
        this.buildInfoProviderProvider = buildInfoProviderProvider;
        this.externalActionProviderProvider = externalActionProviderProvider;
        this.storageProviderProvider = storageProviderProvider;
        this.environmentProviderProvider = environmentProviderProvider;
        this.playbackProviderProvider = playbackProviderProvider;
        this.upsellProviderProvider = upsellProviderProvider;
        this.castingProviderProvider = castingProviderProvider;
        this.animationProviderProvider = animationProviderProvider;
        this.styleSheetProviderProvider = styleSheetProviderProvider;
        this.metricsProviderProvider = metricsProviderProvider;
        this.sharingProviderProvider = sharingProviderProvider;
    }

    /**
     * Assigns all fourteen fields on the given fragment, obtaining each value just before its
     * assignment. The order of the calls matters only if a Provider has side effects, and it
     * differs from the declaration order of the static methods below.
     */
    @Override
    public void injectMembers(BaseVideoStoryFragment<T> instance) {
        // Each line fetches and then assigns. If a get() throws, or a Provider is null and causes
        // a NullPointerException, fields assigned on earlier lines stay set and later ones keep
        // their previous values. For example, a failure on the storage line leaves the first five
        // fields filled.
        injectAuthenticationProvider(instance, authenticationProviderProvider.get());
        injectCustomerMetadataProvider(instance, customerMetadataProviderProvider.get());
        injectDeviceInfoProvider(instance, deviceInfoProviderProvider.get());
        injectBuildInfoProvider(instance, buildInfoProviderProvider.get());
        injectExternalActionProvider(instance, externalActionProviderProvider.get());
        injectStorageProvider(instance, storageProviderProvider.get());
        injectEnvironmentProvider(instance, environmentProviderProvider.get());
        injectPlaybackProvider(instance, playbackProviderProvider.get());
        injectUpsellProvider(instance, upsellProviderProvider.get());
        injectCastingProvider(instance, castingProviderProvider.get());
        injectAnimationProvider(instance, animationProviderProvider.get());
        injectStyleSheetProvider(instance, styleSheetProviderProvider.get());
        injectMetricsProvider(instance, metricsProviderProvider.get());
        // Sharing is assigned last, so it is left unchanged whenever any step in this method
        // fails.
        injectSharingProvider(instance, sharingProviderProvider.get());
    }

    /**
     * Writes one field without touching the others, and accepts any value, including null, since
     * nothing is checked before the assignment.
     */
    public static <T extends Template> void injectAuthenticationProvider(BaseVideoStoryFragment<T> baseVideoStoryFragment, AuthenticationProvider authenticationProvider) {
        baseVideoStoryFragment.authenticationProvider = authenticationProvider;
    }

    public static <T extends Template> void injectCustomerMetadataProvider(BaseVideoStoryFragment<T> baseVideoStoryFragment, CustomerMetadataProvider customerMetadataProvider) {
        baseVideoStoryFragment.customerMetadataProvider = customerMetadataProvider;
    }

    public static <T extends Template> void injectDeviceInfoProvider(BaseVideoStoryFragment<T> baseVideoStoryFragment, DeviceInfoProvider deviceInfoProvider) {
        baseVideoStoryFragment.deviceInfoProvider = deviceInfoProvider;
    }

    /**
     * Each static method is independent of the others, so their order in the file has no effect;
     * only the call order in injectMembers matters.
     */
    public static <T extends Template> void injectPlaybackProvider(BaseVideoStoryFragment<T> baseVideoStoryFragment, PlaybackProvider playbackProvider) {
        baseVideoStoryFragment.playbackProvider = playbackProvider;
    }

    public static <T extends Template> void injectStorageProvider(BaseVideoStoryFragment<T> baseVideoStoryFragment, StorageProvider storageProvider) {
        baseVideoStoryFragment.storageProvider = storageProvider;
    }

    public static <T extends Template> void injectUpsellProvider(BaseVideoStoryFragment<T> baseVideoStoryFragment, UpsellProvider upsellProvider) {
        baseVideoStoryFragment.upsellProvider = upsellProvider;
    }

    public static <T extends Template> void injectBuildInfoProvider(BaseVideoStoryFragment<T> baseVideoStoryFragment, BuildInfoProvider buildInfoProvider) {
        baseVideoStoryFragment.buildInfoProvider = buildInfoProvider;
    }

    public static <T extends Template> void injectMetricsProvider(BaseVideoStoryFragment<T> baseVideoStoryFragment, MetricsProvider metricsProvider) {
        baseVideoStoryFragment.metricsProvider = metricsProvider;
    }

    public static <T extends Template> void injectAnimationProvider(BaseVideoStoryFragment<T> baseVideoStoryFragment, AnimationProvider animationProvider) {
        baseVideoStoryFragment.animationProvider = animationProvider;
    }

    public static <T extends Template> void injectSharingProvider(BaseVideoStoryFragment<T> baseVideoStoryFragment, SharingProvider sharingProvider) {
        baseVideoStoryFragment.sharingProvider = sharingProvider;
    }

    public static <T extends Template> void injectExternalActionProvider(BaseVideoStoryFragment<T> baseVideoStoryFragment, ExternalActionProvider externalActionProvider) {
        baseVideoStoryFragment.externalActionProvider = externalActionProvider;
    }

    public static <T extends Template> void injectEnvironmentProvider(BaseVideoStoryFragment<T> baseVideoStoryFragment, EnvironmentProvider environmentProvider) {
        baseVideoStoryFragment.environmentProvider = environmentProvider;
    }

    public static <T extends Template> void injectStyleSheetProvider(BaseVideoStoryFragment<T> baseVideoStoryFragment, StyleSheetProvider styleSheetProvider) {
        baseVideoStoryFragment.styleSheetProvider = styleSheetProvider;
    }

    public static <T extends Template> void injectCastingProvider(BaseVideoStoryFragment<T> baseVideoStoryFragment, CastingProvider castingProvider) {
        baseVideoStoryFragment.castingProvider = castingProvider;
    }
}
