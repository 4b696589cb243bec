/*
 * Builds the search feature's object graph for Dagger, and also offers a hand-wired path that
 * builds a SearchService without the injector. The companion holds private factory helpers that
 * both paths call, so each interface maps to the same implementation whichever way it is built.
 * The @Provides methods carry no scope annotation, so Dagger calls them again for each request and
 * each consumer gets its own instance. The "carMode" and "library" qualifiers keep apart bindings
 * that share a type. Several bindings choose between implementations at provision time, based on
 * feature gates read through Providers or on configuration that may be null, and fall back to
 * empty implementations when configuration is missing.
 */
package com.amazon.mp3.find.dagger

import android.content.Context

import com.amazon.mp3.brush.converters.BrushPageGridConverter
import com.amazon.mp3.dmsfcore.providers.DMSFContextMenuProvider
import com.amazon.mp3.dmsfcore.providers.DMSFDownloadProvider
import com.amazon.mp3.dmsfcore.providers.DMSFEnvironmentProvider
import com.amazon.mp3.dmsfcore.providers.DMSFLibraryProvider
import com.amazon.mp3.dmsfcore.providers.DMSFNavigationProvider
import com.amazon.mp3.dmsfcore.providers.DMSFNotificationProvider
import com.amazon.mp3.dmsfcore.providers.DMSFSharingProvider
import com.amazon.mp3.dmsfcore.providers.DMSFStorageProvider
import com.amazon.mp3.dmsfcore.providers.DMSFStyleSheetProvider
import com.amazon.mp3.dmsfcore.providers.DMSFUpsellProvider
import com.amazon.mp3.dmsfcore.providers.DMSFUserSubscriptionProvider
import com.amazon.mp3.explore.providers.ExploreAnimationProvider
import com.amazon.mp3.explore.providers.ExploreCastingProvider
import com.amazon.mp3.explore.providers.ExploreExplicitFilterProvider
import com.amazon.mp3.explore.providers.ExplorePlaybackProvider
import com.amazon.mp3.explore.providers.ExploreSkyFireConfigurationProvider
import com.amazon.mp3.explore.providers.ExploreWakeWordProvider
import com.amazon.mp3.find.skyfire.FindExternalActionProvider
import com.amazon.mp3.find.skyfire.providers.FindChromeProvider
import com.amazon.music.explore.providers.AnimationProvider
import com.amazon.music.explore.providers.CastingProvider
import com.amazon.music.explore.providers.ExplicitFilterProvider
import com.amazon.music.explore.providers.WakeWordProvider
import com.amazon.music.find.api.CachedRemoteSearchApi
import com.amazon.music.find.api.EmptyRemoteSearchApi
import com.amazon.music.find.api.LocalLibrarySearchApi
import com.amazon.music.find.api.RemoteSearchApi
import com.amazon.music.find.api.SearchApi
import com.amazon.music.find.api.searchsuggestion.EmptySearchSuggestionApi
import com.amazon.music.find.api.searchsuggestion.SearchSuggestionApi
import com.amazon.music.find.api.searchsuggestion.SyncInstantSearchSuggestionApi
import com.amazon.music.find.api.searchsuggestion.SyncSearchSuggestionApi
import com.amazon.music.find.converter.BlendedSearchHistoryConverterBrushV2
import com.amazon.music.find.converter.BrushV2Converter
import com.amazon.music.find.converter.CarModeSearchResultConverterBrushV2
import com.amazon.music.find.converter.FilterSelectionConverter
import com.amazon.music.find.converter.LegacySearchHistoryConverterBrushV2
import com.amazon.music.find.converter.PageGridViewModelConverter
import com.amazon.music.find.converter.SearchResultConverterBrushV2
import com.amazon.music.find.converter.SearchSuggestionConverterBrushV2
import com.amazon.music.find.converter.SeeMoreResultConverterBrushV2
import com.amazon.music.find.data.database.AppDatabase
import com.amazon.music.find.data.database.CirrusDatabaseProvider
import com.amazon.music.find.data.database.LibrarySearchDao
import com.amazon.music.find.data.database.SearchEntityDao
import com.amazon.music.find.data.database.SearchQueryDao
import com.amazon.music.find.data.database.SqliteLibrarySearchDao
import com.amazon.music.find.featuregating.FindFeatureConfigurationProvider
import com.amazon.music.find.featuregating.FindFeatureConfigurationProviderDefault
import com.amazon.music.find.featuregating.FindFeatureGating
import com.amazon.music.find.metrics.SearchMetricsApi
import com.amazon.music.find.metrics.SearchMetricsApiDefault
import com.amazon.music.find.metrics.SearchMetricsService
import com.amazon.music.find.metrics.SearchMetricsServiceDefault
import com.amazon.music.find.model.SearchHistoryQuery
import com.amazon.music.find.model.SearchSuggestion
import com.amazon.music.find.model.filter.SearchFilterSelections
import com.amazon.music.find.model.search.GenericSearchResponse
import com.amazon.music.find.model.search.SearchResponse
import com.amazon.music.find.model.search.SeeMoreResponse
import com.amazon.music.find.providers.CacheImageProvider
import com.amazon.music.find.providers.SearchEntityFactory
import com.amazon.music.find.providers.SearchFeaturesProvider
import com.amazon.music.find.service.CarModeConverterServiceBrushV2
import com.amazon.music.find.service.CarModeSearchResultTransformer
import com.amazon.music.find.service.ConverterService
import com.amazon.music.find.service.ConverterServiceBrushV2
import com.amazon.music.find.service.EntityTrackingService
import com.amazon.music.find.service.EntityTrackingServiceDefault
import com.amazon.music.find.service.LibraryStateService
import com.amazon.music.find.service.LibraryStateServiceDefault
import com.amazon.music.find.service.SearchHistoryService
import com.amazon.music.find.service.SearchHistoryServiceDefault
import com.amazon.music.find.service.SearchResultTransformerService
import com.amazon.music.find.service.SearchService
import com.amazon.music.find.service.SearchServiceDefault
import com.amazon.music.find.service.SearchSuggestionService
import com.amazon.music.find.service.SearchSuggestionServiceDefault
import com.amazon.music.find.service.UIConfigurationService
import com.amazon.music.find.service.UIConfigurationServiceDefault
import com.amazon.music.find.service.UserSettingsService
import com.amazon.music.find.service.UserSettingsServiceDefault
import com.amazon.music.find.skyfire.providers.FindElementBindingProvider
import com.amazon.music.find.skyfire.providers.FindNetworkInterceptorProvider
import com.amazon.music.find.viewmodels.CarModeSearchViewModelFactory
import com.amazon.music.find.viewmodels.FilterViewModelFactory
import com.amazon.music.find.viewmodels.SearchHostViewModelFactory
import com.amazon.music.find.viewmodels.SearchViewModelFactory
import com.amazon.music.platform.locator.Providers
import com.amazon.music.platform.providers.AuthenticationProvider
import com.amazon.music.platform.providers.BuildInfoProvider
import com.amazon.music.platform.providers.ConfigurationProvider
import com.amazon.music.platform.providers.CustomerMetadataProvider
import com.amazon.music.platform.providers.DeviceInfoProvider
import com.amazon.music.platform.providers.FeatureGateProvider
import com.amazon.music.platform.providers.MetricsProvider
import com.amazon.music.platform.providers.WeblabProvider
import com.amazon.music.skyfire.core.network.CapabilitiesInfo
import com.amazon.music.skyfire.core.network.NetworkInterceptor
import com.amazon.music.skyfire.ui.providers.ChromeProvider
import com.amazon.music.skyfire.ui.providers.ContextMenuProvider
import com.amazon.music.skyfire.ui.providers.DownloadProvider
import com.amazon.music.skyfire.ui.providers.ElementBindingProvider
import com.amazon.music.skyfire.ui.providers.EnvironmentProvider
import com.amazon.music.skyfire.ui.providers.ExternalActionProvider
import com.amazon.music.skyfire.ui.providers.LibraryProvider
import com.amazon.music.skyfire.ui.providers.NavigationProvider
import com.amazon.music.skyfire.ui.providers.NotificationProvider
import com.amazon.music.skyfire.ui.providers.PlaybackProvider
import com.amazon.music.skyfire.ui.providers.SharingProvider
import com.amazon.music.skyfire.ui.providers.SkyFireConfigurationProvider
import com.amazon.music.skyfire.ui.providers.SkyFireProvider
import com.amazon.music.skyfire.ui.providers.StorageProvider
import com.amazon.music.skyfire.ui.providers.StyleSheetProvider
import com.amazon.music.skyfire.ui.providers.UpsellProvider
import com.amazon.music.skyfire.ui.providers.UserSubscriptionProvider
import com.amazon.music.skyfire.ui.providers.impl.DefaultSkyFireProvider

