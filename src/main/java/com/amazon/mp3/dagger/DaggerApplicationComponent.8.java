package com.amazon.mp3.dagger;
import com.amazon.mp3.casting.CastingSkillService;
import com.amazon.mp3.casting.CastingSkillService_MembersInjector;
import com.amazon.mp3.explore.dagger.ExploreAndroidComponentsModule_CastingSkillService;
import com.amazon.mp3.explore.dagger.ExploreAndroidComponentsModule_MultiSelectorFragment;
import com.amazon.mp3.explore.dagger.ExploreAndroidComponentsModule_MultiSelectorTabFragment;
import com.amazon.mp3.explore.dagger.ExploreAndroidComponentsModule_VideoStoryFragment;
import com.amazon.mp3.explore.dagger.ExploreAndroidComponentsModule_WatchSessionService;
import com.amazon.mp3.explore.dagger.ExploreModule;
import com.amazon.mp3.explore.dagger.ExploreModule_ProvideAnimationProviderFactory;
import com.amazon.mp3.explore.dagger.ExploreModule_ProvideCapabilitiesInfoFactory;
import com.amazon.mp3.explore.dagger.ExploreModule_ProvideCastingProviderFactory;
import com.amazon.mp3.explore.dagger.ExploreModule_ProvideDownloadProviderFactory;
import com.amazon.mp3.explore.dagger.ExploreModule_ProvideElementBindingProviderFactory;
import com.amazon.mp3.explore.dagger.ExploreModule_ProvideEnvironmentProviderFactory;
import com.amazon.mp3.explore.dagger.ExploreModule_ProvideExternalActionProviderFactory;
import com.amazon.mp3.explore.dagger.ExploreModule_ProvideLibraryProviderFactory;
import com.amazon.mp3.explore.dagger.ExploreModule_ProvideNavigationProviderFactory;
import com.amazon.mp3.explore.dagger.ExploreModule_ProvideNetworkInterceptorFactory;
import com.amazon.mp3.explore.dagger.ExploreModule_ProvideNotificationProviderFactory;
import com.amazon.mp3.explore.dagger.ExploreModule_ProvidePlaybackProviderFactory;
import com.amazon.mp3.explore.dagger.ExploreModule_ProvideSharingProviderFactory;
import com.amazon.mp3.explore.dagger.ExploreModule_ProvideSkyFireConfigurationProviderFactory;
import com.amazon.mp3.explore.dagger.ExploreModule_ProvideSkyFireProviderFactory;
import com.amazon.mp3.explore.dagger.ExploreModule_ProvideStorageProviderFactory;
import com.amazon.mp3.explore.dagger.ExploreModule_ProvideStyleSheetProviderFactory;
import com.amazon.mp3.explore.dagger.ExploreModule_ProvideUpsellProviderFactory;
import com.amazon.mp3.platform.dagger.PlatformProvidersModule_ProvideAuthenticationProviderFactory;
import com.amazon.mp3.platform.dagger.PlatformProvidersModule_ProvideBuildInfoProviderFactory;
import com.amazon.mp3.platform.dagger.PlatformProvidersModule_ProvideCustomerMetadataProviderFactory;
import com.amazon.mp3.platform.dagger.PlatformProvidersModule_ProvideDeviceInfoProviderFactory;
import com.amazon.mp3.platform.dagger.PlatformProvidersModule_ProvideMetricsProviderFactory;
import com.amazon.mp3.video.stories.BaseVideoStoryFragment_MembersInjector;
import com.amazon.mp3.video.stories.VideoStoryFragment;
import com.amazon.mp3.watch.WatchSessionService;
import com.amazon.mp3.watch.WatchSessionService_MembersInjector;
import com.amazon.music.alps.providers.ChromeProvider;
import com.amazon.music.alps.providers.SharingProvider;
import com.amazon.music.connect.providers.EnvironmentProvider;
import com.amazon.music.connect.providers.StyleSheetProvider;
import com.amazon.music.explore.providers.AnimationProvider;
import com.amazon.music.explore.providers.CastingProvider;
import com.amazon.music.skyfire.core.network.CapabilitiesInfo;
import com.amazon.music.skyfire.core.network.NetworkInterceptor;
import com.amazon.music.skyfire.ui.fragment.MultiSelectorFragment;
import com.amazon.music.skyfire.ui.fragment.MultiSelectorTabFragment;
import com.amazon.music.skyfire.ui.providers.ContextMenuProvider;
import com.amazon.music.skyfire.ui.providers.DownloadProvider;
import com.amazon.music.skyfire.ui.providers.ElementBindingProvider;
import com.amazon.music.skyfire.ui.providers.ExternalActionProvider;
import com.amazon.music.skyfire.ui.providers.LibraryProvider;
import com.amazon.music.skyfire.ui.providers.NavigationProvider;
import com.amazon.music.skyfire.ui.providers.NotificationProvider;
import com.amazon.music.skyfire.ui.providers.PlaybackProvider;
import com.amazon.music.skyfire.ui.providers.SkyFireConfigurationProvider;
import com.amazon.music.skyfire.ui.providers.SkyFireProvider;
import com.amazon.music.skyfire.ui.providers.StorageProvider;
import com.amazon.music.skyfire.ui.providers.UpsellProvider;
import com.amazon.music.skyfire.ui.providers.UserSubscriptionProvider;
import dagger.internal.SingleCheck;

