/*
 * Supplies a SearchMetricsService that FindModule builds from a SearchMetricsApi and a
 * SearchFeaturesProvider. The metrics API arrives through a Provider, so it is only obtained when
 * get() runs, and get() resolves it before the features provider. A null from the module method
 * raises a NullPointerException in the static helper.
 */
package com.amazon.mp3.find.dagger;

import com.amazon.music.find.metrics.SearchMetricsApi;
import com.amazon.music.find.metrics.SearchMetricsService;
import com.amazon.music.find.providers.SearchFeaturesProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FindModule_ProvidesSearchMetricsServiceFactory implements Factory<SearchMetricsService> {
    private FindModule module;
    private Provider<SearchMetricsApi> searchMetricsApiProvider;
    private Provider<SearchFeaturesProvider> searchFeaturesProvider;

    public FindModule_ProvidesSearchMetricsServiceFactory(FindModule module, Provider<SearchMetricsApi> searchMetricsApiProvider, Provider<SearchFeaturesProvider> searchFeaturesProvider) {
        this.module = module;
        this.searchMetricsApiProvider = searchMetricsApiProvider;
        this.searchFeaturesProvider = searchFeaturesProvider;
    }

    public static SearchMetricsService providesSearchMetricsService(FindModule instance, SearchMetricsApi searchMetricsApi, SearchFeaturesProvider searchFeaturesProvider) {
        return Preconditions.checkNotNullFromProvides(instance.providesSearchMetricsService(searchMetricsApi, searchFeaturesProvider));
    }

    @Override
    public SearchMetricsService get() {
        // Both Providers are queried on each call and the module builds from their current values,
        // reusing nothing from an earlier call.
        return providesSearchMetricsService(module, searchMetricsApiProvider.get(), searchFeaturesProvider.get());
    }
}
