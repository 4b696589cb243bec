package com.amazon.mp3.dagger;

import com.amazon.mp3.alps.dagger.ALPSAndroidComponentsModule_LiveEventDetailFragment;
import com.amazon.mp3.alps.dagger.ALPSModule;
import com.amazon.mp3.catalog.fragment.ArtistDetailBrushFragment;
import com.amazon.mp3.catalog.fragment.ArtistDetailBrushFragment_MembersInjector;
import com.amazon.mp3.catalog.fragment.FindBrushFragment;
import com.amazon.mp3.connect.dagger.ConnectAndroidComponentsModule_ContactImportWebViewFragment;
import com.amazon.mp3.connect.dagger.ConnectAndroidComponentsModule_EditCustomerProfileDialogFragment;
import com.amazon.mp3.connect.dagger.ConnectAndroidComponentsModule_SharingFragment;
import com.amazon.mp3.connect.dagger.ConnectModule;
import com.amazon.mp3.customerprofile.EditCustomerProfileDialogFragment;
import com.amazon.mp3.dagger.modules.FragmentModule_ArtistDetailBrushFragment;
import com.amazon.mp3.explore.dagger.ExploreModule;
import com.amazon.mp3.explore.dagger.ExploreModule_ProvideCapabilitiesInfoFactory;
import com.amazon.mp3.explore.dagger.ExploreModule_ProvideCastingProviderFactory;
import com.amazon.mp3.explore.dagger.ExploreModule_ProvideDownloadProviderFactory;
import com.amazon.mp3.explore.dagger.ExploreModule_ProvideEnvironmentProviderFactory;
import com.amazon.mp3.explore.dagger.ExploreModule_ProvideExploreManagerFactoryFactory;
import com.amazon.mp3.explore.dagger.ExploreModule_ProvideExternalActionProviderFactory;
import com.amazon.mp3.explore.dagger.ExploreModule_ProvideLibraryProviderFactory;
import com.amazon.mp3.explore.dagger.ExploreModule_ProvideMerchContainerFactory;
import com.amazon.mp3.explore.dagger.ExploreModule_ProvideNavigationProviderFactory;
import com.amazon.mp3.explore.dagger.ExploreModule_ProvideNetworkInterceptorFactory;
import com.amazon.mp3.explore.dagger.ExploreModule_ProvideNotificationProviderFactory;
import com.amazon.mp3.explore.dagger.ExploreModule_ProvidePlaybackProviderFactory;
import com.amazon.mp3.explore.dagger.ExploreModule_ProvideSharingProviderFactory;
import com.amazon.mp3.explore.dagger.ExploreModule_ProvideSkyFireConfigurationProviderFactory;
import com.amazon.mp3.explore.dagger.ExploreModule_ProvideSkyFireProviderFactory;
import com.amazon.mp3.explore.dagger.ExploreModule_ProvideStorageProviderFactory;
import com.amazon.mp3.explore.dagger.ExploreModule_ProvideUserSubscriptionProviderFactory;
import com.amazon.mp3.find.dagger.FindAndroidComponentsModule_CarModeSearchBrushFragment;
import com.amazon.mp3.find.dagger.FindAndroidComponentsModule_EntityTrackingIntentService;
import com.amazon.mp3.find.dagger.FindAndroidComponentsModule_FindBrushFragment;
import com.amazon.mp3.find.dagger.FindAndroidComponentsModule_FindFilterDialogFragment;
import com.amazon.mp3.find.dagger.FindAndroidComponentsModule_FindLandingFragment;
import com.amazon.mp3.find.dagger.FindAndroidComponentsModule_FindSkyfireFragment;
import com.amazon.mp3.find.dagger.FindAndroidComponentsModule_SearchBrushFragment;
import com.amazon.mp3.find.dagger.FindAndroidComponentsModule_SearchGalleryFragment;
import com.amazon.mp3.find.dagger.FindAndroidComponentsModule_SearchHostFragment;
import com.amazon.mp3.find.dagger.FindModule;
import com.amazon.mp3.find.view.CarModeSearchBrushFragment;
import com.amazon.mp3.find.view.FindFilterDialogFragment;
import com.amazon.mp3.find.view.FindLandingFragment;
import com.amazon.mp3.find.view.SearchBrushFragment;
import com.amazon.mp3.find.view.SearchHostFragment;
import com.amazon.mp3.starlight.module.StarlightModule;
import com.amazon.mp3.starlight.subcomponent.NowPlayingComponent;
import com.amazon.mp3.view.stage.module.StageModule;
import com.amazon.music.alps.liveevent.LiveEventDetailFragment;
import com.amazon.music.connect.contacts.ContactImportWebViewFragment;
import com.amazon.music.connect.share.SharingFragment;
import com.amazon.music.explore.containers.MerchContainer;
import com.amazon.music.explore.managers.ExploreManagerFactory;
import com.amazon.music.explore.providers.CastingProvider;
import com.amazon.music.find.fragment.FindSkyfireFragment;
import com.amazon.music.find.fragment.SearchGalleryFragment;
import com.amazon.music.find.intents.EntityTrackingIntentService;
import com.amazon.music.skyfire.core.network.CapabilitiesInfo;
import com.amazon.music.skyfire.core.network.NetworkInterceptor;
import com.amazon.music.skyfire.ui.providers.DownloadProvider;
import com.amazon.music.skyfire.ui.providers.ExternalActionProvider;
import com.amazon.music.skyfire.ui.providers.LibraryProvider;
import com.amazon.music.skyfire.ui.providers.NavigationProvider;
import com.amazon.music.skyfire.ui.providers.NotificationProvider;
import com.amazon.music.skyfire.ui.providers.PlaybackProvider;
import com.amazon.music.skyfire.ui.providers.SkyFireConfigurationProvider;
import com.amazon.music.skyfire.ui.providers.SkyFireProvider;
import com.amazon.music.skyfire.ui.providers.StorageProvider;
import com.amazon.music.skyfire.ui.providers.UserSubscriptionProvider;
import dagger.internal.Preconditions;
import dagger.internal.SingleCheck;

