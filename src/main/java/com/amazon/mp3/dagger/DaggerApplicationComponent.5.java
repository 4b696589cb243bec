package com.amazon.mp3.dagger;

import com.amazon.mp3.find.dagger.FindAndroidComponentsModule_FindLandingFragment;
import com.amazon.mp3.find.dagger.FindAndroidComponentsModule_FindSkyfireFragment;
import com.amazon.mp3.find.dagger.FindAndroidComponentsModule_SearchGalleryFragment;
import com.amazon.mp3.find.dagger.FindModule;
import com.amazon.mp3.find.dagger.FindModule_ProvideCapabilitiesInfoFactory;
import com.amazon.mp3.find.dagger.FindModule_ProvideChromeProviderFactory;
import com.amazon.mp3.find.dagger.FindModule_ProvideContextMenuProviderFactory;
import com.amazon.mp3.find.dagger.FindModule_ProvideDownloadProviderFactory;
import com.amazon.mp3.find.dagger.FindModule_ProvideElementBindingProviderFactory;
import com.amazon.mp3.find.dagger.FindModule_ProvideExternalActionProviderFactory;
import com.amazon.mp3.find.dagger.FindModule_ProvideLibraryProviderFactory;
import com.amazon.mp3.find.dagger.FindModule_ProvideNavigationProviderFactory;
import com.amazon.mp3.find.dagger.FindModule_ProvideNetworkInterceptorFactory;
import com.amazon.mp3.find.dagger.FindModule_ProvideNotificationProviderFactory;
import com.amazon.mp3.find.dagger.FindModule_ProvidePlaybackProviderFactory;
import com.amazon.mp3.find.dagger.FindModule_ProvideSearchFeaturesProviderFactory;
import com.amazon.mp3.find.dagger.FindModule_ProvideSharingProviderFactory;
import com.amazon.mp3.find.dagger.FindModule_ProvideSkyFireConfigurationProviderFactory;
import com.amazon.mp3.find.dagger.FindModule_ProvideSkyFireProviderFactory;
import com.amazon.mp3.find.dagger.FindModule_ProvideStyleSheetProviderFactory;
import com.amazon.mp3.find.dagger.FindModule_ProvideUpsellProviderFactory;
import com.amazon.mp3.find.dagger.FindModule_ProvideUserSubscriptionProviderFactory;
import com.amazon.mp3.find.view.FindLandingFragment;
import com.amazon.music.find.fragment.FindSkyfireFragment;
import com.amazon.music.find.fragment.FindSkyfireFragment_MembersInjector;
import com.amazon.music.find.fragment.SearchGalleryFragment;
import com.amazon.music.find.providers.SearchFeaturesProvider;
import com.amazon.music.skyfire.core.network.CapabilitiesInfo;
import com.amazon.music.skyfire.core.network.NetworkInterceptor;
import com.amazon.music.skyfire.ui.fragment.MusicHomeFragment_MembersInjector;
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
import com.amazon.music.skyfire.ui.providers.UpsellProvider;
import com.amazon.music.skyfire.ui.providers.UserSubscriptionProvider;
import dagger.internal.SingleCheck;

import javax.inject.Provider;