import javax.inject.Provider;

public final class DaggerApplicationComponent implements ApplicationComponent {
  private final DaggerApplicationComponent applicationComponent = this;

  /**
   * This subcomponent builds only what CastingSkillService needs, namely the SkyFire provider and
   * its dependency chain. The service parameter is accepted but not used while wiring.
   */
  private static final class CastingSkillServiceSubcomponentImpl implements ExploreAndroidComponentsModule_CastingSkillService.CastingSkillServiceSubcomponent {
    private final DaggerApplicationComponent applicationComponent;

    private Provider<PlaybackProvider> providePlaybackProvider;

    private Provider<CapabilitiesInfo> provideCapabilitiesInfoProvider;

    private Provider<NetworkInterceptor> provideNetworkInterceptorProvider;

    private Provider<SkyFireConfigurationProvider> provideSkyFireConfigurationProvider;

    private Provider<SkyFireProvider> provideSkyFireProvider;

    private CastingSkillServiceSubcomponentImpl(DaggerApplicationComponent applicationComponent,
        ExploreModule exploreModuleParam, CastingSkillService service) {
      this.applicationComponent = applicationComponent;
      initialize(exploreModuleParam, service);

    }

    private void initialize(final ExploreModule exploreModuleParam,
        final CastingSkillService service) {
      // Each provider here is wrapped in SingleCheck, so it is built on the first get() and the
      // same instance is returned for the rest of this subcomponent's life. A second
      // CastingSkillService subcomponent gets its own instances, not shared ones.
      this.providePlaybackProvider = SingleCheck.provider(ExploreModule_ProvidePlaybackProviderFactory.create(exploreModuleParam, applicationComponent.applicationProvider));
      this.provideCapabilitiesInfoProvider = SingleCheck.provider(ExploreModule_ProvideCapabilitiesInfoFactory.create(exploreModuleParam, applicationComponent.applicationProvider));
      this.provideNetworkInterceptorProvider = SingleCheck.provider(ExploreModule_ProvideNetworkInterceptorFactory.create(exploreModuleParam));
      this.provideSkyFireConfigurationProvider = SingleCheck.provider(ExploreModule_ProvideSkyFireConfigurationProviderFactory.create(exploreModuleParam, applicationComponent.applicationProvider));
      // This must come after the four SingleCheck fields above, because their current values are
      // passed in here. Moving this line earlier would hand the factory null providers, and the
      // failure would only surface on the first get().
      this.provideSkyFireProvider = SingleCheck.provider(ExploreModule_ProvideSkyFireProviderFactory.create(exploreModuleParam, applicationComponent.applicationProvider, applicationComponent.provideAuthenticationProvider, applicationComponent.provideCustomerMetadataProvider, applicationComponent.provideDeviceInfoProvider, applicationComponent.provideBuildInfoProvider, providePlaybackProvider, provideCapabilitiesInfoProvider, provideNetworkInterceptorProvider, provideSkyFireConfigurationProvider));
    }