import dagger.Module
import dagger.Provides

import javax.inject.Named

import kotlin.jvm.JvmStatic

/**
 * Binds the search services, converters, view-model factories and SkyFire UI providers; most
 * inputs come from other bindings here, while Context, AuthenticationProvider,
 * CustomerMetadataProvider, DeviceInfoProvider and BuildInfoProvider must be bound elsewhere in
 * the component.
 */
@Module
internal class FindModule {
    companion object {

        /**
         * Returns a fresh provider on every call; nothing is cached, so each caller reads
         * configuration through its own instance.
         */
        @JvmStatic
        private fun createSearchConfigurationProvider(context: Context): SearchServiceConfigurationProvider {
            return SearchServiceConfigurationProvider(context)
        }

        /**
         * Builds a SearchFeaturesProviderDefault, the same class that backs
         * SearchFeaturesProvider, but as a separate instance from any features provider created
         * elsewhere in the graph.
         */
        @JvmStatic
        private fun createCapabilitiesInfoProvider(context: Context): CapabilitiesInfo {
            return SearchFeaturesProviderDefault(context)
        }

        @JvmStatic
        private fun createNetworkInterceptorProvider(): NetworkInterceptor {
            return FindNetworkInterceptorProvider()
        }

        @JvmStatic
        private fun createSearchFeaturesProvider(context: Context): SearchFeaturesProvider {
            return SearchFeaturesProviderDefault(context)
        }

        @JvmStatic
        private fun createCirrusDatabaseProvider(context: Context): CirrusDatabaseProvider {
            return CirrusDatabaseProviderDefault(context)
        }

        @JvmStatic
        private fun createSearchEntityFactory(): SearchEntityFactory {
            return SearchEntityFactoryDefault()
        }

        @JvmStatic
        fun initializeSearchService(context: Context): SearchService {
            // setup search service
            val searchConfigurationProvider = createSearchConfigurationProvider(context)
            // One features provider is made here and passed to every object in this chain, whereas
            // under Dagger each binding that asks for one gets its own instance.
            val featuresProvider = createSearchFeaturesProvider(context)
            val searchEntityFactory = createSearchEntityFactory()
            val cirrusDatabaseProvider = createCirrusDatabaseProvider(context)
            // The feature configuration provider is read from Providers at this point, so the
            // ConfigurationProvider, WeblabProvider and FeatureGateProvider registered there are
            // the ones that take effect.
            val uiConfigurationService = createUiConfigurationService(context, featuresProvider, createFindFeatureConfigurationProvider())

            // The DAO is built before both search APIs because both take it; a single instance is
            // shared by the remote and library APIs in this path.
            val librarySearchDao = createLibrarySearchDao(
                    databaseProvider = cirrusDatabaseProvider,
                    searchEntityFactory = searchEntityFactory,
                    searchFeaturesProvider = featuresProvider)

            // Resolves to a cached, a purely remote or an empty catalog API, depending on
            // configuration and the caching flag; see createRemoteSearchApi.
            val remoteSearchApi = createRemoteSearchApi(
                    configurationProvider = searchConfigurationProvider,
                    searchFeaturesProvider = featuresProvider,
                    searchEntityFactory = searchEntityFactory,
                    uiConfigurationService = uiConfigurationService,
                    librarySearchDao = librarySearchDao
            )

            // Library search reads only through the shared DAO and ignores the remote
            // configuration, so it is built even when the catalog API is empty.
            val api = createLibrarySearchApi(
                    librarySearchDao = librarySearchDao,
                    searchFeaturesProvider = featuresProvider)

            // The remote API goes in as the catalog source and the local API as the library
            // source; swapping these two arguments would type-check but route queries to the wrong
            // backend.
            return createSearchService(
                    catalogSearchApi = remoteSearchApi,
                    librarySearchApi = api,
                    uiConfigurationService = uiConfigurationService,
                    featuresProvider = featuresProvider)
        }

        /**
         * Every DAO is SQLite-backed and reads through the Cirrus database provider, with the
         * entity factory building result entities.
         */
        @JvmStatic
        private fun createLibrarySearchDao(
                databaseProvider: CirrusDatabaseProvider,
                searchEntityFactory: SearchEntityFactory,
                searchFeaturesProvider: SearchFeaturesProvider
        ): LibrarySearchDao {

            return SqliteLibrarySearchDao(databaseProvider, searchEntityFactory, searchFeaturesProvider)
        }

        @JvmStatic
        private fun createRemoteSearchApi(
                configurationProvider: SearchServiceConfigurationProvider,
                searchFeaturesProvider: SearchFeaturesProvider,
                searchEntityFactory: SearchEntityFactory,
                uiConfigurationService: UIConfigurationService,
                librarySearchDao: LibrarySearchDao): SearchApi<GenericSearchResponse> {
            // Read once into a local so the null check and both constructors see the same value,
            // which also lets Kotlin smart-cast it to non-null.
            val searchConfiguration = configurationProvider.configuration
            // Three outcomes: configuration present with caching on gives CachedRemoteSearchApi;
            // present with caching off gives RemoteSearchApi; null gives EmptyRemoteSearchApi,
            // whatever the caching flag.
            return if (searchConfiguration != null) {
                // The caching flag is read once, at construction, so the choice between cached and
                // uncached stays fixed for the lifetime of the returned API.
                if (searchFeaturesProvider.isSearchResultsCachingEnabled) {
                    // Remote search with local caching.
                    CachedRemoteSearchApi(
                            searchConfiguration = searchConfiguration,
                            searchFeaturesProvider = searchFeaturesProvider,
                            searchEntityFactory = searchEntityFactory,
                            uiConfigurationService = uiConfigurationService,
                            librarySearchDao = librarySearchDao)
                } else {
                    // Default purely remote search API - no local cache.
                    RemoteSearchApi(
                            searchConfiguration = searchConfiguration,
                            searchFeaturesProvider = searchFeaturesProvider,
                            searchEntityFactory = searchEntityFactory,
                            uiConfigurationService = uiConfigurationService,
                            librarySearchDao = librarySearchDao)
                }
            } else {
                EmptyRemoteSearchApi()
            }
        }

        @JvmStatic
        private fun createLibrarySearchApi(librarySearchDao: LibrarySearchDao, searchFeaturesProvider: SearchFeaturesProvider): SearchApi<GenericSearchResponse> {
            return LocalLibrarySearchApi(librarySearchDao, searchFeaturesProvider)
        }

        /**
         * Shared by the hand-wired path and provideUIConfigurationService, so both build the UI
         * configuration the same way.
         */
        @JvmStatic
        private fun createUiConfigurationService(context: Context, searchFeaturesProvider: SearchFeaturesProvider, findFeatureConfigProvider: FindFeatureConfigurationProvider): UIConfigurationService {
            return UIConfigurationServiceDefault(context, searchFeaturesProvider, findFeatureConfigProvider)
        }

        /**
         * Does the same lookups as provideFindFeatureConfigurationProvider, in the same order, so
         * both paths gate features identically.
         */
        @JvmStatic
        private fun createFindFeatureConfigurationProvider(): FindFeatureConfigurationProvider {
            return FindFeatureConfigurationProviderDefault(Providers.get(ConfigurationProvider::class.java),
                    Providers.get(WeblabProvider::class.java), Providers.get(FeatureGateProvider::class.java))
        }

        @JvmStatic
        private fun createSearchService(
                catalogSearchApi: SearchApi<GenericSearchResponse>,
                librarySearchApi: SearchApi<GenericSearchResponse>,
                uiConfigurationService: UIConfigurationService,
                featuresProvider: SearchFeaturesProvider
        ): SearchService {
            // The argument order is catalog, library, UI configuration, features, and it must
            // match SearchServiceDefault's constructor.
            return SearchServiceDefault(catalogSearchApi, librarySearchApi, uiConfigurationService, featuresProvider)
        }
    }

