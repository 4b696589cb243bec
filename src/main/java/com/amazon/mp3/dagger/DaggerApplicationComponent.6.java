package com.amazon.mp3.dagger;

import com.amazon.mp3.brush.converters.BrushPageGridConverter;
import com.amazon.mp3.find.dagger.FindAndroidComponentsModule_CarModeSearchBrushFragment;
import com.amazon.mp3.find.dagger.FindAndroidComponentsModule_FindLandingFragment;
import com.amazon.mp3.find.dagger.FindAndroidComponentsModule_SearchBrushFragment;
import com.amazon.mp3.find.dagger.FindModule;
import com.amazon.mp3.find.dagger.FindModule_ProvideAppDatabaseFactory;
import com.amazon.mp3.find.dagger.FindModule_ProvideCacheImageProviderFactory;
import com.amazon.mp3.find.dagger.FindModule_ProvideCarModeConverterServiceFactory;
import com.amazon.mp3.find.dagger.FindModule_ProvideCarModeSearchResultConverterFactory;
import com.amazon.mp3.find.dagger.FindModule_ProvideCarModeTransformerServiceFactory;
import com.amazon.mp3.find.dagger.FindModule_ProvideConverterServiceFactory;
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
import com.amazon.mp3.find.dagger.FindModule_ProviderBrushPageGridConverterFactory;
import com.amazon.mp3.find.dagger.FindModule_ProvidesCarModeSearchViewModelFactoryFactory;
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
import com.amazon.mp3.find.view.CarModeSearchBrushFragment;
import com.amazon.mp3.find.view.CarModeSearchBrushFragment_MembersInjector;
import com.amazon.mp3.find.view.FindLandingFragment;
import com.amazon.mp3.find.view.SearchBrushFragment;
import com.amazon.mp3.find.view.SearchBrushFragment_MembersInjector;
import com.amazon.music.find.api.SearchApi;
import com.amazon.music.find.api.searchsuggestion.SearchSuggestionApi;
import com.amazon.music.find.converter.BrushV2Converter;
import com.amazon.music.find.data.database.AppDatabase;
import com.amazon.music.find.data.database.CirrusDatabaseProvider;
import com.amazon.music.find.data.database.LibrarySearchDao;
import com.amazon.music.find.data.database.SearchEntityDao;
import com.amazon.music.find.data.database.SearchQueryDao;
import com.amazon.music.find.metrics.SearchMetricsService;
import com.amazon.music.find.model.SearchHistoryQuery;
import com.amazon.music.find.model.SearchSuggestion;
import com.amazon.music.find.model.search.GenericSearchResponse;
import com.amazon.music.find.model.search.SearchResponse;
import com.amazon.music.find.model.search.SeeMoreResponse;
import com.amazon.music.find.providers.SearchFeaturesProvider;
import com.amazon.music.find.service.ConverterService;
import com.amazon.music.find.service.LibraryStateService;
import com.amazon.music.find.service.SearchHistoryService;
import com.amazon.music.find.service.SearchService;
import com.amazon.music.find.service.SearchSuggestionService;
import com.amazon.music.find.service.UIConfigurationService;
import com.amazon.music.find.viewmodels.CarModeSearchViewModelFactory;
import com.amazon.music.find.viewmodels.SearchViewModelFactory;
import com.amazon.music.skyfire.ui.fragment.TemplateFragment_MembersInjector;
import com.amazon.music.skyfire.ui.providers.ContextMenuProvider;
import com.amazon.music.skyfire.ui.providers.ExternalActionProvider;
import com.amazon.music.skyfire.ui.providers.NavigationProvider;
import com.amazon.music.skyfire.ui.providers.PlaybackProvider;
import com.amazon.music.skyfire.ui.providers.SkyFireConfigurationProvider;
import com.amazon.music.skyfire.ui.providers.SkyFireProvider;
import com.amazon.music.skyfire.ui.providers.UpsellProvider;

import javax.inject.Provider;