    private CastingSkillService injectCastingSkillService(CastingSkillService instance) {
      // The call to get() here triggers the whole SkyFire chain on first use. That includes the
      // playback, capabilities, interceptor and configuration providers it depends on.
      CastingSkillService_MembersInjector.injectSkyFireProvider(instance, provideSkyFireProvider.get());
      return instance;
    }

    @Override
    public void inject(final CastingSkillService castingSkillService) {
      injectCastingSkillService(castingSkillService);
    }
  }

  /**
   * This subcomponent wires a VideoStoryFragment. The platform providers come straight from the
   * parent's module on each injection, while the Explore providers are cached once per
   * subcomponent.
   */
  private static final class VideoStoryFragmentSubcomponentImpl implements ExploreAndroidComponentsModule_VideoStoryFragment.VideoStoryFragmentSubcomponent {
    private final VideoStoryFragmentSubcomponentImpl videoStoryFragmentSubcomponentImpl = this;

    private final DaggerApplicationComponent applicationComponent;

    private Provider<LibraryProvider> provideLibraryProvider;

    private Provider<NavigationProvider> provideNavigationProvider;

    private Provider<NotificationProvider> provideNotificationProvider;

    private Provider<PlaybackProvider> providePlaybackProvider;

    private Provider<com.amazon.music.skyfire.ui.providers.SharingProvider> provideSharingProvider;

    private Provider<DownloadProvider> provideDownloadProvider;

    private Provider<ExternalActionProvider> provideExternalActionProvider;

    private Provider<StorageProvider> provideStorageProvider;

    private Provider<com.amazon.music.skyfire.ui.providers.EnvironmentProvider> provideEnvironmentProvider;

    private Provider<UpsellProvider> provideUpsellProvider;

    private Provider<CastingProvider> provideCastingProvider;

    private Provider<AnimationProvider> provideAnimationProvider;

    private Provider<com.amazon.music.skyfire.ui.providers.StyleSheetProvider> provideStyleSheetProvider;

    private VideoStoryFragmentSubcomponentImpl(DaggerApplicationComponent applicationComponent,
        ExploreModule exploreModuleParam, VideoStoryFragment fragment) {
      this.applicationComponent = applicationComponent;
      initialize(exploreModuleParam, fragment);

    }

    private void initialize(final ExploreModule exploreModuleParam,
        final VideoStoryFragment fragment) {
      this.provideLibraryProvider = SingleCheck.provider(ExploreModule_ProvideLibraryProviderFactory.create(exploreModuleParam));
      this.provideNavigationProvider = SingleCheck.provider(ExploreModule_ProvideNavigationProviderFactory.create(exploreModuleParam, applicationComponent.applicationProvider));
      this.provideNotificationProvider = SingleCheck.provider(ExploreModule_ProvideNotificationProviderFactory.create(exploreModuleParam, applicationComponent.applicationProvider));
      this.providePlaybackProvider = SingleCheck.provider(ExploreModule_ProvidePlaybackProviderFactory.create(exploreModuleParam, applicationComponent.applicationProvider));
      this.provideSharingProvider = SingleCheck.provider(ExploreModule_ProvideSharingProviderFactory.create(exploreModuleParam));
      this.provideDownloadProvider = SingleCheck.provider(ExploreModule_ProvideDownloadProviderFactory.create(exploreModuleParam));
      // The external-action provider takes six providers that are assigned above it. They must be
      // assigned first, or it would capture nulls.
      this.provideExternalActionProvider = SingleCheck.provider(ExploreModule_ProvideExternalActionProviderFactory.create(exploreModuleParam, provideLibraryProvider, provideNavigationProvider, provideNotificationProvider, providePlaybackProvider, provideSharingProvider, provideDownloadProvider));
      this.provideStorageProvider = SingleCheck.provider(ExploreModule_ProvideStorageProviderFactory.create(exploreModuleParam, applicationComponent.applicationProvider));
      this.provideEnvironmentProvider = SingleCheck.provider(ExploreModule_ProvideEnvironmentProviderFactory.create(exploreModuleParam, applicationComponent.applicationProvider));
      this.provideUpsellProvider = SingleCheck.provider(ExploreModule_ProvideUpsellProviderFactory.create(exploreModuleParam));
      this.provideCastingProvider = SingleCheck.provider(ExploreModule_ProvideCastingProviderFactory.create(exploreModuleParam, applicationComponent.applicationProvider));
      this.provideAnimationProvider = SingleCheck.provider(ExploreModule_ProvideAnimationProviderFactory.create(exploreModuleParam));
      this.provideStyleSheetProvider = SingleCheck.provider(ExploreModule_ProvideStyleSheetProviderFactory.create(exploreModuleParam));
    }