    /**
     * This converter and provideSearchResultConverter both return
     * BrushV2Converter<SearchResponse>. The "carMode" qualifier tells them apart, never the method
     * name.
     */
    @Provides
    @Named("carMode")
    fun provideCarModeSearchResultConverter(
            context: Context,
            cacheImageProvider: CacheImageProvider,
            searchFeaturesProvider: SearchFeaturesProvider): BrushV2Converter<SearchResponse> = CarModeSearchResultConverterBrushV2(context, cacheImageProvider, searchFeaturesProvider)

    /**
     * Unqualified binding: any unnamed request for BrushV2Converter<SearchResponse>, such as the
     * one in provideConverterService, gets this converter, which unlike the car-mode one also
     * takes the metrics service.
     */
    @Provides
    fun provideSearchResultConverter(
            context: Context,
            cacheImageProvider: CacheImageProvider,
            searchFeaturesProvider: SearchFeaturesProvider,
            searchMetricsService: SearchMetricsService): BrushV2Converter<SearchResponse> = SearchResultConverterBrushV2(context, cacheImageProvider, searchFeaturesProvider, searchMetricsService)

    /**
     * Converts "see more" responses; its type parameter SeeMoreResponse keeps it apart from the
     * search result converters without any qualifier.
     */
    @Provides
    fun provideSeeMoreResultConverter(
            context: Context,
            cacheImageProvider: CacheImageProvider,
            searchFeaturesProvider: SearchFeaturesProvider): BrushV2Converter<SeeMoreResponse> = SeeMoreResultConverterBrushV2(context, cacheImageProvider, searchFeaturesProvider)

