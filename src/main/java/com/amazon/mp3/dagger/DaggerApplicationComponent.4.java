package com.amazon.mp3.dagger;

import com.amazon.mp3.alps.dagger.ALPSAndroidComponentsModule_LiveEventDetailFragment;
import com.amazon.mp3.alps.dagger.ALPSModule;
import com.amazon.mp3.alps.dagger.ALPSModule_ProvideAlpsChromeProviderFactory;
import com.amazon.mp3.alps.dagger.ALPSModule_ProvideAlpsSharingProviderFactory;
import com.amazon.mp3.alps.dagger.ALPSModule_ProvideChromeProviderFactory;
import com.amazon.mp3.alps.dagger.ALPSModule_ProvideSharingProviderFactory;
import com.amazon.mp3.alps.dagger.ALPSModule_ProvideStyleSheetFactory;
import com.amazon.mp3.alps.dagger.ALPSModule_ProvideUserSubscriptionFactory;
import com.amazon.mp3.cloudqueue.sequencer.CloudQueueSequencer;
import com.amazon.mp3.connect.dagger.ConnectAndroidComponentsModule_ContactImportWebViewFragment;
import com.amazon.mp3.connect.dagger.ConnectAndroidComponentsModule_EditCustomerProfileDialogFragment;
import com.amazon.mp3.connect.dagger.ConnectAndroidComponentsModule_SharingFragment;
import com.amazon.mp3.connect.dagger.ConnectModule;
import com.amazon.mp3.connect.dagger.ConnectModule_ProvideContactImportAppInterfaceFactory;
import com.amazon.mp3.connect.dagger.ConnectModule_ProvideEnvironmentProviderFactory;
import com.amazon.mp3.connect.dagger.ConnectModule_ProvideSocialMetadataProviderFactory;
import com.amazon.mp3.connect.dagger.ConnectModule_ProvideStyleSheetProviderFactory;
import com.amazon.mp3.customerprofile.EditCustomerProfileDialogFragment;
import com.amazon.mp3.customerprofile.EditCustomerProfileDialogFragment_MembersInjector;
import com.amazon.mp3.find.dagger.FindAndroidComponentsModule_SearchGalleryFragment;
import com.amazon.mp3.find.dagger.FindAndroidComponentsModule_SearchHostFragment;
import com.amazon.mp3.find.dagger.FindModule;
import com.amazon.mp3.find.dagger.FindModule_ProvideFindFeatureConfigurationProviderFactory;
import com.amazon.mp3.find.dagger.FindModule_ProvideSearchFeaturesProviderFactory;
import com.amazon.mp3.find.dagger.FindModule_ProvideSearchHostViewModelFactoryFactory;
import com.amazon.mp3.find.dagger.FindModule_ProvideUIConfigurationServiceFactory;
import com.amazon.mp3.find.dagger.FindModule_ProvidesSearchMetricsApiFactory;
import com.amazon.mp3.find.dagger.FindModule_ProvidesSearchMetricsServiceFactory;
import com.amazon.mp3.find.view.SearchHostFragment;
import com.amazon.mp3.find.view.SearchHostFragment_MembersInjector;
import com.amazon.mp3.platform.dagger.PlatformProvidersModule_ProvideAuthenticationProviderFactory;
import com.amazon.mp3.platform.dagger.PlatformProvidersModule_ProvideBuildInfoProviderFactory;
import com.amazon.mp3.platform.dagger.PlatformProvidersModule_ProvideDeviceInfoProviderFactory;
import com.amazon.mp3.platform.dagger.PlatformProvidersModule_ProvideFeatureGateProviderFactory;
import com.amazon.mp3.platform.dagger.PlatformProvidersModule_ProvideMetricsProviderFactory;
import com.amazon.mp3.playback.fragment.NowPlayingFragment;
import com.amazon.mp3.playback.fragment.StageVideoPlayerFragment;
import com.amazon.mp3.playback.fragment.StageVideoPlayerFragment_MembersInjector;
import com.amazon.mp3.playback.fragment.VideoPlayerFragment;
import com.amazon.mp3.playback.fragment.VideoPlayerFragment_MembersInjector;
import com.amazon.mp3.playback.harley.PlayQueueSequencer;
import com.amazon.mp3.playback.usecase.AudioVideoToggleInteractor;
import com.amazon.mp3.playback.usecase.AudioVideoToggleUseCase;
import com.amazon.mp3.starlight.provider.VideoPlayerStateProvider;
import com.amazon.mp3.starlight.subcomponent.NowPlayingComponent;
import com.amazon.mp3.view.stage.StageOverflowMenuSecondaryIconStateProvider;
import com.amazon.mp3.view.stage.StageViewPresenter;
import com.amazon.mp3.view.stage.StageViewPresenter_MembersInjector;
import com.amazon.mp3.view.stage.overlay.OverlayLyricsStateProvider;
import com.amazon.mp3.view.stage.overlay.OverlayTypeStateProvider;
import com.amazon.mp3.view.stage.overlay.OverlayXrayStateProvider;
import com.amazon.music.alps.liveevent.LiveEventDetailFragment;
import com.amazon.music.alps.liveevent.LiveEventDetailFragment_MembersInjector;
import com.amazon.music.alps.providers.ChromeProvider;
import com.amazon.music.alps.providers.SharingProvider;
import com.amazon.music.connect.contacts.ContactImportProvider;
import com.amazon.music.connect.contacts.ContactImportWebViewFragment;
import com.amazon.music.connect.contacts.ContactImportWebViewFragment_MembersInjector;
import com.amazon.music.connect.providers.EnvironmentProvider;
import com.amazon.music.connect.providers.SocialMetadataProvider;
import com.amazon.music.connect.providers.StyleSheetProvider;
import com.amazon.music.connect.share.SharingFragment;
import com.amazon.music.connect.share.SharingFragment_MembersInjector;
import com.amazon.music.find.metrics.SearchMetricsService;
import com.amazon.music.find.providers.SearchFeaturesProvider;
import com.amazon.music.find.service.UIConfigurationService;
import com.amazon.music.find.viewmodels.SearchHostViewModelFactory;
import com.amazon.music.skyfire.core.network.CapabilitiesInfo;
import com.amazon.music.skyfire.core.network.NetworkInterceptor;
import com.amazon.music.skyfire.ui.providers.ContextMenuProvider;
import com.amazon.music.skyfire.ui.providers.DownloadProvider;
import com.amazon.music.skyfire.ui.providers.ExternalActionProvider;
import com.amazon.music.skyfire.ui.providers.LibraryProvider;
import com.amazon.music.skyfire.ui.providers.NavigationProvider;
import com.amazon.music.skyfire.ui.providers.NotificationProvider;
import com.amazon.music.skyfire.ui.providers.PlaybackProvider;
import com.amazon.music.skyfire.ui.providers.SkyFireConfigurationProvider;
import com.amazon.music.skyfire.ui.providers.SkyFireProvider;
import com.amazon.music.skyfire.ui.providers.UpsellProvider;
import com.amazon.music.skyfire.ui.providers.UserSubscriptionProvider;
import com.amazon.music.subscription.UserSubscription;
import com.amazon.music.views.library.styles.StyleSheet;
import dagger.internal.SingleCheck;