    private VideoStoryFragment injectVideoStoryFragment(VideoStoryFragment instance) {
      // The four platform providers and the metrics provider are fetched through static calls on
      // every injection, not through cached fields. Whether they yield the same object each time
      // depends on the module, not on this class.
      BaseVideoStoryFragment_MembersInjector.injectAuthenticationProvider(instance, PlatformProvidersModule_ProvideAuthenticationProviderFactory.provideAuthenticationProvider(applicationComponent.platformProvidersModule));
      BaseVideoStoryFragment_MembersInjector.injectCustomerMetadataProvider(instance, PlatformProvidersModule_ProvideCustomerMetadataProviderFactory.provideCustomerMetadataProvider(applicationComponent.platformProvidersModule));
      BaseVideoStoryFragment_MembersInjector.injectDeviceInfoProvider(instance, PlatformProvidersModule_ProvideDeviceInfoProviderFactory.provideDeviceInfoProvider(applicationComponent.platformProvidersModule));
      BaseVideoStoryFragment_MembersInjector.injectBuildInfoProvider(instance, PlatformProvidersModule_ProvideBuildInfoProviderFactory.provideBuildInfoProvider(applicationComponent.platformProvidersModule));
      BaseVideoStoryFragment_MembersInjector.injectExternalActionProvider(instance, provideExternalActionProvider.get());
      BaseVideoStoryFragment_MembersInjector.injectStorageProvider(instance, provideStorageProvider.get());
      BaseVideoStoryFragment_MembersInjector.injectEnvironmentProvider(instance, provideEnvironmentProvider.get());
      BaseVideoStoryFragment_MembersInjector.injectPlaybackProvider(instance, providePlaybackProvider.get());
      BaseVideoStoryFragment_MembersInjector.injectUpsellProvider(instance, provideUpsellProvider.get());
      BaseVideoStoryFragment_MembersInjector.injectCastingProvider(instance, provideCastingProvider.get());
      BaseVideoStoryFragment_MembersInjector.injectAnimationProvider(instance, provideAnimationProvider.get());
      BaseVideoStoryFragment_MembersInjector.injectStyleSheetProvider(instance, provideStyleSheetProvider.get());
      BaseVideoStoryFragment_MembersInjector.injectMetricsProvider(instance, PlatformProvidersModule_ProvideMetricsProviderFactory.provideMetricsProvider(applicationComponent.platformProvidersModule));
      // The sharing provider is injected last but resolves to the same cached instance that the
      // external-action provider was built with.
      BaseVideoStoryFragment_MembersInjector.injectSharingProvider(instance, provideSharingProvider.get());
      return instance;
    }

    @Override
    public void inject(final VideoStoryFragment videoStoryFragment) {
      injectVideoStoryFragment(videoStoryFragment);
    }
  }

  /**
   * This subcomponent duplicates the SkyFire chain from the casting subcomponent and the
   * external-action chain from the video story subcomponent. Each chain has its own cached
   * instances, separate from the other subcomponents.
   */
  private static final class WatchSessionServiceSubcomponentImpl implements ExploreAndroidComponentsModule_WatchSessionService.WatchSessionServiceSubcomponent {
    private final WatchSessionServiceSubcomponentImpl watchSessionServiceSubcomponentImpl = this;

