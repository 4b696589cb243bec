package com.amazon.mp3.dagger;

import com.amazon.mp3.brush.converters.BrushPageGridConverter;
import com.amazon.mp3.casting.CastingSkillService;
import com.amazon.mp3.catalog.fragment.FindBrushFragment;
import com.amazon.mp3.explore.dagger.ExploreAndroidComponentsModule_CastingSkillService;
import com.amazon.mp3.explore.dagger.ExploreModule;
import com.amazon.mp3.find.dagger.FindAndroidComponentsModule_EntityTrackingIntentService;
import com.amazon.mp3.find.dagger.FindAndroidComponentsModule_FindBrushFragment;
import com.amazon.mp3.find.dagger.FindAndroidComponentsModule_FindFilterDialogFragment;
import com.amazon.mp3.find.dagger.FindAndroidComponentsModule_SearchBrushFragment;
import com.amazon.mp3.find.dagger.FindModule;
import com.amazon.mp3.find.dagger.FindModule_ProvideAppDatabaseFactory;
import com.amazon.mp3.find.dagger.FindModule_ProvideCacheImageProviderFactory;
import com.amazon.mp3.find.dagger.FindModule_ProvideConverterServiceFactory;
import com.amazon.mp3.find.dagger.FindModule_ProvideEntityTrackingServiceFactory;
import com.amazon.mp3.find.dagger.FindModule_ProvideFilterSelectionConverterFactory;
import com.amazon.mp3.find.dagger.FindModule_ProvideFilterViewModelFactoryFactory;
import com.amazon.mp3.find.dagger.FindModule_ProvideFindFeatureConfigurationProviderFactory;
import com.amazon.mp3.find.dagger.FindModule_ProvideInstantSearchSuggestionConfigurationProviderFactory;
import com.amazon.mp3.find.dagger.FindModule_ProvideLibraryStateServiceFactory;
import com.amazon.mp3.find.dagger.FindModule_ProvideSearchConfigurationProviderFactory;
import com.amazon.mp3.find.dagger.FindModule_ProvideSearchEntityDaoFactory;
import com.amazon.mp3.find.dagger.FindModule_ProvideSearchFeaturesProviderFactory;
import com.amazon.mp3.find.dagger.FindModule_ProvideSearchHistoryConverterFactory;
import com.amazon.mp3.find.dagger.FindModule_ProvideSearchHistoryServiceFactory;
import com.amazon.mp3.find.dagger.FindModule_ProvideSearchQueryDaoFactory;
import com.amazon.mp3.find.dagger.FindModule_ProvideSearchResultConverterFactory;
import com.amazon.mp3.find.dagger.FindModule_ProvideSearchSuggestionApiFactory;
import com.amazon.mp3.find.dagger.FindModule_ProvideSearchSuggestionConfigurationProviderFactory;
import com.amazon.mp3.find.dagger.FindModule_ProvideSearchSuggestionConverterFactory;
import com.amazon.mp3.find.dagger.FindModule_ProvideSearchSuggestionServiceFactory;
import com.amazon.mp3.find.dagger.FindModule_ProvideSearchViewModelFactoryFactory;
import com.amazon.mp3.find.dagger.FindModule_ProvideSeeMoreResultConverterFactory;
import com.amazon.mp3.find.dagger.FindModule_ProvideUIConfigurationServiceFactory;
import com.amazon.mp3.find.dagger.FindModule_ProvideUserSettingsServiceFactory;
import com.amazon.mp3.find.dagger.FindModule_ProviderBrushPageGridConverterFactory;
import com.amazon.mp3.find.dagger.FindModule_ProvidesCirrusDatabaseProviderFactory;
import com.amazon.mp3.find.dagger.FindModule_ProvidesLibrarySearchApiFactory;
import com.amazon.mp3.find.dagger.FindModule_ProvidesLibrarySearchDaoFactory;
import com.amazon.mp3.find.dagger.FindModule_ProvidesRemoteSearchApiFactory;
import com.amazon.mp3.find.dagger.FindModule_ProvidesSearchEntityFactoryFactory;
import com.amazon.mp3.find.dagger.FindModule_ProvidesSearchMetricsApiFactory;
import com.amazon.mp3.find.dagger.FindModule_ProvidesSearchMetricsServiceFactory;
import com.amazon.mp3.find.dagger.FindModule_ProvidesSearchServiceFactory;
import com.amazon.mp3.find.dagger.InstantSearchSuggestionServiceConfigurationProvider;
import com.amazon.mp3.find.dagger.SearchServiceConfigurationProvider;
import com.amazon.mp3.find.dagger.SearchSuggestionServiceConfigurationProvider;
import com.amazon.mp3.find.view.FindFilterDialogFragment;
import com.amazon.mp3.find.view.FindFilterDialogFragment_MembersInjector;
import com.amazon.mp3.find.view.SearchBrushFragment;
import com.amazon.music.find.api.SearchApi;
import com.amazon.music.find.api.searchsuggestion.SearchSuggestionApi;
import com.amazon.music.find.converter.BrushV2Converter;
import com.amazon.music.find.converter.PageGridViewModelConverter;
import com.amazon.music.find.data.database.AppDatabase;
import com.amazon.music.find.data.database.CirrusDatabaseProvider;
import com.amazon.music.find.data.database.LibrarySearchDao;
import com.amazon.music.find.data.database.SearchEntityDao;
import com.amazon.music.find.data.database.SearchQueryDao;
import com.amazon.music.find.intents.EntityTrackingIntentService;
import com.amazon.music.find.intents.EntityTrackingIntentService_MembersInjector;
import com.amazon.music.find.metrics.SearchMetricsService;
import com.amazon.music.find.model.SearchHistoryQuery;
import com.amazon.music.find.model.SearchSuggestion;
import com.amazon.music.find.model.filter.SearchFilterSelections;
import com.amazon.music.find.model.search.GenericSearchResponse;
import com.amazon.music.find.model.search.SearchResponse;
import com.amazon.music.find.model.search.SeeMoreResponse;
import com.amazon.music.find.providers.SearchFeaturesProvider;
import com.amazon.music.find.service.ConverterService;
import com.amazon.music.find.service.EntityTrackingService;
import com.amazon.music.find.service.LibraryStateService;
import com.amazon.music.find.service.SearchHistoryService;
import com.amazon.music.find.service.SearchService;
import com.amazon.music.find.service.SearchSuggestionService;
import com.amazon.music.find.service.UIConfigurationService;
import com.amazon.music.find.service.UserSettingsService;
import com.amazon.music.find.viewmodels.FilterViewModelFactory;
import com.amazon.music.find.viewmodels.SearchViewModelFactory;
import com.amazon.music.skyfire.core.network.CapabilitiesInfo;
import com.amazon.music.skyfire.core.network.NetworkInterceptor;
import com.amazon.music.skyfire.ui.providers.PlaybackProvider;
import com.amazon.music.skyfire.ui.providers.SkyFireConfigurationProvider;
import com.amazon.music.skyfire.ui.providers.SkyFireProvider;