import javax.inject.Provider;

/**
 * Root Dagger component for the application. Each nested factory below captures this instance and
 * hands it to the subcomponent it builds, so every subcomponent reads application-scoped bindings
 * such as applicationProvider and provideMetricsProvider from the same graph.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * Self-reference kept so nested classes can take the root component under the same field name
   * they use for it. A subcomponent then reaches root bindings through applicationComponent
   * whether it is nested one level or deeper.
   */
  private final DaggerApplicationComponent applicationComponent = this;

  /**
   * Per-fragment subcomponent for ArtistDetailBrushFragment. Its Explore bindings are wrapped in
   * SingleCheck, so each one is created at most once per subcomponent instance, and that instance
   * is created for one fragment. Two fragments injected through separate subcomponents get
   * separate provider objects.
   */
  private static final class ArtistDetailBrushFragmentSubcomponentImpl implements FragmentModule_ArtistDetailBrushFragment.ArtistDetailBrushFragmentSubcomponent {
    private Provider<CapabilitiesInfo> provideCapabilitiesInfoProvider;

    private Provider<CastingProvider> provideCastingProvider;

    private Provider<DownloadProvider> provideDownloadProvider;

    private Provider<com.amazon.music.skyfire.ui.providers.EnvironmentProvider> provideEnvironmentProvider;

    private Provider<ExploreManagerFactory> provideExploreManagerFactoryProvider;

    private Provider<ExternalActionProvider> provideExternalActionProvider;

    private Provider<LibraryProvider> provideLibraryProvider;

    private Provider<NavigationProvider> provideNavigationProvider;

    private Provider<NetworkInterceptor> provideNetworkInterceptorProvider;

    private Provider<NotificationProvider> provideNotificationProvider;

    private Provider<PlaybackProvider> providePlaybackProvider;

    private Provider<com.amazon.music.skyfire.ui.providers.SharingProvider> provideSharingProvider;

    private Provider<SkyFireConfigurationProvider> provideSkyFireConfigurationProvider;

    private Provider<SkyFireProvider> provideSkyFireProvider;

    private Provider<StorageProvider> provideStorageProvider;

    private Provider<UserSubscriptionProvider> provideUserSubscriptionProvider;

    /**
     * Root component used to resolve bindings that this subcomponent does not own, such as
     * authentication, device info, build info and metrics.
     */
    private final DaggerApplicationComponent applicationComponent;

    /**
     * Kept after initialize because merchContainer() calls the module directly on each injection
     * rather than through a cached provider.
     */
    private final ExploreModule exploreModule;

    /**
     * The fragment is passed to initialize but no binding here reads it. It is supplied again to
     * inject, which is where it actually receives its members.
     */
    private ArtistDetailBrushFragmentSubcomponentImpl(DaggerApplicationComponent applicationComponent,
        ExploreModule exploreModule, ArtistDetailBrushFragment fragment) {
      this.applicationComponent = applicationComponent;
      this.exploreModule = exploreModule;
      initialize(exploreModule, fragment);
    }

    /**
     * Order matters. A provider must be assigned before it is passed to a later factory, because
     * the factory captures the field's value at create() time. If
     * provideExploreManagerFactoryProvider were built before navigation, storage, environment,
     * playback, user subscription and casting, it would capture nulls and fail on its first get().
     * The same holds for provideSkyFireProvider, which needs playback, capabilities, network
     * interceptor and SkyFire configuration. provideExternalActionProvider also needs library,
     * navigation, notification, playback, sharing and download.
     */
    private void initialize(ExploreModule module, ArtistDetailBrushFragment fragment) {
      // SingleCheck memoizes without locking. Concurrent first calls may each invoke the factory,
      // but later calls return one stored value. That is acceptable here because injection runs on
      // one fragment at a time.
      this.provideNavigationProvider = SingleCheck.provider(ExploreModule_ProvideNavigationProviderFactory.create(module, applicationComponent.applicationProvider));
      this.provideStorageProvider = SingleCheck.provider(ExploreModule_ProvideStorageProviderFactory.create(module, applicationComponent.applicationProvider));
      this.provideEnvironmentProvider = SingleCheck.provider(ExploreModule_ProvideEnvironmentProviderFactory.create(module, applicationComponent.applicationProvider));
      this.providePlaybackProvider = SingleCheck.provider(ExploreModule_ProvidePlaybackProviderFactory.create(module, applicationComponent.applicationProvider));
      // No application argument is used. This binding is produced from the module alone.
      this.provideUserSubscriptionProvider = SingleCheck.provider(ExploreModule_ProvideUserSubscriptionProviderFactory.create(module));
      this.provideCastingProvider = SingleCheck.provider(ExploreModule_ProvideCastingProviderFactory.create(module, applicationComponent.applicationProvider));
      // Shares providePlaybackProvider, provideNavigationProvider and the other per-subcomponent
      // instances with the bindings built below, so the explore manager factory and the external
      // action provider see the same playback and navigation objects.
      this.provideExploreManagerFactoryProvider = SingleCheck.provider(ExploreModule_ProvideExploreManagerFactoryFactory.create(module, applicationComponent.applicationProvider, applicationComponent.provideAuthenticationProvider, applicationComponent.provideCustomerMetadataProvider, applicationComponent.provideDeviceInfoProvider, applicationComponent.provideBuildInfoProvider, provideNavigationProvider, provideStorageProvider, provideEnvironmentProvider, applicationComponent.provideMetricsProvider, providePlaybackProvider, provideUserSubscriptionProvider, provideCastingProvider));
      this.provideCapabilitiesInfoProvider = SingleCheck.provider(ExploreModule_ProvideCapabilitiesInfoFactory.create(module, applicationComponent.applicationProvider));
      this.provideNetworkInterceptorProvider = SingleCheck.provider(ExploreModule_ProvideNetworkInterceptorFactory.create(module));
      this.provideSkyFireConfigurationProvider = SingleCheck.provider(ExploreModule_ProvideSkyFireConfigurationProviderFactory.create(module, applicationComponent.applicationProvider));
      // Reuses the same providePlaybackProvider as the explore manager factory, so both receive
      // one playback instance within this subcomponent.
      this.provideSkyFireProvider = SingleCheck.provider(ExploreModule_ProvideSkyFireProviderFactory.create(module, applicationComponent.applicationProvider, applicationComponent.provideAuthenticationProvider, applicationComponent.provideCustomerMetadataProvider, applicationComponent.provideDeviceInfoProvider, applicationComponent.provideBuildInfoProvider, providePlaybackProvider, provideCapabilitiesInfoProvider, provideNetworkInterceptorProvider, provideSkyFireConfigurationProvider));
      this.provideLibraryProvider = SingleCheck.provider(ExploreModule_ProvideLibraryProviderFactory.create(module));
      this.provideNotificationProvider = SingleCheck.provider(ExploreModule_ProvideNotificationProviderFactory.create(module, applicationComponent.applicationProvider));
      this.provideSharingProvider = SingleCheck.provider(ExploreModule_ProvideSharingProviderFactory.create(module));
      this.provideDownloadProvider = SingleCheck.provider(ExploreModule_ProvideDownloadProviderFactory.create(module));
      // This is the last assignment because it depends on six providers created earlier. Any new
      // dependency of it must be initialized above this line.
      this.provideExternalActionProvider = SingleCheck.provider(ExploreModule_ProvideExternalActionProviderFactory.create(module, provideLibraryProvider, provideNavigationProvider, provideNotificationProvider, providePlaybackProvider, provideSharingProvider, provideDownloadProvider));
    }

    /**
     * Calls get() on the providers, which triggers creation of the memoized graph on first
     * injection. A second inject through the same subcomponent reuses the explore manager factory.
     * It builds new merch and featured containers each time.
     */
    private ArtistDetailBrushFragment injectArtistDetailBrushFragment(
        ArtistDetailBrushFragment fragment) {
      ArtistDetailBrushFragment_MembersInjector.injectExploreManagerFactory(fragment, provideExploreManagerFactoryProvider.get());
      // merchContainer() is evaluated before featuredContainer(), so SkyFire and external action
      // providers are created at this point if they were not already.
      ArtistDetailBrushFragment_MembersInjector.injectMerchContainer(fragment, merchContainer());
      ArtistDetailBrushFragment_MembersInjector.injectFeaturedContainer(fragment, featuredContainer());
      return fragment;
    }

    /**
     * Unscoped. Every call builds a new MerchContainer from the module, while its SkyFire,
     * configuration, external action and subscription inputs come from the memoized providers and
     * are shared.
     */
    private MerchContainer merchContainer() {
      // Takes applicationComponent.application directly rather than a Provider, so the bound
      // Application instance is passed as is.
      return ExploreModule_ProvideMerchContainerFactory.provideMerchContainer(exploreModule, applicationComponent.application, provideSkyFireProvider.get(), provideSkyFireConfigurationProvider.get(), provideExternalActionProvider.get(), provideUserSubscriptionProvider.get());
    }

    @Override
    public void inject(ArtistDetailBrushFragment fragment) {
      injectArtistDetailBrushFragment(fragment);
    }
  }

  /**
   * Builds a NowPlayingComponent with fresh StarlightModule and StageModule instances on every
   * create() call. Each Now Playing subcomponent therefore has its own module state, and none of
   * it is shared between them.
   */
  private static final class NowPlayingComponentFactory implements NowPlayingComponent.Factory {
    private final DaggerApplicationComponent applicationComponent;

    private NowPlayingComponentFactory(DaggerApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public NowPlayingComponent create() {
      return new NowPlayingComponentImpl(applicationComponent, new StarlightModule(), new StageModule());
    }
  }

  /**
   * Android-injector factory. The pattern below repeats for every fragment and service. The
   * instance is null-checked, and a new subcomponent is built around a fresh module where one is
   * needed.
   */
  private static final class LiveEventDetailFragmentSubcomponentFactory implements ALPSAndroidComponentsModule_LiveEventDetailFragment.LiveEventDetailFragmentSubcomponent.Factory {
    private final DaggerApplicationComponent applicationComponent;

    private LiveEventDetailFragmentSubcomponentFactory(
        DaggerApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public ALPSAndroidComponentsModule_LiveEventDetailFragment.LiveEventDetailFragmentSubcomponent create(
        LiveEventDetailFragment fragment) {
      // Rejects a null fragment here with a NullPointerException, before any subcomponent is
      // built, instead of failing later during member injection.
      Preconditions.checkNotNull(fragment);
      return new LiveEventDetailFragmentSubcomponentImpl(applicationComponent, new ALPSModule(), fragment);
    }
  }

  private static final class EditCustomerProfileDialogFragmentSubcomponentFactory implements ConnectAndroidComponentsModule_EditCustomerProfileDialogFragment.EditCustomerProfileDialogFragmentSubcomponent.Factory {
    private final DaggerApplicationComponent applicationComponent;

    private EditCustomerProfileDialogFragmentSubcomponentFactory(
        DaggerApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public ConnectAndroidComponentsModule_EditCustomerProfileDialogFragment.EditCustomerProfileDialogFragmentSubcomponent create(
        EditCustomerProfileDialogFragment fragment) {
      Preconditions.checkNotNull(fragment);
      // No module instance is created, since this subcomponent is built from the root component
      // and the fragment alone.
      return new EditCustomerProfileDialogFragmentSubcomponentImpl(applicationComponent, fragment);
    }
  }

  private static final class ContactImportWebViewFragmentSubcomponentFactory implements ConnectAndroidComponentsModule_ContactImportWebViewFragment.ContactImportWebViewFragmentSubcomponent.Factory {
    private final DaggerApplicationComponent applicationComponent;

    private ContactImportWebViewFragmentSubcomponentFactory(
        DaggerApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public ConnectAndroidComponentsModule_ContactImportWebViewFragment.ContactImportWebViewFragmentSubcomponent create(
        ContactImportWebViewFragment fragment) {
      Preconditions.checkNotNull(fragment);
      // A new ConnectModule is created for each fragment. The same holds for SharingFragment
      // below, so the two fragments never share module state.
      return new ContactImportWebViewFragmentSubcomponentImpl(applicationComponent, new ConnectModule(), fragment);
    }
  }

  private static final class SharingFragmentSubcomponentFactory implements ConnectAndroidComponentsModule_SharingFragment.SharingFragmentSubcomponent.Factory {
    private final DaggerApplicationComponent applicationComponent;

    private SharingFragmentSubcomponentFactory(DaggerApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public ConnectAndroidComponentsModule_SharingFragment.SharingFragmentSubcomponent create(
        SharingFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new SharingFragmentSubcomponentImpl(applicationComponent, new ConnectModule(), fragment);
    }
  }

  private static final class SearchHostFragmentSubcomponentFactory implements FindAndroidComponentsModule_SearchHostFragment.SearchHostFragmentSubcomponent.Factory {
    private final DaggerApplicationComponent applicationComponent;

    private SearchHostFragmentSubcomponentFactory(DaggerApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public FindAndroidComponentsModule_SearchHostFragment.SearchHostFragmentSubcomponent create(
        SearchHostFragment fragment) {
      Preconditions.checkNotNull(fragment);
      // Each Find fragment and service factory creates its own FindModule. Module-held state is
      // never shared across search, gallery, landing, filter or car-mode screens.
      return new SearchHostFragmentSubcomponentImpl(applicationComponent, new FindModule(), fragment);
    }
  }

  private static final class SearchGalleryFragmentSubcomponentFactory implements FindAndroidComponentsModule_SearchGalleryFragment.SearchGalleryFragmentSubcomponent.Factory {
    private final DaggerApplicationComponent applicationComponent;

    private SearchGalleryFragmentSubcomponentFactory(
        DaggerApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public FindAndroidComponentsModule_SearchGalleryFragment.SearchGalleryFragmentSubcomponent create(
        SearchGalleryFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new SearchGalleryFragmentSubcomponentImpl(applicationComponent, new FindModule(), fragment);
    }
  }

  private static final class FindSkyfireFragmentSubcomponentFactory implements FindAndroidComponentsModule_FindSkyfireFragment.FindSkyfireFragmentSubcomponent.Factory {
    private final DaggerApplicationComponent applicationComponent;

    private FindSkyfireFragmentSubcomponentFactory(
        DaggerApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public FindAndroidComponentsModule_FindSkyfireFragment.FindSkyfireFragmentSubcomponent create(
        FindSkyfireFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new FindSkyfireFragmentSubcomponentImpl(applicationComponent, new FindModule(), fragment);
    }
  }

  private static final class FindLandingFragmentSubcomponentFactory implements FindAndroidComponentsModule_FindLandingFragment.FindLandingFragmentSubcomponent.Factory {
    private final DaggerApplicationComponent applicationComponent;

    private FindLandingFragmentSubcomponentFactory(
        DaggerApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public FindAndroidComponentsModule_FindLandingFragment.FindLandingFragmentSubcomponent create(
        FindLandingFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new FindLandingFragmentSubcomponentImpl(applicationComponent, new FindModule(), fragment);
    }
  }

  private static final class CarModeSearchBrushFragmentSubcomponentFactory implements FindAndroidComponentsModule_CarModeSearchBrushFragment.CarModeSearchBrushFragmentSubcomponent.Factory {
    private final DaggerApplicationComponent applicationComponent;

    private CarModeSearchBrushFragmentSubcomponentFactory(
        DaggerApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public FindAndroidComponentsModule_CarModeSearchBrushFragment.CarModeSearchBrushFragmentSubcomponent create(
        CarModeSearchBrushFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new CarModeSearchBrushFragmentSubcomponentImpl(applicationComponent, new FindModule(), fragment);
    }
  }

  private static final class SearchBrushFragmentSubcomponentFactory implements FindAndroidComponentsModule_SearchBrushFragment.SearchBrushFragmentSubcomponent.Factory {
    private final DaggerApplicationComponent applicationComponent;

    private SearchBrushFragmentSubcomponentFactory(
        DaggerApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public FindAndroidComponentsModule_SearchBrushFragment.SearchBrushFragmentSubcomponent create(
        SearchBrushFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new SearchBrushFragmentSubcomponentImpl(applicationComponent, new FindModule(), fragment);
    }
  }

  private static final class EntityTrackingIntentServiceSubcomponentFactory implements FindAndroidComponentsModule_EntityTrackingIntentService.EntityTrackingIntentServiceSubcomponent.Factory {
    private final DaggerApplicationComponent applicationComponent;

    private EntityTrackingIntentServiceSubcomponentFactory(
        DaggerApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public FindAndroidComponentsModule_EntityTrackingIntentService.EntityTrackingIntentServiceSubcomponent create(
        EntityTrackingIntentService service) {
      // The same null precondition applies to the intent service as to the fragments.
      Preconditions.checkNotNull(service);
      return new EntityTrackingIntentServiceSubcomponentImpl(applicationComponent, new FindModule(), service);
    }
  }

  private static final class FindFilterDialogFragmentSubcomponentFactory implements FindAndroidComponentsModule_FindFilterDialogFragment.FindFilterDialogFragmentSubcomponent.Factory {
    private final DaggerApplicationComponent applicationComponent;

    private FindFilterDialogFragmentSubcomponentFactory(
        DaggerApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public FindAndroidComponentsModule_FindFilterDialogFragment.FindFilterDialogFragmentSubcomponent create(
        FindFilterDialogFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new FindFilterDialogFragmentSubcomponentImpl(applicationComponent, new FindModule(), fragment);
    }
  }

  private static final class FindBrushFragmentSubcomponentFactory implements FindAndroidComponentsModule_FindBrushFragment.FindBrushFragmentSubcomponent.Factory {
    private final DaggerApplicationComponent applicationComponent;

    private FindBrushFragmentSubcomponentFactory(DaggerApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public FindAndroidComponentsModule_FindBrushFragment.FindBrushFragmentSubcomponent create(
        FindBrushFragment fragment) {
      Preconditions.checkNotNull(fragment);
      // Unlike the other Find factories, this one passes no FindModule. The subcomponent receives
      // only the root component and the fragment.
      return new FindBrushFragmentSubcomponentImpl(applicationComponent, fragment);
    }
  }
}
