/*
 * Binds the interfaces required by the Explore and SkyFire UI libraries to concrete DMSF and
 * Explore implementations, so Dagger can build the Explore containers and the manager factory.
 * Simple providers are constructed directly, some from the injected Context. Composite ones such
 * as SkyFireProvider, ExternalActionProvider and ExploreManagerFactory take other bindings as
 * parameters, and Dagger resolves that graph, so the order of methods here does not matter. No
 * method carries a scope annotation, so every request for a type runs its method again and yields
 * a new instance.
 */
package com.amazon.mp3.explore.dagger

import android.content.Context

import com.amazon.mp3.dmsfcore.providers.DMSFCapabilitiesInfoProvider
import com.amazon.mp3.dmsfcore.providers.DMSFChromeProvider
import com.amazon.mp3.dmsfcore.providers.DMSFContextMenuProvider
import com.amazon.mp3.dmsfcore.providers.DMSFDownloadProvider
import com.amazon.mp3.dmsfcore.providers.DMSFEnvironmentProvider
import com.amazon.mp3.dmsfcore.providers.DMSFLibraryProvider
import com.amazon.mp3.dmsfcore.providers.DMSFNavigationProvider
import com.amazon.mp3.dmsfcore.providers.DMSFNotificationProvider
import com.amazon.mp3.dmsfcore.providers.DMSFSharingProvider
import com.amazon.mp3.dmsfcore.providers.DMSFStorageProvider
import com.amazon.mp3.dmsfcore.providers.DMSFStyleSheetProvider
import com.amazon.mp3.dmsfcore.providers.DMSFUpsellProvider
import com.amazon.mp3.dmsfcore.providers.DMSFUserSubscriptionProvider
import com.amazon.mp3.explore.providers.ExploreAnimationProvider
import com.amazon.mp3.explore.providers.ExploreCastingProvider
import com.amazon.mp3.explore.providers.ExploreExplicitFilterProvider
import com.amazon.mp3.explore.providers.ExplorePlaybackProvider
import com.amazon.mp3.explore.providers.ExploreSkyFireConfigurationProvider
import com.amazon.mp3.explore.providers.ExploreWakeWordProvider
import com.amazon.music.explore.containers.FeaturedContainer
import com.amazon.music.explore.containers.MerchContainer
import com.amazon.music.explore.managers.ExploreManagerFactory
import com.amazon.music.explore.providers.AnimationProvider
import com.amazon.music.explore.providers.CastingProvider
import com.amazon.music.explore.providers.ExplicitFilterProvider
import com.amazon.music.explore.providers.WakeWordProvider
import com.amazon.music.explore.providers.impl.ExploreElementBindingProvider
import com.amazon.music.explore.providers.impl.ExploreExternalActionProvider
import com.amazon.music.platform.providers.AuthenticationProvider
import com.amazon.music.platform.providers.BuildInfoProvider
import com.amazon.music.platform.providers.CustomerMetadataProvider
import com.amazon.music.platform.providers.DeviceInfoProvider
import com.amazon.music.platform.providers.MetricsProvider
import com.amazon.music.skyfire.core.network.CapabilitiesInfo
import com.amazon.music.skyfire.core.network.NetworkInterceptor
import com.amazon.music.skyfire.ui.providers.ChromeProvider
import com.amazon.music.skyfire.ui.providers.ContextMenuProvider
import com.amazon.music.skyfire.ui.providers.DownloadProvider
import com.amazon.music.skyfire.ui.providers.ElementBindingProvider
import com.amazon.music.skyfire.ui.providers.EnvironmentProvider
import com.amazon.music.skyfire.ui.providers.ExternalActionProvider
import com.amazon.music.skyfire.ui.providers.LibraryProvider
import com.amazon.music.skyfire.ui.providers.NavigationProvider
import com.amazon.music.skyfire.ui.providers.NotificationProvider
import com.amazon.music.skyfire.ui.providers.PlaybackProvider
import com.amazon.music.skyfire.ui.providers.SharingProvider
import com.amazon.music.skyfire.ui.providers.SkyFireConfigurationProvider
import com.amazon.music.skyfire.ui.providers.SkyFireProvider
import com.amazon.music.skyfire.ui.providers.StorageProvider
import com.amazon.music.skyfire.ui.providers.StyleSheetProvider
import com.amazon.music.skyfire.ui.providers.UpsellProvider
import com.amazon.music.skyfire.ui.providers.UserSubscriptionProvider
import com.amazon.music.skyfire.ui.providers.impl.DefaultNetworkInterceptorProvider
import com.amazon.music.skyfire.ui.providers.impl.DefaultSkyFireProvider

