package com.amazon.mp3.dagger;
import com.amazon.mp3.explore.dagger.ExploreAndroidComponentsModule_AmpPlaybackActivity;
import com.amazon.mp3.explore.dagger.ExploreAndroidComponentsModule_GalleryFragment;
import com.amazon.mp3.explore.dagger.ExploreAndroidComponentsModule_VideoQueueActivity;
import com.amazon.mp3.explore.dagger.ExploreModule;
import com.amazon.mp3.explore.dagger.ExploreModule_ProvideCapabilitiesInfoFactory;
import com.amazon.mp3.explore.dagger.ExploreModule_ProvideChromeProviderFactory;
import com.amazon.mp3.explore.dagger.ExploreModule_ProvideContextMenuProviderFactory;
import com.amazon.mp3.explore.dagger.ExploreModule_ProvideDownloadProviderFactory;
import com.amazon.mp3.explore.dagger.ExploreModule_ProvideElementBindingProviderFactory;
import com.amazon.mp3.explore.dagger.ExploreModule_ProvideEnvironmentProviderFactory;
import com.amazon.mp3.explore.dagger.ExploreModule_ProvideExplicitFilterProviderFactory;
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
import com.amazon.mp3.explore.dagger.ExploreModule_ProvideUserSubscriptionProviderFactory;
import com.amazon.mp3.explore.dagger.ExploreModule_ProvideWakeWordProviderFactory;
import com.amazon.mp3.platform.dagger.PlatformProvidersModule_ProvideAuthenticationProviderFactory;
import com.amazon.mp3.platform.dagger.PlatformProvidersModule_ProvideBuildInfoProviderFactory;
import com.amazon.mp3.platform.dagger.PlatformProvidersModule_ProvideCustomerMetadataProviderFactory;
import com.amazon.mp3.platform.dagger.PlatformProvidersModule_ProvideDeviceInfoProviderFactory;
import com.amazon.mp3.platform.dagger.PlatformProvidersModule_ProvideMetricsProviderFactory;
import com.amazon.music.explore.activity.AmpPlaybackActivity;
import com.amazon.music.explore.activity.BaseExploreActivity_MembersInjector;
import com.amazon.music.explore.activity.VideoQueueActivity;
import com.amazon.music.explore.providers.ExplicitFilterProvider;
import com.amazon.music.explore.providers.WakeWordProvider;
import com.amazon.music.skyfire.core.network.CapabilitiesInfo;
import com.amazon.music.skyfire.core.network.NetworkInterceptor;
import com.amazon.music.skyfire.ui.fragment.GalleryFragment;
import com.amazon.music.skyfire.ui.fragment.MusicHomeFragment_MembersInjector;
import com.amazon.music.skyfire.ui.fragment.TemplateFragment_MembersInjector;
import com.amazon.music.skyfire.ui.providers.ChromeProvider;
import com.amazon.music.skyfire.ui.providers.ContextMenuProvider;
import com.amazon.music.skyfire.ui.providers.DownloadProvider;
import com.amazon.music.skyfire.ui.providers.ElementBindingProvider;
import com.amazon.music.skyfire.ui.providers.EnvironmentProvider;
import com.amazon.music.skyfire.ui.providers.ExternalActionProvider;
import com.amazon.music.skyfire.ui.providers.LibraryProvider;
import com.amazon.music.skyfire.ui.providers.NavigationProvider;
import com.amazon.music.skyfire.ui.providers.NotificationProvider;
import com.amazon.music.skyfire.ui.providers.PlaybackProvider;
import com.amazon.music.skyfire.ui.providers.SharingProvider;
import com.amazon.music.skyfire.ui.providers.SkyFireConfigurationProvider;
import com.amazon.music.skyfire.ui.providers.SkyFireProvider;
import com.amazon.music.skyfire.ui.providers.StorageProvider;
import com.amazon.music.skyfire.ui.providers.StyleSheetProvider;
import com.amazon.music.skyfire.ui.providers.UpsellProvider;
import com.amazon.music.skyfire.ui.providers.UserSubscriptionProvider;
import dagger.internal.SingleCheck;

import javax.inject.Provider;