    /**
     * Suggestion rendering also takes the UI configuration service, which the result and see-more
     * converters do not receive.
     */
    @Provides
    fun provideSearchSuggestionConverter(
            context: Context,
            cacheImageProvider: CacheImageProvider,
            searchFeaturesProvider: SearchFeaturesProvider,
            uiConfigurationService: UIConfigurationService): BrushV2Converter<SearchSuggestion> = SearchSuggestionConverterBrushV2(context, cacheImageProvider, searchFeaturesProvider, uiConfigurationService)

    /**
     * This is the only SearchResultTransformerService binding, and only the car-mode view-model
     * factory asks for it.
     */
    @Provides
    fun provideCarModeTransformerService(): SearchResultTransformerService = CarModeSearchResultTransformer()

    /**
     * The injected converter is the "carMode" qualified binding for
     * BrushV2Converter<SearchResponse>. The name of the parameter does not choose the car mode
     * converter.
     */
    @Provides
    @Named("carMode")
    fun provideCarModeConverterService(@Named("carMode") carModeSearchResultConverterBrushV2: BrushV2Converter<SearchResponse>): ConverterService = CarModeConverterServiceBrushV2(carModeSearchResultConverterBrushV2)

    /**
     * Entity tracking writes through the Room SearchEntityDao from AppDatabase, not through the
     * SQLite LibrarySearchDao.
     */
    @Provides
    fun provideEntityTrackingService(
            searchEntityDao: SearchEntityDao,
            uiConfigurationService: UIConfigurationService): EntityTrackingService = EntityTrackingServiceDefault(searchEntityDao, uiConfigurationService)