import dagger.Module
import dagger.Provides

/**
 * Provides Explore service related interfaces for dependency injection.
 */
@Module
class ExploreModule {
    /**
     * No method in this module takes AnimationProvider, ExplicitFilterProvider, UpsellProvider or
     * WakeWordProvider as a parameter.
     */
    @Provides
    fun provideAnimationProvider(): AnimationProvider = ExploreAnimationProvider()

    /**
     * Context is a parameter here and in many methods below, but this module declares no binding
     * for it. The component must supply one, or Dagger fails at compile time.
     */
    @Provides
    fun provideCapabilitiesInfo(context: Context): CapabilitiesInfo {
        return DMSFCapabilitiesInfoProvider(context)
    }

    /**
     * CastingProvider is consumed by both ExploreManagerFactory and FeaturedContainer. Because the
     * binding is unscoped, each of them receives its own ExploreCastingProvider.
     */
    @Provides
    fun provideCastingProvider(context: Context): CastingProvider {
        return ExploreCastingProvider(context)
    }

    @Provides
    fun provideChromeProvider(): ChromeProvider = DMSFChromeProvider()
    @Provides

    fun provideContextMenuProvider(): ContextMenuProvider = DMSFContextMenuProvider()

    /**
     * DownloadProvider feeds both ElementBindingProvider and ExternalActionProvider, and each gets
     * a separate DMSFDownloadProvider instance.
     */
    @Provides
    fun provideDownloadProvider(): DownloadProvider = DMSFDownloadProvider()

    /**
     * All three parameters resolve to bindings in this module. Each ElementBindingProvider is
     * therefore built with a fresh UserSubscriptionProvider, StyleSheetProvider and
     * DownloadProvider.
     */
    @Provides
    fun provideElementBindingProvider(
        userSubscriptionProvider: UserSubscriptionProvider,
        styleSheetProvider: StyleSheetProvider,
        downloadProvider: DownloadProvider
    ): ElementBindingProvider {
        return ExploreElementBindingProvider(
            userSubscriptionProvider,
            styleSheetProvider,
            downloadProvider
        )
    }

    /**
     * Within this module, only ExploreManagerFactory consumes EnvironmentProvider.
     */
    @Provides
    fun provideEnvironmentProvider(context: Context): EnvironmentProvider {
        return DMSFEnvironmentProvider(context)
    }

    @Provides
    fun provideExplicitFilterProvider(): ExplicitFilterProvider {
        return ExploreExplicitFilterProvider()
    }

    /**
     * This module does not bind AuthenticationProvider, CustomerMetadataProvider,
     * DeviceInfoProvider, BuildInfoProvider or MetricsProvider, so the component must provide
     * them. The remaining parameters resolve to bindings in this module. Arguments are forwarded
     * positionally in declaration order, so a new parameter must be placed to match the
     * ExploreManagerFactory constructor.
     */
    @Provides
    fun provideExploreManagerFactory(
        context: Context,
        authenticationProvider: AuthenticationProvider,
        customerMetadataProvider: CustomerMetadataProvider,
        deviceInfoProvider: DeviceInfoProvider,
        buildInfoProvider: BuildInfoProvider,
        navigationProvider: NavigationProvider,
        storageProvider: StorageProvider,
        environmentProvider: EnvironmentProvider,
        metricsProvider: MetricsProvider,
        playbackProvider: PlaybackProvider,
        subscriptionProvider: UserSubscriptionProvider,
        castingProvider: CastingProvider
    ): ExploreManagerFactory {
        return ExploreManagerFactory(
            context,
            authenticationProvider,
            customerMetadataProvider,
            deviceInfoProvider,
            buildInfoProvider,
            navigationProvider,
            storageProvider,
            environmentProvider,
            metricsProvider,
            playbackProvider,
            subscriptionProvider,
            castingProvider
        )
    }

    /**
     * Dagger matches parameters by type, not name, so linkSharingProvider is satisfied by
     * provideSharingProvider.
     */
    @Provides
    fun provideExternalActionProvider(
        libraryProvider: LibraryProvider,
        navigationProvider: NavigationProvider,
        notificationProvider: NotificationProvider,
        playbackProvider: PlaybackProvider,
        linkSharingProvider: SharingProvider,
        downloadProvider: DownloadProvider
    ): ExternalActionProvider {
        return ExploreExternalActionProvider(
            libraryProvider,
            navigationProvider,
            notificationProvider,
            playbackProvider,
            linkSharingProvider,
            downloadProvider
        )
    }