/**
 * Holds one subcomponent type per injected Explore screen. Each subcomponent builds its own scoped
 * providers from the ExploreModule it is given. Platform values are read from this component's
 * platformProvidersModule, applicationProvider and the provide*Provider fields.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
  private final DaggerApplicationComponent applicationComponent = this;

  /**
   * Injects a VideoQueueActivity. Every binding is wrapped in SingleCheck, so within one
   * subcomponent instance each provider is built at most once and then reused. Without the
   * wrapper, each get() would construct a new object. The dependent ExternalActionProvider would
   * then hold instances different from the ones injected into the activity.
   */
  private static final class VideoQueueActivitySubcomponentImpl implements ExploreAndroidComponentsModule_VideoQueueActivity.VideoQueueActivitySubcomponent {
    private Provider<StorageProvider> provideStorageProvider;

    private Provider<EnvironmentProvider> provideEnvironmentProvider;

    private Provider<ExplicitFilterProvider> provideExplicitFilterProvider;

    private Provider<WakeWordProvider> provideWakeWordProvider;

    private Provider<UserSubscriptionProvider> provideUserSubscriptionProvider;

    private Provider<SharingProvider> provideSharingProvider;

    private Provider<LibraryProvider> provideLibraryProvider;

    private Provider<NavigationProvider> provideNavigationProvider;

    private Provider<NotificationProvider> provideNotificationProvider;

    private Provider<PlaybackProvider> providePlaybackProvider;

    private Provider<DownloadProvider> provideDownloadProvider;

    private Provider<ExternalActionProvider> provideExternalActionProvider;

    private final DaggerApplicationComponent applicationComponent;

    /**
     * The application component must be assigned before initialize() runs. Several factories in
     * initialize() read applicationComponent.applicationProvider, and a null field at that point
     * would throw.
     */
    private VideoQueueActivitySubcomponentImpl(DaggerApplicationComponent applicationComponent,
        ExploreModule exploreModuleParam, VideoQueueActivity activity) {
      this.applicationComponent = applicationComponent;
      initialize(exploreModuleParam, activity);
    }

    private void initialize(final ExploreModule exploreModuleParam, VideoQueueActivity activity) {
      // Each SingleCheck wrapper creates its value at most once per subcomponent instance. Every
      // activity injected through this subcomponent gets the same storage, environment and other
      // provider objects, while a new subcomponent gets fresh ones.
      this.provideStorageProvider = SingleCheck.provider(ExploreModule_ProvideStorageProviderFactory.create(exploreModuleParam, applicationComponent.applicationProvider));
      this.provideEnvironmentProvider = SingleCheck.provider(ExploreModule_ProvideEnvironmentProviderFactory.create(exploreModuleParam, applicationComponent.applicationProvider));
      this.provideExplicitFilterProvider = SingleCheck.provider(ExploreModule_ProvideExplicitFilterProviderFactory.create(exploreModuleParam));
      this.provideWakeWordProvider = SingleCheck.provider(ExploreModule_ProvideWakeWordProviderFactory.create(exploreModuleParam, applicationComponent.applicationProvider));
      this.provideUserSubscriptionProvider = SingleCheck.provider(ExploreModule_ProvideUserSubscriptionProviderFactory.create(exploreModuleParam));
      this.provideSharingProvider = SingleCheck.provider(ExploreModule_ProvideSharingProviderFactory.create(exploreModuleParam));
      this.provideLibraryProvider = SingleCheck.provider(ExploreModule_ProvideLibraryProviderFactory.create(exploreModuleParam));
      this.provideNavigationProvider = SingleCheck.provider(ExploreModule_ProvideNavigationProviderFactory.create(exploreModuleParam, applicationComponent.applicationProvider));
      this.provideNotificationProvider = SingleCheck.provider(ExploreModule_ProvideNotificationProviderFactory.create(exploreModuleParam, applicationComponent.applicationProvider));
      this.providePlaybackProvider = SingleCheck.provider(ExploreModule_ProvidePlaybackProviderFactory.create(exploreModuleParam, applicationComponent.applicationProvider));
      this.provideDownloadProvider = SingleCheck.provider(ExploreModule_ProvideDownloadProviderFactory.create(exploreModuleParam));
      // This must come after the six providers it takes. Java passes the field values at call
      // time, so moving this line above them would hand the factory null references. In this
      // subcomponent ExternalActionProvider shares the Sharing, Playback and Navigation instances
      // that are also injected directly.
      this.provideExternalActionProvider = SingleCheck.provider(ExploreModule_ProvideExternalActionProviderFactory.create(exploreModuleParam, provideLibraryProvider, provideNavigationProvider, provideNotificationProvider, providePlaybackProvider, provideSharingProvider, provideDownloadProvider));
    }

    @Override
    public void inject(VideoQueueActivity activity) {
      injectVideoQueueActivity(activity);
    }

    /**
     * Authentication, customer metadata, device info, build info and metrics are obtained here by
     * calling the PlatformProvidersModule factory methods directly, not through a cached Provider.
     * Any reuse of those objects therefore depends on what the module returns. The other fields
     * come from this subcomponent's SingleCheck providers.
     */
    private VideoQueueActivity injectVideoQueueActivity(VideoQueueActivity instance) {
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
      // get() on the external action provider first builds its six dependencies if they do not
      // exist yet. The injection that follows then receives those same cached playback and
      // navigation instances.
      BaseExploreActivity_MembersInjector.injectExternalActionProvider(instance, provideExternalActionProvider.get());
      BaseExploreActivity_MembersInjector.injectPlaybackProvider(instance, providePlaybackProvider.get());
      BaseExploreActivity_MembersInjector.injectNavigationProvider(instance, provideNavigationProvider.get());
      return instance;
    }
  }

  /**
   * Injects a GalleryFragment through the TemplateFragment and MusicHomeFragment member injectors.
   * It keeps the ExploreModule in a field because elementBindingProvider() calls the module
   * directly after initialization.
   */
  private static final class GalleryFragmentSubcomponentImpl implements ExploreAndroidComponentsModule_GalleryFragment.GalleryFragmentSubcomponent {
    private final ExploreModule exploreModule;

    private Provider<StyleSheetProvider> provideStyleSheetProvider;

    private Provider<UserSubscriptionProvider> provideUserSubscriptionProvider;

    private Provider<DownloadProvider> provideDownloadProvider;

    private Provider<LibraryProvider> provideLibraryProvider;

    private Provider<NavigationProvider> provideNavigationProvider;

    private Provider<NotificationProvider> provideNotificationProvider;

    private Provider<PlaybackProvider> providePlaybackProvider;

    private Provider<SharingProvider> provideSharingProvider;

    private Provider<ExternalActionProvider> provideExternalActionProvider;

    private Provider<CapabilitiesInfo> provideCapabilitiesInfoProvider;

    private Provider<NetworkInterceptor> provideNetworkInterceptorProvider;

    private Provider<SkyFireConfigurationProvider> provideSkyFireConfigurationProvider;

    private Provider<SkyFireProvider> provideSkyFireProvider;

    private Provider<ContextMenuProvider> provideContextMenuProvider;

    private Provider<UpsellProvider> provideUpsellProvider;

    private Provider<ChromeProvider> provideChromeProvider;

    private final GalleryFragmentSubcomponentImpl galleryFragmentSubcomponentImpl = this;

    private final DaggerApplicationComponent applicationComponent;

    private GalleryFragmentSubcomponentImpl(DaggerApplicationComponent applicationComponent,
        ExploreModule exploreModuleParam, GalleryFragment fragment) {
      this.applicationComponent = applicationComponent;
      this.exploreModule = exploreModuleParam;
      initialize(exploreModuleParam, fragment);
    }

    private void initialize(final ExploreModule exploreModuleParam, GalleryFragment fragment) {
      this.provideStyleSheetProvider = SingleCheck.provider(ExploreModule_ProvideStyleSheetProviderFactory.create(exploreModuleParam));
      this.provideUserSubscriptionProvider = SingleCheck.provider(ExploreModule_ProvideUserSubscriptionProviderFactory.create(exploreModuleParam));
      this.provideDownloadProvider = SingleCheck.provider(ExploreModule_ProvideDownloadProviderFactory.create(exploreModuleParam));
      this.provideLibraryProvider = SingleCheck.provider(ExploreModule_ProvideLibraryProviderFactory.create(exploreModuleParam));
      this.provideNavigationProvider = SingleCheck.provider(ExploreModule_ProvideNavigationProviderFactory.create(exploreModuleParam, applicationComponent.applicationProvider));
      this.provideNotificationProvider = SingleCheck.provider(ExploreModule_ProvideNotificationProviderFactory.create(exploreModuleParam, applicationComponent.applicationProvider));
      this.providePlaybackProvider = SingleCheck.provider(ExploreModule_ProvidePlaybackProviderFactory.create(exploreModuleParam, applicationComponent.applicationProvider));
      this.provideSharingProvider = SingleCheck.provider(ExploreModule_ProvideSharingProviderFactory.create(exploreModuleParam));
      // The ExternalActionProvider factory receives the library, navigation, notification,
      // playback, sharing and download providers built above. Keep those assignments above this
      // one, or the factory captures nulls.
      this.provideExternalActionProvider = SingleCheck.provider(ExploreModule_ProvideExternalActionProviderFactory.create(exploreModuleParam, provideLibraryProvider, provideNavigationProvider, provideNotificationProvider, providePlaybackProvider, provideSharingProvider, provideDownloadProvider));
      this.provideCapabilitiesInfoProvider = SingleCheck.provider(ExploreModule_ProvideCapabilitiesInfoFactory.create(exploreModuleParam, applicationComponent.applicationProvider));
      this.provideNetworkInterceptorProvider = SingleCheck.provider(ExploreModule_ProvideNetworkInterceptorFactory.create(exploreModuleParam));
      this.provideSkyFireConfigurationProvider = SingleCheck.provider(ExploreModule_ProvideSkyFireConfigurationProviderFactory.create(exploreModuleParam, applicationComponent.applicationProvider));
      // The SkyFireProvider factory depends on four platform providers taken from the application
      // component. It also needs the playback, capabilities, network interceptor and configuration
      // providers created above in this method. Keep this assignment after all four local
      // providers, because their fields must already be set when they are passed here.
      this.provideSkyFireProvider = SingleCheck.provider(ExploreModule_ProvideSkyFireProviderFactory.create(exploreModuleParam, applicationComponent.applicationProvider, applicationComponent.provideAuthenticationProvider, applicationComponent.provideCustomerMetadataProvider, applicationComponent.provideDeviceInfoProvider, applicationComponent.provideBuildInfoProvider, providePlaybackProvider, provideCapabilitiesInfoProvider, provideNetworkInterceptorProvider, provideSkyFireConfigurationProvider));
      this.provideContextMenuProvider = SingleCheck.provider(ExploreModule_ProvideContextMenuProviderFactory.create(exploreModuleParam));
      this.provideUpsellProvider = SingleCheck.provider(ExploreModule_ProvideUpsellProviderFactory.create(exploreModuleParam));
      this.provideChromeProvider = SingleCheck.provider(ExploreModule_ProvideChromeProviderFactory.create(exploreModuleParam));
    }

    @Override
    public void inject(GalleryFragment fragment) {
      injectGalleryFragment(fragment);
    }

    /**
     * This is not cached. Each call asks the module for a new ElementBindingProvider, while the
     * subscription, style sheet and download dependencies it receives are the shared SingleCheck
     * instances.
     */
    private ElementBindingProvider elementBindingProvider() {
      return ExploreModule_ProvideElementBindingProviderFactory.provideElementBindingProvider(exploreModule, provideUserSubscriptionProvider.get(), provideStyleSheetProvider.get(), provideDownloadProvider.get());
    }

    private GalleryFragment injectGalleryFragment(GalleryFragment instance) {
      // The style sheet injected here is the same cached instance passed into
      // elementBindingProvider() on the next line.
      TemplateFragment_MembersInjector.injectStyleSheetProvider(instance, provideStyleSheetProvider.get());
      TemplateFragment_MembersInjector.injectElementBindingProvider(instance, elementBindingProvider());
      TemplateFragment_MembersInjector.injectExternalActionProvider(instance, provideExternalActionProvider.get());
      TemplateFragment_MembersInjector.injectSkyFireProvider(instance, provideSkyFireProvider.get());
      TemplateFragment_MembersInjector.injectSkyFireConfigurationProvider(instance, provideSkyFireConfigurationProvider.get());
      TemplateFragment_MembersInjector.injectContextMenuProvider(instance, provideContextMenuProvider.get());
      TemplateFragment_MembersInjector.injectPlaybackProvider(instance, providePlaybackProvider.get());
      TemplateFragment_MembersInjector.injectUpsellProvider(instance, provideUpsellProvider.get());
      TemplateFragment_MembersInjector.injectNavigationProvider(instance, provideNavigationProvider.get());
      // The fragment also receives the ChromeProvider through the MusicHomeFragment injector. This
      // call assumes that GalleryFragment can be passed to MusicHomeFragment_MembersInjector.
      MusicHomeFragment_MembersInjector.injectChromeProvider(instance, provideChromeProvider.get());
      return instance;
    }
  }

  /**
   * Injects an AmpPlaybackActivity. Its wiring matches the VideoQueueActivity subcomponent, so a
   * change to one injection list normally has to be made in both.
   */
  private static final class AmpPlaybackActivitySubcomponentImpl implements ExploreAndroidComponentsModule_AmpPlaybackActivity.AmpPlaybackActivitySubcomponent {
    private Provider<StorageProvider> provideStorageProvider;

    private Provider<EnvironmentProvider> provideEnvironmentProvider;

    private Provider<ExplicitFilterProvider> provideExplicitFilterProvider;

    private Provider<WakeWordProvider> provideWakeWordProvider;

    private Provider<UserSubscriptionProvider> provideUserSubscriptionProvider;

    private Provider<SharingProvider> provideSharingProvider;

    private Provider<LibraryProvider> provideLibraryProvider;

    private Provider<NavigationProvider> provideNavigationProvider;

    private Provider<NotificationProvider> provideNotificationProvider;

    private Provider<PlaybackProvider> providePlaybackProvider;

    private Provider<DownloadProvider> provideDownloadProvider;

    private Provider<ExternalActionProvider> provideExternalActionProvider;

    private final AmpPlaybackActivitySubcomponentImpl ampPlaybackActivitySubcomponentImpl = this;

    private final DaggerApplicationComponent applicationComponent;

    /**
     * applicationComponent is assigned first because initialize() reads its applicationProvider.
     */
    private AmpPlaybackActivitySubcomponentImpl(DaggerApplicationComponent applicationComponent,
        ExploreModule exploreModuleParam, AmpPlaybackActivity activity) {
      this.applicationComponent = applicationComponent;
      initialize(exploreModuleParam, activity);
    }

    private void initialize(final ExploreModule exploreModuleParam, AmpPlaybackActivity activity) {
      this.provideStorageProvider = SingleCheck.provider(ExploreModule_ProvideStorageProviderFactory.create(exploreModuleParam, applicationComponent.applicationProvider));
      this.provideEnvironmentProvider = SingleCheck.provider(ExploreModule_ProvideEnvironmentProviderFactory.create(exploreModuleParam, applicationComponent.applicationProvider));
      this.provideExplicitFilterProvider = SingleCheck.provider(ExploreModule_ProvideExplicitFilterProviderFactory.create(exploreModuleParam));
      this.provideWakeWordProvider = SingleCheck.provider(ExploreModule_ProvideWakeWordProviderFactory.create(exploreModuleParam, applicationComponent.applicationProvider));
      this.provideUserSubscriptionProvider = SingleCheck.provider(ExploreModule_ProvideUserSubscriptionProviderFactory.create(exploreModuleParam));
      this.provideSharingProvider = SingleCheck.provider(ExploreModule_ProvideSharingProviderFactory.create(exploreModuleParam));
      this.provideLibraryProvider = SingleCheck.provider(ExploreModule_ProvideLibraryProviderFactory.create(exploreModuleParam));
      this.provideNavigationProvider = SingleCheck.provider(ExploreModule_ProvideNavigationProviderFactory.create(exploreModuleParam, applicationComponent.applicationProvider));
      this.provideNotificationProvider = SingleCheck.provider(ExploreModule_ProvideNotificationProviderFactory.create(exploreModuleParam, applicationComponent.applicationProvider));
      this.providePlaybackProvider = SingleCheck.provider(ExploreModule_ProvidePlaybackProviderFactory.create(exploreModuleParam, applicationComponent.applicationProvider));
      this.provideDownloadProvider = SingleCheck.provider(ExploreModule_ProvideDownloadProviderFactory.create(exploreModuleParam));
      // This depends on the six provider fields assigned above, so it must stay last in
      // initialize().
      this.provideExternalActionProvider = SingleCheck.provider(ExploreModule_ProvideExternalActionProviderFactory.create(exploreModuleParam, provideLibraryProvider, provideNavigationProvider, provideNotificationProvider, providePlaybackProvider, provideSharingProvider, provideDownloadProvider));
    }

    @Override
    public void inject(AmpPlaybackActivity activity) {
      injectAmpPlaybackActivity(activity);
    }

    /**
     * Injection order has no effect on which instance is chosen, because each SingleCheck provider
     * returns the same object on every get() within this subcomponent.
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
  }
}