    /**
     * Gets its own LibrarySearchDao instance, since the DAO binding has no scope.
     */
    @Provides
    fun provideLibraryStateService(
            librarySearchDao: LibrarySearchDao,
            searchFeaturesProvider: SearchFeaturesProvider): LibraryStateService = LibraryStateServiceDefault(librarySearchDao, searchFeaturesProvider)

    /**
     * Every converter binding asks for a CacheImageProvider, and each receives a new
     * FindCacheImageProvider.
     */
    @Provides
    fun provideCacheImageProvider(): CacheImageProvider = FindCacheImageProvider()

    @Provides
    fun providesSearchMetricsApi(): SearchMetricsApi = SearchMetricsApiDefault()

    /**
     * The metrics service wraps the metrics API binding above, so swapping SearchMetricsApiDefault
     * changes what every view-model factory reports through.
     */
    @Provides
    fun providesSearchMetricsService(
            searchMetricsApi: SearchMetricsApi,
            searchFeaturesProvider: SearchFeaturesProvider): SearchMetricsService = SearchMetricsServiceDefault(searchMetricsApi, searchFeaturesProvider)

    /**
     * Delegates to the companion helper, so SkyFire's capabilities come from a
     * SearchFeaturesProviderDefault that is separate from the one bound as SearchFeaturesProvider.
     */
    @Provides
    fun provideCapabilitiesInfo(context: Context): CapabilitiesInfo = createCapabilitiesInfoProvider(context)

    @Provides
    fun provideNetworkInterceptor(): NetworkInterceptor = createNetworkInterceptorProvider()

    /**
     * Consumed by providesRemoteSearchApi; if its configuration is null, the catalog binding
     * becomes the empty API.
     */
    @Provides
    fun provideSearchConfigurationProvider(context: Context): SearchServiceConfigurationProvider = createSearchConfigurationProvider(context)

    /**
     * Unscoped, so each of the many consumers of SearchFeaturesProvider gets a new
     * SearchFeaturesProviderDefault built from the context.
     */
    @Provides
    fun provideSearchFeaturesProvider(context: Context): SearchFeaturesProvider = createSearchFeaturesProvider(context)

    @Provides
    fun provideUIConfigurationService(
            context: Context,
            searchFeaturesProvider: SearchFeaturesProvider,
            findFeatureConfigProvider: FindFeatureConfigurationProvider): UIConfigurationService = createUiConfigurationService(context, searchFeaturesProvider, findFeatureConfigProvider)

    /**
     * Backs the SQLite library DAO; it is separate from AppDatabase, which backs the history and
     * entity DAOs.
     */
    @Provides
    fun providesCirrusDatabaseProvider(context: Context): CirrusDatabaseProvider = createCirrusDatabaseProvider(context)

    /**
     * Qualified "library" so it does not clash with the unqualified catalog binding of the same
     * SearchApi<GenericSearchResponse> type.
     */
    @Provides
    @Named("library")
    fun providesLibrarySearchApi(
            librarySearchDao: LibrarySearchDao,
            searchFeaturesProvider: SearchFeaturesProvider): SearchApi<GenericSearchResponse> = createLibrarySearchApi(librarySearchDao, searchFeaturesProvider)

    /**
     * Requested by the library API, the remote API and LibraryStateService, each of which gets its
     * own DAO built over its own database provider.
     */
    @Provides
    fun providesLibrarySearchDao(
            cirrusDatabaseProvider: CirrusDatabaseProvider,
            searchEntityFactory: SearchEntityFactory,
            searchFeaturesProvider: SearchFeaturesProvider): LibrarySearchDao = createLibrarySearchDao(cirrusDatabaseProvider, searchEntityFactory, searchFeaturesProvider)

    /**
     * Unqualified, so it is the default SearchApi<GenericSearchResponse> and fills the catalog
     * parameter of providesSearchService.
     */
    @Provides
    fun providesRemoteSearchApi(
            configurationProvider: SearchServiceConfigurationProvider,
            searchFeaturesProvider: SearchFeaturesProvider,
            searchEntityFactory: SearchEntityFactory,
            uiConfigurationService: UIConfigurationService,
            librarySearchDao: LibrarySearchDao): SearchApi<GenericSearchResponse> = createRemoteSearchApi(configurationProvider, searchFeaturesProvider, searchEntityFactory, uiConfigurationService, librarySearchDao)

    @Provides
    fun providesSearchEntityFactory(): SearchEntityFactory = createSearchEntityFactory()