/**
 * Object graph for the application; each nested class wires the dependencies of one fragment type
 * by calling the FindModule factory methods directly rather than holding cached instances.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
  private final DaggerApplicationComponent applicationComponent = this;

  /**
   * Builds the car-mode search screen's dependencies. Nothing here is cached, so every private
   * method returns whatever the FindModule factory returns on that call; if a provider method
   * creates a new object, each call site gets its own copy.
   */
  private static final class CarModeSearchBrushFragmentSubcomponentImpl implements FindAndroidComponentsModule_CarModeSearchBrushFragment.CarModeSearchBrushFragmentSubcomponent {
    private final CarModeSearchBrushFragmentSubcomponentImpl carModeSearchBrushFragmentSubcomponentImpl = this;

    private final DaggerApplicationComponent applicationComponent;

    private final FindModule findModule;

    /**
     * The fragment argument is accepted but not stored; only the application component and the
     * module are kept for later calls.
     */
    private CarModeSearchBrushFragmentSubcomponentImpl(DaggerApplicationComponent applicationComponent,
        FindModule findModule, CarModeSearchBrushFragment fragment) {
      this.applicationComponent = applicationComponent;
      this.findModule = findModule;
    }

    /**
     * Calling this method rebuilds the whole graph beneath it, so searchFeaturesProvider() is
     * called again for each dependency that takes it, plus once for the view model factory itself.
     */
    private CarModeSearchViewModelFactory carModeSearchViewModelFactory() {
      // Unlike the other dependencies, the transformer service is fetched straight from the module
      // factory because it needs nothing but the module.
      return FindModule_ProvidesCarModeSearchViewModelFactoryFactory.providesCarModeSearchViewModelFactory(findModule, brushPageGridConverter(), namedConverterService(), FindModule_ProvideCarModeTransformerServiceFactory.provideCarModeTransformerService(findModule), searchService(), searchMetricsService(), searchFeaturesProvider(), uIConfigurationService());
    }

    private BrushPageGridConverter brushPageGridConverter() {
      return FindModule_ProviderBrushPageGridConverterFactory.providerBrushPageGridConverter(findModule, applicationComponent.application);
    }

    private UIConfigurationService uIConfigurationService() {
      return FindModule_ProvideUIConfigurationServiceFactory.provideUIConfigurationService(findModule, applicationComponent.application, searchFeaturesProvider(), FindModule_ProvideFindFeatureConfigurationProviderFactory.provideFindFeatureConfigurationProvider(findModule));
    }

    private SearchFeaturesProvider searchFeaturesProvider() {
      return FindModule_ProvideSearchFeaturesProviderFactory.provideSearchFeaturesProvider(findModule, applicationComponent.application);
    }

    /**
     * Returns the car-mode converter service, which wraps only the search-response converter. The
     * regular search screen's converter service also takes history, suggestion and see-more
     * converters.
     */
    private ConverterService namedConverterService() {
      return FindModule_ProvideCarModeConverterServiceFactory.provideCarModeConverterService(findModule, namedBrushV2ConverterOfSearchResponse());
    }

    /**
     * Car-mode result converter; unlike the regular search screen's result converter, it is not
     * handed a metrics service.
     */
    private BrushV2Converter<SearchResponse> namedBrushV2ConverterOfSearchResponse() {
      // The cache image provider comes fresh from the module factory on each call and is not
      // shared with any other converter in this class.
      return FindModule_ProvideCarModeSearchResultConverterFactory.provideCarModeSearchResultConverter(findModule, applicationComponent.application, FindModule_ProvideCacheImageProviderFactory.provideCacheImageProvider(findModule), searchFeaturesProvider());
    }

    /**
     * The search service receives two search APIs of the same type: the remote API first and the
     * local library API second. Swapping the two arguments still compiles, because their types are
     * identical.
     */
    private SearchService searchService() {
      return FindModule_ProvidesSearchServiceFactory.providesSearchService(findModule, namedSearchApiOfGenericSearchResponse(), namedSearchApiOfGenericSearchResponse2(), uIConfigurationService(), searchFeaturesProvider());
    }

    /**
     * Remote search API. It also receives the library DAO, which makes this DAO a dependency of
     * both search APIs.
     */
    private SearchApi<GenericSearchResponse> namedSearchApiOfGenericSearchResponse() {
      return FindModule_ProvidesRemoteSearchApiFactory.providesRemoteSearchApi(findModule, searchServiceConfigurationProvider(), searchFeaturesProvider(), FindModule_ProvidesSearchEntityFactoryFactory.providesSearchEntityFactory(findModule), uIConfigurationService(), librarySearchDao());
    }

    private SearchServiceConfigurationProvider searchServiceConfigurationProvider() {
      return FindModule_ProvideSearchConfigurationProviderFactory.provideSearchConfigurationProvider(findModule, applicationComponent.application);
    }

    /**
     * Each call reaches the module's DAO factory again, passing a freshly provided database
     * provider and entity factory, so the two search APIs can end up with separate DAO objects
     * unless the module returns shared ones.
     */
    private LibrarySearchDao librarySearchDao() {
      return FindModule_ProvidesLibrarySearchDaoFactory.providesLibrarySearchDao(findModule, cirrusDatabaseProvider(), FindModule_ProvidesSearchEntityFactoryFactory.providesSearchEntityFactory(findModule), searchFeaturesProvider());
    }

    private CirrusDatabaseProvider cirrusDatabaseProvider() {
      return FindModule_ProvidesCirrusDatabaseProviderFactory.providesCirrusDatabaseProvider(findModule, applicationComponent.application);
    }

    /**
     * Local library search API, backed by the same kind of DAO that the remote API receives.
     */
    private SearchApi<GenericSearchResponse> namedSearchApiOfGenericSearchResponse2() {
      return FindModule_ProvidesLibrarySearchApiFactory.providesLibrarySearchApi(findModule, librarySearchDao(), searchFeaturesProvider());
    }

    private SearchMetricsService searchMetricsService() {
      return FindModule_ProvidesSearchMetricsServiceFactory.providesSearchMetricsService(findModule, FindModule_ProvidesSearchMetricsApiFactory.providesSearchMetricsApi(findModule), searchFeaturesProvider());
    }

    @Override
    public void inject(CarModeSearchBrushFragment instance) {
      injectCarModeSearchBrushFragment(instance);
    }

    /**
     * The view model factory is the only member set here; it is built at injection time, so every
     * inject call builds a new graph.
     */
    private CarModeSearchBrushFragment injectCarModeSearchBrushFragment(
        CarModeSearchBrushFragment instance) {
      CarModeSearchBrushFragment_MembersInjector.injectViewModelFactory(instance, carModeSearchViewModelFactory());
      return instance;
    }
  }

  /**
   * Subcomponent for the landing fragment, built on template fragment injection. Each injected
   * value is read from its Provider field when injection runs.
   */
  private static final class FindLandingFragmentSubcomponentImpl implements FindAndroidComponentsModule_FindLandingFragment.FindLandingFragmentSubcomponent {
    /**
     * None of these Provider fields is assigned anywhere in this class, so each must be set before
     * injectFindLandingFragment runs, or its get() call throws a NullPointerException.
     */
    private Provider<UpsellProvider> provideUpsellProvider;

    private Provider<NavigationProvider> provideNavigationProvider;

    private Provider<com.amazon.music.skyfire.ui.providers.StyleSheetProvider> provideStyleSheetProvider;

    private Provider<PlaybackProvider> providePlaybackProvider;

    private Provider<ExternalActionProvider> provideExternalActionProvider;

    private Provider<ContextMenuProvider> provideContextMenuProvider;

    private Provider<SkyFireConfigurationProvider> provideSkyFireConfigurationProvider;

    private Provider<SkyFireProvider> provideSkyFireProvider;

    /**
     * Sets each template-fragment dependency by calling get() on its provider. Whether two
     * fragments receive the same object depends on the provider's scoping.
     */
    private FindLandingFragment injectFindLandingFragment(FindLandingFragment instance) {
      TemplateFragment_MembersInjector.injectStyleSheetProvider(instance, provideStyleSheetProvider.get());
      // This value comes from a method call instead of a Provider field, unlike the other
      // injections here.
      TemplateFragment_MembersInjector.injectElementBindingProvider(instance, elementBindingProvider());
      TemplateFragment_MembersInjector.injectExternalActionProvider(instance, provideExternalActionProvider.get());
      TemplateFragment_MembersInjector.injectSkyFireProvider(instance, provideSkyFireProvider.get());
      TemplateFragment_MembersInjector.injectSkyFireConfigurationProvider(instance, provideSkyFireConfigurationProvider.get());
      TemplateFragment_MembersInjector.injectContextMenuProvider(instance, provideContextMenuProvider.get());
      TemplateFragment_MembersInjector.injectPlaybackProvider(instance, providePlaybackProvider.get());
      TemplateFragment_MembersInjector.injectUpsellProvider(instance, provideUpsellProvider.get());
      TemplateFragment_MembersInjector.injectNavigationProvider(instance, provideNavigationProvider.get());
      return instance;
    }

    @Override
    public void inject(FindLandingFragment instance) {
      injectFindLandingFragment(instance);
    }
  }

  /**
   * Builds the full search screen's dependencies, with the same no-caching behavior as the
   * car-mode subcomponent, so each accessor rebuilds its sub-graph on every call.
   */
  private static final class SearchBrushFragmentSubcomponentImpl implements FindAndroidComponentsModule_SearchBrushFragment.SearchBrushFragmentSubcomponent {
    private final SearchBrushFragmentSubcomponentImpl searchBrushFragmentSubcomponentImpl = this;

    private final DaggerApplicationComponent applicationComponent;

    private final FindModule findModule;

    /**
     * As in the car-mode subcomponent, the fragment argument is accepted and then dropped.
     */
    private SearchBrushFragmentSubcomponentImpl(DaggerApplicationComponent applicationComponent,
        FindModule findModule, SearchBrushFragment fragment) {
      this.applicationComponent = applicationComponent;
      this.findModule = findModule;
    }

    /**
     * Ten dependencies go in, in positional order, matching the module's provider signature.
     * Several of them (the library DAO, the feature provider, the UI configuration) are rebuilt
     * separately for each consumer.
     */
    private SearchViewModelFactory searchViewModelFactory() {
      return FindModule_ProvideSearchViewModelFactoryFactory.provideSearchViewModelFactory(findModule, brushPageGridConverter(), searchSuggestionService(), searchHistoryService(), namedConverterService(), searchService(), searchMetricsService(), searchFeaturesProvider(), uIConfigurationService(), libraryStateService());
    }

    private BrushPageGridConverter brushPageGridConverter() {
      return FindModule_ProviderBrushPageGridConverterFactory.providerBrushPageGridConverter(findModule, applicationComponent.application);
    }

    private UIConfigurationService uIConfigurationService() {
      return FindModule_ProvideUIConfigurationServiceFactory.provideUIConfigurationService(findModule, applicationComponent.application, searchFeaturesProvider(), FindModule_ProvideFindFeatureConfigurationProviderFactory.provideFindFeatureConfigurationProvider(findModule));
    }

    private SearchFeaturesProvider searchFeaturesProvider() {
      return FindModule_ProvideSearchFeaturesProviderFactory.provideSearchFeaturesProvider(findModule, applicationComponent.application);
    }

    private SearchSuggestionService searchSuggestionService() {
      return FindModule_ProvideSearchSuggestionServiceFactory.provideSearchSuggestionService(findModule, searchEntityDao(), searchSuggestionApi(), uIConfigurationService(), searchFeaturesProvider());
    }

    private SearchEntityDao searchEntityDao() {
      return FindModule_ProvideSearchEntityDaoFactory.provideSearchEntityDao(findModule, appDatabase());
    }

    /**
     * Both the search entity DAO and the search query DAO call this method, so each one gets its
     * own provider call for the app database. Sharing happens only if the module returns a single
     * shared database.
     */
    private AppDatabase appDatabase() {
      return FindModule_ProvideAppDatabaseFactory.provideAppDatabase(findModule, applicationComponent.application);
    }

    /**
     * The suggestion API takes two configuration providers, the regular one and the instant one,
     * which are separate types, so the argument order is enforced by the compiler.
     */
    private SearchSuggestionApi searchSuggestionApi() {
      return FindModule_ProvideSearchSuggestionApiFactory.provideSearchSuggestionApi(findModule, searchSuggestionServiceConfigurationProvider(), instantSearchSuggestionServiceConfigurationProvider(), uIConfigurationService(), searchFeaturesProvider());
    }

    private SearchSuggestionServiceConfigurationProvider searchSuggestionServiceConfigurationProvider(
        ) {
      return FindModule_ProvideSearchSuggestionConfigurationProviderFactory.provideSearchSuggestionConfigurationProvider(findModule, applicationComponent.application);
    }

    private InstantSearchSuggestionServiceConfigurationProvider instantSearchSuggestionServiceConfigurationProvider(
        ) {
      return FindModule_ProvideInstantSearchSuggestionConfigurationProviderFactory.provideInstantSearchSuggestionConfigurationProvider(findModule, applicationComponent.application);
    }

    private SearchHistoryService searchHistoryService() {
      // The history service is the only dependency here that reaches back into the application
      // component, through userSettingsService(), to get user settings.
      return FindModule_ProvideSearchHistoryServiceFactory.provideSearchHistoryService(findModule, searchQueryDao(), searchEntityDao(), uIConfigurationService(), applicationComponent.userSettingsService(), searchFeaturesProvider());
    }

    private SearchQueryDao searchQueryDao() {
      return FindModule_ProvideSearchQueryDaoFactory.provideSearchQueryDao(findModule, appDatabase());
    }

    /**
     * Combines four converters, one each for history, suggestions, search results and see-more
     * results. The order is fixed by the module's parameter list, and each position has a distinct
     * generic type.
     */
    private ConverterService namedConverterService() {
      return FindModule_ProvideConverterServiceFactory.provideConverterService(findModule, brushV2ConverterOfSearchHistoryQuery(), brushV2ConverterOfSearchSuggestion(), namedBrushV2ConverterOfSearchResponse(), brushV2ConverterOfSeeMoreResponse());
    }

    private BrushV2Converter<SearchHistoryQuery> brushV2ConverterOfSearchHistoryQuery() {
      return FindModule_ProvideSearchHistoryConverterFactory.provideSearchHistoryConverter(findModule, applicationComponent.application, FindModule_ProvideCacheImageProviderFactory.provideCacheImageProvider(findModule), searchFeaturesProvider());
    }

    private BrushV2Converter<SearchSuggestion> brushV2ConverterOfSearchSuggestion() {
      return FindModule_ProvideSearchSuggestionConverterFactory.provideSearchSuggestionConverter(findModule, applicationComponent.application, FindModule_ProvideCacheImageProviderFactory.provideCacheImageProvider(findModule), searchFeaturesProvider(), uIConfigurationService());
    }

    /**
     * Unlike the car-mode variant, this result converter receives the metrics service, which
     * builds its own metrics API.
     */
    private BrushV2Converter<SearchResponse> namedBrushV2ConverterOfSearchResponse() {
      return FindModule_ProvideSearchResultConverterFactory.provideSearchResultConverter(findModule, applicationComponent.application, FindModule_ProvideCacheImageProviderFactory.provideCacheImageProvider(findModule), searchFeaturesProvider(), searchMetricsService());
    }

    private BrushV2Converter<SeeMoreResponse> brushV2ConverterOfSeeMoreResponse() {
      return FindModule_ProvideSeeMoreResultConverterFactory.provideSeeMoreResultConverter(findModule, applicationComponent.application, FindModule_ProvideCacheImageProviderFactory.provideCacheImageProvider(findModule), searchFeaturesProvider());
    }

    /**
     * Built the same way as the car-mode search service: remote API first, library API second.
     */
    private SearchService searchService() {
      return FindModule_ProvidesSearchServiceFactory.providesSearchService(findModule, namedSearchApiOfGenericSearchResponse(), namedSearchApiOfGenericSearchResponse2(), uIConfigurationService(), searchFeaturesProvider());
    }

    private SearchApi<GenericSearchResponse> namedSearchApiOfGenericSearchResponse() {
      return FindModule_ProvidesRemoteSearchApiFactory.providesRemoteSearchApi(findModule, searchServiceConfigurationProvider(), searchFeaturesProvider(), FindModule_ProvidesSearchEntityFactoryFactory.providesSearchEntityFactory(findModule), uIConfigurationService(), librarySearchDao());
    }

    private SearchServiceConfigurationProvider searchServiceConfigurationProvider() {
      return FindModule_ProvideSearchConfigurationProviderFactory.provideSearchConfigurationProvider(findModule, applicationComponent.application);
    }

    private LibrarySearchDao librarySearchDao() {
      return FindModule_ProvidesLibrarySearchDaoFactory.providesLibrarySearchDao(findModule, cirrusDatabaseProvider(), FindModule_ProvidesSearchEntityFactoryFactory.providesSearchEntityFactory(findModule), searchFeaturesProvider());
    }

    private CirrusDatabaseProvider cirrusDatabaseProvider() {
      return FindModule_ProvidesCirrusDatabaseProviderFactory.providesCirrusDatabaseProvider(findModule, applicationComponent.application);
    }

    private SearchApi<GenericSearchResponse> namedSearchApiOfGenericSearchResponse2() {
      return FindModule_ProvidesLibrarySearchApiFactory.providesLibrarySearchApi(findModule, librarySearchDao(), searchFeaturesProvider());
    }

    private SearchMetricsService searchMetricsService() {
      return FindModule_ProvidesSearchMetricsServiceFactory.providesSearchMetricsService(findModule, FindModule_ProvidesSearchMetricsApiFactory.providesSearchMetricsApi(findModule), searchFeaturesProvider());
    }

    /**
     * Library state reads from its own library DAO, which is built apart from the ones the search
     * APIs receive.
     */
    private LibraryStateService libraryStateService() {
      return FindModule_ProvideLibraryStateServiceFactory.provideLibraryStateService(findModule, librarySearchDao(), searchFeaturesProvider());
    }

    @Override
    public void inject(SearchBrushFragment instance) {
      injectSearchBrushFragment(instance);
    }

    /**
     * Injects only the view model factory; every call builds the full graph described above again.
     */
    private SearchBrushFragment injectSearchBrushFragment(SearchBrushFragment instance) {
      SearchBrushFragment_MembersInjector.injectSearchViewModelFactory(instance, searchViewModelFactory());
      return instance;
    }
  }
}
