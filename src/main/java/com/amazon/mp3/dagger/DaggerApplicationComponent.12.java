package com.amazon.mp3.dagger;

import com.amazon.hermes.RequestInterceptor;
import com.amazon.mp3.curate.dagger.CurateAndroidComponentsModule_MySoundtrackFragment;
import com.amazon.mp3.curate.dagger.CurateAndroidComponentsModule_PersonalizedPlaylistsFragment;
import com.amazon.mp3.curate.dagger.CurateAndroidComponentsModule_PlaylistIntentReceiverService;
import com.amazon.mp3.curate.dagger.CurateAndroidComponentsModule_TemplateFragment;
import com.amazon.mp3.curate.dagger.CurateModule;
import com.amazon.mp3.curate.dagger.CurateModule_ProvideDownloadProviderFactory;
import com.amazon.mp3.curate.dagger.CurateModule_ProvideFeatureFlagProviderFactory;
import com.amazon.mp3.curate.dagger.CurateModule_ProvideNavigationProviderFactory;
import com.amazon.mp3.curate.dagger.CurateModule_ProvideOverflowMenuProviderFactory;
import com.amazon.mp3.curate.dagger.CurateModule_ProvidePlaybackProviderFactory;
import com.amazon.mp3.curate.dagger.CurateModule_ProvideRequestInterceptorFactory;
import com.amazon.mp3.curate.dagger.CurateModule_ProvideSubscriptionProviderFactory;
import com.amazon.mp3.explore.dagger.ExploreAndroidComponentsModule_PlaybackFragment;
import com.amazon.mp3.explore.dagger.ExploreAndroidComponentsModule_SwipeablePagesFragment;
import com.amazon.mp3.explore.dagger.ExploreModule;
import com.amazon.mp3.explore.dagger.ExploreModule_ProvideAnimationProviderFactory;
import com.amazon.mp3.explore.dagger.ExploreModule_ProvideCastingProviderFactory;
import com.amazon.mp3.explore.dagger.ExploreModule_ProvideDownloadProviderFactory;
import com.amazon.mp3.explore.dagger.ExploreModule_ProvideEnvironmentProviderFactory;
import com.amazon.mp3.explore.dagger.ExploreModule_ProvideExternalActionProviderFactory;
import com.amazon.mp3.explore.dagger.ExploreModule_ProvideLibraryProviderFactory;
import com.amazon.mp3.explore.dagger.ExploreModule_ProvideNavigationProviderFactory;
import com.amazon.mp3.explore.dagger.ExploreModule_ProvideNotificationProviderFactory;
import com.amazon.mp3.explore.dagger.ExploreModule_ProvidePlaybackProviderFactory;
import com.amazon.mp3.explore.dagger.ExploreModule_ProvideSharingProviderFactory;
import com.amazon.mp3.explore.dagger.ExploreModule_ProvideStorageProviderFactory;
import com.amazon.mp3.explore.dagger.ExploreModule_ProvideStyleSheetProviderFactory;
import com.amazon.mp3.explore.dagger.ExploreModule_ProvideUpsellProviderFactory;
import com.amazon.mp3.platform.dagger.PlatformProvidersModule_ProvideAuthenticationProviderFactory;
import com.amazon.mp3.platform.dagger.PlatformProvidersModule_ProvideBuildInfoProviderFactory;
import com.amazon.mp3.platform.dagger.PlatformProvidersModule_ProvideCustomerMetadataProviderFactory;
import com.amazon.mp3.platform.dagger.PlatformProvidersModule_ProvideDeviceInfoProviderFactory;
import com.amazon.mp3.platform.dagger.PlatformProvidersModule_ProvideMetricsProviderFactory;
import com.amazon.music.curate.data.PlaylistIntentReceiverService;
import com.amazon.music.curate.data.PlaylistIntentReceiverService_MembersInjector;
import com.amazon.music.curate.provider.OverflowMenuProvider;
import com.amazon.music.curate.skyfire.views.TemplateFragment;
import com.amazon.music.curate.view.MySoundtrackFragment;
import com.amazon.music.curate.view.MySoundtrackFragment_MembersInjector;
import com.amazon.music.explore.fragment.BaseExploreFragment_MembersInjector;
import com.amazon.music.explore.fragment.PlaybackFragment;
import com.amazon.music.explore.fragment.SwipeablePagesFragment;
import com.amazon.music.explore.providers.AnimationProvider;
import com.amazon.music.explore.providers.CastingProvider;
import com.amazon.music.skyfire.ui.providers.DownloadProvider;
import com.amazon.music.skyfire.ui.providers.ExternalActionProvider;
import com.amazon.music.skyfire.ui.providers.LibraryProvider;
import com.amazon.music.skyfire.ui.providers.NavigationProvider;
import com.amazon.music.skyfire.ui.providers.NotificationProvider;
import com.amazon.music.skyfire.ui.providers.PlaybackProvider;
import com.amazon.music.skyfire.ui.providers.StorageProvider;
import com.amazon.music.skyfire.ui.providers.UpsellProvider;
import dagger.internal.SingleCheck;