    /**
     * Both API parameters share the type SearchApi<GenericSearchResponse>. The "library"
     * qualifier tells the library source from the catalog source.
     */
    @Provides
    fun providesSearchService(
            catalogSearchApi: SearchApi<GenericSearchResponse>,
            @Named("library") librarySearchApi: SearchApi<GenericSearchResponse>,
            uiConfigurationService: UIConfigurationService,
            searchFeaturesProvider: SearchFeaturesProvider): SearchService = createSearchService(catalogSearchApi, librarySearchApi, uiConfigurationService, searchFeaturesProvider)

    /**
     * Each of the three providers is looked up in the Providers locator on every provision, not
     * injected, so the locator must be set up before this binding is first requested.
     */
    @Provides
    fun provideFindFeatureConfigurationProvider(): FindFeatureConfigurationProvider {
        val configurationProvider = Providers.get(ConfigurationProvider::class.java)
        val weblabProvider = Providers.get(WeblabProvider::class.java)
        val featureGateProvider = Providers.get(FeatureGateProvider::class.java)

        return FindFeatureConfigurationProviderDefault(configurationProvider, weblabProvider, featureGateProvider)
    }

    /**
     * The unqualified BrushV2Converter<SearchResponse> parameter resolves to
     * provideSearchResultConverter, never the car-mode converter; car mode gets its own
     * ConverterService under the "carMode" qualifier.
     */
    @Provides
    fun provideConverterService(
            searchHistoryConverterBrushV2: BrushV2Converter<SearchHistoryQuery>,
            searchSuggestionConverterBrushV2: BrushV2Converter<SearchSuggestion>,
            searchResultConverterBrushV2: BrushV2Converter<SearchResponse>,
            seeMoreResultConverterBrushV2: BrushV2Converter<SeeMoreResponse>): ConverterService {

        return ConverterServiceBrushV2(searchHistoryConverterBrushV2, searchSuggestionConverterBrushV2, searchResultConverterBrushV2, seeMoreResultConverterBrushV2)
    }

    /**
     * Chooses the history converter each time it is provided, so a gate change affects only
     * converters built after that change.
     */
    @Provides
    fun provideSearchHistoryConverter(
            context: Context,
            cacheImageProvider: CacheImageProvider,
            searchFeaturesProvider: SearchFeaturesProvider): BrushV2Converter<SearchHistoryQuery> {
        // The non-null assertion throws a NullPointerException at provision time if no
        // FeatureGateProvider has been registered with Providers.
        val featureGateProvider: FeatureGateProvider = Providers.get(FeatureGateProvider::class.java)!!

        return when {
            // With BLENDED_SEARCH_HISTORY on, history renders through the blended converter; with
            // it off, or for any other gate state, it falls back to the legacy converter.
            FindFeatureGating.BLENDED_SEARCH_HISTORY.isEnabled(featureGateProvider) -> {
                BlendedSearchHistoryConverterBrushV2(context, cacheImageProvider, searchFeaturesProvider)
            }
            else -> {
                LegacySearchHistoryConverterBrushV2(context, cacheImageProvider, searchFeaturesProvider)
            }
        }
    }

    /**
     * Gathers the normal search screen's dependencies; it receives the unqualified
     * ConverterService and the SearchService built from the catalog and library bindings.
     */
    @Provides
    fun provideSearchViewModelFactory(
            pageGridConverter: BrushPageGridConverter,
            searchSuggestionService: SearchSuggestionService,
            searchHistoryService: SearchHistoryService,
            converterService: ConverterService,
            searchService: SearchService,
            searchMetricsService: SearchMetricsService,
            searchFeaturesProvider: SearchFeaturesProvider,
            uiConfigurationService: UIConfigurationService,
            libraryStateService: LibraryStateService): SearchViewModelFactory {
        return SearchViewModelFactory(pageGridConverter, searchSuggestionService, searchHistoryService,
                converterService, searchService, searchMetricsService, searchFeaturesProvider, uiConfigurationService, libraryStateService)
    }

    /**
     * A single binding serves both the normal and the car-mode view-model factories, though as it
     * is unscoped each gets its own instance.
     */
    @Provides
    fun providerBrushPageGridConverter(context: Context): BrushPageGridConverter = BrushPageGridConverter(context)

    /**
     * Unlike the normal factory, this one has no suggestion, history or library state services and
     * instead gets the result transformer.
     */
    @Provides
    fun providesCarModeSearchViewModelFactory(
            pageGridConverter: BrushPageGridConverter,
            @Named("carMode") converterService: ConverterService,
            transformerService: SearchResultTransformerService,
            searchService: SearchService,
            searchMetricsService: SearchMetricsService,
            searchFeaturesProvider: SearchFeaturesProvider,
            uiConfigurationService: UIConfigurationService): CarModeSearchViewModelFactory {
        return CarModeSearchViewModelFactory(pageGridConverter, converterService, transformerService,
                searchService, searchMetricsService, searchFeaturesProvider, uiConfigurationService)
    }

