package com.amazon.mp3.dagger;

import com.amazon.hermes.RequestInterceptor;
import com.amazon.mp3.catalog.fragment.ArtistDetailBrushFragment;
import com.amazon.mp3.curate.dagger.CurateAndroidComponentsModule_PersonalizedPlaylistsFragment;
import com.amazon.mp3.curate.dagger.CurateAndroidComponentsModule_PlaylistRecsSeeMoreFragment;
import com.amazon.mp3.curate.dagger.CurateAndroidComponentsModule_UserPlaylistFragment;
import com.amazon.mp3.curate.dagger.CurateAndroidComponentsModule_UserPlaylistsFragment;
import com.amazon.mp3.curate.dagger.CurateModule;
import com.amazon.mp3.curate.dagger.CurateModule_ProvideDownloadProviderFactory;
import com.amazon.mp3.curate.dagger.CurateModule_ProvideFeatureFlagProviderFactory;
import com.amazon.mp3.curate.dagger.CurateModule_ProvideNavigationProviderFactory;
import com.amazon.mp3.curate.dagger.CurateModule_ProvideNetworkProviderFactory;
import com.amazon.mp3.curate.dagger.CurateModule_ProvideOverflowMenuProviderFactory;
import com.amazon.mp3.curate.dagger.CurateModule_ProvidePlaybackProviderFactory;
import com.amazon.mp3.curate.dagger.CurateModule_ProvidePlaylistProviderFactory;
import com.amazon.mp3.curate.dagger.CurateModule_ProvideRequestInterceptorFactory;
import com.amazon.mp3.curate.dagger.CurateModule_ProvideShareProviderFactory;
import com.amazon.mp3.curate.dagger.CurateModule_ProvideStationProviderFactory;
import com.amazon.mp3.curate.dagger.CurateModule_ProvideSubscriptionProviderFactory;
import com.amazon.mp3.dagger.modules.FragmentModule_ArtistDetailBrushFragment;
import com.amazon.mp3.dagger.modules.FragmentModule_PlaylistDetailFragment;
import com.amazon.mp3.detailpages.playlist.PlaylistDetailFragment;
import com.amazon.mp3.detailpages.playlist.PlaylistDetailFragment_MembersInjector;
import com.amazon.mp3.explore.dagger.ExploreModule;
import com.amazon.mp3.explore.dagger.ExploreModule_ProvideCastingProviderFactory;
import com.amazon.mp3.explore.dagger.ExploreModule_ProvideEnvironmentProviderFactory;
import com.amazon.mp3.explore.dagger.ExploreModule_ProvideExploreManagerFactoryFactory;
import com.amazon.mp3.explore.dagger.ExploreModule_ProvideFeaturedContainerFactory;
import com.amazon.mp3.explore.dagger.ExploreModule_ProvideNavigationProviderFactory;
import com.amazon.mp3.explore.dagger.ExploreModule_ProvidePlaybackProviderFactory;
import com.amazon.mp3.explore.dagger.ExploreModule_ProvideStorageProviderFactory;
import com.amazon.mp3.explore.dagger.ExploreModule_ProvideUserSubscriptionProviderFactory;
import com.amazon.mp3.platform.dagger.PlatformProvidersModule_ProvideDeviceInfoProviderFactory;
import com.amazon.mp3.platform.dagger.PlatformProvidersModule_ProvideMetricsProviderFactory;
import com.amazon.music.curate.provider.OverflowMenuProvider;
import com.amazon.music.curate.provider.StationProvider;
import com.amazon.music.curate.view.PersonalizedPlaylistsFragment;
import com.amazon.music.curate.view.PersonalizedPlaylistsFragment_MembersInjector;
import com.amazon.music.curate.view.PlaylistRecsSeeMoreFragment;
import com.amazon.music.curate.view.PlaylistRecsSeeMoreFragment_MembersInjector;
import com.amazon.music.curate.view.UserPlaylistFragment;
import com.amazon.music.curate.view.UserPlaylistFragment_MembersInjector;
import com.amazon.music.curate.view.UserPlaylistsFragment;
import com.amazon.music.curate.view.UserPlaylistsFragment_MembersInjector;
import com.amazon.music.explore.containers.FeaturedContainer;
import com.amazon.music.explore.managers.ExploreManagerFactory;
import com.amazon.music.explore.providers.CastingProvider;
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
import dagger.internal.SingleCheck;