import javax.inject.Provider;

public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * Self-reference with the same role as the constructor argument each subcomponent keeps,
   * pointing to this outer component.
   */
  private final DaggerApplicationComponent applicationComponent = this;

  private static final class SwipeablePagesFragmentSubcomponentImpl
      implements ExploreAndroidComponentsModule_SwipeablePagesFragment.SwipeablePagesFragmentSubcomponent {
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

    private final DaggerApplicationComponent applicationComponent;

    /**
     * Every binding is wrapped in SingleCheck, so each provider yields at most one instance per
     * subcomponent; every later get() on this subcomponent returns that same object. Lines 115 to
     * 124 rely on this, since the sharing and playback instances handed to the fragment are the
     * ones the external action provider was built with.
     */
    private void initialize(final ExploreModule module, final SwipeablePagesFragment fragment) {
      this.provideLibraryProvider = SingleCheck.provider(ExploreModule_ProvideLibraryProviderFactory.create(module));
      // Navigation, notification, playback, storage, environment and casting are built from the
      // application provider held by the outer component; the others depend on the module alone.
      this.provideNavigationProvider = SingleCheck.provider(ExploreModule_ProvideNavigationProviderFactory.create(module, applicationComponent.applicationProvider));
      this.provideNotificationProvider = SingleCheck.provider(ExploreModule_ProvideNotificationProviderFactory.create(module, applicationComponent.applicationProvider));
      this.providePlaybackProvider = SingleCheck.provider(ExploreModule_ProvidePlaybackProviderFactory.create(module, applicationComponent.applicationProvider));
      this.provideSharingProvider = SingleCheck.provider(ExploreModule_ProvideSharingProviderFactory.create(module));
      this.provideDownloadProvider = SingleCheck.provider(ExploreModule_ProvideDownloadProviderFactory.create(module));
      // Must stay below the six providers it takes. It receives those fields by reference as they
      // are at this moment, so moving it above any of them would pass a null provider into the
      // factory.
      this.provideExternalActionProvider = SingleCheck.provider(ExploreModule_ProvideExternalActionProviderFactory.create(module, provideLibraryProvider, provideNavigationProvider, provideNotificationProvider, providePlaybackProvider, provideSharingProvider, provideDownloadProvider));
      this.provideStorageProvider = SingleCheck.provider(ExploreModule_ProvideStorageProviderFactory.create(module, applicationComponent.applicationProvider));
      this.provideEnvironmentProvider = SingleCheck.provider(ExploreModule_ProvideEnvironmentProviderFactory.create(module, applicationComponent.applicationProvider));
      this.provideUpsellProvider = SingleCheck.provider(ExploreModule_ProvideUpsellProviderFactory.create(module));
      this.provideCastingProvider = SingleCheck.provider(ExploreModule_ProvideCastingProviderFactory.create(module, applicationComponent.applicationProvider));
      this.provideAnimationProvider = SingleCheck.provider(ExploreModule_ProvideAnimationProviderFactory.create(module));
      this.provideStyleSheetProvider = SingleCheck.provider(ExploreModule_ProvideStyleSheetProviderFactory.create(module));
    }

    /**
     * Platform providers are fetched from the module on every call and are not cached, while the
     * Explore providers come from the SingleCheck fields set in initialize. initialize must
     * therefore have run before this method, or each get() below fails on a null field.
     */
    private SwipeablePagesFragment injectSwipeablePagesFragment(SwipeablePagesFragment instance) {
      BaseExploreFragment_MembersInjector.injectAuthenticationProvider(instance, PlatformProvidersModule_ProvideAuthenticationProviderFactory.provideAuthenticationProvider(applicationComponent.platformProvidersModule));
      BaseExploreFragment_MembersInjector.injectCustomerMetadataProvider(instance, PlatformProvidersModule_ProvideCustomerMetadataProviderFactory.provideCustomerMetadataProvider(applicationComponent.platformProvidersModule));
      BaseExploreFragment_MembersInjector.injectDeviceInfoProvider(instance, PlatformProvidersModule_ProvideDeviceInfoProviderFactory.provideDeviceInfoProvider(applicationComponent.platformProvidersModule));
      BaseExploreFragment_MembersInjector.injectBuildInfoProvider(instance, PlatformProvidersModule_ProvideBuildInfoProviderFactory.provideBuildInfoProvider(applicationComponent.platformProvidersModule));
      // Each get() here builds its instance on first use, so the first injection decides which
      // objects this subcomponent keeps for its lifetime.
      BaseExploreFragment_MembersInjector.injectExternalActionProvider(instance, provideExternalActionProvider.get());
      BaseExploreFragment_MembersInjector.injectStorageProvider(instance, provideStorageProvider.get());
      BaseExploreFragment_MembersInjector.injectEnvironmentProvider(instance, provideEnvironmentProvider.get());
      BaseExploreFragment_MembersInjector.injectPlaybackProvider(instance, providePlaybackProvider.get());
      BaseExploreFragment_MembersInjector.injectUpsellProvider(instance, provideUpsellProvider.get());
      BaseExploreFragment_MembersInjector.injectCastingProvider(instance, provideCastingProvider.get());
      BaseExploreFragment_MembersInjector.injectAnimationProvider(instance, provideAnimationProvider.get());
      BaseExploreFragment_MembersInjector.injectStyleSheetProvider(instance, provideStyleSheetProvider.get());
      BaseExploreFragment_MembersInjector.injectMetricsProvider(instance, PlatformProvidersModule_ProvideMetricsProviderFactory.provideMetricsProvider(applicationComponent.platformProvidersModule));
      // Comes from the same cached sharing provider that was passed into the external action
      // factory, so the fragment and its external action provider share one instance.
      BaseExploreFragment_MembersInjector.injectSharingProvider(instance, provideSharingProvider.get());
      return instance;
    }

    @Override
    public void inject(SwipeablePagesFragment fragment) {
      // Injects the fragment in place; the returned reference is the same object, so dropping it
      // loses nothing.
      injectSwipeablePagesFragment(fragment);
    }
  }

  private static final class PlaybackFragmentSubcomponentImpl
      implements ExploreAndroidComponentsModule_PlaybackFragment.PlaybackFragmentSubcomponent {
    private final PlaybackFragmentSubcomponentImpl playbackFragmentSubcomponentImpl = this;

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

    private final DaggerApplicationComponent applicationComponent;

    /**
     * Fields must be set before initialize runs, because initialize reads
     * applicationComponent.applicationProvider; switching these two lines would raise a
     * NullPointerException.
     */
    private PlaybackFragmentSubcomponentImpl(DaggerApplicationComponent applicationComponent, ExploreModule module,
        PlaybackFragment fragment) {
      this.applicationComponent = applicationComponent;
      initialize(module, fragment);
    }

    /**
     * Repeats the wiring of the swipeable pages subcomponent line for line. The same order rule
     * holds: the external action provider has to come after its six dependencies.
     */
    private void initialize(final ExploreModule module, final PlaybackFragment fragment) {
      this.provideLibraryProvider = SingleCheck.provider(ExploreModule_ProvideLibraryProviderFactory.create(module));
      this.provideNavigationProvider = SingleCheck.provider(ExploreModule_ProvideNavigationProviderFactory.create(module, applicationComponent.applicationProvider));
      this.provideNotificationProvider = SingleCheck.provider(ExploreModule_ProvideNotificationProviderFactory.create(module, applicationComponent.applicationProvider));
      this.providePlaybackProvider = SingleCheck.provider(ExploreModule_ProvidePlaybackProviderFactory.create(module, applicationComponent.applicationProvider));
      this.provideSharingProvider = SingleCheck.provider(ExploreModule_ProvideSharingProviderFactory.create(module));
      this.provideDownloadProvider = SingleCheck.provider(ExploreModule_ProvideDownloadProviderFactory.create(module));
      this.provideExternalActionProvider = SingleCheck.provider(ExploreModule_ProvideExternalActionProviderFactory.create(module, provideLibraryProvider, provideNavigationProvider, provideNotificationProvider, providePlaybackProvider, provideSharingProvider, provideDownloadProvider));
      this.provideStorageProvider = SingleCheck.provider(ExploreModule_ProvideStorageProviderFactory.create(module, applicationComponent.applicationProvider));
      this.provideEnvironmentProvider = SingleCheck.provider(ExploreModule_ProvideEnvironmentProviderFactory.create(module, applicationComponent.applicationProvider));
      this.provideUpsellProvider = SingleCheck.provider(ExploreModule_ProvideUpsellProviderFactory.create(module));
      this.provideCastingProvider = SingleCheck.provider(ExploreModule_ProvideCastingProviderFactory.create(module, applicationComponent.applicationProvider));
      this.provideAnimationProvider = SingleCheck.provider(ExploreModule_ProvideAnimationProviderFactory.create(module));
      this.provideStyleSheetProvider = SingleCheck.provider(ExploreModule_ProvideStyleSheetProviderFactory.create(module));
    }

    /**
     * Same injection order and caching rules as the swipeable pages injector; the platform
     * providers are recreated on each call, the Explore ones are shared.
     */
    private PlaybackFragment injectPlaybackFragment(PlaybackFragment instance) {
      BaseExploreFragment_MembersInjector.injectAuthenticationProvider(instance, PlatformProvidersModule_ProvideAuthenticationProviderFactory.provideAuthenticationProvider(applicationComponent.platformProvidersModule));
      BaseExploreFragment_MembersInjector.injectCustomerMetadataProvider(instance, PlatformProvidersModule_ProvideCustomerMetadataProviderFactory.provideCustomerMetadataProvider(applicationComponent.platformProvidersModule));
      BaseExploreFragment_MembersInjector.injectDeviceInfoProvider(instance, PlatformProvidersModule_ProvideDeviceInfoProviderFactory.provideDeviceInfoProvider(applicationComponent.platformProvidersModule));
      BaseExploreFragment_MembersInjector.injectBuildInfoProvider(instance, PlatformProvidersModule_ProvideBuildInfoProviderFactory.provideBuildInfoProvider(applicationComponent.platformProvidersModule));
      BaseExploreFragment_MembersInjector.injectExternalActionProvider(instance, provideExternalActionProvider.get());
      BaseExploreFragment_MembersInjector.injectStorageProvider(instance, provideStorageProvider.get());
      BaseExploreFragment_MembersInjector.injectEnvironmentProvider(instance, provideEnvironmentProvider.get());
      BaseExploreFragment_MembersInjector.injectPlaybackProvider(instance, providePlaybackProvider.get());
      BaseExploreFragment_MembersInjector.injectUpsellProvider(instance, provideUpsellProvider.get());
      BaseExploreFragment_MembersInjector.injectCastingProvider(instance, provideCastingProvider.get());
      BaseExploreFragment_MembersInjector.injectAnimationProvider(instance, provideAnimationProvider.get());
      BaseExploreFragment_MembersInjector.injectStyleSheetProvider(instance, provideStyleSheetProvider.get());
      BaseExploreFragment_MembersInjector.injectMetricsProvider(instance, PlatformProvidersModule_ProvideMetricsProviderFactory.provideMetricsProvider(applicationComponent.platformProvidersModule));
      BaseExploreFragment_MembersInjector.injectSharingProvider(instance, provideSharingProvider.get());
      return instance;
    }

    @Override
    public void inject(PlaybackFragment fragment) {
      injectPlaybackFragment(fragment);
    }
  }

  private static final class PlaylistIntentReceiverServiceSubcomponentImpl
      implements CurateAndroidComponentsModule_PlaylistIntentReceiverService.PlaylistIntentReceiverServiceSubcomponent {
    private final PlaylistIntentReceiverServiceSubcomponentImpl playlistIntentReceiverServiceSubcomponentImpl = this;

    private final DaggerApplicationComponent applicationComponent;

    private final CurateModule curateModule;

    /**
     * The service argument is never stored or read; only the module and the outer component are
     * kept for later bindings.
     */
    private PlaylistIntentReceiverServiceSubcomponentImpl(DaggerApplicationComponent applicationComponent,
        CurateModule curateModule, PlaylistIntentReceiverService service) {
      this.applicationComponent = applicationComponent;
      this.curateModule = curateModule;
    }

    /**
     * Neither binding here is cached, so every call builds a new request interceptor and feature
     * flag provider.
     */
    private PlaylistIntentReceiverService injectPlaylistIntentReceiverService(
        PlaylistIntentReceiverService instance) {
      PlaylistIntentReceiverService_MembersInjector.injectRequestInterceptor(instance, requestInterceptor());
      PlaylistIntentReceiverService_MembersInjector.injectFeatureFlagProvider(instance, CurateModule_ProvideFeatureFlagProviderFactory.provideFeatureFlagProvider(curateModule));
      return instance;
    }

    /**
     * Not scoped; each call creates a new interceptor from the module and the application instance
     * of the outer component.
     */
    private RequestInterceptor requestInterceptor() {
      return CurateModule_ProvideRequestInterceptorFactory.provideRequestInterceptor(curateModule, applicationComponent.application);
    }

    @Override
    public void inject(PlaylistIntentReceiverService service) {
      injectPlaylistIntentReceiverService(service);
    }
  }

  private static final class TemplateFragmentSubcomponentImpl
      implements CurateAndroidComponentsModule_TemplateFragment.TemplateFragmentSubcomponent {
    private final TemplateFragmentSubcomponentImpl templateFragmentSubcomponentImpl = this;

    private final DaggerApplicationComponent applicationComponent;

    /**
     * The fragment argument is neither stored nor used.
     */
    private TemplateFragmentSubcomponentImpl(DaggerApplicationComponent applicationComponent,
        TemplateFragment fragment) {
      this.applicationComponent = applicationComponent;
    }

    /**
     * Has an empty body, so calling it leaves the fragment unchanged and injects nothing.
     */
    @Override
    public void inject(TemplateFragment fragment) {
    }
  }

  private static final class MySoundtrackFragmentSubcomponentImpl
      implements CurateAndroidComponentsModule_MySoundtrackFragment.MySoundtrackFragmentSubcomponent {
    private final MySoundtrackFragmentSubcomponentImpl mySoundtrackFragmentSubcomponentImpl = this;

    private final DaggerApplicationComponent applicationComponent;

    private final CurateModule curateModule;

    private MySoundtrackFragmentSubcomponentImpl(DaggerApplicationComponent applicationComponent,
        CurateModule curateModule, MySoundtrackFragment fragment) {
      this.applicationComponent = applicationComponent;
      this.curateModule = curateModule;
    }

    /**
     * None of these bindings is cached. Each one is made anew per injection, so two fragments
     * injected through this subcomponent get different provider objects.
     */
    private MySoundtrackFragment injectMySoundtrackFragment(MySoundtrackFragment instance) {
      MySoundtrackFragment_MembersInjector.injectRequestInterceptor(instance, requestInterceptor());
      MySoundtrackFragment_MembersInjector.injectPlaybackProvider(instance, playbackProvider());
      MySoundtrackFragment_MembersInjector.injectOverflowMenuProvider(instance, overflowMenuProvider());
      MySoundtrackFragment_MembersInjector.injectFeatureFlagProvider(instance, CurateModule_ProvideFeatureFlagProviderFactory.provideFeatureFlagProvider(curateModule));
      MySoundtrackFragment_MembersInjector.injectSubscriptionProvider(instance, CurateModule_ProvideSubscriptionProviderFactory.provideSubscriptionProvider(curateModule));
      // The device info provider is the only binding here that comes from the platform module of
      // the outer component; all the others come from the curate module.
      MySoundtrackFragment_MembersInjector.injectDeviceInfoProvider(instance, PlatformProvidersModule_ProvideDeviceInfoProviderFactory.provideDeviceInfoProvider(applicationComponent.platformProvidersModule));
      MySoundtrackFragment_MembersInjector.injectNavigationProvider(instance, CurateModule_ProvideNavigationProviderFactory.provideNavigationProvider(curateModule));
      MySoundtrackFragment_MembersInjector.injectDownloadProvider(instance, CurateModule_ProvideDownloadProviderFactory.provideDownloadProvider(curateModule));
      return instance;
    }

    /**
     * Uses the application instance directly, unlike the Explore subcomponents, which go through
     * the application provider.
     */
    private OverflowMenuProvider overflowMenuProvider() {
      return CurateModule_ProvideOverflowMenuProviderFactory.provideOverflowMenuProvider(curateModule, applicationComponent.application);
    }

    /**
     * Fully qualified because it returns the curate PlaybackProvider, which is a different type
     * from the imported skyfire PlaybackProvider used by the Explore subcomponents.
     */
    private com.amazon.music.curate.provider.PlaybackProvider playbackProvider() {
      return CurateModule_ProvidePlaybackProviderFactory.providePlaybackProvider(curateModule, applicationComponent.application);
    }

    /**
     * Same construction as the playlist service subcomponent, but made here on its own, so the two
     * never share an interceptor instance.
     */
    private RequestInterceptor requestInterceptor() {
      return CurateModule_ProvideRequestInterceptorFactory.provideRequestInterceptor(curateModule, applicationComponent.application);
    }

    @Override
    public void inject(MySoundtrackFragment fragment) {
      injectMySoundtrackFragment(fragment);
    }
  }

  /**
   * Holds references to the outer component and the curate module only and has no inject method of
   * its own.
   */
  private static final class PersonalizedPlaylistsFragmentSubcomponentImpl
      implements CurateAndroidComponentsModule_PersonalizedPlaylistsFragment.PersonalizedPlaylistsFragmentSubcomponent {
    private final PersonalizedPlaylistsFragmentSubcomponentImpl personalizedPlaylistsFragmentSubcomponentImpl = this;

    private final DaggerApplicationComponent applicationComponent;

    private final CurateModule curateModule;
  }
}