import javax.inject.Provider;

import rx.Observable;

/**
 * Root component. Each nested subcomponent holds a reference back to this instance so it can reach
 * the shared platform module and the application bindings.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
  private final DaggerApplicationComponent applicationComponent = this;

  /**
   * Subcomponent for one LiveEventDetailFragment. The providers are wrapped in SingleCheck, so
   * each binding is built at most once per subcomponent instance and then reused for that
   * fragment's injection.
   */
  private static final class LiveEventDetailFragmentSubcomponentImpl implements ALPSAndroidComponentsModule_LiveEventDetailFragment.LiveEventDetailFragmentSubcomponent {
    private Provider<ChromeProvider> provideAlpsChromeProvider;

    private Provider<SharingProvider> provideAlpsSharingProvider;

    private Provider<com.amazon.music.skyfire.ui.providers.ChromeProvider> provideChromeProvider;

    private Provider<com.amazon.music.skyfire.ui.providers.SharingProvider> provideSharingProvider;

    private Provider<Observable<StyleSheet>> provideStyleSheetProvider;

    private Provider<UserSubscription> provideUserSubscriptionProvider;

    private final LiveEventDetailFragmentSubcomponentImpl liveEventDetailFragmentSubcomponentImpl = this;

    private final DaggerApplicationComponent applicationComponent;

    /**
     * Providers are wired in the constructor, so inject can be called straight after construction.
     */
    private LiveEventDetailFragmentSubcomponentImpl(DaggerApplicationComponent applicationComponent, ALPSModule module, LiveEventDetailFragment fragment) {
      this.applicationComponent = applicationComponent;
      this.initialize(module, fragment);
    }

    /**
     * Order matters here. The Alps sharing and chrome factories take the plain sharing and chrome
     * providers as inputs, so those fields must be assigned first. Otherwise a null provider would
     * be handed to the factory.
     */
    private void initialize(ALPSModule module, LiveEventDetailFragment fragment) {
      // SingleCheck caches the first value it gets. If called from several threads at once, it may
      // call the module more than once, but later calls return the cached value.
      this.provideUserSubscriptionProvider = SingleCheck.provider(ALPSModule_ProvideUserSubscriptionFactory.create(module));
      this.provideSharingProvider = SingleCheck.provider(ALPSModule_ProvideSharingProviderFactory.create(module));
      this.provideAlpsSharingProvider = SingleCheck.provider(ALPSModule_ProvideAlpsSharingProviderFactory.create(module, provideSharingProvider));
      this.provideChromeProvider = SingleCheck.provider(ALPSModule_ProvideChromeProviderFactory.create(module));
      this.provideAlpsChromeProvider = SingleCheck.provider(ALPSModule_ProvideAlpsChromeProviderFactory.create(module, provideChromeProvider));
      this.provideStyleSheetProvider = SingleCheck.provider(ALPSModule_ProvideStyleSheetFactory.create(module));
    }

    @Override
    public void inject(LiveEventDetailFragment fragment) {
      injectLiveEventDetailFragment(fragment);
    }

    /**
     * Four members are set from the cached providers. Calling this twice on one subcomponent gives
     * the same objects both times.
     */
    private LiveEventDetailFragment injectLiveEventDetailFragment(LiveEventDetailFragment instance) {
      LiveEventDetailFragment_MembersInjector.injectUserSubscription(instance, provideUserSubscriptionProvider.get());
      LiveEventDetailFragment_MembersInjector.injectSharingProvider(instance, provideAlpsSharingProvider.get());
      LiveEventDetailFragment_MembersInjector.injectChromeProvider(instance, provideAlpsChromeProvider.get());
      LiveEventDetailFragment_MembersInjector.injectStyleSheetObservable(instance, provideStyleSheetProvider.get());
      return instance;
    }
  }

  /**
   * Has no providers of its own. Every member comes straight from the application-level platform
   * module.
   */
  private static final class EditCustomerProfileDialogFragmentSubcomponentImpl implements ConnectAndroidComponentsModule_EditCustomerProfileDialogFragment.EditCustomerProfileDialogFragmentSubcomponent {
    private final EditCustomerProfileDialogFragmentSubcomponentImpl editCustomerProfileDialogFragmentSubcomponentImpl = this;

    private final DaggerApplicationComponent applicationComponent;

    private EditCustomerProfileDialogFragmentSubcomponentImpl(DaggerApplicationComponent applicationComponent, EditCustomerProfileDialogFragment fragment) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public void inject(EditCustomerProfileDialogFragment fragment) {
      injectEditCustomerProfileDialogFragment(fragment);
    }

    /**
     * Nothing is cached here. Each injection asks the platform module again, so two dialogs get
     * whatever the module returns on each call.
     */
    private EditCustomerProfileDialogFragment injectEditCustomerProfileDialogFragment(EditCustomerProfileDialogFragment instance) {
      EditCustomerProfileDialogFragment_MembersInjector.injectAuthenticationProvider(instance, PlatformProvidersModule_ProvideAuthenticationProviderFactory.provideAuthenticationProvider(applicationComponent.platformProvidersModule));
      EditCustomerProfileDialogFragment_MembersInjector.injectMetricsProvider(instance, PlatformProvidersModule_ProvideMetricsProviderFactory.provideMetricsProvider(applicationComponent.platformProvidersModule));
      EditCustomerProfileDialogFragment_MembersInjector.injectFeatureGateProvider(instance, PlatformProvidersModule_ProvideFeatureGateProviderFactory.provideFeatureGateProvider(applicationComponent.platformProvidersModule));
      return instance;
    }
  }

  /**
   * Subcomponent for one ContactImportWebViewFragment. Only the contact-import interface is cached
   * per subcomponent; the platform providers are fetched anew on each injection.
   */
  private static final class ContactImportWebViewFragmentSubcomponentImpl implements ConnectAndroidComponentsModule_ContactImportWebViewFragment.ContactImportWebViewFragmentSubcomponent {
    private Provider<ContactImportProvider> provideContactImportAppInterfaceProvider;

    private final ContactImportWebViewFragmentSubcomponentImpl contactImportWebViewFragmentSubcomponentImpl = this;

    private final DaggerApplicationComponent applicationComponent;

    private ContactImportWebViewFragmentSubcomponentImpl(DaggerApplicationComponent applicationComponent, ConnectModule module, ContactImportWebViewFragment fragment) {
      this.applicationComponent = applicationComponent;
      this.initialize(module, fragment);
    }

    private void initialize(ConnectModule module, ContactImportWebViewFragment fragment) {
      // Takes the application provider from the root component, which must already be set when
      // this subcomponent is created.
      this.provideContactImportAppInterfaceProvider = SingleCheck.provider(ConnectModule_ProvideContactImportAppInterfaceFactory.create(module, applicationComponent.applicationProvider));
    }

    @Override
    public void inject(ContactImportWebViewFragment fragment) {
      injectContactImportWebViewFragment(fragment);
    }

    /**
     * The four platform members and the contact-import interface are set in this order. Only the
     * last of them comes from the cached provider.
     */
    private ContactImportWebViewFragment injectContactImportWebViewFragment(ContactImportWebViewFragment instance) {
      ContactImportWebViewFragment_MembersInjector.injectAuthenticationProvider(instance, PlatformProvidersModule_ProvideAuthenticationProviderFactory.provideAuthenticationProvider(applicationComponent.platformProvidersModule));
      ContactImportWebViewFragment_MembersInjector.injectDeviceInfoProvider(instance, PlatformProvidersModule_ProvideDeviceInfoProviderFactory.provideDeviceInfoProvider(applicationComponent.platformProvidersModule));
      ContactImportWebViewFragment_MembersInjector.injectBuildInfoProvider(instance, PlatformProvidersModule_ProvideBuildInfoProviderFactory.provideBuildInfoProvider(applicationComponent.platformProvidersModule));
      ContactImportWebViewFragment_MembersInjector.injectMetricsProvider(instance, PlatformProvidersModule_ProvideMetricsProviderFactory.provideMetricsProvider(applicationComponent.platformProvidersModule));
      ContactImportWebViewFragment_MembersInjector.injectContactImportAppInterface(instance, provideContactImportAppInterfaceProvider.get());
      return instance;
    }
  }

  /**
   * Subcomponent for one SharingFragment. All three bindings are cached with SingleCheck for the
   * life of this subcomponent.
   */
  private static final class SharingFragmentSubcomponentImpl implements ConnectAndroidComponentsModule_SharingFragment.SharingFragmentSubcomponent {
    private Provider<EnvironmentProvider> provideEnvironmentProvider;

    private Provider<SocialMetadataProvider> provideSocialMetadataProvider;

    private Provider<StyleSheetProvider> provideStyleSheetProvider;

    private final SharingFragmentSubcomponentImpl sharingFragmentSubcomponentImpl = this;

    private final DaggerApplicationComponent applicationComponent;

    private SharingFragmentSubcomponentImpl(DaggerApplicationComponent applicationComponent, ConnectModule module, SharingFragment fragment) {
      this.applicationComponent = applicationComponent;
      this.initialize(module, fragment);
    }

    /**
     * The three providers do not depend on each other, so their order here is free. Two of them
     * read the root's application provider.
     */
    private void initialize(ConnectModule module, SharingFragment fragment) {
      this.provideStyleSheetProvider = SingleCheck.provider(ConnectModule_ProvideStyleSheetProviderFactory.create(module));
      this.provideSocialMetadataProvider = SingleCheck.provider(ConnectModule_ProvideSocialMetadataProviderFactory.create(module, applicationComponent.applicationProvider));
      this.provideEnvironmentProvider = SingleCheck.provider(ConnectModule_ProvideEnvironmentProviderFactory.create(module, applicationComponent.applicationProvider));
    }

    @Override
    public void inject(SharingFragment fragment) {
      injectSharingFragment(fragment);
    }

    private SharingFragment injectSharingFragment(SharingFragment instance) {
      SharingFragment_MembersInjector.injectStyleSheetProvider(instance, provideStyleSheetProvider.get());
      SharingFragment_MembersInjector.injectSocialMetadataProvider(instance, provideSocialMetadataProvider.get());
      SharingFragment_MembersInjector.injectEnvironmentProvider(instance, provideEnvironmentProvider.get());
      return instance;
    }
  }

  /**
   * Keeps the FindModule instead of building providers. Every helper below calls the module again
   * each time it runs.
   */
  private static final class SearchHostFragmentSubcomponentImpl implements FindAndroidComponentsModule_SearchHostFragment.SearchHostFragmentSubcomponent {
    private final SearchHostFragmentSubcomponentImpl searchHostFragmentSubcomponentImpl = this;

    private final DaggerApplicationComponent applicationComponent;

    private final FindModule findModule;

    private SearchHostFragmentSubcomponentImpl(DaggerApplicationComponent applicationComponent, FindModule findModule, SearchHostFragment fragment) {
      this.applicationComponent = applicationComponent;
      this.findModule = findModule;
    }

    @Override
    public void inject(SearchHostFragment fragment) {
      injectSearchHostFragment(fragment);
    }

    /**
     * Not cached. Each call builds a new SearchFeaturesProvider from the module and the
     * application.
     */
    private SearchFeaturesProvider searchFeaturesProvider() {
      return FindModule_ProvideSearchFeaturesProviderFactory.provideSearchFeaturesProvider(findModule, applicationComponent.application);
    }

    /**
     * Builds a fresh metrics API and a fresh SearchFeaturesProvider on every call.
     */
    private SearchMetricsService searchMetricsService() {
      return FindModule_ProvidesSearchMetricsServiceFactory.providesSearchMetricsService(findModule, FindModule_ProvidesSearchMetricsApiFactory.providesSearchMetricsApi(findModule), searchFeaturesProvider());
    }

    /**
     * Also builds its own SearchFeaturesProvider and feature configuration provider on every call.
     */
    private UIConfigurationService uIConfigurationService() {
      return FindModule_ProvideUIConfigurationServiceFactory.provideUIConfigurationService(findModule, applicationComponent.application, searchFeaturesProvider(), FindModule_ProvideFindFeatureConfigurationProviderFactory.provideFindFeatureConfigurationProvider(findModule));
    }

    /**
     * One call builds SearchFeaturesProvider three times: once here, once inside
     * searchMetricsService and once inside uIConfigurationService. Those three objects are
     * separate, unless the module itself returns a shared one.
     */
    private SearchHostViewModelFactory searchHostViewModelFactory() {
      return FindModule_ProvideSearchHostViewModelFactoryFactory.provideSearchHostViewModelFactory(findModule, searchMetricsService(), searchFeaturesProvider(), uIConfigurationService());
    }

    /**
     * Only the view-model factory is injected. Each injection builds the whole search graph again.
     */
    private SearchHostFragment injectSearchHostFragment(SearchHostFragment instance) {
      SearchHostFragment_MembersInjector.injectSearchViewModelFactory(instance, searchHostViewModelFactory());
      return instance;
    }
  }

  /**
   * Subcomponent for SearchGalleryFragment, holding one provider field per SkyFire binding.
   */
  private static final class SearchGalleryFragmentSubcomponentImpl implements FindAndroidComponentsModule_SearchGalleryFragment.SearchGalleryFragmentSubcomponent {
    private Provider<CapabilitiesInfo> provideCapabilitiesInfoProvider;

    private Provider<ContextMenuProvider> provideContextMenuProvider;

    private Provider<DownloadProvider> provideDownloadProvider;

    private Provider<ExternalActionProvider> provideExternalActionProvider;

    private Provider<LibraryProvider> provideLibraryProvider;

    private Provider<NavigationProvider> provideNavigationProvider;

    private Provider<NetworkInterceptor> provideNetworkInterceptorProvider;

    private Provider<NotificationProvider> provideNotificationProvider;

    private Provider<PlaybackProvider> providePlaybackProvider;

    private Provider<com.amazon.music.skyfire.ui.providers.SharingProvider> provideSharingProvider;

    private Provider<SkyFireConfigurationProvider> provideSkyFireConfigurationProvider;

    private Provider<SkyFireProvider> provideSkyFireProvider;

    private Provider<com.amazon.music.skyfire.ui.providers.StyleSheetProvider> provideStyleSheetProvider;

    private Provider<UpsellProvider> provideUpsellProvider;

    private Provider<UserSubscriptionProvider> provideUserSubscriptionProvider;
  }

  // Inner (non-static) so that the outer component's injection helpers are reachable.
  private final class NowPlayingComponentImpl implements NowPlayingComponent {
    /**
     * Shared by both video fragments below, so a StageVideoPlayerFragment and a
     * VideoPlayerFragment injected by this component get values from the same provider.
     */
    private Provider<AudioVideoToggleUseCase> getAudioVideoUseCaseProvider;

    private Provider<VideoPlayerStateProvider> getVideoPlayerStateProvider;

    private Provider<OverlayTypeStateProvider> getOverlayTypeStateProvider;

    private Provider<OverlayXrayStateProvider> getOverlayXrayStateProvider;

    private Provider<OverlayLyricsStateProvider> getOverlayLyricsStateProvider;

    private Provider<StageOverflowMenuSecondaryIconStateProvider> getStageOverflowMenuSecondaryIconStateProvider;

    @Override
    public void inject(CloudQueueSequencer sequencer) {
      injectCloudQueueSequencer(sequencer);
    }

    @Override
    public void inject(NowPlayingFragment fragment) {
      injectNowPlayingFragment(fragment);
    }

    @Override
    public void inject(StageVideoPlayerFragment fragment) {
      injectStageVideoPlayerFragment(fragment);
    }

    @Override
    public void inject(VideoPlayerFragment fragment) {
      injectVideoPlayerFragment(fragment);
    }

    @Override
    public void inject(PlayQueueSequencer sequencer) {
      injectPlayQueueSequencer(sequencer);
    }

    // The interactor has no members to inject.
    @Override
    public void inject(AudioVideoToggleInteractor interactor) {
    }

    @Override
    public void inject(StageViewPresenter presenter) {
      injectStageViewPresenter(presenter);
    }

    /**
     * The interactor member is filled from the AudioVideoToggleUseCase provider.
     */
    private StageVideoPlayerFragment injectStageVideoPlayerFragment(StageVideoPlayerFragment instance) {
      StageVideoPlayerFragment_MembersInjector.injectAudioVideoToggleInteractor(instance, getAudioVideoUseCaseProvider.get());
      StageVideoPlayerFragment_MembersInjector.injectVideoPlayerStateProvider(instance, getVideoPlayerStateProvider.get());
      return instance;
    }

    /**
     * Same two members as the stage variant, taken from the same providers.
     */
    private VideoPlayerFragment injectVideoPlayerFragment(VideoPlayerFragment instance) {
      VideoPlayerFragment_MembersInjector.injectAudioVideoToggleInteractor(instance, getAudioVideoUseCaseProvider.get());
      VideoPlayerFragment_MembersInjector.injectVideoPlayerStateProvider(instance, getVideoPlayerStateProvider.get());
      return instance;
    }

    /**
     * Sets the four overlay and menu state providers. Each comes from its own provider field on
     * this component.
     */
    private StageViewPresenter injectStageViewPresenter(StageViewPresenter instance) {
      StageViewPresenter_MembersInjector.injectOverlayTypeStateProvider(instance, getOverlayTypeStateProvider.get());
      StageViewPresenter_MembersInjector.injectOverlayXrayStateProvider(instance, getOverlayXrayStateProvider.get());
      StageViewPresenter_MembersInjector.injectOverlayLyricsStateProvider(instance, getOverlayLyricsStateProvider.get());
      StageViewPresenter_MembersInjector.injectStageOverflowMenuSecondaryIconStateProvider(instance, getStageOverflowMenuSecondaryIconStateProvider.get());
      return instance;
    }
  }
}