    private final DaggerApplicationComponent applicationComponent;

    private Provider<PlaybackProvider> providePlaybackProvider;

    private Provider<CapabilitiesInfo> provideCapabilitiesInfoProvider;

    private Provider<NetworkInterceptor> provideNetworkInterceptorProvider;

    private Provider<SkyFireConfigurationProvider> provideSkyFireConfigurationProvider;

    private Provider<SkyFireProvider> provideSkyFireProvider;

    private Provider<LibraryProvider> provideLibraryProvider;

    private Provider<NavigationProvider> provideNavigationProvider;

    private Provider<NotificationProvider> provideNotificationProvider;

    private Provider<com.amazon.music.skyfire.ui.providers.SharingProvider> provideSharingProvider;

    private Provider<DownloadProvider> provideDownloadProvider;

    private Provider<ExternalActionProvider> provideExternalActionProvider;

    private WatchSessionServiceSubcomponentImpl(DaggerApplicationComponent applicationComponent,
        ExploreModule exploreModuleParam, WatchSessionService service) {
      this.applicationComponent = applicationComponent;
      initialize(exploreModuleParam, service);

    }

    private void initialize(final ExploreModule exploreModuleParam,
        final WatchSessionService service) {
      this.providePlaybackProvider = SingleCheck.provider(ExploreModule_ProvidePlaybackProviderFactory.create(exploreModuleParam, applicationComponent.applicationProvider));
      this.provideCapabilitiesInfoProvider = SingleCheck.provider(ExploreModule_ProvideCapabilitiesInfoFactory.create(exploreModuleParam, applicationComponent.applicationProvider));
      this.provideNetworkInterceptorProvider = SingleCheck.provider(ExploreModule_ProvideNetworkInterceptorFactory.create(exploreModuleParam));
      this.provideSkyFireConfigurationProvider = SingleCheck.provider(ExploreModule_ProvideSkyFireConfigurationProviderFactory.create(exploreModuleParam, applicationComponent.applicationProvider));
      // As in the casting subcomponent, this line must follow the four provider fields it takes as
      // arguments.
      this.provideSkyFireProvider = SingleCheck.provider(ExploreModule_ProvideSkyFireProviderFactory.create(exploreModuleParam, applicationComponent.applicationProvider, applicationComponent.provideAuthenticationProvider, applicationComponent.provideCustomerMetadataProvider, applicationComponent.provideDeviceInfoProvider, applicationComponent.provideBuildInfoProvider, providePlaybackProvider, provideCapabilitiesInfoProvider, provideNetworkInterceptorProvider, provideSkyFireConfigurationProvider));
      this.provideLibraryProvider = SingleCheck.provider(ExploreModule_ProvideLibraryProviderFactory.create(exploreModuleParam));
      this.provideNavigationProvider = SingleCheck.provider(ExploreModule_ProvideNavigationProviderFactory.create(exploreModuleParam, applicationComponent.applicationProvider));
      this.provideNotificationProvider = SingleCheck.provider(ExploreModule_ProvideNotificationProviderFactory.create(exploreModuleParam, applicationComponent.applicationProvider));
      this.provideSharingProvider = SingleCheck.provider(ExploreModule_ProvideSharingProviderFactory.create(exploreModuleParam));
      this.provideDownloadProvider = SingleCheck.provider(ExploreModule_ProvideDownloadProviderFactory.create(exploreModuleParam));
      // This line depends on the library, navigation, notification, sharing and download providers
      // just above it. It also reuses the playback provider from the SkyFire chain, so both share
      // one PlaybackProvider.
      this.provideExternalActionProvider = SingleCheck.provider(ExploreModule_ProvideExternalActionProviderFactory.create(exploreModuleParam, provideLibraryProvider, provideNavigationProvider, provideNotificationProvider, providePlaybackProvider, provideSharingProvider, provideDownloadProvider));
    }

