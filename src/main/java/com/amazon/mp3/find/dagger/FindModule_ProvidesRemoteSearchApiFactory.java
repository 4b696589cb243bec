/*
 * Supplies the remote SearchApi from FindModule, feeding it five dependencies that include the
 * same LibrarySearchDao type used for the library API. The constructor stores Providers only.
 * get() resolves each one in parameter order and hands the values to the static helper, which
 * throws a NullPointerException if the module returns null.
 */
package com.amazon.mp3.find.dagger;

import com.amazon.music.find.api.SearchApi;
import com.amazon.music.find.data.database.LibrarySearchDao;
import com.amazon.music.find.model.search.GenericSearchResponse;
import com.amazon.music.find.providers.SearchEntityFactory;
import com.amazon.music.find.providers.SearchFeaturesProvider;
import com.amazon.music.find.service.UIConfigurationService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FindModule_ProvidesRemoteSearchApiFactory implements Factory<SearchApi<GenericSearchResponse>> {
    private FindModule module;
    /**
     * SearchServiceConfigurationProvider resolves from this same package, since it is used without
     * an import.
     */
    private Provider<SearchServiceConfigurationProvider> configurationProvider;
    private Provider<SearchFeaturesProvider> searchFeaturesProvider;
    private Provider<SearchEntityFactory> searchEntityFactoryProvider;
    private Provider<UIConfigurationService> uiConfigurationServiceProvider;
    /**
     * The remote API takes the library DAO as well, so a LibrarySearchDao binding has to be
     * available whenever this factory's get() is called.
     */
    private Provider<LibrarySearchDao> librarySearchDaoProvider;

    public FindModule_ProvidesRemoteSearchApiFactory(FindModule module, Provider<SearchServiceConfigurationProvider> configurationProvider, Provider<SearchFeaturesProvider> searchFeaturesProvider, Provider<SearchEntityFactory> searchEntityFactoryProvider, Provider<UIConfigurationService> uiConfigurationServiceProvider, Provider<LibrarySearchDao> librarySearchDaoProvider) {
        this.module = module;
        this.configurationProvider = configurationProvider;
        this.searchFeaturesProvider = searchFeaturesProvider;
        this.searchEntityFactoryProvider = searchEntityFactoryProvider;
        this.uiConfigurationServiceProvider = uiConfigurationServiceProvider;
        this.librarySearchDaoProvider = librarySearchDaoProvider;
    }

    /**
     * Mirrors the module method's argument list one to one, so a caller that already holds the
     * values can build the API without any Providers.
     */
    public static SearchApi<GenericSearchResponse> providesRemoteSearchApi(FindModule instance,
                                                                           SearchServiceConfigurationProvider configurationProvider, SearchFeaturesProvider searchFeaturesProvider,
                                                                           SearchEntityFactory searchEntityFactory, UIConfigurationService uiConfigurationService,
                                                                           LibrarySearchDao librarySearchDao) {
        return Preconditions.checkNotNullFromProvides(instance.providesRemoteSearchApi(configurationProvider,
                searchFeaturesProvider, searchEntityFactory, uiConfigurationService, librarySearchDao));
    }

    @Override
    public SearchApi<GenericSearchResponse> get() {
        // Every get() resolves all five Providers in the listed order and calls the module again;
        // no result is cached here.
        return providesRemoteSearchApi(module, configurationProvider.get(), searchFeaturesProvider.get(),
                searchEntityFactoryProvider.get(), uiConfigurationServiceProvider.get(), librarySearchDaoProvider.get());
    }
}
