package com.amazon.mp3.dagger;

import com.amazon.mp3.explore.dagger.ExploreAndroidComponentsModule_DetailFragment;
import com.amazon.mp3.explore.dagger.ExploreAndroidComponentsModule_MultiSelectorFragment;
import com.amazon.mp3.explore.dagger.ExploreAndroidComponentsModule_SelectionFragment;
import com.amazon.mp3.explore.dagger.ExploreAndroidComponentsModule_VideoQueueActivity;
import com.amazon.mp3.explore.dagger.ExploreModule;
import com.amazon.mp3.explore.dagger.ExploreModule_ProvideCapabilitiesInfoFactory;
import com.amazon.mp3.explore.dagger.ExploreModule_ProvideChromeProviderFactory;
import com.amazon.mp3.explore.dagger.ExploreModule_ProvideContextMenuProviderFactory;
import com.amazon.mp3.explore.dagger.ExploreModule_ProvideDownloadProviderFactory;
import com.amazon.mp3.explore.dagger.ExploreModule_ProvideElementBindingProviderFactory;
import com.amazon.mp3.explore.dagger.ExploreModule_ProvideExternalActionProviderFactory;
import com.amazon.mp3.explore.dagger.ExploreModule_ProvideLibraryProviderFactory;
import com.amazon.mp3.explore.dagger.ExploreModule_ProvideNavigationProviderFactory;
import com.amazon.mp3.explore.dagger.ExploreModule_ProvideNetworkInterceptorFactory;
import com.amazon.mp3.explore.dagger.ExploreModule_ProvideNotificationProviderFactory;
import com.amazon.mp3.explore.dagger.ExploreModule_ProvidePlaybackProviderFactory;
import com.amazon.mp3.explore.dagger.ExploreModule_ProvideSharingProviderFactory;
import com.amazon.mp3.explore.dagger.ExploreModule_ProvideSkyFireConfigurationProviderFactory;
import com.amazon.mp3.explore.dagger.ExploreModule_ProvideSkyFireProviderFactory;
import com.amazon.mp3.explore.dagger.ExploreModule_ProvideStyleSheetProviderFactory;
import com.amazon.mp3.explore.dagger.ExploreModule_ProvideUpsellProviderFactory;
import com.amazon.mp3.explore.dagger.ExploreModule_ProvideUserSubscriptionProviderFactory;
import com.amazon.music.explore.activity.VideoQueueActivity;
import com.amazon.music.explore.providers.ExplicitFilterProvider;
import com.amazon.music.explore.providers.WakeWordProvider;
import com.amazon.music.skyfire.core.network.CapabilitiesInfo;
import com.amazon.music.skyfire.core.network.NetworkInterceptor;
import com.amazon.music.skyfire.ui.fragment.DetailFragment;
import com.amazon.music.skyfire.ui.fragment.DetailFragment_MembersInjector;
import com.amazon.music.skyfire.ui.fragment.MultiSelectorFragment;
import com.amazon.music.skyfire.ui.fragment.MusicHomeFragment_MembersInjector;
import com.amazon.music.skyfire.ui.fragment.SelectionFragment;
import com.amazon.music.skyfire.ui.fragment.SelectionFragment_MembersInjector;
import com.amazon.music.skyfire.ui.fragment.TemplateFragment_MembersInjector;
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