    private WatchSessionService injectWatchSessionService(WatchSessionService instance) {
      // Injection order matters only for laziness here. The first get() on SkyFire builds playback
      // too, so the later playback injection receives that same cached instance.
      WatchSessionService_MembersInjector.injectSkyFireProvider(instance, provideSkyFireProvider.get());
      WatchSessionService_MembersInjector.injectExternalActionProvider(instance, provideExternalActionProvider.get());
      WatchSessionService_MembersInjector.injectPlaybackProvider(instance, providePlaybackProvider.get());
      return instance;
    }

    @Override
    public void inject(final WatchSessionService watchSessionService) {
      injectWatchSessionService(watchSessionService);
    }
  }

  /**
   * This subcomponent declares no bindings, so inject leaves the fragment unchanged. The fragment
   * argument is accepted only to satisfy the constructor shape.
   */
  private static final class MultiSelectorTabFragmentSubcomponentImpl implements ExploreAndroidComponentsModule_MultiSelectorTabFragment.MultiSelectorTabFragmentSubcomponent {
    private final MultiSelectorTabFragmentSubcomponentImpl multiSelectorTabFragmentSubcomponentImpl = this;

    private final DaggerApplicationComponent applicationComponent;

    private MultiSelectorTabFragmentSubcomponentImpl(DaggerApplicationComponent applicationComponent,
        MultiSelectorTabFragment fragment) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public void inject(final MultiSelectorTabFragment multiSelectorTabFragment) {
    }
  }

  /**
   * Unlike the other subcomponents, this one keeps the ExploreModule in a field. It does so
   * because elementBindingProvider calls the module directly instead of going through a cached
   * provider.
   */
  private static final class MultiSelectorFragmentSubcomponentImpl implements ExploreAndroidComponentsModule_MultiSelectorFragment.MultiSelectorFragmentSubcomponent {
    private final MultiSelectorFragmentSubcomponentImpl multiSelectorFragmentSubcomponentImpl = this;

    private final DaggerApplicationComponent applicationComponent;

    private final ExploreModule exploreModule;

    private Provider<PlaybackProvider> providePlaybackProvider;

    private Provider<CapabilitiesInfo> provideCapabilitiesInfoProvider;

    private Provider<NetworkInterceptor> provideNetworkInterceptorProvider;

    private Provider<SkyFireConfigurationProvider> provideSkyFireConfigurationProvider;

    private Provider<SkyFireProvider> provideSkyFireProvider;

    private Provider<NavigationProvider> provideNavigationProvider;

    private Provider<NotificationProvider> provideNotificationProvider;

    private Provider<LibraryProvider> provideLibraryProvider;

    private Provider<DownloadProvider> provideDownloadProvider;

    private Provider<com.amazon.music.skyfire.ui.providers.StyleSheetProvider> provideStyleSheetProvider;

    private Provider<com.amazon.music.skyfire.ui.providers.ChromeProvider> provideChromeProvider;

    private Provider<com.amazon.music.skyfire.ui.providers.SharingProvider> provideSharingProvider;

    private Provider<ExternalActionProvider> provideExternalActionProvider;

    private Provider<UserSubscriptionProvider> provideUserSubscriptionProvider;

    private Provider<ContextMenuProvider> provideContextMenuProvider;

    private Provider<UpsellProvider> provideUpsellProvider;

    private MultiSelectorFragmentSubcomponentImpl(DaggerApplicationComponent applicationComponent,
        ExploreModule exploreModuleParam, MultiSelectorFragment fragment) {
      this.applicationComponent = applicationComponent;
      // The module is stored before initialize runs, so elementBindingProvider can rely on it
      // being non-null.
      this.exploreModule = exploreModuleParam;
      initialize(exploreModuleParam, fragment);

    }

      /**
       * This returns a fresh call into the module each time, with no caching. It reads the
       * user-subscription, style-sheet and download providers, so those fields must already be
       * assigned before it is called, or get() will fail on null.
       */
      private ElementBindingProvider elementBindingProvider() {
        return ExploreModule_ProvideElementBindingProviderFactory.provideElementBindingProvider(exploreModule, provideUserSubscriptionProvider.get(),provideStyleSheetProvider.get()
            ,provideDownloadProvider.get());
      }
  }

}
