package com.amazon.mp3.dagger;

import com.amazon.mp3.explore.dagger.ExploreAndroidComponentsModule_AmpPlaybackActivity;
import com.amazon.mp3.explore.dagger.ExploreAndroidComponentsModule_LiveStreamActivity;
import com.amazon.mp3.explore.dagger.ExploreAndroidComponentsModule_StageSwipeablePagesFragment;
import com.amazon.mp3.explore.dagger.ExploreAndroidComponentsModule_SwipeablePagesFragment;
import com.amazon.mp3.explore.dagger.ExploreModule;
import com.amazon.mp3.explore.dagger.ExploreModule_ProvideAnimationProviderFactory;
import com.amazon.mp3.explore.dagger.ExploreModule_ProvideCastingProviderFactory;
import com.amazon.mp3.explore.dagger.ExploreModule_ProvideDownloadProviderFactory;
import com.amazon.mp3.explore.dagger.ExploreModule_ProvideEnvironmentProviderFactory;
import com.amazon.mp3.explore.dagger.ExploreModule_ProvideExplicitFilterProviderFactory;
import com.amazon.mp3.explore.dagger.ExploreModule_ProvideExternalActionProviderFactory;
import com.amazon.mp3.explore.dagger.ExploreModule_ProvideLibraryProviderFactory;
import com.amazon.mp3.explore.dagger.ExploreModule_ProvideNavigationProviderFactory;
import com.amazon.mp3.explore.dagger.ExploreModule_ProvideNotificationProviderFactory;
import com.amazon.mp3.explore.dagger.ExploreModule_ProvidePlaybackProviderFactory;
import com.amazon.mp3.explore.dagger.ExploreModule_ProvideSharingProviderFactory;
import com.amazon.mp3.explore.dagger.ExploreModule_ProvideStorageProviderFactory;
import com.amazon.mp3.explore.dagger.ExploreModule_ProvideStyleSheetProviderFactory;
import com.amazon.mp3.explore.dagger.ExploreModule_ProvideUpsellProviderFactory;
import com.amazon.mp3.explore.dagger.ExploreModule_ProvideUserSubscriptionProviderFactory;
import com.amazon.mp3.explore.dagger.ExploreModule_ProvideWakeWordProviderFactory;
import com.amazon.mp3.platform.dagger.PlatformProvidersModule_ProvideAuthenticationProviderFactory;
import com.amazon.mp3.platform.dagger.PlatformProvidersModule_ProvideBuildInfoProviderFactory;
import com.amazon.mp3.platform.dagger.PlatformProvidersModule_ProvideCustomerMetadataProviderFactory;
import com.amazon.mp3.platform.dagger.PlatformProvidersModule_ProvideDeviceInfoProviderFactory;
import com.amazon.mp3.platform.dagger.PlatformProvidersModule_ProvideMetricsProviderFactory;
import com.amazon.music.alps.providers.SharingProvider;
import com.amazon.music.connect.providers.EnvironmentProvider;
import com.amazon.music.connect.providers.StyleSheetProvider;
import com.amazon.music.explore.activity.AmpPlaybackActivity;
import com.amazon.music.explore.activity.BaseExploreActivity_MembersInjector;
import com.amazon.music.explore.activity.LiveStreamActivity;
import com.amazon.music.explore.fragment.BaseExploreFragment_MembersInjector;
import com.amazon.music.explore.fragment.StageSwipeablePagesFragment;
import com.amazon.music.explore.fragment.SwipeablePagesFragment;
import com.amazon.music.explore.providers.AnimationProvider;
import com.amazon.music.explore.providers.CastingProvider;
import com.amazon.music.explore.providers.ExplicitFilterProvider;
import com.amazon.music.explore.providers.WakeWordProvider;
import com.amazon.music.skyfire.ui.providers.DownloadProvider;
import com.amazon.music.skyfire.ui.providers.ExternalActionProvider;
import com.amazon.music.skyfire.ui.providers.LibraryProvider;
import com.amazon.music.skyfire.ui.providers.NavigationProvider;
import com.amazon.music.skyfire.ui.providers.NotificationProvider;
import com.amazon.music.skyfire.ui.providers.PlaybackProvider;
import com.amazon.music.skyfire.ui.providers.StorageProvider;
import com.amazon.music.skyfire.ui.providers.UpsellProvider;
import com.amazon.music.skyfire.ui.providers.UserSubscriptionProvider;
import dagger.internal.SingleCheck;