    /**
     * Each FeaturedContainer request builds a new SkyFireProvider and ExternalActionProvider,
     * together with their own dependencies, because none of the bindings involved is scoped.
     */
    @Provides
    fun provideFeaturedContainer(
        context: Context,
        skyFireProvider: SkyFireProvider,
        skyFireConfigurationProvider: SkyFireConfigurationProvider,
        externalActionProvider: ExternalActionProvider,
        metricsProvider: MetricsProvider,
        navigationProvider: NavigationProvider,
        castingProvider: CastingProvider
    ): FeaturedContainer {
        return FeaturedContainer(
            context,
            skyFireProvider,
            skyFireConfigurationProvider,
            externalActionProvider,
            metricsProvider,
            navigationProvider,
            castingProvider
        )
    }

    @Provides
    fun provideLibraryProvider(): LibraryProvider = DMSFLibraryProvider()

    /**
     * MerchContainer takes the same SkyFire and external-action dependencies as FeaturedContainer.
     * It adds a UserSubscriptionProvider in place of metrics, navigation and casting.
     */
    @Provides
    fun provideMerchContainer(
        context: Context,
        skyFireProvider: SkyFireProvider,
        skyFireConfigurationProvider: SkyFireConfigurationProvider,
        externalActionProvider: ExternalActionProvider,
        userSubscriptionProvider: UserSubscriptionProvider
    ): MerchContainer {
        return MerchContainer(
            context,
            skyFireProvider,
            skyFireConfigurationProvider,
            externalActionProvider,
            userSubscriptionProvider
        )
    }

    @Provides
    fun provideNavigationProvider(context: Context): NavigationProvider {
        return DMSFNavigationProvider(context)
    }

    /**
     * DefaultNetworkInterceptorProvider is bound as the NetworkInterceptor type. SkyFireProvider
     * is its only consumer in this module.
     */
    @Provides
    fun provideNetworkInterceptor(): NetworkInterceptor {
        return DefaultNetworkInterceptorProvider()
    }

    @Provides
    fun provideNotificationProvider(context: Context): NotificationProvider {
        return DMSFNotificationProvider(context)
    }

    /**
     * PlaybackProvider is consumed by ExploreManagerFactory, ExternalActionProvider and
     * SkyFireProvider. With no scope, each of them gets its own ExplorePlaybackProvider.
     */
    @Provides
    fun providePlaybackProvider(context: Context): PlaybackProvider {
        return ExplorePlaybackProvider(context)
    }

    @Provides
    fun provideSharingProvider(): SharingProvider = DMSFSharingProvider()

    @Provides
    fun provideSkyFireConfigurationProvider(
        context: Context
    ): SkyFireConfigurationProvider {
        return ExploreSkyFireConfigurationProvider(context)
    }

    /**
     * This takes the same externally bound providers as ExploreManagerFactory, plus
     * CapabilitiesInfo, NetworkInterceptor and SkyFireConfigurationProvider from this module. All
     * are passed positionally to DefaultSkyFireProvider in declaration order.
     */
    @Provides
    fun provideSkyFireProvider(
        context: Context,
        authenticationProvider: AuthenticationProvider,
        customerMetadataProvider: CustomerMetadataProvider,
        deviceInfoProvider: DeviceInfoProvider,
        buildInfoProvider: BuildInfoProvider,
        playbackProvider: PlaybackProvider,
        capabilitiesInfo: CapabilitiesInfo,
        networkInterceptor: NetworkInterceptor,
        skyfireConfigurationProvider: SkyFireConfigurationProvider
    ): SkyFireProvider {
        return DefaultSkyFireProvider(
            context,
            authenticationProvider,
            customerMetadataProvider,
            deviceInfoProvider,
            buildInfoProvider,
            playbackProvider,
            capabilitiesInfo,
            networkInterceptor,
            skyfireConfigurationProvider
        )
    }

    @Provides
    fun provideStorageProvider(context: Context): StorageProvider {
        return DMSFStorageProvider(context)
    }

    @Provides
    fun provideStyleSheetProvider(): StyleSheetProvider = DMSFStyleSheetProvider()

    @Provides
    fun provideUpsellProvider(): UpsellProvider = DMSFUpsellProvider()

    /**
     * UserSubscriptionProvider is consumed by ElementBindingProvider, ExploreManagerFactory and
     * MerchContainer, and each receives a separate DMSFUserSubscriptionProvider.
     */
    @Provides
    fun provideUserSubscriptionProvider(): UserSubscriptionProvider {
        return DMSFUserSubscriptionProvider()
    }

    @Provides
    fun provideWakeWordProvider(context: Context): WakeWordProvider {
        return ExploreWakeWordProvider(context)
    }
}