import javax.inject.Provider;

/**
 * Root component for the application. Each nested subcomponent holds a back reference to it so
 * that it can reach the shared application field when calling module factories.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
    /**
     * Self reference, kept so that nested subcomponents and this class refer to the root the same
     * way.
     */
    private final DaggerApplicationComponent applicationComponent = this;

    /**
     * Subcomponent for CastingSkillService. Unlike the Find subcomponents, it keeps its bindings
     * as Provider fields, which stay null until initialize fills them.
     */
    private static final class CastingSkillServiceSubcomponentImpl
            implements ExploreAndroidComponentsModule_CastingSkillService.CastingSkillServiceSubcomponent {
        private Provider<CapabilitiesInfo> provideCapabilitiesInfoProvider;

        private Provider<NetworkInterceptor> provideNetworkInterceptorProvider;

        private Provider<PlaybackProvider> providePlaybackProvider;

        private Provider<SkyFireConfigurationProvider> provideSkyFireConfigurationProvider;

        private Provider<SkyFireProvider> provideSkyFireProvider;

        private final CastingSkillServiceSubcomponentImpl castingSkillServiceSubcomponentImpl = this;

        private final DaggerApplicationComponent applicationComponent;

        /**
         * The explore module and the service are handed to initialize rather than stored. Only the
         * Provider fields set there outlive the constructor.
         */
        private CastingSkillServiceSubcomponentImpl(DaggerApplicationComponent applicationComponent,
                ExploreModule exploreModuleParam, CastingSkillService service) {
            this.applicationComponent = applicationComponent;

            // Must run before any Provider field is read; until then all five fields are null.
            initialize(exploreModuleParam, service);
        }

    }

    /**
     * Subcomponent that injects EntityTrackingIntentService. No binding here is cached, so every
     * injection builds a fresh EntityTrackingService and everything beneath it.
     */
    private static final class EntityTrackingIntentServiceSubcomponentImpl
            implements FindAndroidComponentsModule_EntityTrackingIntentService.EntityTrackingIntentServiceSubcomponent {
        private final EntityTrackingIntentServiceSubcomponentImpl entityTrackingIntentServiceSubcomponentImpl = this;

        private final DaggerApplicationComponent applicationComponent;

        private final FindModule findModule;

        /**
         * The service argument is not kept. Only the module and the root component are needed to
         * build the graph.
         */
        private EntityTrackingIntentServiceSubcomponentImpl(DaggerApplicationComponent applicationComponent,
                FindModule findModuleParam, EntityTrackingIntentService service) {
            this.applicationComponent = applicationComponent;
            this.findModule = findModuleParam;

        }

        /**
         * Calls the module again on each use. searchEntityDao relies on this, so nothing here
         * guarantees one database object per injection.
         */
        private AppDatabase appDatabase() {
            return FindModule_ProvideAppDatabaseFactory.provideAppDatabase(findModule, applicationComponent.application);
        }

        /**
         * Depends on both the DAO chain and the UI configuration chain; each call rebuilds both
         * from the module.
         */
        private EntityTrackingService entityTrackingService() {
            return FindModule_ProvideEntityTrackingServiceFactory.provideEntityTrackingService(findModule, searchEntityDao(), uIConfigurationService());
        }

        /**
         * Sets the single injected member and returns the same instance so the call can be
         * chained.
         */
        private EntityTrackingIntentService injectEntityTrackingIntentService(
                EntityTrackingIntentService instance) {
            EntityTrackingIntentService_MembersInjector.injectEntityTrackingService(instance, entityTrackingService());
            return instance;
        }

        private SearchEntityDao searchEntityDao() {
            return FindModule_ProvideSearchEntityDaoFactory.provideSearchEntityDao(findModule, appDatabase());
        }

        private SearchFeaturesProvider searchFeaturesProvider() {
            return FindModule_ProvideSearchFeaturesProviderFactory.provideSearchFeaturesProvider(findModule, applicationComponent.application);
        }

        /**
         * The feature configuration provider is fetched inline from the module on each call, not
         * shared with other bindings.
         */
        private UIConfigurationService uIConfigurationService() {
            return FindModule_ProvideUIConfigurationServiceFactory.provideUIConfigurationService(findModule, applicationComponent.application, searchFeaturesProvider(), FindModule_ProvideFindFeatureConfigurationProviderFactory.provideFindFeatureConfigurationProvider(findModule));
        }

        @Override
        public void inject(EntityTrackingIntentService service) {
            injectEntityTrackingIntentService(service);
        }

    }

    /**
     * Subcomponent that injects FindFilterDialogFragment. It builds two independent graphs, one
     * for the filter view model factory and one for the search view model factory. Because no
     * method caches its result, shared dependencies such as searchFeaturesProvider and
     * uIConfigurationService are requested from the module once per use, not once per fragment.
     */
    private static final class FindFilterDialogFragmentSubcomponentImpl
            implements FindAndroidComponentsModule_FindFilterDialogFragment.FindFilterDialogFragmentSubcomponent {
        private final FindFilterDialogFragmentSubcomponentImpl findFilterDialogFragmentSubcomponentImpl = this;

        private final DaggerApplicationComponent applicationComponent;

        private final FindModule findModule;

        /**
         * The fragment argument is not stored; injection receives it again through inject.
         */
        private FindFilterDialogFragmentSubcomponentImpl(DaggerApplicationComponent applicationComponent,
                FindModule findModuleParam, FindFilterDialogFragment fragment) {
            this.applicationComponent = applicationComponent;
            this.findModule = findModuleParam;

        }

        private AppDatabase appDatabase() {
            return FindModule_ProvideAppDatabaseFactory.provideAppDatabase(findModule, applicationComponent.application);
        }

        private BrushPageGridConverter brushPageGridConverter() {
            return FindModule_ProviderBrushPageGridConverterFactory.providerBrushPageGridConverter(findModule, applicationComponent.application);
        }

        /**
         * Search history, suggestion and see-more converters all take a cache image provider that
         * is requested anew from the module on each call.
         */
        private BrushV2Converter<SearchHistoryQuery> brushV2ConverterOfSearchHistoryQuery() {
            return FindModule_ProvideSearchHistoryConverterFactory.provideSearchHistoryConverter(findModule, applicationComponent.application, FindModule_ProvideCacheImageProviderFactory.provideCacheImageProvider(findModule), searchFeaturesProvider());
        }

        private BrushV2Converter<SearchSuggestion> brushV2ConverterOfSearchSuggestion() {
            return FindModule_ProvideSearchSuggestionConverterFactory.provideSearchSuggestionConverter(findModule, applicationComponent.application, FindModule_ProvideCacheImageProviderFactory.provideCacheImageProvider(findModule), searchFeaturesProvider(), uIConfigurationService());
        }

        private BrushV2Converter<SeeMoreResponse> brushV2ConverterOfSeeMoreResponse() {
            return FindModule_ProvideSeeMoreResultConverterFactory.provideSeeMoreResultConverter(findModule, applicationComponent.application, FindModule_ProvideCacheImageProviderFactory.provideCacheImageProvider(findModule), searchFeaturesProvider());
        }

        private CirrusDatabaseProvider cirrusDatabaseProvider() {
            return FindModule_ProvidesCirrusDatabaseProviderFactory.providesCirrusDatabaseProvider(findModule, applicationComponent.application);
        }

        private FilterViewModelFactory filterViewModelFactory() {
            return FindModule_ProvideFilterViewModelFactoryFactory.provideFilterViewModelFactory(findModule, pageGridViewModelConverterOfSearchFilterSelections(), searchMetricsService(), searchFeaturesProvider());
        }

        /**
         * The filter factory is set before the search factory. The two share no objects built
         * here, so swapping the order changes only which graph is built first.
         */
        private FindFilterDialogFragment injectFindFilterDialogFragment(
                FindFilterDialogFragment instance) {
            FindFilterDialogFragment_MembersInjector.injectFilterViewModelFactory(instance, filterViewModelFactory());
            FindFilterDialogFragment_MembersInjector.injectSearchViewModelFactory(instance, searchViewModelFactory());
            return instance;
        }

        private InstantSearchSuggestionServiceConfigurationProvider instantSearchSuggestionServiceConfigurationProvider(
                ) {
            return FindModule_ProvideInstantSearchSuggestionConfigurationProviderFactory.provideInstantSearchSuggestionConfigurationProvider(findModule, applicationComponent.application);
        }

        /**
         * Feeds the remote search API, the library search API and the library state service. Each
         * of those calls builds its own DAO.
         */
        private LibrarySearchDao librarySearchDao() {
            return FindModule_ProvidesLibrarySearchDaoFactory.providesLibrarySearchDao(findModule, cirrusDatabaseProvider(), FindModule_ProvidesSearchEntityFactoryFactory.providesSearchEntityFactory(findModule), searchFeaturesProvider());
        }

        private LibraryStateService libraryStateService() {
            return FindModule_ProvideLibraryStateServiceFactory.provideLibraryStateService(findModule, librarySearchDao(), searchFeaturesProvider());
        }

        /**
         * The search result converter is the only converter that also takes the metrics service.
         */
        private BrushV2Converter<SearchResponse> namedBrushV2ConverterOfSearchResponse() {
            return FindModule_ProvideSearchResultConverterFactory.provideSearchResultConverter(findModule, applicationComponent.application, FindModule_ProvideCacheImageProviderFactory.provideCacheImageProvider(findModule), searchFeaturesProvider(), searchMetricsService());
        }

        /**
         * The argument order is history, suggestion, search result, then see-more. It must match
         * the provider's parameter list, since three of these share the BrushV2Converter type and
         * only the generic argument tells them apart.
         */
        private ConverterService namedConverterService() {
            return FindModule_ProvideConverterServiceFactory.provideConverterService(findModule, brushV2ConverterOfSearchHistoryQuery(), brushV2ConverterOfSearchSuggestion(), namedBrushV2ConverterOfSearchResponse(), brushV2ConverterOfSeeMoreResponse());
        }

        /**
         * Remote-backed search API. It has the same type as the library one below, so only the
         * method name separates them.
         */
        private SearchApi<GenericSearchResponse> namedSearchApiOfGenericSearchResponse() {
            return FindModule_ProvidesRemoteSearchApiFactory.providesRemoteSearchApi(findModule, searchServiceConfigurationProvider(), searchFeaturesProvider(), FindModule_ProvidesSearchEntityFactoryFactory.providesSearchEntityFactory(findModule), uIConfigurationService(), librarySearchDao());
        }

        /**
         * Library-backed search API built from the local library DAO.
         */
        private SearchApi<GenericSearchResponse> namedSearchApiOfGenericSearchResponse2() {
            return FindModule_ProvidesLibrarySearchApiFactory.providesLibrarySearchApi(findModule, librarySearchDao(), searchFeaturesProvider());
        }

        /**
         * Input to the filter view model factory; it turns SearchFilterSelections into page grid
         * view models.
         */
        private PageGridViewModelConverter<SearchFilterSelections> pageGridViewModelConverterOfSearchFilterSelections(
                ) {
            return FindModule_ProvideFilterSelectionConverterFactory.provideFilterSelectionConverter(findModule, applicationComponent.application, searchFeaturesProvider());
        }

        private SearchEntityDao searchEntityDao() {
            return FindModule_ProvideSearchEntityDaoFactory.provideSearchEntityDao(findModule, appDatabase());
        }

        private SearchFeaturesProvider searchFeaturesProvider() {
            return FindModule_ProvideSearchFeaturesProviderFactory.provideSearchFeaturesProvider(findModule, applicationComponent.application);
        }

        private SearchHistoryService searchHistoryService() {
            return FindModule_ProvideSearchHistoryServiceFactory.provideSearchHistoryService(findModule, searchQueryDao(), searchEntityDao(), uIConfigurationService(), userSettingsService(), searchFeaturesProvider());
        }

        /**
         * The metrics API is taken straight from the module for every service built, so each
         * metrics service gets its own API object from this path.
         */
        private SearchMetricsService searchMetricsService() {
            return FindModule_ProvidesSearchMetricsServiceFactory.providesSearchMetricsService(findModule, FindModule_ProvidesSearchMetricsApiFactory.providesSearchMetricsApi(findModule), searchFeaturesProvider());
        }

        private SearchQueryDao searchQueryDao() {
            return FindModule_ProvideSearchQueryDaoFactory.provideSearchQueryDao(findModule, appDatabase());
        }

        /**
         * Remote API first, library API second. Both share one type, so swapping them still
         * compiles but gives the search service the wrong sources.
         */
        private SearchService searchService() {
            return FindModule_ProvidesSearchServiceFactory.providesSearchService(findModule, namedSearchApiOfGenericSearchResponse(), namedSearchApiOfGenericSearchResponse2(), uIConfigurationService(), searchFeaturesProvider());
        }

        private SearchServiceConfigurationProvider searchServiceConfigurationProvider() {
            return FindModule_ProvideSearchConfigurationProviderFactory.provideSearchConfigurationProvider(findModule, applicationComponent.application);
        }

        /**
         * Combines the regular and instant suggestion configuration providers with UI
         * configuration and feature flags.
         */
        private SearchSuggestionApi searchSuggestionApi() {
            return FindModule_ProvideSearchSuggestionApiFactory.provideSearchSuggestionApi(findModule, searchSuggestionServiceConfigurationProvider(), instantSearchSuggestionServiceConfigurationProvider(), uIConfigurationService(), searchFeaturesProvider());
        }

        private SearchSuggestionService searchSuggestionService() {
            return FindModule_ProvideSearchSuggestionServiceFactory.provideSearchSuggestionService(findModule, searchEntityDao(), searchSuggestionApi(), uIConfigurationService(), searchFeaturesProvider());
        }

        private SearchSuggestionServiceConfigurationProvider searchSuggestionServiceConfigurationProvider(
                ) {
            return FindModule_ProvideSearchSuggestionConfigurationProviderFactory.provideSearchSuggestionConfigurationProvider(findModule, applicationComponent.application);
        }

        /**
         * Largest graph in this subcomponent. Each argument is built on the spot, so one call fans
         * out into many module calls, several of them repeated.
         */
        private SearchViewModelFactory searchViewModelFactory() {
            return FindModule_ProvideSearchViewModelFactoryFactory.provideSearchViewModelFactory(findModule, brushPageGridConverter(), searchSuggestionService(), searchHistoryService(), namedConverterService(), searchService(), searchMetricsService(), searchFeaturesProvider(), uIConfigurationService(), libraryStateService());
        }

        /**
         * The same construction as in EntityTrackingIntentServiceSubcomponentImpl; the two copies
         * are independent and neither caches its result.
         */
        private UIConfigurationService uIConfigurationService() {
            return FindModule_ProvideUIConfigurationServiceFactory.provideUIConfigurationService(findModule, applicationComponent.application, searchFeaturesProvider(), FindModule_ProvideFindFeatureConfigurationProviderFactory.provideFindFeatureConfigurationProvider(findModule));
        }

        private UserSettingsService userSettingsService() {
            return FindModule_ProvideUserSettingsServiceFactory.provideUserSettingsService(findModule, applicationComponent.application);
        }

        @Override
        public void inject(FindFilterDialogFragment fragment) {
            injectFindFilterDialogFragment(fragment);
        }

    }

    /**
     * Subcomponent for FindBrushFragment. It needs only the root component, since the fragment
     * takes nothing from the Find module.
     */
    private static final class FindBrushFragmentSubcomponentImpl
            implements FindAndroidComponentsModule_FindBrushFragment.FindBrushFragmentSubcomponent {
        private final FindBrushFragmentSubcomponentImpl findBrushFragmentSubcomponentImpl = this;

        private final DaggerApplicationComponent applicationComponent;

        private FindBrushFragmentSubcomponentImpl(DaggerApplicationComponent applicationComponent,
                FindBrushFragment fragment) {
            this.applicationComponent = applicationComponent;

        }

        // FindBrushFragment has no members to inject.
        @Override
        public void inject(FindBrushFragment fragment) {
        }

    }

    /**
     * Subcomponent for SearchBrushFragment. It reads the application from the root component and
     * builds user settings from the Find module on each call.
     */
    private static final class SearchBrushFragmentSubcomponentImpl
            implements FindAndroidComponentsModule_SearchBrushFragment.SearchBrushFragmentSubcomponent {
        private final DaggerApplicationComponent applicationComponent;

        private final FindModule findModule;

        private UserSettingsService userSettingsService() {
            return FindModule_ProvideUserSettingsServiceFactory.provideUserSettingsService(findModule, applicationComponent.application);
        }

        /**
         * Delegates to the member injector for SearchBrushFragment.
         */
        @Override
        public void inject(SearchBrushFragment fragment) {
            injectSearchBrushFragment(fragment);
        }

    }
}