import javax.inject.Provider;

/*
 * Generated Dagger component. The nested subcomponent implementations wire the
 * injected providers of curate and explore fragments from the application component.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
	private final DaggerApplicationComponent applicationComponent = this;

	/**
	 * Subcomponent for one ArtistDetailBrushFragment. Its Provider fields hold providers that are
	 * built from exploreModule, and it keeps that module as a field so featuredContainer() can
	 * reach it after the constructor returns.
	 */
	private static final class ArtistDetailBrushFragmentSubcomponentImpl implements FragmentModule_ArtistDetailBrushFragment.ArtistDetailBrushFragmentSubcomponent {
    private Provider<NavigationProvider> provideNavigationProvider;

    private Provider<ExternalActionProvider> provideExternalActionProvider;

    private Provider<PlaybackProvider> providePlaybackProvider;

    private Provider<StorageProvider> provideStorageProvider;

    private Provider<com.amazon.music.skyfire.ui.providers.EnvironmentProvider> provideEnvironmentProvider;

    private Provider<LibraryProvider> provideLibraryProvider;

    private Provider<SkyFireProvider> provideSkyFireProvider;

    private Provider<com.amazon.music.skyfire.ui.providers.SharingProvider> provideSharingProvider;

    private Provider<CapabilitiesInfo> provideCapabilitiesInfoProvider;

    private Provider<NetworkInterceptor> provideNetworkInterceptorProvider;

    private Provider<SkyFireConfigurationProvider> provideSkyFireConfigurationProvider;

    private Provider<DownloadProvider> provideDownloadProvider;

    private Provider<UserSubscriptionProvider> provideUserSubscriptionProvider;

    private Provider<NotificationProvider> provideNotificationProvider;

    private Provider<CastingProvider> provideCastingProvider;

    private Provider<ExploreManagerFactory> provideExploreManagerFactoryProvider;

    private final ArtistDetailBrushFragmentSubcomponentImpl artistDetailBrushFragmentSubcomponentImpl = this;

    private final DaggerApplicationComponent applicationComponent;

    private final ExploreModule exploreModule;

    private ArtistDetailBrushFragmentSubcomponentImpl(DaggerApplicationComponent applicationComponent,
        ExploreModule exploreModule, ArtistDetailBrushFragment artistDetailBrushFragment) {
      this.applicationComponent = applicationComponent;
      this.exploreModule = exploreModule;
      // initialize must run last in the constructor. It reads applicationComponent, which is
      // assigned just above, and the Provider fields stay null until it has run.
      initialize(exploreModule, artistDetailBrushFragment);
    }

    /**
     * Builds a new FeaturedContainer on each call. The providers it reads come from the
     * SingleCheck-style fields, so those give the same instance on every call within this
     * subcomponent. The metrics provider, by contrast, is asked of the application's
     * platformProvidersModule afresh on every call.
     */
    private FeaturedContainer featuredContainer() {
      return ExploreModule_ProvideFeaturedContainerFactory.provideFeaturedContainer(exploreModule, applicationComponent.application, provideSkyFireProvider.get(), provideSkyFireConfigurationProvider.get(), provideExternalActionProvider.get(), PlatformProvidersModule_ProvideMetricsProviderFactory.provideMetricsProvider(applicationComponent.platformProvidersModule), provideNavigationProvider.get(), provideCastingProvider.get());
    }
	}

	/**
	 * Subcomponent for one PlaylistDetailFragment. Its only injected member is the
	 * ExploreManagerFactory. The seven other providers exist to feed that factory.
	 */
	private static final class PlaylistDetailFragmentSubcomponentImpl implements FragmentModule_PlaylistDetailFragment.PlaylistDetailFragmentSubcomponent {
    private Provider<NavigationProvider> provideNavigationProvider;

    private Provider<StorageProvider> provideStorageProvider;

    private Provider<com.amazon.music.skyfire.ui.providers.EnvironmentProvider> provideEnvironmentProvider;

    private Provider<PlaybackProvider> providePlaybackProvider;

    private Provider<UserSubscriptionProvider> provideUserSubscriptionProvider;

    private Provider<CastingProvider> provideCastingProvider;

    private Provider<ExploreManagerFactory> provideExploreManagerFactoryProvider;

    private final PlaylistDetailFragmentSubcomponentImpl playlistDetailFragmentSubcomponentImpl = this;

    private final DaggerApplicationComponent applicationComponent;

    private PlaylistDetailFragmentSubcomponentImpl(DaggerApplicationComponent applicationComponent,
        ExploreModule exploreModule, PlaylistDetailFragment playlistDetailFragment) {
      // The application component must be assigned before initialize, because initialize reads
      // applicationComponent.applicationProvider and its other fields.
      this.applicationComponent = applicationComponent;

      initialize(exploreModule, playlistDetailFragment);

    }

    /**
     * Order matters here. Each field is wrapped with SingleCheck, so it creates at most one
     * instance per subcomponent. The navigation, storage, environment, playback, subscription and
     * casting providers must be assigned before the last line, which captures these field values
     * as dependencies. If that line moved earlier, it would capture nulls.
     */
    private void initialize(final ExploreModule exploreModule,
        PlaylistDetailFragment playlistDetailFragment) {
      this.provideNavigationProvider = SingleCheck.provider(ExploreModule_ProvideNavigationProviderFactory.create(exploreModule, applicationComponent.applicationProvider));
      this.provideStorageProvider = SingleCheck.provider(ExploreModule_ProvideStorageProviderFactory.create(exploreModule, applicationComponent.applicationProvider));
      this.provideEnvironmentProvider = SingleCheck.provider(ExploreModule_ProvideEnvironmentProviderFactory.create(exploreModule, applicationComponent.applicationProvider));
      this.providePlaybackProvider = SingleCheck.provider(ExploreModule_ProvidePlaybackProviderFactory.create(exploreModule, applicationComponent.applicationProvider));
      // This is the only explore provider built from the module alone, without the application
      // provider.
      this.provideUserSubscriptionProvider = SingleCheck.provider(ExploreModule_ProvideUserSubscriptionProviderFactory.create(exploreModule));
      this.provideCastingProvider = SingleCheck.provider(ExploreModule_ProvideCastingProviderFactory.create(exploreModule, applicationComponent.applicationProvider));
      // This mixes application-scoped providers, such as authentication, customer metadata, device
      // info, build info and metrics, with the per-subcomponent providers assigned above. Both
      // groups must be passed in the same argument order the factory declares.
      this.provideExploreManagerFactoryProvider = SingleCheck.provider(ExploreModule_ProvideExploreManagerFactoryFactory.create(exploreModule, applicationComponent.applicationProvider, applicationComponent.provideAuthenticationProvider, applicationComponent.provideCustomerMetadataProvider, applicationComponent.provideDeviceInfoProvider, applicationComponent.provideBuildInfoProvider, provideNavigationProvider, provideStorageProvider, provideEnvironmentProvider, applicationComponent.provideMetricsProvider, providePlaybackProvider, provideUserSubscriptionProvider, provideCastingProvider));
    }

    private PlaylistDetailFragment injectPlaylistDetailFragment(PlaylistDetailFragment instance) {
      // get() on the SingleCheck provider builds the factory on first use. Later injections
      // through this subcomponent reuse that same instance.
      PlaylistDetailFragment_MembersInjector.injectExploreManagerFactory(instance, provideExploreManagerFactoryProvider.get());
      return instance;
    }

    @Override
    public void inject(PlaylistDetailFragment fragment) {
      injectPlaylistDetailFragment(fragment);
    }
	}

	/**
	 * Subcomponent for one PersonalizedPlaylistsFragment. Unlike the explore subcomponents, it
	 * holds no Provider fields. Every helper below creates a new object on each call, so each
	 * injection gets fresh instances.
	 */
	private static final class PersonalizedPlaylistsFragmentSubcomponentImpl implements CurateAndroidComponentsModule_PersonalizedPlaylistsFragment.PersonalizedPlaylistsFragmentSubcomponent {
    private final DaggerApplicationComponent applicationComponent;

    private final CurateModule curateModule;

    private PersonalizedPlaylistsFragmentSubcomponentImpl(
        DaggerApplicationComponent applicationComponent, CurateModule curateModule,
        PersonalizedPlaylistsFragment personalizedPlaylistsFragment) {
      this.applicationComponent = applicationComponent;
      this.curateModule = curateModule;

    }

    /**
     * The curate overflow menu, playback and request interceptor providers all need the
     * application object. The download, feature flag, subscription and navigation providers are
     * made from curateModule alone.
     */
    private OverflowMenuProvider overflowMenuProvider() {
      return CurateModule_ProvideOverflowMenuProviderFactory.provideOverflowMenuProvider(curateModule, applicationComponent.application);
    }

    private com.amazon.music.curate.provider.PlaybackProvider playbackProvider() {
      return CurateModule_ProvidePlaybackProviderFactory.providePlaybackProvider(curateModule, applicationComponent.application);
    }

    private RequestInterceptor requestInterceptor() {
      return CurateModule_ProvideRequestInterceptorFactory.provideRequestInterceptor(curateModule, applicationComponent.application);
    }

    /**
     * Sets eight members one after another. Each argument is evaluated just before its own inject
     * call, so a failing provider method leaves the earlier members already set on the instance.
     */
    private PersonalizedPlaylistsFragment injectPersonalizedPlaylistsFragment(
        PersonalizedPlaylistsFragment instance) {
      PersonalizedPlaylistsFragment_MembersInjector.injectRequestInterceptor(instance, requestInterceptor());
      PersonalizedPlaylistsFragment_MembersInjector.injectPlaybackProvider(instance, playbackProvider());
      PersonalizedPlaylistsFragment_MembersInjector.injectOverflowMenuProvider(instance, overflowMenuProvider());
      PersonalizedPlaylistsFragment_MembersInjector.injectDownloadProvider(instance, CurateModule_ProvideDownloadProviderFactory.provideDownloadProvider(curateModule));
      PersonalizedPlaylistsFragment_MembersInjector.injectFeatureFlagProvider(instance, CurateModule_ProvideFeatureFlagProviderFactory.provideFeatureFlagProvider(curateModule));
      PersonalizedPlaylistsFragment_MembersInjector.injectSubscriptionProvider(instance, CurateModule_ProvideSubscriptionProviderFactory.provideSubscriptionProvider(curateModule));
      PersonalizedPlaylistsFragment_MembersInjector.injectNavigationProvider(instance, CurateModule_ProvideNavigationProviderFactory.provideNavigationProvider(curateModule));
      // Device info comes from the application's platformProvidersModule, not from curateModule.
      // This is the only member here that depends on module state held by the application
      // component.
      PersonalizedPlaylistsFragment_MembersInjector.injectDeviceInfoProvider(instance, PlatformProvidersModule_ProvideDeviceInfoProviderFactory.provideDeviceInfoProvider(applicationComponent.platformProvidersModule));
      return instance;
    }

    @Override
    public void inject(PersonalizedPlaylistsFragment fragment) {
      injectPersonalizedPlaylistsFragment(fragment);
    }
	}

	/**
	 * Subcomponent for one PlaylistRecsSeeMoreFragment. It is wired like the personalized
	 * playlists subcomponent but omits the navigation provider. Each call creates new provider
	 * objects, and nothing is cached.
	 */
	private static final class PlaylistRecsSeeMoreFragmentSubcomponentImpl implements CurateAndroidComponentsModule_PlaylistRecsSeeMoreFragment.PlaylistRecsSeeMoreFragmentSubcomponent {
    private final PlaylistRecsSeeMoreFragmentSubcomponentImpl playlistRecsSeeMoreFragmentSubcomponentImpl = this;

    private final DaggerApplicationComponent applicationComponent;

    private final CurateModule curateModule;

    private PlaylistRecsSeeMoreFragmentSubcomponentImpl(
        DaggerApplicationComponent applicationComponent, CurateModule curateModule,
        PlaylistRecsSeeMoreFragment playlistRecsSeeMoreFragment) {
      this.applicationComponent = applicationComponent;
      this.curateModule = curateModule;

    }

    private OverflowMenuProvider overflowMenuProvider() {
      return CurateModule_ProvideOverflowMenuProviderFactory.provideOverflowMenuProvider(curateModule, applicationComponent.application);
    }

    private com.amazon.music.curate.provider.PlaybackProvider playbackProvider() {
      return CurateModule_ProvidePlaybackProviderFactory.providePlaybackProvider(curateModule, applicationComponent.application);
    }

    private RequestInterceptor requestInterceptor() {
      return CurateModule_ProvideRequestInterceptorFactory.provideRequestInterceptor(curateModule, applicationComponent.application);
    }

    private PlaylistRecsSeeMoreFragment injectPlaylistRecsSeeMoreFragment(
        PlaylistRecsSeeMoreFragment instance) {
      // These are seven members in total. The request interceptor, playback and overflow menu
      // providers are built against the application, while device info comes from the platform
      // module.
      PlaylistRecsSeeMoreFragment_MembersInjector.injectRequestInterceptor(instance, requestInterceptor());
      PlaylistRecsSeeMoreFragment_MembersInjector.injectDownloadProvider(instance, CurateModule_ProvideDownloadProviderFactory.provideDownloadProvider(curateModule));
      PlaylistRecsSeeMoreFragment_MembersInjector.injectPlaybackProvider(instance, playbackProvider());
      PlaylistRecsSeeMoreFragment_MembersInjector.injectOverflowMenuProvider(instance, overflowMenuProvider());
      PlaylistRecsSeeMoreFragment_MembersInjector.injectFeatureFlagProvider(instance, CurateModule_ProvideFeatureFlagProviderFactory.provideFeatureFlagProvider(curateModule));
      PlaylistRecsSeeMoreFragment_MembersInjector.injectSubscriptionProvider(instance, CurateModule_ProvideSubscriptionProviderFactory.provideSubscriptionProvider(curateModule));
      PlaylistRecsSeeMoreFragment_MembersInjector.injectDeviceInfoProvider(instance, PlatformProvidersModule_ProvideDeviceInfoProviderFactory.provideDeviceInfoProvider(applicationComponent.platformProvidersModule));
      return instance;
    }

    @Override
    public void inject(PlaylistRecsSeeMoreFragment fragment) {
      injectPlaylistRecsSeeMoreFragment(fragment);
    }
	}

	/**
	 * Subcomponent for one UserPlaylistsFragment. It injects only four members and needs neither
	 * the overflow menu nor the device info, so it keeps just the playback and request interceptor
	 * helpers.
	 */
	private static final class UserPlaylistsFragmentSubcomponentImpl implements CurateAndroidComponentsModule_UserPlaylistsFragment.UserPlaylistsFragmentSubcomponent {
    private final UserPlaylistsFragmentSubcomponentImpl userPlaylistsFragmentSubcomponentImpl = this;

    private final DaggerApplicationComponent applicationComponent;

    private final CurateModule curateModule;

    private UserPlaylistsFragmentSubcomponentImpl(
        DaggerApplicationComponent applicationComponent, CurateModule curateModule,
        UserPlaylistsFragment userPlaylistsFragment) {
      this.applicationComponent = applicationComponent;
      this.curateModule = curateModule;

    }

    private com.amazon.music.curate.provider.PlaybackProvider playbackProvider() {
      return CurateModule_ProvidePlaybackProviderFactory.providePlaybackProvider(curateModule, applicationComponent.application);
    }

    private RequestInterceptor requestInterceptor() {
      return CurateModule_ProvideRequestInterceptorFactory.provideRequestInterceptor(curateModule, applicationComponent.application);
    }

    /**
     * The request interceptor and playback provider are built from the application object. The
     * download and feature flag providers are built from curateModule alone. Every call to this
     * method creates all four anew.
     */
    private UserPlaylistsFragment injectUserPlaylistsFragment(UserPlaylistsFragment instance) {
      UserPlaylistsFragment_MembersInjector.injectRequestInterceptor(instance, requestInterceptor());
      UserPlaylistsFragment_MembersInjector.injectPlaybackProvider(instance, playbackProvider());
      UserPlaylistsFragment_MembersInjector.injectDownloadProvider(instance, CurateModule_ProvideDownloadProviderFactory.provideDownloadProvider(curateModule));
      UserPlaylistsFragment_MembersInjector.injectFeatureFlagProvider(instance, CurateModule_ProvideFeatureFlagProviderFactory.provideFeatureFlagProvider(curateModule));
      return instance;
    }

    @Override
    public void inject(UserPlaylistsFragment fragment) {
      injectUserPlaylistsFragment(fragment);
    }
	}

	/**
	 * Subcomponent for one UserPlaylistFragment. It has the widest set of curate members, adding
	 * share, station, playlist and network providers to the shared ones. As with the other curate
	 * subcomponents, nothing is cached between calls.
	 */
	private static final class UserPlaylistFragmentSubcomponentImpl implements CurateAndroidComponentsModule_UserPlaylistFragment.UserPlaylistFragmentSubcomponent {
    private final UserPlaylistFragmentSubcomponentImpl userPlaylistFragmentSubcomponentImpl = this;

    private final DaggerApplicationComponent applicationComponent;

    private final CurateModule curateModule;

    private UserPlaylistFragmentSubcomponentImpl(
        DaggerApplicationComponent applicationComponent, CurateModule curateModule,
        UserPlaylistFragment userPlaylistFragment) {
      this.applicationComponent = applicationComponent;
      this.curateModule = curateModule;

    }

    private OverflowMenuProvider overflowMenuProvider() {
      return CurateModule_ProvideOverflowMenuProviderFactory.provideOverflowMenuProvider(curateModule, applicationComponent.application);
    }

    private com.amazon.music.curate.provider.PlaybackProvider playbackProvider() {
      return CurateModule_ProvidePlaybackProviderFactory.providePlaybackProvider(curateModule, applicationComponent.application);
    }

    private RequestInterceptor requestInterceptor() {
      return CurateModule_ProvideRequestInterceptorFactory.provideRequestInterceptor(curateModule, applicationComponent.application);
    }

    /**
     * Of the providers added for this fragment, only StationProvider needs the application object.
     * The share, playlist and network providers come from curateModule alone.
     */
    private StationProvider stationProvider() {
      return CurateModule_ProvideStationProviderFactory.provideStationProvider(curateModule, applicationComponent.application);
    }

    /**
     * Sets eleven members. A new instance of each provider is created for every inject call, so
     * two fragments injected through this subcomponent never share provider objects.
     */
    private UserPlaylistFragment injectUserPlaylistFragment(UserPlaylistFragment instance) {
      UserPlaylistFragment_MembersInjector.injectRequestInterceptor(instance, requestInterceptor());
      UserPlaylistFragment_MembersInjector.injectDownloadProvider(instance, CurateModule_ProvideDownloadProviderFactory.provideDownloadProvider(curateModule));
      UserPlaylistFragment_MembersInjector.injectShareProvider(instance, CurateModule_ProvideShareProviderFactory.provideShareProvider(curateModule));
      UserPlaylistFragment_MembersInjector.injectStationProvider(instance, stationProvider());
      UserPlaylistFragment_MembersInjector.injectPlaybackProvider(instance, playbackProvider());
      UserPlaylistFragment_MembersInjector.injectOverflowMenuProvider(instance, overflowMenuProvider());
      UserPlaylistFragment_MembersInjector.injectPlaylistProvider(instance, CurateModule_ProvidePlaylistProviderFactory.providePlaylistProvider(curateModule));
      UserPlaylistFragment_MembersInjector.injectFeatureFlagProvider(instance, CurateModule_ProvideFeatureFlagProviderFactory.provideFeatureFlagProvider(curateModule));
      UserPlaylistFragment_MembersInjector.injectNetworkProvider(instance, CurateModule_ProvideNetworkProviderFactory.provideNetworkProvider(curateModule));
      UserPlaylistFragment_MembersInjector.injectSubscriptionProvider(instance, CurateModule_ProvideSubscriptionProviderFactory.provideSubscriptionProvider(curateModule));
      // Device info is again read from the application component's platformProvidersModule, so
      // this subcomponent is tied to the application component it was created with.
      UserPlaylistFragment_MembersInjector.injectDeviceInfoProvider(instance, PlatformProvidersModule_ProvideDeviceInfoProviderFactory.provideDeviceInfoProvider(applicationComponent.platformProvidersModule));
      return instance;
    }

    @Override
    public void inject(UserPlaylistFragment fragment) {
      injectUserPlaylistFragment(fragment);
    }
	}
}