    /**
     * Suggestions combine locally stored entities from SearchEntityDao with the remote suggestion
     * API chosen by provideSearchSuggestionApi.
     */
    @Provides
    fun provideSearchSuggestionService(
            searchEntityDao: SearchEntityDao,
            searchSuggestionApi: SearchSuggestionApi,
            uiConfigurationService: UIConfigurationService,
            searchFeaturesProvider: SearchFeaturesProvider): SearchSuggestionService = SearchSuggestionServiceDefault(searchEntityDao, searchSuggestionApi, uiConfigurationService, searchFeaturesProvider)

    /**
     * History uses both Room DAOs, query and entity, plus user settings, all read from AppDatabase
     * and the context.
     */
    @Provides
    fun provideSearchHistoryService(
            searchQueryDao: SearchQueryDao,
            searchEntityDao: SearchEntityDao,
            uiConfigurationService: UIConfigurationService,
            userSettingsService: UserSettingsService,
            searchFeaturesProvider: SearchFeaturesProvider): SearchHistoryService = SearchHistoryServiceDefault(searchQueryDao, searchEntityDao, uiConfigurationService, userSettingsService, searchFeaturesProvider)

    /**
     * The feature gate picks the backend, and then that backend's configuration decides whether it
     * can be built at all.
     */
    @Provides
    fun provideSearchSuggestionApi(
            configurationProvider: SearchSuggestionServiceConfigurationProvider,
            instantSearchConfigProvider: InstantSearchSuggestionServiceConfigurationProvider,
            uiConfigurationService: UIConfigurationService,
            searchFeaturesProvider: SearchFeaturesProvider): SearchSuggestionApi {
        val searchSuggestionApi = when {
            // The gate is evaluated on every provision, with the FeatureGateProvider fetched from
            // Providers each time.
            FindFeatureGating.INSTANT_SEARCH_CONSUME_API.isEnabled(Providers.get(FeatureGateProvider::class.java)) -> {
                // If the gate is on but the instant-search configuration is null, this branch
                // yields null and the result is the empty API; it does not fall back to the
                // regular suggestion API.
                instantSearchConfigProvider.configuration?.let { configuration ->
                    SyncInstantSearchSuggestionApi(configuration, uiConfigurationService, searchFeaturesProvider)
                }
            }
            else -> {
                // Regular suggestions use only the configuration and the UI service; unlike the
                // instant API they do not take the features provider.
                configurationProvider.configuration?.let { configuration ->
                    SyncSearchSuggestionApi(configuration, uiConfigurationService)
                }
            }
        }

        // Any null from either branch becomes EmptySearchSuggestionApi, so suggestion consumers
        // never receive null.
        return searchSuggestionApi ?: EmptySearchSuggestionApi()
    }

    @Provides
    fun provideSearchSuggestionConfigurationProvider(context: Context): SearchSuggestionServiceConfigurationProvider {
        return SearchSuggestionServiceConfigurationProvider(context)
    }

    @Provides
    fun provideInstantSearchSuggestionConfigurationProvider(context: Context): InstantSearchSuggestionServiceConfigurationProvider {
        return InstantSearchSuggestionServiceConfigurationProvider(context)
    }

    /**
     * The entity and query DAOs both come from the AppDatabase that provideAppDatabase returns for
     * the request.
     */
    @Provides
    fun provideSearchEntityDao(appDatabase: AppDatabase): SearchEntityDao {
        return appDatabase.searchEntityDao
    }

    @Provides
    fun provideSearchQueryDao(appDatabase: AppDatabase): SearchQueryDao {
        return appDatabase.searchQueryDao
    }

    /**
     * AppDatabase.getDatabase is called on each provision; whether it reuses a database instance
     * is up to that method, not this module.
     */
    @Provides
    fun provideAppDatabase(context: Context): AppDatabase {
        return AppDatabase.getDatabase(context)
    }

    @Provides
    fun provideUserSettingsService(context: Context): UserSettingsService = UserSettingsServiceDefault(context)

    @Provides
    fun provideAnimationProvider(): AnimationProvider = ExploreAnimationProvider()

    @Provides
    fun provideChromeProvider(): ChromeProvider = FindChromeProvider()

    @Provides
    fun provideContextMenuProvider(): ContextMenuProvider = DMSFContextMenuProvider()

    /**
     * The SkyFire UI providers from here on are mostly the DMSF and Explore implementations; only
     * chrome, element binding, external action and the network interceptor are specific to this
     * search feature.
     */
    @Provides
    fun provideCastingProvider(context: Context): CastingProvider = ExploreCastingProvider(context)

    @Provides
    fun provideDownloadProvider(): DownloadProvider = DMSFDownloadProvider()

    /**
     * Combines subscription state, style sheets and downloads; each of these arrives as a new
     * instance, separate from the ones given to other providers.
     */
    @Provides
    fun provideElementBindingProvider(
            userSubscriptionProvider: UserSubscriptionProvider,
            styleSheetProvider: StyleSheetProvider,
            downloadProvider: DownloadProvider): ElementBindingProvider = FindElementBindingProvider(userSubscriptionProvider, styleSheetProvider, downloadProvider)

