/*
 * Supplies the SearchService by giving FindModule two SearchApi instances, one for catalog search
 * and one for library search, together with the UI configuration service and the features
 * provider. The constructor stores Providers only. get() resolves them in order and routes through
 * the static helper, which throws a NullPointerException if the module returns null.
 */
package com.amazon.mp3.find.dagger;

import com.amazon.music.find.api.SearchApi;
import com.amazon.music.find.model.search.GenericSearchResponse;
import com.amazon.music.find.providers.SearchFeaturesProvider;
import com.amazon.music.find.service.SearchService;
import com.amazon.music.find.service.UIConfigurationService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FindModule_ProvidesSearchServiceFactory implements Factory<SearchService> {
    private FindModule module;
    /**
     * The catalog and library APIs share the type SearchApi<GenericSearchResponse>, so only their
     * position in the constructor and the helper tells them apart. Swapping the two arguments
     * still compiles but hands each API to the wrong parameter.
     */
    private Provider<SearchApi<GenericSearchResponse>> catalogSearchApiProvider;
    private Provider<SearchApi<GenericSearchResponse>> librarySearchApiProvider;
    private Provider<UIConfigurationService> uiConfigurationServiceProvider;
    private Provider<SearchFeaturesProvider> searchFeaturesProvider;

    public FindModule_ProvidesSearchServiceFactory(FindModule module, Provider<SearchApi<GenericSearchResponse>> catalogSearchApiProvider, Provider<SearchApi<GenericSearchResponse>> librarySearchApiProvider, Provider<UIConfigurationService> uiConfigurationServiceProvider, Provider<SearchFeaturesProvider> searchFeaturesProvider) {
        this.module = module;
        this.catalogSearchApiProvider = catalogSearchApiProvider;
        this.librarySearchApiProvider = librarySearchApiProvider;
        this.uiConfigurationServiceProvider = uiConfigurationServiceProvider;
        this.searchFeaturesProvider = searchFeaturesProvider;
    }

    public static SearchService providesSearchService(FindModule instance,
                                                      SearchApi<GenericSearchResponse> catalogSearchApi, SearchApi<GenericSearchResponse> librarySearchApi,
                                                      UIConfigurationService uiConfigurationService, SearchFeaturesProvider searchFeaturesProvider) {
        return Preconditions.checkNotNullFromProvides(instance.providesSearchService(catalogSearchApi, librarySearchApi,
                uiConfigurationService, searchFeaturesProvider));
    }

    @Override
    public SearchService get() {
        // The catalog API is resolved before the library API, which matches the parameter order of
        // providesSearchService.
        return providesSearchService(module, catalogSearchApiProvider.get(), librarySearchApiProvider.get(),
                uiConfigurationServiceProvider.get(), searchFeaturesProvider.get());
    }
}