/**
 * Generated wiring of the application's dependency graph, including the
 * subcomponents for the multi-selector, selection, detail and video queue
 * screens with their provider setup and member injection.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * Subcomponents receive this reference to reach application-scoped providers such as
   * applicationProvider and the authentication, customer metadata, device info and build info
   * providers.
   */
  private final DaggerApplicationComponent applicationComponent = this;

  /**
   * Subcomponent for one MultiSelectorFragment. Each scoped provider below is created once per
   * subcomponent instance, not once per application.
   */
  private static final class MultiSelectorFragmentSubcomponentImpl
      implements ExploreAndroidComponentsModule_MultiSelectorFragment.MultiSelectorFragmentSubcomponent {
    private final DaggerApplicationComponent applicationComponent;

    private Provider<com.amazon.music.skyfire.ui.providers.StyleSheetProvider> provideStyleSheetProvider;

    private Provider<UserSubscriptionProvider> provideUserSubscriptionProvider;

    private Provider<DownloadProvider> provideDownloadProvider;

    private Provider<LibraryProvider> provideLibraryProvider;

    private Provider<NavigationProvider> provideNavigationProvider;

    private Provider<NotificationProvider> provideNotificationProvider;

    private Provider<PlaybackProvider> providePlaybackProvider;

    private Provider<com.amazon.music.skyfire.ui.providers.SharingProvider> provideSharingProvider;

    private Provider<ExternalActionProvider> provideExternalActionProvider;

    private Provider<CapabilitiesInfo> provideCapabilitiesInfoProvider;

    private Provider<NetworkInterceptor> provideNetworkInterceptorProvider;

    private Provider<SkyFireConfigurationProvider> provideSkyFireConfigurationProvider;

    private Provider<SkyFireProvider> provideSkyFireProvider;

    private Provider<ContextMenuProvider> provideContextMenuProvider;

    private Provider<UpsellProvider> provideUpsellProvider;

    private Provider<com.amazon.music.skyfire.ui.providers.ChromeProvider> provideChromeProvider;

    /**
     * The fragment parameter is not read here. Only the module and the parent's providers feed the
     * bindings.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final ExploreModule exploreModuleParam,
        final MultiSelectorFragment multiSelectorFragmentParam) {
      // SingleCheck caches the first value from the factory for the life of this subcomponent, so
      // every later get() here returns that same StyleSheetProvider. It does not lock, so two
      // threads racing on the first get() may each build one, and the instance that is kept can
      // differ between them.
      this.provideStyleSheetProvider = SingleCheck.provider(ExploreModule_ProvideStyleSheetProviderFactory.create(exploreModuleParam));

      this.provideUserSubscriptionProvider = SingleCheck.provider(ExploreModule_ProvideUserSubscriptionProviderFactory.create(exploreModuleParam));

      this.provideDownloadProvider = SingleCheck.provider(ExploreModule_ProvideDownloadProviderFactory.create(exploreModuleParam));

      this.provideLibraryProvider = SingleCheck.provider(ExploreModule_ProvideLibraryProviderFactory.create(exploreModuleParam));

      // applicationProvider comes from the parent component, so every subcomponent reads the same
      // application binding. The NavigationProvider built from it is still cached per
      // subcomponent.
      this.provideNavigationProvider = SingleCheck.provider(ExploreModule_ProvideNavigationProviderFactory.create(exploreModuleParam, applicationComponent.applicationProvider));

      this.provideNotificationProvider = SingleCheck.provider(ExploreModule_ProvideNotificationProviderFactory.create(exploreModuleParam, applicationComponent.applicationProvider));

      this.providePlaybackProvider = SingleCheck.provider(ExploreModule_ProvidePlaybackProviderFactory.create(exploreModuleParam, applicationComponent.applicationProvider));

      this.provideSharingProvider = SingleCheck.provider(ExploreModule_ProvideSharingProviderFactory.create(exploreModuleParam));

      // This must stay after the six provider fields it reads. The factory receives the field
      // values at this point, and a field not yet assigned would be passed as null.
      this.provideExternalActionProvider = SingleCheck.provider(ExploreModule_ProvideExternalActionProviderFactory.create(exploreModuleParam, provideLibraryProvider, provideNavigationProvider, provideNotificationProvider, providePlaybackProvider, provideSharingProvider, provideDownloadProvider));

      this.provideCapabilitiesInfoProvider = SingleCheck.provider(ExploreModule_ProvideCapabilitiesInfoFactory.create(exploreModuleParam, applicationComponent.applicationProvider));

      this.provideNetworkInterceptorProvider = SingleCheck.provider(ExploreModule_ProvideNetworkInterceptorFactory.create(exploreModuleParam));

      this.provideSkyFireConfigurationProvider = SingleCheck.provider(ExploreModule_ProvideSkyFireConfigurationProviderFactory.create(exploreModuleParam, applicationComponent.applicationProvider));

      // This mixes application-level providers with ones built just above in this subcomponent.
      // The Playback, CapabilitiesInfo, NetworkInterceptor and SkyFireConfiguration fields must
      // already be assigned, so this line has to stay after them.
      this.provideSkyFireProvider = SingleCheck.provider(ExploreModule_ProvideSkyFireProviderFactory.create(exploreModuleParam, applicationComponent.applicationProvider, applicationComponent.provideAuthenticationProvider, applicationComponent.provideCustomerMetadataProvider, applicationComponent.provideDeviceInfoProvider, applicationComponent.provideBuildInfoProvider, providePlaybackProvider, provideCapabilitiesInfoProvider, provideNetworkInterceptorProvider, provideSkyFireConfigurationProvider));

      this.provideContextMenuProvider = SingleCheck.provider(ExploreModule_ProvideContextMenuProviderFactory.create(exploreModuleParam));

      this.provideUpsellProvider = SingleCheck.provider(ExploreModule_ProvideUpsellProviderFactory.create(exploreModuleParam));

      this.provideChromeProvider = SingleCheck.provider(ExploreModule_ProvideChromeProviderFactory.create(exploreModuleParam));
    }

    @Override
    public void inject(MultiSelectorFragment multiSelectorFragment) {
      injectMultiSelectorFragment(multiSelectorFragment);
    }

    /**
     * Members are set in superclass order: first the TemplateFragment fields, then the
     * MusicHomeFragment chrome field. Each get() on a SingleCheck provider returns this
     * subcomponent's cached instance.
     */
    private MultiSelectorFragment injectMultiSelectorFragment(MultiSelectorFragment instance) {
      TemplateFragment_MembersInjector.injectStyleSheetProvider(instance, provideStyleSheetProvider.get());
      // This is a method call, not a cached Provider, so each injection builds a fresh
      // ElementBindingProvider.
      TemplateFragment_MembersInjector.injectElementBindingProvider(instance, elementBindingProvider());
      TemplateFragment_MembersInjector.injectExternalActionProvider(instance, provideExternalActionProvider.get());
      TemplateFragment_MembersInjector.injectSkyFireProvider(instance, provideSkyFireProvider.get());
      TemplateFragment_MembersInjector.injectSkyFireConfigurationProvider(instance, provideSkyFireConfigurationProvider.get());
      TemplateFragment_MembersInjector.injectContextMenuProvider(instance, provideContextMenuProvider.get());
      TemplateFragment_MembersInjector.injectPlaybackProvider(instance, providePlaybackProvider.get());
      TemplateFragment_MembersInjector.injectUpsellProvider(instance, provideUpsellProvider.get());
      TemplateFragment_MembersInjector.injectNavigationProvider(instance, provideNavigationProvider.get());
      MusicHomeFragment_MembersInjector.injectChromeProvider(instance, provideChromeProvider.get());
      return instance;
    }
  }

  /**
   * Subcomponent for SelectionFragment. It needs only the style sheet, user subscription and
   * download bindings, because those are the inputs to its ElementBindingProvider.
   */
  private static final class SelectionFragmentSubcomponentImpl
      implements ExploreAndroidComponentsModule_SelectionFragment.SelectionFragmentSubcomponent {
    private final ExploreModule exploreModule;

    private final DaggerApplicationComponent applicationComponent;

    private final SelectionFragmentSubcomponentImpl selectionFragmentSubcomponentImpl = this;

    private Provider<com.amazon.music.skyfire.ui.providers.StyleSheetProvider> provideStyleSheetProvider;

    private Provider<UserSubscriptionProvider> provideUserSubscriptionProvider;

    private Provider<DownloadProvider> provideDownloadProvider;

    /**
     * The module is kept in a field because elementBindingProvider() calls the static factory
     * method with it on every injection, after construction has finished.
     */
    private SelectionFragmentSubcomponentImpl(DaggerApplicationComponent applicationComponent,
        ExploreModule exploreModuleParam, SelectionFragment selectionFragmentParam) {
      this.applicationComponent = applicationComponent;
      this.exploreModule = exploreModuleParam;
      // The provider fields are only assigned inside initialize. inject() must therefore not run
      // before the constructor completes, or the get() calls would hit null fields.
      initialize(exploreModuleParam, selectionFragmentParam);

    }

    /**
     * Unscoped: each call passes the current cached UserSubscription, StyleSheet and Download
     * instances into a new ElementBindingProvider. The argument order matches the factory's
     * parameter order: subscription, style sheet, download.
     */
    private ElementBindingProvider elementBindingProvider() {
      return ExploreModule_ProvideElementBindingProviderFactory.provideElementBindingProvider(exploreModule, provideUserSubscriptionProvider.get(), provideStyleSheetProvider.get(), provideDownloadProvider.get());
    }

    @SuppressWarnings("unchecked")
    private void initialize(final ExploreModule exploreModuleParam,
        final SelectionFragment selectionFragmentParam) {
      this.provideStyleSheetProvider = SingleCheck.provider(ExploreModule_ProvideStyleSheetProviderFactory.create(exploreModuleParam));

      this.provideUserSubscriptionProvider = SingleCheck.provider(ExploreModule_ProvideUserSubscriptionProviderFactory.create(exploreModuleParam));

      this.provideDownloadProvider = SingleCheck.provider(ExploreModule_ProvideDownloadProviderFactory.create(exploreModuleParam));
    }

    @Override
    public void inject(SelectionFragment selectionFragment) {
      injectSelectionFragment(selectionFragment);
    }

    /**
     * Only two members are set here. SelectionFragment is injected through its own members
     * injector, not the TemplateFragment one.
     */
    private SelectionFragment injectSelectionFragment(SelectionFragment instance) {
      SelectionFragment_MembersInjector.injectStyleSheetProvider(instance, provideStyleSheetProvider.get());
      SelectionFragment_MembersInjector.injectElementBindingProvider(instance, elementBindingProvider());
      return instance;
    }
  }

  /**
   * Subcomponent for DetailFragment. Its graph matches the multi-selector one, plus one more
   * injected member.
   */
  private static final class DetailFragmentSubcomponentImpl
      implements ExploreAndroidComponentsModule_DetailFragment.DetailFragmentSubcomponent {
    private final ExploreModule exploreModule;

    private final DaggerApplicationComponent applicationComponent;

    private final DetailFragmentSubcomponentImpl detailFragmentSubcomponentImpl = this;

    private Provider<com.amazon.music.skyfire.ui.providers.StyleSheetProvider> provideStyleSheetProvider;

    private Provider<UserSubscriptionProvider> provideUserSubscriptionProvider;

    private Provider<DownloadProvider> provideDownloadProvider;

    private Provider<LibraryProvider> provideLibraryProvider;

    private Provider<NavigationProvider> provideNavigationProvider;

    private Provider<NotificationProvider> provideNotificationProvider;

    private Provider<PlaybackProvider> providePlaybackProvider;

    private Provider<com.amazon.music.skyfire.ui.providers.SharingProvider> provideSharingProvider;

    private Provider<ExternalActionProvider> provideExternalActionProvider;

    private Provider<CapabilitiesInfo> provideCapabilitiesInfoProvider;

    private Provider<NetworkInterceptor> provideNetworkInterceptorProvider;

    private Provider<SkyFireConfigurationProvider> provideSkyFireConfigurationProvider;

    private Provider<SkyFireProvider> provideSkyFireProvider;

    private Provider<ContextMenuProvider> provideContextMenuProvider;

    private Provider<UpsellProvider> provideUpsellProvider;

    private Provider<com.amazon.music.skyfire.ui.providers.ChromeProvider> provideChromeProvider;

    /**
     * The module is stored for the per-call ElementBindingProvider factory. Every other binding is
     * captured as a Provider during initialize.
     */
    private DetailFragmentSubcomponentImpl(DaggerApplicationComponent applicationComponent,
        ExploreModule exploreModuleParam, DetailFragment detailFragmentParam) {
      this.applicationComponent = applicationComponent;
      this.exploreModule = exploreModuleParam;
      initialize(exploreModuleParam, detailFragmentParam);

    }

    /**
     * A new instance is built on every call, from the three SingleCheck-cached dependencies of
     * this subcomponent.
     */
    private ElementBindingProvider elementBindingProvider() {
      return ExploreModule_ProvideElementBindingProviderFactory.provideElementBindingProvider(exploreModule, provideUserSubscriptionProvider.get(), provideStyleSheetProvider.get(), provideDownloadProvider.get());
    }

    /**
     * The order of assignments is fixed by dependencies. The external action provider needs the
     * library, navigation, notification, playback, sharing and download fields. The SkyFire
     * provider needs the playback, capabilities, interceptor and configuration fields.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final ExploreModule exploreModuleParam,
        final DetailFragment detailFragmentParam) {
      this.provideStyleSheetProvider = SingleCheck.provider(ExploreModule_ProvideStyleSheetProviderFactory.create(exploreModuleParam));

      this.provideUserSubscriptionProvider = SingleCheck.provider(ExploreModule_ProvideUserSubscriptionProviderFactory.create(exploreModuleParam));

      this.provideDownloadProvider = SingleCheck.provider(ExploreModule_ProvideDownloadProviderFactory.create(exploreModuleParam));

      this.provideLibraryProvider = SingleCheck.provider(ExploreModule_ProvideLibraryProviderFactory.create(exploreModuleParam));

      this.provideNavigationProvider = SingleCheck.provider(ExploreModule_ProvideNavigationProviderFactory.create(exploreModuleParam, applicationComponent.applicationProvider));

      this.provideNotificationProvider = SingleCheck.provider(ExploreModule_ProvideNotificationProviderFactory.create(exploreModuleParam, applicationComponent.applicationProvider));

      this.providePlaybackProvider = SingleCheck.provider(ExploreModule_ProvidePlaybackProviderFactory.create(exploreModuleParam, applicationComponent.applicationProvider));

      this.provideSharingProvider = SingleCheck.provider(ExploreModule_ProvideSharingProviderFactory.create(exploreModuleParam));

      // The download field was assigned early, together with the style sheet and subscription
      // fields, so it is already set when this line passes it in.
      this.provideExternalActionProvider = SingleCheck.provider(ExploreModule_ProvideExternalActionProviderFactory.create(exploreModuleParam, provideLibraryProvider, provideNavigationProvider, provideNotificationProvider, providePlaybackProvider, provideSharingProvider, provideDownloadProvider));

      this.provideCapabilitiesInfoProvider = SingleCheck.provider(ExploreModule_ProvideCapabilitiesInfoFactory.create(exploreModuleParam, applicationComponent.applicationProvider));

      this.provideNetworkInterceptorProvider = SingleCheck.provider(ExploreModule_ProvideNetworkInterceptorFactory.create(exploreModuleParam));

      this.provideSkyFireConfigurationProvider = SingleCheck.provider(ExploreModule_ProvideSkyFireConfigurationProviderFactory.create(exploreModuleParam, applicationComponent.applicationProvider));

      // The four application-level providers are shared with the parent. The four provider fields
      // passed after them are local to this subcomponent.
      this.provideSkyFireProvider = SingleCheck.provider(ExploreModule_ProvideSkyFireProviderFactory.create(exploreModuleParam, applicationComponent.applicationProvider, applicationComponent.provideAuthenticationProvider, applicationComponent.provideCustomerMetadataProvider, applicationComponent.provideDeviceInfoProvider, applicationComponent.provideBuildInfoProvider, providePlaybackProvider, provideCapabilitiesInfoProvider, provideNetworkInterceptorProvider, provideSkyFireConfigurationProvider));

      this.provideContextMenuProvider = SingleCheck.provider(ExploreModule_ProvideContextMenuProviderFactory.create(exploreModuleParam));

      this.provideUpsellProvider = SingleCheck.provider(ExploreModule_ProvideUpsellProviderFactory.create(exploreModuleParam));

      this.provideChromeProvider = SingleCheck.provider(ExploreModule_ProvideChromeProviderFactory.create(exploreModuleParam));
    }

    @Override
    public void inject(DetailFragment detailFragment) {
      injectDetailFragment(detailFragment);
    }

    /**
     * The inherited TemplateFragment and MusicHomeFragment members are set first, then the
     * DetailFragment field.
     */
    private DetailFragment injectDetailFragment(DetailFragment instance) {
      TemplateFragment_MembersInjector.injectStyleSheetProvider(instance, provideStyleSheetProvider.get());
      TemplateFragment_MembersInjector.injectElementBindingProvider(instance, elementBindingProvider());
      TemplateFragment_MembersInjector.injectExternalActionProvider(instance, provideExternalActionProvider.get());
      TemplateFragment_MembersInjector.injectSkyFireProvider(instance, provideSkyFireProvider.get());
      TemplateFragment_MembersInjector.injectSkyFireConfigurationProvider(instance, provideSkyFireConfigurationProvider.get());
      TemplateFragment_MembersInjector.injectContextMenuProvider(instance, provideContextMenuProvider.get());
      TemplateFragment_MembersInjector.injectPlaybackProvider(instance, providePlaybackProvider.get());
      TemplateFragment_MembersInjector.injectUpsellProvider(instance, provideUpsellProvider.get());
      TemplateFragment_MembersInjector.injectNavigationProvider(instance, provideNavigationProvider.get());
      MusicHomeFragment_MembersInjector.injectChromeProvider(instance, provideChromeProvider.get());
      // This is the same cached UserSubscriptionProvider that was fed into
      // elementBindingProvider() above. The fragment and its binding provider therefore share one
      // instance.
      DetailFragment_MembersInjector.injectUserSubscriptionProvider(instance, provideUserSubscriptionProvider.get());
      return instance;
    }
  }

  /**
   * Subcomponent for VideoQueueActivity. Besides the shared bindings, it holds explicit filter,
   * wake word, environment and storage providers.
   */
  private static final class VideoQueueActivitySubcomponentImpl
      implements ExploreAndroidComponentsModule_VideoQueueActivity.VideoQueueActivitySubcomponent {
    private final DaggerApplicationComponent applicationComponent;

    private final VideoQueueActivitySubcomponentImpl videoQueueActivitySubcomponentImpl = this;

    private Provider<ExternalActionProvider> provideExternalActionProvider;

    private Provider<NavigationProvider> provideNavigationProvider;

    private Provider<PlaybackProvider> providePlaybackProvider;

    private Provider<LibraryProvider> provideLibraryProvider;

    private Provider<NotificationProvider> provideNotificationProvider;

    private Provider<com.amazon.music.skyfire.ui.providers.SharingProvider> provideSharingProvider;

    private Provider<DownloadProvider> provideDownloadProvider;

    private Provider<ExplicitFilterProvider> provideExplicitFilterProvider;

    private Provider<WakeWordProvider> provideWakeWordProvider;

    private Provider<UserSubscriptionProvider> provideUserSubscriptionProvider;

    private Provider<com.amazon.music.skyfire.ui.providers.EnvironmentProvider> provideEnvironmentProvider;

    private Provider<StorageProvider> provideStorageProvider;

    /**
     * The module is not kept in a field. It is used only during initialize, so all bindings here
     * are reached through the Provider fields.
     */
    private VideoQueueActivitySubcomponentImpl(DaggerApplicationComponent applicationComponent,
        ExploreModule exploreModuleParam, VideoQueueActivity videoQueueActivityParam) {
      this.applicationComponent = applicationComponent;

      initialize(exploreModuleParam, videoQueueActivityParam);

    }

  }
}