    @Provides
    fun provideEnvironmentProvider(context: Context): EnvironmentProvider = DMSFEnvironmentProvider(context)

    @Provides
    fun provideExplicitFilterProvider(): ExplicitFilterProvider = ExploreExplicitFilterProvider()

    /**
     * Routes external actions out to library, navigation, notification, playback, sharing and
     * download handling; the download provider here is a different instance from the one in
     * element binding.
     */
    @Provides
    fun provideExternalActionProvider(libraryProvider: LibraryProvider,
                                      navigationProvider: NavigationProvider,
                                      notificationProvider: NotificationProvider,
                                      playbackProvider: PlaybackProvider,
                                      sharingProvider: SharingProvider,
                                      downloadProvider: DownloadProvider): ExternalActionProvider = FindExternalActionProvider(libraryProvider, navigationProvider, notificationProvider, playbackProvider, sharingProvider, downloadProvider)

    @Provides
    fun provideSearchHostViewModelFactory(
            searchMetricsService: SearchMetricsService,
            searchFeaturesProvider: SearchFeaturesProvider,
            uiConfigurationService: UIConfigurationService): SearchHostViewModelFactory {
        return SearchHostViewModelFactory(searchMetricsService, searchFeaturesProvider, uiConfigurationService)
    }

    /**
     * Its converter parameter resolves to FilterSelectionConverter, the only
     * PageGridViewModelConverter<SearchFilterSelections> binding here.
     */
    @Provides
    fun provideFilterViewModelFactory(
            pageGridConverter: PageGridViewModelConverter<SearchFilterSelections>,
            searchMetricsService: SearchMetricsService,
            searchFeaturesProvider: SearchFeaturesProvider): FilterViewModelFactory {
        return FilterViewModelFactory(pageGridConverter, searchMetricsService, searchFeaturesProvider)
    }

    @Provides
    fun provideFilterSelectionConverter(
            context: Context,
            searchFeaturesProvider: SearchFeaturesProvider): PageGridViewModelConverter<SearchFilterSelections> {
        return FilterSelectionConverter(context, searchFeaturesProvider)
    }

    @Provides
    fun provideLibraryProvider(): LibraryProvider = DMSFLibraryProvider()

    /**
     * Not constructed here but fetched from the Providers locator, so whatever MetricsProvider is
     * registered there is the one injected.
     */
    @Provides
    fun provideMetricsProvider(): MetricsProvider = Providers.get<MetricsProvider>()

    @Provides
    fun provideNavigationProvider(context: Context): NavigationProvider = DMSFNavigationProvider(context)

    @Provides
    fun provideNotificationProvider(context: Context): NotificationProvider = DMSFNotificationProvider(context)

    /**
     * PlaybackProvider is injected both into the external action provider and into
     * SkyFireProvider, each time as a fresh ExplorePlaybackProvider.
     */
    @Provides
    fun providePlaybackProvider(context: Context): PlaybackProvider = ExplorePlaybackProvider(context)

    @Provides
    fun provideSharingProvider(): SharingProvider = DMSFSharingProvider()

    @Provides
    fun provideSkyFireConfigurationProvider(context: Context): SkyFireConfigurationProvider = ExploreSkyFireConfigurationProvider(context)

    /**
     * Assembles the SkyFire runtime; capabilitiesInfo and networkInterceptor come from
     * provideCapabilitiesInfo and provideNetworkInterceptor in this module, while the
     * authentication, customer, device and build providers must be bound elsewhere in the
     * component.
     */
    @Provides
    fun provideSkyFireProvider(
            context: Context,
            authenticationProvider: AuthenticationProvider,
            customerMetadataProvider: CustomerMetadataProvider,
            deviceInfoProvider: DeviceInfoProvider,
            buildInfoProvider: BuildInfoProvider,
            playbackProvider: PlaybackProvider,
            capabilitiesInfo: CapabilitiesInfo,
            networkInterceptor: NetworkInterceptor,
            skyfireConfigurationProvider: SkyFireConfigurationProvider): SkyFireProvider = DefaultSkyFireProvider(context, authenticationProvider, customerMetadataProvider, deviceInfoProvider, buildInfoProvider, playbackProvider, capabilitiesInfo, networkInterceptor, skyfireConfigurationProvider)

    @Provides
    fun provideStorageProvider(context: Context): StorageProvider  = DMSFStorageProvider(context)

    @Provides
    fun provideStyleSheetProvider(): StyleSheetProvider = DMSFStyleSheetProvider()

    @Provides
    fun provideUpsellProvider(): UpsellProvider = DMSFUpsellProvider()

    @Provides
    fun provideUserSubscriptionProvider(): UserSubscriptionProvider = DMSFUserSubscriptionProvider()

    /**
     * Built from the context like the other Explore providers; any WakeWordProvider request in the
     * component resolves here.
     */
    @Provides
    fun provideWakeWordProvider(context: Context): WakeWordProvider = ExploreWakeWordProvider(context)
}