import javax.inject.Provider;

/**
 * The application-level component. Explore screens are injected through the nested subcomponents,
 * which share this component's application provider and platform providers module.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * Nested subcomponents receive this reference and read applicationProvider and
   * platformProvidersModule through it.
   */
  private final DaggerApplicationComponent applicationComponent = this;

  /**
   * Subcomponent that injects one LiveStreamActivity. It holds its own cached explore providers
   * and reads platform providers and the application provider from the enclosing component.
   */
  private static final class LiveStreamActivitySubcomponentImpl implements ExploreAndroidComponentsModule_LiveStreamActivity.LiveStreamActivitySubcomponent {
    private Provider<DownloadProvider> provideDownloadProvider;
    private Provider<com.amazon.music.skyfire.ui.providers.EnvironmentProvider> provideEnvironmentProvider;
    private Provider<ExplicitFilterProvider> provideExplicitFilterProvider;
    private Provider<ExternalActionProvider> provideExternalActionProvider;
    private Provider<LibraryProvider> provideLibraryProvider;
    private Provider<NavigationProvider> provideNavigationProvider;
    private Provider<NotificationProvider> provideNotificationProvider;
    private Provider<PlaybackProvider> providePlaybackProvider;
    private Provider<com.amazon.music.skyfire.ui.providers.SharingProvider> provideSharingProvider;
    private Provider<StorageProvider> provideStorageProvider;
    private Provider<UserSubscriptionProvider> provideUserSubscriptionProvider;
    private Provider<WakeWordProvider> provideWakeWordProvider;
    /**
     * A self-reference kept alongside the enclosing component reference. Nothing in this class
     * reads it.
     */
    private final LiveStreamActivitySubcomponentImpl liveStreamActivitySubcomponentImpl = this;
    /**
     * Set once in the constructor. Every Context-dependent factory and every platform provider
     * lookup goes through it.
     */
    private final DaggerApplicationComponent applicationComponent;

    /**
     * Initialization runs inside the constructor, so every provider field is set before inject can
     * be called on a constructed subcomponent.
     */
    private LiveStreamActivitySubcomponentImpl(DaggerApplicationComponent applicationComponent, ExploreModule module, LiveStreamActivity instance) {
      this.applicationComponent = applicationComponent;
      initialize(module, instance);
    }

    /**
     * Builds the scoped provider graph for one activity instance. The instance argument is not
     * read here. Bindings needing a Context take the application-wide applicationProvider, not the
     * activity.
     */
    private void initialize(ExploreModule module, LiveStreamActivity instance) {
      // Each binding is wrapped in SingleCheck, so the first get() on this subcomponent creates
      // the value and later calls return that same object. The cache belongs to this subcomponent
      // instance, so a second LiveStreamActivity with its own subcomponent gets fresh provider
      // objects. SingleCheck does not lock, so concurrent first calls may each run the factory
      // before one result is kept.
      this.provideStorageProvider = SingleCheck.provider(ExploreModule_ProvideStorageProviderFactory.create(module, applicationComponent.applicationProvider));
      this.provideEnvironmentProvider = SingleCheck.provider(ExploreModule_ProvideEnvironmentProviderFactory.create(module, applicationComponent.applicationProvider));
      this.provideExplicitFilterProvider = SingleCheck.provider(ExploreModule_ProvideExplicitFilterProviderFactory.create(module));
      this.provideWakeWordProvider = SingleCheck.provider(ExploreModule_ProvideWakeWordProviderFactory.create(module, applicationComponent.applicationProvider));
      this.provideUserSubscriptionProvider = SingleCheck.provider(ExploreModule_ProvideUserSubscriptionProviderFactory.create(module));
      this.provideSharingProvider = SingleCheck.provider(ExploreModule_ProvideSharingProviderFactory.create(module));
      this.provideLibraryProvider = SingleCheck.provider(ExploreModule_ProvideLibraryProviderFactory.create(module));
      this.provideNavigationProvider = SingleCheck.provider(ExploreModule_ProvideNavigationProviderFactory.create(module, applicationComponent.applicationProvider));
      this.provideNotificationProvider = SingleCheck.provider(ExploreModule_ProvideNotificationProviderFactory.create(module, applicationComponent.applicationProvider));
      this.providePlaybackProvider = SingleCheck.provider(ExploreModule_ProvidePlaybackProviderFactory.create(module, applicationComponent.applicationProvider));
      this.provideDownloadProvider = SingleCheck.provider(ExploreModule_ProvideDownloadProviderFactory.create(module));
      // This factory receives six of this subcomponent's providers, so all six must be assigned
      // above this line. If it moves earlier, null providers are captured, and the failure only
      // appears when the external action provider is first requested.
      this.provideExternalActionProvider = SingleCheck.provider(ExploreModule_ProvideExternalActionProviderFactory.create(module, provideLibraryProvider, provideNavigationProvider, provideNotificationProvider, providePlaybackProvider, provideSharingProvider, provideDownloadProvider));
    }

    /**
     * The platform providers below are read straight from the application's module on each call
     * and are not cached here. The explore providers come from this subcomponent's SingleCheck
     * caches. Because of this, the playback, navigation and sharing objects injected here are the
     * same ones handed to the external action provider.
     */
    private LiveStreamActivity injectLiveStreamActivity(LiveStreamActivity instance) {
      BaseExploreActivity_MembersInjector.injectAuthenticationProvider(instance, PlatformProvidersModule_ProvideAuthenticationProviderFactory.provideAuthenticationProvider(applicationComponent.platformProvidersModule));
      BaseExploreActivity_MembersInjector.injectCustomerMetadataProvider(instance, PlatformProvidersModule_ProvideCustomerMetadataProviderFactory.provideCustomerMetadataProvider(applicationComponent.platformProvidersModule));
      BaseExploreActivity_MembersInjector.injectDeviceInfoProvider(instance, PlatformProvidersModule_ProvideDeviceInfoProviderFactory.provideDeviceInfoProvider(applicationComponent.platformProvidersModule));
      BaseExploreActivity_MembersInjector.injectBuildInfoProvider(instance, PlatformProvidersModule_ProvideBuildInfoProviderFactory.provideBuildInfoProvider(applicationComponent.platformProvidersModule));
      // The first get() on each cached provider creates its value. Reordering these calls changes
      // which objects are built first, but not which objects end up injected.
      BaseExploreActivity_MembersInjector.injectStorageProvider(instance, provideStorageProvider.get());
      BaseExploreActivity_MembersInjector.injectEnvironmentProvider(instance, provideEnvironmentProvider.get());
      BaseExploreActivity_MembersInjector.injectExplicitFilterProvider(instance, provideExplicitFilterProvider.get());
      BaseExploreActivity_MembersInjector.injectMetricsProvider(instance, PlatformProvidersModule_ProvideMetricsProviderFactory.provideMetricsProvider(applicationComponent.platformProvidersModule));
      BaseExploreActivity_MembersInjector.injectWakeWordProvider(instance, provideWakeWordProvider.get());
      BaseExploreActivity_MembersInjector.injectUserSubscriptionProvider(instance, provideUserSubscriptionProvider.get());
      BaseExploreActivity_MembersInjector.injectSharingProvider(instance, provideSharingProvider.get());
      // This get() can trigger creation of the library, notification and download providers,
      // because the external action factory depends on them even though the activity is not
      // injected with them directly.
      BaseExploreActivity_MembersInjector.injectExternalActionProvider(instance, provideExternalActionProvider.get());
      BaseExploreActivity_MembersInjector.injectPlaybackProvider(instance, providePlaybackProvider.get());
      BaseExploreActivity_MembersInjector.injectNavigationProvider(instance, provideNavigationProvider.get());
      return instance;
    }

    /**
     * The returned instance is discarded. Injection works by mutating the activity passed in.
     */
    @Override
    public void inject(LiveStreamActivity activity) {
      injectLiveStreamActivity(activity);
    }
  }

  /**
   * Subcomponent that injects one StageSwipeablePagesFragment, with its own cached explore
   * providers.
   */
  private static final class StageSwipeablePagesFragmentSubcomponentImpl implements ExploreAndroidComponentsModule_StageSwipeablePagesFragment.StageSwipeablePagesFragmentSubcomponent {
    private Provider<AnimationProvider> provideAnimationProvider;
    private Provider<CastingProvider> provideCastingProvider;
    private Provider<DownloadProvider> provideDownloadProvider;
    private Provider<com.amazon.music.skyfire.ui.providers.EnvironmentProvider> provideEnvironmentProvider;
    private Provider<ExternalActionProvider> provideExternalActionProvider;
    private Provider<LibraryProvider> provideLibraryProvider;
    private Provider<NavigationProvider> provideNavigationProvider;
    private Provider<NotificationProvider> provideNotificationProvider;
    private Provider<PlaybackProvider> providePlaybackProvider;
    private Provider<com.amazon.music.skyfire.ui.providers.SharingProvider> provideSharingProvider;
    private Provider<StorageProvider> provideStorageProvider;
    private Provider<com.amazon.music.skyfire.ui.providers.StyleSheetProvider> provideStyleSheetProvider;
    private Provider<UpsellProvider> provideUpsellProvider;
    private final StageSwipeablePagesFragmentSubcomponentImpl stageSwipeablePagesFragmentSubcomponentImpl = this;
    /**
     * Set before initialize runs, since initialize dereferences it for applicationProvider.
     */
    private final DaggerApplicationComponent applicationComponent;

    /**
     * As with the activity subcomponents, all providers are assigned before the constructor
     * returns.
     */
    private StageSwipeablePagesFragmentSubcomponentImpl(DaggerApplicationComponent applicationComponent, ExploreModule module, StageSwipeablePagesFragment instance) {
      this.applicationComponent = applicationComponent;
      initialize(module, instance);
    }

    /**
     * The same bindings as the activity subcomponents, but cached per fragment instance. Two
     * fragments of this type never share explore providers through this class.
     */
    private void initialize(ExploreModule module, StageSwipeablePagesFragment instance) {
      this.provideLibraryProvider = SingleCheck.provider(ExploreModule_ProvideLibraryProviderFactory.create(module));
      this.provideNavigationProvider = SingleCheck.provider(ExploreModule_ProvideNavigationProviderFactory.create(module, applicationComponent.applicationProvider));
      this.provideNotificationProvider = SingleCheck.provider(ExploreModule_ProvideNotificationProviderFactory.create(module, applicationComponent.applicationProvider));
      this.providePlaybackProvider = SingleCheck.provider(ExploreModule_ProvidePlaybackProviderFactory.create(module, applicationComponent.applicationProvider));
      this.provideSharingProvider = SingleCheck.provider(ExploreModule_ProvideSharingProviderFactory.create(module));
      this.provideDownloadProvider = SingleCheck.provider(ExploreModule_ProvideDownloadProviderFactory.create(module));
      // This must come after the six assignments it reads from. The other assignments in this
      // method depend on nothing here and may be reordered.
      this.provideExternalActionProvider = SingleCheck.provider(ExploreModule_ProvideExternalActionProviderFactory.create(module, provideLibraryProvider, provideNavigationProvider, provideNotificationProvider, providePlaybackProvider, provideSharingProvider, provideDownloadProvider));
      this.provideStorageProvider = SingleCheck.provider(ExploreModule_ProvideStorageProviderFactory.create(module, applicationComponent.applicationProvider));
      this.provideEnvironmentProvider = SingleCheck.provider(ExploreModule_ProvideEnvironmentProviderFactory.create(module, applicationComponent.applicationProvider));
      this.provideUpsellProvider = SingleCheck.provider(ExploreModule_ProvideUpsellProviderFactory.create(module));
      this.provideCastingProvider = SingleCheck.provider(ExploreModule_ProvideCastingProviderFactory.create(module, applicationComponent.applicationProvider));
      this.provideAnimationProvider = SingleCheck.provider(ExploreModule_ProvideAnimationProviderFactory.create(module));
      this.provideStyleSheetProvider = SingleCheck.provider(ExploreModule_ProvideStyleSheetProviderFactory.create(module));
    }

    /**
     * Fragment injection uses BaseExploreFragment_MembersInjector and a different set from
     * activities. Upsell, casting, animation and style sheet providers are included, while wake
     * word, explicit filter and user subscription are not.
     */
    private StageSwipeablePagesFragment injectStageSwipeablePagesFragment(StageSwipeablePagesFragment instance) {
      BaseExploreFragment_MembersInjector.injectAuthenticationProvider(instance, PlatformProvidersModule_ProvideAuthenticationProviderFactory.provideAuthenticationProvider(applicationComponent.platformProvidersModule));
      BaseExploreFragment_MembersInjector.injectCustomerMetadataProvider(instance, PlatformProvidersModule_ProvideCustomerMetadataProviderFactory.provideCustomerMetadataProvider(applicationComponent.platformProvidersModule));
      BaseExploreFragment_MembersInjector.injectDeviceInfoProvider(instance, PlatformProvidersModule_ProvideDeviceInfoProviderFactory.provideDeviceInfoProvider(applicationComponent.platformProvidersModule));
      BaseExploreFragment_MembersInjector.injectBuildInfoProvider(instance, PlatformProvidersModule_ProvideBuildInfoProviderFactory.provideBuildInfoProvider(applicationComponent.platformProvidersModule));
      // Requested first, so this get() builds the external action provider together with any of
      // its six dependencies not yet created. The later playback and sharing gets then return
      // those same cached objects.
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

    /**
     * The fragment is filled in place, and the returned reference is ignored.
     */
    @Override
    public void inject(StageSwipeablePagesFragment fragment) {
      injectStageSwipeablePagesFragment(fragment);
    }
  }

  /**
   * Subcomponent for AmpPlaybackActivity. Its injection sequence matches LiveStreamActivity's,
   * including the order of the get() calls.
   */
  private static final class AmpPlaybackActivitySubcomponentImpl implements ExploreAndroidComponentsModule_AmpPlaybackActivity.AmpPlaybackActivitySubcomponent {
    private Provider<com.amazon.music.skyfire.ui.providers.EnvironmentProvider> provideEnvironmentProvider;
    private Provider<ExplicitFilterProvider> provideExplicitFilterProvider;
    private Provider<ExternalActionProvider> provideExternalActionProvider;
    private Provider<NavigationProvider> provideNavigationProvider;
    private Provider<PlaybackProvider> providePlaybackProvider;
    private Provider<com.amazon.music.skyfire.ui.providers.SharingProvider> provideSharingProvider;
    private Provider<StorageProvider> provideStorageProvider;
    private Provider<UserSubscriptionProvider> provideUserSubscriptionProvider;
    private Provider<WakeWordProvider> provideWakeWordProvider;
    private final DaggerApplicationComponent applicationComponent;

    /**
     * The platform bindings come from the enclosing component on every call. The explore bindings
     * come from this subcomponent's provider fields.
     */
    private AmpPlaybackActivity injectAmpPlaybackActivity(AmpPlaybackActivity instance) {
      BaseExploreActivity_MembersInjector.injectAuthenticationProvider(instance, PlatformProvidersModule_ProvideAuthenticationProviderFactory.provideAuthenticationProvider(applicationComponent.platformProvidersModule));
      BaseExploreActivity_MembersInjector.injectCustomerMetadataProvider(instance, PlatformProvidersModule_ProvideCustomerMetadataProviderFactory.provideCustomerMetadataProvider(applicationComponent.platformProvidersModule));
      BaseExploreActivity_MembersInjector.injectDeviceInfoProvider(instance, PlatformProvidersModule_ProvideDeviceInfoProviderFactory.provideDeviceInfoProvider(applicationComponent.platformProvidersModule));
      BaseExploreActivity_MembersInjector.injectBuildInfoProvider(instance, PlatformProvidersModule_ProvideBuildInfoProviderFactory.provideBuildInfoProvider(applicationComponent.platformProvidersModule));
      BaseExploreActivity_MembersInjector.injectStorageProvider(instance, provideStorageProvider.get());
      BaseExploreActivity_MembersInjector.injectEnvironmentProvider(instance, provideEnvironmentProvider.get());
      BaseExploreActivity_MembersInjector.injectExplicitFilterProvider(instance, provideExplicitFilterProvider.get());
      BaseExploreActivity_MembersInjector.injectMetricsProvider(instance, PlatformProvidersModule_ProvideMetricsProviderFactory.provideMetricsProvider(applicationComponent.platformProvidersModule));
      BaseExploreActivity_MembersInjector.injectWakeWordProvider(instance, provideWakeWordProvider.get());
      BaseExploreActivity_MembersInjector.injectUserSubscriptionProvider(instance, provideUserSubscriptionProvider.get());
      BaseExploreActivity_MembersInjector.injectSharingProvider(instance, provideSharingProvider.get());
      BaseExploreActivity_MembersInjector.injectExternalActionProvider(instance, provideExternalActionProvider.get());
      BaseExploreActivity_MembersInjector.injectPlaybackProvider(instance, providePlaybackProvider.get());
      BaseExploreActivity_MembersInjector.injectNavigationProvider(instance, provideNavigationProvider.get());
      return instance;
    }

    @Override
    public void inject(AmpPlaybackActivity activity) {
      injectAmpPlaybackActivity(activity);
    }
  }

  /**
   * Subcomponent for SwipeablePagesFragment. It declares the same provider set as the stage
   * variant.
   */
  private static final class SwipeablePagesFragmentSubcomponentImpl implements ExploreAndroidComponentsModule_SwipeablePagesFragment.SwipeablePagesFragmentSubcomponent {
    private Provider<AnimationProvider> provideAnimationProvider;
    private Provider<CastingProvider> provideCastingProvider;
    private Provider<DownloadProvider> provideDownloadProvider;
    private Provider<com.amazon.music.skyfire.ui.providers.EnvironmentProvider> provideEnvironmentProvider;
    private Provider<ExternalActionProvider> provideExternalActionProvider;
    private Provider<LibraryProvider> provideLibraryProvider;
    private Provider<NavigationProvider> provideNavigationProvider;
    private Provider<NotificationProvider> provideNotificationProvider;
    private Provider<PlaybackProvider> providePlaybackProvider;
    private Provider<com.amazon.music.skyfire.ui.providers.SharingProvider> provideSharingProvider;
    private Provider<StorageProvider> provideStorageProvider;
    private Provider<com.amazon.music.skyfire.ui.providers.StyleSheetProvider> provideStyleSheetProvider;
    private Provider<UpsellProvider> provideUpsellProvider;
    private final SwipeablePagesFragmentSubcomponentImpl swipeablePagesFragmentSubcomponentImpl = this;
    private final DaggerApplicationComponent applicationComponent;

    /**
     * The enclosing component is stored before initialize runs, because the provider setup reads
     * applicationProvider from it.
     */
    private SwipeablePagesFragmentSubcomponentImpl(DaggerApplicationComponent applicationComponent, ExploreModule module, SwipeablePagesFragment instance) {
      this.applicationComponent = applicationComponent;
      initialize(module, instance);
    }
  }
}