/**
 * Holds the generated subcomponent implementations for the search gallery, skyfire and
 * landing fragments of the find feature, wiring their providers and member injection.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
    /**
     * Subcomponents reach application-level providers through this reference, such as
     * applicationProvider and the authentication, customer metadata, device info and build info
     * providers. They must be created only after those fields are set.
     */
    private final DaggerApplicationComponent applicationComponent = this;

    /**
     * This subcomponent serves FindLandingFragment. It creates its own cached instances of every
     * FindModule binding the template fragment needs, and its lifetime bounds how long those
     * instances are shared.
     */
    private static final class FindLandingFragmentSubcomponentImpl
            implements FindAndroidComponentsModule_FindLandingFragment.FindLandingFragmentSubcomponent {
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
        private final FindLandingFragmentSubcomponentImpl findLandingFragmentSubcomponentImpl;
        private final DaggerApplicationComponent applicationComponent;
        private final FindModule findModule;

        /**
         * This is unscoped. Each call runs the module method again and returns whatever it builds,
         * though the three inputs are the cached instances of this subcomponent. Calling it twice
         * during one injection could therefore give two different binding providers.
         */
        private ElementBindingProvider elementBindingProvider() {
            return FindModule_ProvideElementBindingProviderFactory.provideElementBindingProvider(this.findModule, this.provideUserSubscriptionProvider.get(), this.provideStyleSheetProvider.get(), this.provideDownloadProvider.get());
        }

        /**
         * Fields are set in a fixed order. Each get() on a SingleCheck provider may build that
         * binding on first use, so the first injection also triggers construction of the graph.
         * For example, the SkyFire provider pulls in playback, capabilities info, network
         * interceptor and configuration.
         */
        private FindLandingFragment injectFindLandingFragment(FindLandingFragment findLandingFragment) {
            TemplateFragment_MembersInjector.injectStyleSheetProvider(findLandingFragment, this.provideStyleSheetProvider.get());
            // A fresh ElementBindingProvider is built for this fragment on every inject call.
            TemplateFragment_MembersInjector.injectElementBindingProvider(findLandingFragment, elementBindingProvider());
            TemplateFragment_MembersInjector.injectExternalActionProvider(findLandingFragment, this.provideExternalActionProvider.get());
            TemplateFragment_MembersInjector.injectSkyFireProvider(findLandingFragment, this.provideSkyFireProvider.get());
            TemplateFragment_MembersInjector.injectSkyFireConfigurationProvider(findLandingFragment, this.provideSkyFireConfigurationProvider.get());
            TemplateFragment_MembersInjector.injectContextMenuProvider(findLandingFragment, this.provideContextMenuProvider.get());
            TemplateFragment_MembersInjector.injectPlaybackProvider(findLandingFragment, this.providePlaybackProvider.get());
            TemplateFragment_MembersInjector.injectUpsellProvider(findLandingFragment, this.provideUpsellProvider.get());
            TemplateFragment_MembersInjector.injectNavigationProvider(findLandingFragment, this.provideNavigationProvider.get());
            return findLandingFragment;
        }

        /**
         * Each binding is wrapped in SingleCheck, so within this subcomponent instance the module
         * method runs at most once per binding under normal use and later get() calls return the
         * cached value. A new subcomponent, which means another fragment injection, builds its own
         * set, so these values are shared only within one subcomponent. SingleCheck is the
         * single-check idiom: under concurrent first calls the module method may run more than
         * once.
         */
        private void initialize(FindModule findModule, FindLandingFragment findLandingFragment) {
            this.provideStyleSheetProvider = SingleCheck.provider(FindModule_ProvideStyleSheetProviderFactory.create(findModule));
            this.provideUserSubscriptionProvider = SingleCheck.provider(FindModule_ProvideUserSubscriptionProviderFactory.create(findModule));
            this.provideDownloadProvider = SingleCheck.provider(FindModule_ProvideDownloadProviderFactory.create(findModule));
            this.provideLibraryProvider = SingleCheck.provider(FindModule_ProvideLibraryProviderFactory.create(findModule));
            this.provideNavigationProvider = SingleCheck.provider(FindModule_ProvideNavigationProviderFactory.create(findModule, this.applicationComponent.applicationProvider));
            this.provideNotificationProvider = SingleCheck.provider(FindModule_ProvideNotificationProviderFactory.create(findModule, this.applicationComponent.applicationProvider));
            this.providePlaybackProvider = SingleCheck.provider(FindModule_ProvidePlaybackProviderFactory.create(findModule, this.applicationComponent.applicationProvider));
            this.provideSharingProvider = SingleCheck.provider(FindModule_ProvideSharingProviderFactory.create(findModule));
            // This factory receives the Provider objects, not their values, so every provider
            // listed here must already be assigned on the lines above. Moving this line earlier
            // would capture null fields. The library, navigation, notification, playback, sharing
            // and download instances are the same cached ones the fragment sees.
            this.provideExternalActionProvider = SingleCheck.provider(FindModule_ProvideExternalActionProviderFactory.create(findModule, this.provideLibraryProvider, this.provideNavigationProvider, this.provideNotificationProvider, this.providePlaybackProvider, this.provideSharingProvider, this.provideDownloadProvider));
            this.provideCapabilitiesInfoProvider = SingleCheck.provider(FindModule_ProvideCapabilitiesInfoFactory.create(findModule, this.applicationComponent.applicationProvider));
            this.provideNetworkInterceptorProvider = SingleCheck.provider(FindModule_ProvideNetworkInterceptorFactory.create(findModule));
            this.provideSkyFireConfigurationProvider = SingleCheck.provider(FindModule_ProvideSkyFireConfigurationProviderFactory.create(findModule, this.applicationComponent.applicationProvider));
            // This follows the playback, capabilities info, network interceptor and configuration
            // assignments for the same reason: it captures those provider fields as they are at
            // this point. Application-level providers come from the parent component and are
            // scoped there, not here.
            this.provideSkyFireProvider = SingleCheck.provider(FindModule_ProvideSkyFireProviderFactory.create(findModule, this.applicationComponent.applicationProvider, this.applicationComponent.provideAuthenticationProvider, this.applicationComponent.provideCustomerMetadataProvider, this.applicationComponent.provideDeviceInfoProvider, this.applicationComponent.provideBuildInfoProvider, this.providePlaybackProvider, this.provideCapabilitiesInfoProvider, this.provideNetworkInterceptorProvider, this.provideSkyFireConfigurationProvider));
            this.provideContextMenuProvider = SingleCheck.provider(FindModule_ProvideContextMenuProviderFactory.create(findModule));
            this.provideUpsellProvider = SingleCheck.provider(FindModule_ProvideUpsellProviderFactory.create(findModule));
        }

        /**
         * This is the only entry point. It performs member injection on an existing fragment and
         * does not create one.
         */
        @Override
        public void inject(FindLandingFragment findLandingFragment) {
            injectFindLandingFragment(findLandingFragment);
        }

        private FindLandingFragmentSubcomponentImpl(DaggerApplicationComponent daggerApplicationComponent, FindModule findModule, FindLandingFragment findLandingFragment) {
            // The self-reference is stored before anything else so the subcomponent can hand
            // itself to the bindings it builds.
            this.findLandingFragmentSubcomponentImpl = this;
            // This must be assigned before initialize runs, because initialize reads
            // applicationProvider and the authentication, customer metadata, device info and build
            // info providers from it. Reversing the order would pass nulls into the factories.
            this.applicationComponent = daggerApplicationComponent;
            // This is kept for elementBindingProvider(), which calls the module directly at
            // injection time rather than through a cached provider.
            this.findModule = findModule;
            initialize(findModule, findLandingFragment);
        }
    }

    /**
     * This subcomponent serves FindSkyfireFragment. It has the same bindings as the landing
     * subcomponent plus a chrome provider and a search features provider, because this fragment
     * also receives music-home and find-specific members.
     */
    private static final class FindSkyfireFragmentSubcomponentImpl
            implements FindAndroidComponentsModule_FindSkyfireFragment.FindSkyfireFragmentSubcomponent {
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
        private final FindSkyfireFragmentSubcomponentImpl findSkyfireFragmentSubcomponentImpl;
        private final DaggerApplicationComponent applicationComponent;
        private final FindModule findModule;

        private ElementBindingProvider elementBindingProvider() {
            return FindModule_ProvideElementBindingProviderFactory.provideElementBindingProvider(this.findModule, this.provideUserSubscriptionProvider.get(), this.provideStyleSheetProvider.get(), this.provideDownloadProvider.get());
        }

        /**
         * This is unscoped and is built from the application instance itself rather than from
         * applicationProvider, so each injection gets whatever the module returns for that
         * application.
         */
        private SearchFeaturesProvider searchFeaturesProvider() {
            return FindModule_ProvideSearchFeaturesProviderFactory.provideSearchFeaturesProvider(this.findModule, this.applicationComponent.application);
        }

        private FindSkyfireFragment injectFindSkyfireFragment(FindSkyfireFragment findSkyfireFragment) {
            TemplateFragment_MembersInjector.injectStyleSheetProvider(findSkyfireFragment, this.provideStyleSheetProvider.get());
            TemplateFragment_MembersInjector.injectElementBindingProvider(findSkyfireFragment, elementBindingProvider());
            TemplateFragment_MembersInjector.injectExternalActionProvider(findSkyfireFragment, this.provideExternalActionProvider.get());
            TemplateFragment_MembersInjector.injectSkyFireProvider(findSkyfireFragment, this.provideSkyFireProvider.get());
            TemplateFragment_MembersInjector.injectSkyFireConfigurationProvider(findSkyfireFragment, this.provideSkyFireConfigurationProvider.get());
            TemplateFragment_MembersInjector.injectContextMenuProvider(findSkyfireFragment, this.provideContextMenuProvider.get());
            TemplateFragment_MembersInjector.injectPlaybackProvider(findSkyfireFragment, this.providePlaybackProvider.get());
            TemplateFragment_MembersInjector.injectUpsellProvider(findSkyfireFragment, this.provideUpsellProvider.get());
            TemplateFragment_MembersInjector.injectNavigationProvider(findSkyfireFragment, this.provideNavigationProvider.get());
            // The chrome provider is injected after the template-fragment members and before the
            // search features provider, following the fragment's injector hierarchy from base to
            // subclass.
            MusicHomeFragment_MembersInjector.injectChromeProvider(findSkyfireFragment, this.provideChromeProvider.get());
            // A new SearchFeaturesProvider is created on each injection. It is not cached by this
            // subcomponent.
            FindSkyfireFragment_MembersInjector.injectSearchFeaturesProvider(findSkyfireFragment, searchFeaturesProvider());
            return findSkyfireFragment;
        }

        /**
         * The order here carries the same constraints as the landing subcomponent: the external
         * action and SkyFire factories capture provider fields that must already be assigned. The
         * chrome provider has no dependents, so its position at the end is free.
         */
        private void initialize(FindModule findModule, FindSkyfireFragment findSkyfireFragment) {
            this.provideStyleSheetProvider = SingleCheck.provider(FindModule_ProvideStyleSheetProviderFactory.create(findModule));
            this.provideUserSubscriptionProvider = SingleCheck.provider(FindModule_ProvideUserSubscriptionProviderFactory.create(findModule));
            this.provideDownloadProvider = SingleCheck.provider(FindModule_ProvideDownloadProviderFactory.create(findModule));
            this.provideLibraryProvider = SingleCheck.provider(FindModule_ProvideLibraryProviderFactory.create(findModule));
            this.provideNavigationProvider = SingleCheck.provider(FindModule_ProvideNavigationProviderFactory.create(findModule, this.applicationComponent.applicationProvider));
            this.provideNotificationProvider = SingleCheck.provider(FindModule_ProvideNotificationProviderFactory.create(findModule, this.applicationComponent.applicationProvider));
            this.providePlaybackProvider = SingleCheck.provider(FindModule_ProvidePlaybackProviderFactory.create(findModule, this.applicationComponent.applicationProvider));
            this.provideSharingProvider = SingleCheck.provider(FindModule_ProvideSharingProviderFactory.create(findModule));
            this.provideExternalActionProvider = SingleCheck.provider(FindModule_ProvideExternalActionProviderFactory.create(findModule, this.provideLibraryProvider, this.provideNavigationProvider, this.provideNotificationProvider, this.providePlaybackProvider, this.provideSharingProvider, this.provideDownloadProvider));
            this.provideCapabilitiesInfoProvider = SingleCheck.provider(FindModule_ProvideCapabilitiesInfoFactory.create(findModule, this.applicationComponent.applicationProvider));
            this.provideNetworkInterceptorProvider = SingleCheck.provider(FindModule_ProvideNetworkInterceptorFactory.create(findModule));
            this.provideSkyFireConfigurationProvider = SingleCheck.provider(FindModule_ProvideSkyFireConfigurationProviderFactory.create(findModule, this.applicationComponent.applicationProvider));
            this.provideSkyFireProvider = SingleCheck.provider(FindModule_ProvideSkyFireProviderFactory.create(findModule, this.applicationComponent.applicationProvider, this.applicationComponent.provideAuthenticationProvider, this.applicationComponent.provideCustomerMetadataProvider, this.applicationComponent.provideDeviceInfoProvider, this.applicationComponent.provideBuildInfoProvider, this.providePlaybackProvider, this.provideCapabilitiesInfoProvider, this.provideNetworkInterceptorProvider, this.provideSkyFireConfigurationProvider));
            this.provideContextMenuProvider = SingleCheck.provider(FindModule_ProvideContextMenuProviderFactory.create(findModule));
            this.provideUpsellProvider = SingleCheck.provider(FindModule_ProvideUpsellProviderFactory.create(findModule));
            this.provideChromeProvider = SingleCheck.provider(FindModule_ProvideChromeProviderFactory.create(findModule));
        }

        @Override
        public void inject(FindSkyfireFragment findSkyfireFragment) {
            injectFindSkyfireFragment(findSkyfireFragment);
        }

        private FindSkyfireFragmentSubcomponentImpl(DaggerApplicationComponent daggerApplicationComponent, FindModule findModule, FindSkyfireFragment findSkyfireFragment) {
            // applicationComponent must be set before initialize, which dereferences it for
            // application-level providers.
            this.findSkyfireFragmentSubcomponentImpl = this;
            this.applicationComponent = daggerApplicationComponent;
            // searchFeaturesProvider() and elementBindingProvider() read this field at injection
            // time.
            this.findModule = findModule;
            initialize(findModule, findSkyfireFragment);
        }
    }

    /**
     * This subcomponent serves SearchGalleryFragment with only the template-fragment bindings. It
     * has no chrome or search features provider, unlike the skyfire subcomponent.
     */
    private static final class SearchGalleryFragmentSubcomponentImpl
            implements FindAndroidComponentsModule_SearchGalleryFragment.SearchGalleryFragmentSubcomponent {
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
        private final SearchGalleryFragmentSubcomponentImpl searchGalleryFragmentSubcomponentImpl;
        private final DaggerApplicationComponent applicationComponent;
        private final FindModule findModule;

        private ElementBindingProvider elementBindingProvider() {
            return FindModule_ProvideElementBindingProviderFactory.provideElementBindingProvider(this.findModule, this.provideUserSubscriptionProvider.get(), this.provideStyleSheetProvider.get(), this.provideDownloadProvider.get());
        }

        /**
         * Nine template members are injected. Each get() returns this subcomponent's cached
         * instance, except the element binding provider, which is rebuilt on every call.
         */
        private SearchGalleryFragment injectSearchGalleryFragment(SearchGalleryFragment searchGalleryFragment) {
            TemplateFragment_MembersInjector.injectStyleSheetProvider(searchGalleryFragment, this.provideStyleSheetProvider.get());
            TemplateFragment_MembersInjector.injectElementBindingProvider(searchGalleryFragment, elementBindingProvider());
            TemplateFragment_MembersInjector.injectExternalActionProvider(searchGalleryFragment, this.provideExternalActionProvider.get());
            TemplateFragment_MembersInjector.injectSkyFireProvider(searchGalleryFragment, this.provideSkyFireProvider.get());
            TemplateFragment_MembersInjector.injectSkyFireConfigurationProvider(searchGalleryFragment, this.provideSkyFireConfigurationProvider.get());
            TemplateFragment_MembersInjector.injectContextMenuProvider(searchGalleryFragment, this.provideContextMenuProvider.get());
            TemplateFragment_MembersInjector.injectPlaybackProvider(searchGalleryFragment, this.providePlaybackProvider.get());
            TemplateFragment_MembersInjector.injectUpsellProvider(searchGalleryFragment, this.provideUpsellProvider.get());
            TemplateFragment_MembersInjector.injectNavigationProvider(searchGalleryFragment, this.provideNavigationProvider.get());
            return searchGalleryFragment;
        }

        /**
         * External action and SkyFire providers are created after every provider they capture.
         * Keep that order if bindings are added.
         */
        private void initialize(FindModule findModule, SearchGalleryFragment searchGalleryFragment) {
            this.provideStyleSheetProvider = SingleCheck.provider(FindModule_ProvideStyleSheetProviderFactory.create(findModule));
            this.provideUserSubscriptionProvider = SingleCheck.provider(FindModule_ProvideUserSubscriptionProviderFactory.create(findModule));
            this.provideDownloadProvider = SingleCheck.provider(FindModule_ProvideDownloadProviderFactory.create(findModule));
            this.provideLibraryProvider = SingleCheck.provider(FindModule_ProvideLibraryProviderFactory.create(findModule));
            this.provideNavigationProvider = SingleCheck.provider(FindModule_ProvideNavigationProviderFactory.create(findModule, this.applicationComponent.applicationProvider));
            this.provideNotificationProvider = SingleCheck.provider(FindModule_ProvideNotificationProviderFactory.create(findModule, this.applicationComponent.applicationProvider));
            this.providePlaybackProvider = SingleCheck.provider(FindModule_ProvidePlaybackProviderFactory.create(findModule, this.applicationComponent.applicationProvider));
            this.provideSharingProvider = SingleCheck.provider(FindModule_ProvideSharingProviderFactory.create(findModule));
            // The Provider references on this line are read when it runs, so all six must be
            // non-null here.
            this.provideExternalActionProvider = SingleCheck.provider(FindModule_ProvideExternalActionProviderFactory.create(findModule, this.provideLibraryProvider, this.provideNavigationProvider, this.provideNotificationProvider, this.providePlaybackProvider, this.provideSharingProvider, this.provideDownloadProvider));
            this.provideCapabilitiesInfoProvider = SingleCheck.provider(FindModule_ProvideCapabilitiesInfoFactory.create(findModule, this.applicationComponent.applicationProvider));
            this.provideNetworkInterceptorProvider = SingleCheck.provider(FindModule_ProvideNetworkInterceptorFactory.create(findModule));
            this.provideSkyFireConfigurationProvider = SingleCheck.provider(FindModule_ProvideSkyFireConfigurationProviderFactory.create(findModule, this.applicationComponent.applicationProvider));
            // This depends on the playback, capabilities info, network interceptor and
            // configuration fields being assigned above, plus the parent component's fields set by
            // the constructor.
            this.provideSkyFireProvider = SingleCheck.provider(FindModule_ProvideSkyFireProviderFactory.create(findModule, this.applicationComponent.applicationProvider, this.applicationComponent.provideAuthenticationProvider, this.applicationComponent.provideCustomerMetadataProvider, this.applicationComponent.provideDeviceInfoProvider, this.applicationComponent.provideBuildInfoProvider, this.providePlaybackProvider, this.provideCapabilitiesInfoProvider, this.provideNetworkInterceptorProvider, this.provideSkyFireConfigurationProvider));
            this.provideContextMenuProvider = SingleCheck.provider(FindModule_ProvideContextMenuProviderFactory.create(findModule));
            this.provideUpsellProvider = SingleCheck.provider(FindModule_ProvideUpsellProviderFactory.create(findModule));
        }

        @Override
        public void inject(SearchGalleryFragment searchGalleryFragment) {
            injectSearchGalleryFragment(searchGalleryFragment);
        }

        private SearchGalleryFragmentSubcomponentImpl(DaggerApplicationComponent daggerApplicationComponent, FindModule findModule, SearchGalleryFragment searchGalleryFragment) {
            // The parent reference is assigned first so initialize can reach applicationProvider
            // and the other application-level providers.
            this.searchGalleryFragmentSubcomponentImpl = this;
            this.applicationComponent = daggerApplicationComponent;
            this.findModule = findModule;
            initialize(findModule, searchGalleryFragment);
        }
    }
}
